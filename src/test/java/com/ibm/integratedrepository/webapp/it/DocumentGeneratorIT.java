/*
 * Builds a small set of linked data and application models through the REST API once before the
 * tests, then asks built-in generators for documents about them. The first test runs eight list
 * generators, each with a DOCUMENT_ID, plus the project id for the application-model lists. It
 * opens each returned xlsx with Apache POI and looks for the created names on one sheet and for
 * the id on the header sheet. The second test runs the project subordinates generator and checks
 * that the returned JSON holds exactly one of each model made under the project. It then checks
 * that an unknown project and an administrator-type user are refused. Every name ends in U, so
 * data from different runs does not clash.
 */
package com.ibm.integratedrepository.webapp.it;

import static com.ibm.integratedrepository.webapp.it.DeployedApp.adminToken;
import static com.ibm.integratedrepository.webapp.it.DeployedApp.json;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * The document generators give Excel lists of the data and application models; the project
 * subordinates generator gives a project with everything under it.
 */
class DocumentGeneratorIT {
    /**
     * The package prefix of the generator classes; the class name is appended to it in the
     * /generators URL path.
     */
    static final String BUILTIN = "com.ibm.integratedrepository.webapp.tool.generator.builtin.";
    /**
     * The first eight characters of a random UUID, all hex, shared by both tests and appended to
     * every name and document id.
     */
    static final String U = UUID.randomUUID().toString().substring(0, 8);
    /**
     * Set by createModels and passed by both tests as TARGET_PROJECT.
     */
    static String projectId;

    /**
     * Copies the model into a mutable map and marks it published, because Map.of maps cannot be
     * changed. It then posts the model as the admin and returns the _id from the response content;
     * any status but 200 fails with the body as the message.
     */
    static String create(String path, Map<String, Object> model) {
        Map<String, Object> body = new HashMap<>(model);
        body.put("published", true);
        DeployedApp.Res r = json("POST", path, adminToken(), body);
        assertEquals(200, r.status, r.text());
        return r.content().get("_id").asText();
    }

    static Map<String, Object> ref(String id, String modelType) {
        // refModelCategory is fixed to data, so this helper serves only the data-model references
        // below.
        return Map.of("refId", id, "refModelType", modelType, "refModelCategory", "data");
    }

    @BeforeAll
    static void createModels() {
        // The domain has a string primitive type, so the DataDomain list below must show String.
        String domain = create("/datamodel/datadomains", Map.of("name", "DocDomain" + U,
                "modelClassRefId", "$$model_class$$data-domain-default", "primitiveTypeRefId", "$$primitive_type$$string",
                "precision", 20));
        // a null entry passes the code's validation and must not stop the code list
        List<Map<String, String>> values = Arrays.asList(Map.of("name", "DocValue" + U, "value", "1"), null);
        // the coded values go by their XML element name on the wire; both spellings are sent
        create("/datamodel/codes", Map.of("name", "DocCode" + U, "modelClassRefId", "$$model_class$$code-default",
                "primitiveTypeRefId", "$$primitive_type$$character", "CodedValue", values, "codedValues", values));
        // The item references the domain, and the entity references the item, so the DataItem list
        // can show the domain name next to the item.
        String item = create("/datamodel/dataitems", Map.of("name", "DocItem" + U,
                "modelClassRefId", "$$model_class$$data-item-default", "typeRef", ref(domain, "data_domain")));
        create("/datamodel/entities", Map.of("name", "DocEntity" + U, "modelClassRefId", "$$model_class$$entity-default",
                "typeRefs", List.of(ref(item, "data_item"))));

        // The application models hang off the project in two chains. Category, usecase and screen
        // form one chain, linked through category and usecase ids. Component and operation form
        // the other, linked through the component id. Both category and component carry
        // projectRefId.
        projectId = create("/applicationmodel/projects", Map.of("name", "DocProject" + U,
                "modelClassRefId", "$$model_class$$project-default"));
        String category = create("/applicationmodel/businesscategories", Map.of("name", "DocCategory" + U,
                "modelClassRefId", "$$model_class$$business-category-default", "projectRefId", projectId));
        String usecase = create("/applicationmodel/usecases", Map.of("name", "DocUsecase" + U,
                "modelClassRefId", "$$model_class$$usecase-default", "businessCategoryRefId", category));
        create("/applicationmodel/screens", Map.of("name", "DocScreen" + U, "modelClassRefId", "$$model_class$$screen-default",
                "usecaseRefIds", List.of(usecase)));
        String component = create("/applicationmodel/components", Map.of("name", "DocComponent" + U,
                "modelClassRefId", "$$model_class$$component-default", "projectRefId", projectId));
        create("/applicationmodel/operations", Map.of("name", "DocOperation" + U,
                "modelClassRefId", "$$model_class$$operation-default", "componentRefId", component));
    }

