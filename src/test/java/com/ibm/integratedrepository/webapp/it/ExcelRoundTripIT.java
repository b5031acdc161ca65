/*
 * Round-trip tests against the deployed application. Fixtures are created over REST, and a
 * generator exports them as an .xlsm workbook that Apache POI opens in memory. The test edits
 * cells and posts the same workbook back to the matching uploader. The helpers find rows and cells
 * by header text, not fixed indices, so reordered columns still work. Each test ends by reading
 * the models back through REST, which checks the stored effect and not only the uploader's reply.
 * Random suffixes keep fixture names unique on a shared database.
 */
package com.ibm.integratedrepository.webapp.it;

import static com.ibm.integratedrepository.webapp.it.DeployedApp.adminToken;
import static com.ibm.integratedrepository.webapp.it.DeployedApp.json;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * The systemtool Excel generators export workbooks that the matching uploaders take back:
 * a row whose Operation cell says UPDATE or CREATE changes the models.
 */
class ExcelRoundTripIT {
    /**
     * Request path prefix for the Excel generators; appending a simple class name such as
     * DataModelGenerator gives the full generator endpoint.
     */
    private static final String GEN = "/generators/com.ibm.integratedrepository.webapp.tool.generator.builtin.systemtool.excel.";
    /**
     * Package prefix for the matching uploaders; unlike GEN it holds no path, because
     * UploaderIT.upload adds the /uploaders/ part itself.
     */
    private static final String UPL = "com.ibm.integratedrepository.webapp.tool.uploader.builtin.systemtool.excel.";

    /**
     * Posts a model as the administrator and fails the test unless the answer is 200. Callers take
     * _id from the returned content to build later references.
     */
    private static JsonNode create(String path, String body) {
        DeployedApp.Res r = json("POST", path, adminToken(), body);
        assertEquals(200, r.status, r.text());
        return r.content();
    }

    /**
     * The filename must be an attachment named Exported...Model with an eight-digit date, a
     * six-digit time and the .xlsm extension. The raw body is then parsed as an XSSF workbook so
     * the test can edit it.
     */
    private static Workbook export(String generator) throws IOException {
        DeployedApp.Res r = json("POST", GEN + generator, adminToken(), "{\"parameters\":{}}");
        assertEquals(200, r.status, r.text());
        assertTrue(r.header("Content-Disposition").matches("attachment;filename=Exported\\w+Model-\\d{8}-\\d{6}\\.xlsm"),
                r.header("Content-Disposition"));
        return new XSSFWorkbook(new ByteArrayInputStream(r.body));
    }

