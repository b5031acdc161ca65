/*
 * Integration test of the entity DDL generators. It builds a data domain, a code, three data items
 * and an entity that uses them. It then runs the DB2 and Oracle generators limited to that entity
 * and checks each column's type, length, default, NOT NULL and primary key in the output. Finally
 * it checks the file download form without DROP TABLE, and that a pattern matching no entity gives
 * 500.
 */
package com.ibm.integratedrepository.webapp.it;

import static com.ibm.integratedrepository.webapp.it.DeployedApp.adminToken;
import static com.ibm.integratedrepository.webapp.it.DeployedApp.json;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;

/** The DDL generators turn an entity, its data items and their types into CREATE TABLE statements. */
class DdlGeneratorIT {

    /**
     * Puts published=true into the caller's map before posting, so callers must pass a mutable
     * map; a Map.of result would throw UnsupportedOperationException.
     */
    static String create(String path, Map<String, Object> model) {
        model.put("published", true);
        DeployedApp.Res r = json("POST", path, adminToken(), model);
        assertEquals(200, r.status, r.text());
        return r.content().get("_id").asText();
    }

    /**
     * Wrapped in a HashMap so callers can add precision, and so create can add published.
     */
    static Map<String, Object> dataItem(String name, String modelType, String refId) {
        return new HashMap<>(Map.of("name", name, "modelClassRefId", "$$model_class$$data-item-default",
                "typeRef", Map.of("refId", refId, "refModelType", modelType, "refModelCategory", "data")));
    }

    static Map<String, Object> column(String dataItemId) {
        return new HashMap<>(Map.of("refId", dataItemId, "refModelType", "data_item", "refModelCategory", "data"));
    }

    /**
     * The generator's parameters are sent as string values under a "parameters" object.
     */
    static DeployedApp.Res run(String generator, Map<String, String> parameters) {
        return json("POST", "/generators/" + generator, adminToken(), Map.of("parameters", parameters));
    }

    @Test
    void ddlNamesTheTableAndItsColumnsInBothDialects() {
        String u = UUID.randomUUID().toString().substring(0, 8);
        // Precision 9 and scale 2 are expected back as DECIMAL(9,2) in DB2 and NUMBER(9,2) in
        // Oracle.
        String domain = create("/datamodel/datadomains", new HashMap<>(Map.of("name", "DdlAmount" + u,
                "modelClassRefId", "$$model_class$$data-domain-default", "primitiveTypeRefId", "$$primitive_type$$decimal",
                "precision", 9, "scale", 2)));
        List<Map<String, String>> values = List.of(Map.of("name", "Active", "value", "A"));
        // the coded values go by their XML element name on the wire; both spellings are sent
        String code = create("/datamodel/codes", new HashMap<>(Map.of("name", "DdlKind" + u,
                "modelClassRefId", "$$model_class$$code-default", "primitiveTypeRefId", "$$primitive_type$$character",
                "CodedValue", values, "codedValues", values)));
        // A string primitive with precision 30 is expected as VARCHAR(30) in DB2 and VARCHAR2(30)
        // in Oracle.
        Map<String, Object> idItem = dataItem("Id" + u, "primitive_type", "$$primitive_type$$string");
        idItem.put("precision", 30);
        String id = create("/datamodel/dataitems", idItem);
        String amount = create("/datamodel/dataitems", dataItem("Amount" + u, "data_domain", domain));
        Map<String, Object> kindItem = dataItem("Kind" + u, "code", code);
        // Precision 1 on the code-typed item is expected as CHAR(1) in both dialects.
        kindItem.put("precision", 1);
        String kind = create("/datamodel/dataitems", kindItem);
        Map<String, Object> idColumn = column(id);
        // primaryKey and required are expected as NOT NULL on the column and as the PRIMARY KEY
        // clause.
        idColumn.put("primaryKey", true);
        idColumn.put("required", true);
        Map<String, Object> kindColumn = column(kind);
        // The quotes belong to the value, which appears verbatim as DEFAULT 'A'.
        kindColumn.put("initialValue", "'A'");
        create("/datamodel/entities", new HashMap<>(Map.of("name", "Ddl" + u, "modelClassRefId", "$$model_class$$entity-default",
                "typeRefs", List.of(idColumn, column(amount), kindColumn))));

        // The anchored pattern matches only this run's entity name, so exactly one DDL string is
        // expected.
        Map<String, String> onlyMine = Map.of("NAME_PATTERN", "^Ddl" + u + "$");
        DeployedApp.Res db2 = run("EntityToDdlGeneratorForDB2", onlyMine);
        assertEquals(200, db2.status, db2.text());
        assertEquals(1, db2.content().size());
        String db2Ddl = db2.content().get(0).asText();
        // By default the DB2 output starts with a DROP TABLE for the same table.
        for (String part : List.of("DROP TABLE Ddl" + u + ";", "CREATE TABLE Ddl" + u + " (", "Id" + u + " VARCHAR(30) NOT NULL",
                "Amount" + u + " DECIMAL(9,2)", "Kind" + u + " CHAR(1) DEFAULT 'A'", "PRIMARY KEY (Id" + u + ")")) {
            assertTrue(db2Ddl.contains(part), part + " not in:\n" + db2Ddl);
        }

        DeployedApp.Res oracle = run("EntityToDdlGeneratorForOracle", onlyMine);
        assertEquals(200, oracle.status, oracle.text());
        String oracleDdl = oracle.content().get(0).asText();
        for (String part : List.of("CREATE TABLE Ddl" + u + " (", "Id" + u + " VARCHAR2(30) NOT NULL", "Amount" + u + " NUMBER(9,2)",
                "Kind" + u + " CHAR(1) DEFAULT 'A'", "PRIMARY KEY (Id" + u + ")")) {
            assertTrue(oracleDdl.contains(part), part + " not in:\n" + oracleDdl);
        }

        Map<String, String> download = new HashMap<>(onlyMine);
        // The file-download and disable-drop-table options are sent as the string "true", keyed by
        // these parameter names.
        download.put("ABSTRACT_TEMPLATE_DDL.EXEC_PARAM.FILE_DOWNLOAD.DISPLAY_NAME", "true");
        download.put("ABSTRACT_TEMPLATE_DDL.EXEC_PARAM.DISABLE_DROP_TABLE_STATEMENT.DISPLAY_NAME", "true");
        DeployedApp.Res file = run("EntityToDdlGeneratorForOracle", download);
        assertEquals(200, file.status, file.text());
        // The attachment name ends with 8 digits, a hyphen and 6 digits, for example
        // CreateTableOracle-12345678-123456.ddl.
        assertTrue(file.header("Content-Disposition").matches("attachment;filename=CreateTableOracle-\\d{8}-\\d{6}\\.ddl"),
                file.header("Content-Disposition"));
        assertTrue(file.text().contains("CREATE TABLE Ddl" + u + " ("), file.text());
        // With the disable option set, the file must contain no DROP TABLE statement.
        assertFalse(file.text().contains("DROP TABLE"), file.text());

        // A pattern that matches no entity makes the generator answer 500 rather than return an
        // empty list.
        DeployedApp.Res none = run("EntityToDdlGeneratorForDB2", Map.of("NAME_PATTERN", "^NoSuchEntity" + u + "$"));
        assertEquals(500, none.status, none.text());
    }
}