    /** The texts of all cells of a sheet. */
    static List<String> cells(Workbook workbook, String sheetName) {
        Sheet sheet = workbook.getSheet(sheetName);
        // A missing sheet fails with its name as the message, rather than a NullPointerException
        // in the loop.
        assertNotNull(sheet, sheetName);
        DataFormatter formatter = new DataFormatter();
        List<String> texts = new ArrayList<>();
        // Only rows and cells that exist are visited, and DataFormatter gives each cell its
        // displayed text, so numbers and dates compare as strings.
        for (Row row : sheet) {
            for (Cell cell : row) {
                texts.add(formatter.formatCellValue(cell));
            }
        }
        return texts;
    }

    @Test
    void eachDocumentListsTheCreatedModels() throws IOException, InvalidFormatException {
        // The data-model lists take no parameters, while the application-model lists are limited
        // to one project through TARGET_PROJECT.
        Map<String, String> system = Map.of();
        Map<String, String> project = Map.of("TARGET_PROJECT", projectId);
        // Each row holds the generator name stem, the base parameters, the sheet to search and the
        // texts that sheet must contain.
        Object[][] documents = {
            {"BusinessCategory", project, "ビジネスカテゴリー一覧", List.of("DocProject" + U, "DocCategory" + U)},
            {"Code", system, "コード定義", List.of("DocCode" + U, "DocValue" + U)},
            {"DataDomain", system, "ドメイン定義", List.of("DocDomain" + U, "String")},
            {"DataItem", system, "データ・ディクショナリー", List.of("DocItem" + U, "DocDomain" + U)},
            {"Entity", system, "エンティティー一覧", List.of("DocEntity" + U)},
            {"Operation", project, "オペレーション一覧", List.of("DocComponent" + U, "DocOperation" + U)},
            {"Screen", project, "画面一覧", List.of("DocCategory" + U, "DocScreen" + U, "DocUsecase" + U)},
            {"Usecase", project, "ユースケース一覧", List.of("DocCategory" + U, "DocUsecase" + U)},
        };
        for (Object[] d : documents) {
            @SuppressWarnings("unchecked")
            Map<String, String> parameters = new HashMap<>((Map<String, String>) d[1]);
            String docId = "DOC-" + d[0] + "-" + U;
            parameters.put("DOCUMENT_ID", docId);
            // For example, the Code row calls BUILTIN followed by
            // document.CodeListDocumentGenerator.
            DeployedApp.Res r = json("POST", "/generators/" + BUILTIN + "document." + d[0] + "ListDocumentGenerator",
                    adminToken(), Map.of("parameters", parameters));
            assertEquals(200, r.status, d[0] + ": " + r.text());
            // The download is named after the DOCUMENT_ID, with .xlsx appended.
            assertEquals("attachment;filename=" + docId + ".xlsx", r.header("Content-Disposition"));
            // WorkbookFactory detects the file format from the bytes, and try-with-resources
            // closes each workbook before the next row.
            try (Workbook workbook = WorkbookFactory.create(new ByteArrayInputStream(r.body))) {
                assertTrue(cells(workbook, "ヘッダー").contains(docId), d[0] + " header");
                List<String> cells = cells(workbook, (String) d[2]);
                assertTrue(cells.containsAll((List<?>) d[3]), d[0] + ": " + cells);
                // A cell reading **NOT_SUPPORTED** anywhere on the sheet fails that document.
                assertFalse(cells.contains("**NOT_SUPPORTED**"), d[0] + ": " + cells);
            }
        }
    }

    @Test
    void projectSubordinatesHoldTheProjectsModelsForSuperUsersOnly() throws IOException {
        String generator = "/generators/" + BUILTIN + "developertool.ProjectSubordinatesGenerator";
        DeployedApp.Res r = json("POST", generator, adminToken(), Map.of("parameters", Map.of("TARGET_PROJECT", projectId)));
        assertEquals(200, r.status, r.text());
        // The content is an array whose first element is a string of JSON, so it is parsed a
        // second time here.
        JsonNode container = DeployedApp.MAPPER.readTree(r.content().get(0).asText());
        assertEquals("DocProject" + U, container.get("project").get("name").asText());
        // Maps each list in the container to the name prefix of the single model that createModels
        // put under the project.
        Map<String, String> expected = Map.of("businessCategories", "DocCategory", "usecases", "DocUsecase",
                "screens", "DocScreen", "components", "DocComponent", "operations", "DocOperation");
        expected.forEach((list, name) -> {
            assertEquals(1, container.get(list).size(), list);
            assertEquals(name + U, container.get(list).get(0).get("name").asText(), list);
        });

        DeployedApp.Res unknown = json("POST", generator, adminToken(), Map.of("parameters", Map.of("TARGET_PROJECT", "no-such-" + U)));
        // An unknown project id must produce status 500.
        assertEquals(500, unknown.status, unknown.text());

        // A user of model type administrator must get 401 from this generator, while the
        // configured admin got 200 above.
        create("/usermodel/users", Map.of("name", "docadmin" + U, "password", "secret-" + U, "modelType", "administrator"));
        String administrator = DeployedApp.login("docadmin" + U, "secret-" + U);
        DeployedApp.Res refused = json("POST", generator, administrator, Map.of("parameters", Map.of("TARGET_PROJECT", projectId)));
        assertEquals(401, refused.status, refused.text());
    }
}