    /**
     * Serialises the edited workbook to bytes and sends it as a file part named "file". An empty
     * responseMessages array is required, so any message from the uploader fails the test.
     */
    private static JsonNode upload(String uploader, Workbook workbook) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        workbook.write(out);
        DeployedApp.Res r = UploaderIT.upload(UPL + uploader, adminToken(), "file", out.toByteArray());
        assertEquals(200, r.status, r.text());
        assertEquals(0, r.json().get("responseMessages").size(), r.text());
        return r.content();
    }

    /** Column indices by the header texts in the sheet's first row. */
    private static Map<String, Integer> columns(Sheet sheet) {
        Map<String, Integer> columns = new HashMap<>();
        // Header cells must be string cells for getStringCellValue; if two headers share a text,
        // put keeps the later column.
        sheet.getRow(0).forEach(c -> columns.put(c.getStringCellValue(), c.getColumnIndex()));
        return columns;
    }

    private static Row rowNamed(Sheet sheet, String column, String value) {
        // Columns are re-read from the header row on every call, so each lookup scans the first
        // row again.
        int col = columns(sheet).get(column);
        for (Row row : sheet) {
            // Row 0 is the header and is skipped. DataFormatter gives the text Excel would show,
            // so a numeric cell holding 10 compares as "10" and a missing cell as "".
            if (row.getRowNum() > 0 && value.equals(new DataFormatter().formatCellValue(row.getCell(col)))) {
                return row;
            }
        }
        // Throwing AssertionError fails the test with the sheet name in the message instead of
        // returning null to the caller.
        throw new AssertionError(value + " is not on sheet " + sheet.getSheetName());
    }

    private static String cell(Row row, String column) {
        // Reads a cell as displayed text, so a missing cell yields an empty string rather than
        // null.
        return new DataFormatter().formatCellValue(row.getCell(columns(row.getSheet()).get(column)));
    }

    private static void set(Row row, String column, String value) {
        // CREATE_NULL_AS_BLANK makes the cell when the row has none there, which rows made by
        // createRow need, since they start empty.
        row.getCell(columns(row.getSheet()).get(column), Row.MissingCellPolicy.CREATE_NULL_AS_BLANK).setCellValue(value);
    }

    @Test
    void exportedDataModelWorkbookUpdatesAModelWhenUploaded() throws IOException {
        // Eight hex characters of a random UUID make the domain, item and entity names unique per
        // run.
        String u = UUID.randomUUID().toString().substring(0, 8);
        // Builds a chain domain → item → entity, each referring to the previous model's _id, so
        // the export has to resolve those references.
        JsonNode domain = create("/datamodel/datadomains", "{\"name\":\"dom-" + u + "\",\"precision\":10,"
                + "\"modelClassRefId\":\"$$model_class$$data-domain-default\",\"primitiveTypeRefId\":\"$$primitive_type$$character\"}");
        JsonNode item = create("/datamodel/dataitems", "{\"name\":\"item-" + u + "\",\"modelClassRefId\":\"$$model_class$$data-item-default\","
                + "\"typeRef\":{\"refId\":\"" + domain.get("_id").asText() + "\",\"refModelCategory\":\"data\",\"refModelType\":\"data_domain\"}}");
        JsonNode entity = create("/datamodel/entities", "{\"name\":\"ent-" + u + "\",\"description\":\"before\","
                + "\"modelClassRefId\":\"$$model_class$$entity-default\",\"typeRefs\":[{\"refId\":\"" + item.get("_id").asText()
                + "\",\"refModelCategory\":\"data\",\"refModelType\":\"data_item\",\"propertyName\":\"p\",\"primaryKey\":true}]}");

        try (Workbook workbook = export("DataModelGenerator")) {
            // References are exported as names: the item's ElementName column shows the domain
            // name, and Entity_Elements lists the item under its entity's name.
            assertEquals("10", cell(rowNamed(workbook.getSheet("DataDomain"), "Name", "dom-" + u), "Precision"));
            assertEquals("dom-" + u, cell(rowNamed(workbook.getSheet("DataItem"), "Name", "item-" + u), "ElementName"));
            Row row = rowNamed(workbook.getSheet("Entity"), "Name", "ent-" + u);
            assertEquals(entity.get("_id").asText(), cell(row, "_id"));
            assertEquals("item-" + u, cell(rowNamed(workbook.getSheet("Entity_Elements"), "Entity", "ent-" + u), "Name"));

            set(row, "Operation", "UPDATE");
            set(row, "Description", "after");
            // Only the entity row was marked UPDATE, with a new Description. The first message
            // reporting exactly one operation shows the other exported rows produced none.
            assertTrue(upload("DataModelUploader", workbook).get(0).asText().endsWith("operations: 1"));
        }

        // The entity is fetched back by a name selector, URL-encoded with DeployedApp.enc, and the
        // first match is used.
        JsonNode updated = json("GET", "/datamodel/entities?filter=" + DeployedApp.enc("{\"selector\":{\"name\":\"ent-" + u + "\"}}"),
                adminToken(), null).content().get(0);
        assertEquals("after", updated.get("description").asText());
        assertEquals(entity.get("_id"), updated.get("_id"));
        // A leading 2 in _rev, with the unchanged _id above, checks that the upload revised the
        // existing entity rather than adding another.
        assertEquals("2", updated.get("_rev").asText().substring(0, 1));
        // The item reference and its property name must be unchanged after the upload, not just
        // the edited description.
        assertEquals(item.get("_id"), updated.get("typeRefs").get(0).get("refId"));
        assertEquals("p", updated.get("typeRefs").get(0).get("propertyName").asText());
    }

    @Test
    void userWorkbookRowCreatesAUserWhoCanLogIn() throws IOException {
        // A random user name keeps repeated runs from colliding with users made earlier.
        String name = "xl-" + UUID.randomUUID().toString().substring(0, 8);
        try (Workbook workbook = export("UserModelGenerator")) {
            Sheet users = workbook.getSheet("User");
            assertNotNull(users);
            // The new row goes after the last used row; set creates every cell, so no template row
            // is needed.
            Row row = users.createRow(users.getLastRowNum() + 1);
            // Only these five columns are filled; the row's other columns stay empty.
            for (String[] kv : List.of(new String[] { "Operation", "CREATE" }, new String[] { "Name", name },
                    new String[] { "Password", "pw-" + name }, new String[] { "Role", "advanced_user" },
                    new String[] { "Valid", "true" })) {
                set(row, kv[0], kv[1]);
            }
            // Nothing beyond the empty message list is checked here; the login below is the real
            // proof that the row created a working user.
            upload("UserModelUploader", workbook);
        }

        // Logging in with the password typed into the sheet shows it was stored in a form the
        // login accepts.
        String token = DeployedApp.login(name, "pw-" + name);
        // tokeninfo is called without a bearer token, with the token in the query string; its
        // subject and userModelType must echo the Name and Role cells.
        JsonNode info = json("GET", "/tokeninfo?token=" + token, null, null).json();
        assertEquals(name, info.get("subject").asText());
        assertEquals("advanced_user", info.get("userModelType").asText());

        try (Workbook workbook = export("UserModelGenerator")) {
            Row row = rowNamed(workbook.getSheet("User"), "Name", name);
            // A second export shows the new user's Password cell blank, so passwords are not
            // written back out, while the Role is.
            assertEquals("", cell(row, "Password"));
            assertEquals("advanced_user", cell(row, "Role"));
        }
    }
}
