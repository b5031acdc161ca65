/*
 * Integration tests that drive the application model REST resources of a deployed app for eight
 * model types. bodies supplies one minimal valid body per type. create posts a copy of it under a
 * unique name. user logs in a freshly created user per model type and caches the token, so both
 * tests share it. The first test walks each model through find, exists, validation, update, lock,
 * unlock and delete. The second checks which roles are refused with 401.
 */
package com.ibm.integratedrepository.webapp.it;

import static com.ibm.integratedrepository.webapp.it.DeployedApp.MAPPER;
import static com.ibm.integratedrepository.webapp.it.DeployedApp.adminToken;
import static com.ibm.integratedrepository.webapp.it.DeployedApp.enc;
import static com.ibm.integratedrepository.webapp.it.DeployedApp.json;
import static com.ibm.integratedrepository.webapp.it.DeployedApp.login;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

/** The eight application model resources under /applicationmodel: CRUD, lock, roles and validation. */
class ApplicationModelIT {

    /**
     * The first 8 characters of a random UUID, such as "3f2a9c1b", are appended to every created
     * name so that models and users from separate runs do not clash.
     */
    private static final String RUN = UUID.randomUUID().toString().substring(0, 8);
    private static final String P = "/applicationmodel/";

    /** A minimal good body per type; a business category needs a project to refer to. */
    private static Map<String, ObjectNode> bodies(String projectId) {
        // A LinkedHashMap keeps the order actors, components, events, projects, usecases,
        // businesscategories, operations, screens, so the tests visit the types in that order.
        Map<String, ObjectNode> m = new LinkedHashMap<>();
        for (String t : List.of("actors", "components", "events", "projects", "usecases")) {
            m.put(t, MAPPER.createObjectNode());
        }
        // The business category's projectRefId must name an existing project, so the caller
        // creates a project first and passes its id in.
        m.put("businesscategories", MAPPER.createObjectNode().put("projectRefId", projectId));
        // The operation body nests a list-type parameter_group inside the input root group. The
        // first test reads these nested values back to check that the structure survives a round
        // trip.
        m.put("operations", parse("{'inputRootParameterGroup':{'parameterType':'root_parameter_group','inOutType':'in',"
                + "'parameters':[{'parameterType':'parameter_item','propertyName':'a','required':true},"
                + "{'parameterType':'parameter_group','groupType':'list','propertyName':'g',"
                + "'parameters':[{'parameterType':'parameter_item','propertyName':'b'}]}]},"
                + "'outputRootParameterGroup':{'parameterType':'root_parameter_group','inOutType':'out',"
                + "'parameters':[{'parameterType':'parameter_item','propertyName':'r'}]}}"));
        // The screen body nests a grid inside a field_group, and the test later checks both the
        // first field's inOutType and the nested grid.
        m.put("screens", parse("{'rootFieldGroup':{'fieldType':'root_field_group','fields':["
                + "{'fieldType':'field_item','propertyName':'f1','inOutType':'in'},"
                + "{'fieldType':'field_group','propertyName':'sec','fields':[{'fieldType':'grid','propertyName':'gr'}]}]}}"));
        return m;
    }

    private static ObjectNode parse(String singleQuoted) {
        try {
            // Single quotes are swapped for double quotes so JSON can be written inside Java
            // strings without escapes. An apostrophe inside a value would be swapped too. The cast
            // sits inside the try, so malformed JSON and a non-object root both surface as an
            // AssertionError.
            return (ObjectNode) MAPPER.readTree(singleQuoted.replace('\'', '"'));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static JsonNode create(String type, String token, ObjectNode body, String name) {
        // The body is deep-copied before the name is added, because the same body from bodies is
        // posted again later with an empty name.
        DeployedApp.Res r = json("POST", P + type, token, body.deepCopy().put("name", name));
        assertEquals(200, r.status, type + ": " + r.text());
        return r.content();
    }

    /**
     * Caches one login token per model type for the life of the class, and the two tests share it.
     */
    private static final Map<String, String> USERS = new java.util.concurrent.ConcurrentHashMap<>();

    /** A token of a fresh user of the given type, created once per run. */
    private static String user(String modelType) {
        // computeIfAbsent creates and logs in a user only on the first request for a model type.
        // Later calls, from either test, get the cached token.
        return USERS.computeIfAbsent(modelType, ApplicationModelIT::newUser);
    }

    private static String newUser(String modelType) {
        // For example, "advanced_user-3f2a9c1b" with password "Passw0rd-3f2a9c1b"; the same
        // password is used for the login below.
        String name = modelType + "-" + RUN;
        DeployedApp.Res r = json("POST", "/usermodel/users", adminToken(), Map.of("name", name, "password", "Passw0rd-" + RUN,
                "modelType", modelType, "published", true));
        assertEquals(200, r.status, r.text());
        return login(name, "Passw0rd-" + RUN);
    }

    private static String message(DeployedApp.Res r) {
        // Takes the summaryMessage of the first entry in responseMessages; the tests compare only
        // that first message.
        return r.json().get("responseMessages").get(0).get("summaryMessage").asText();
    }

    @Test
    void everyTypeIsCreatedFoundUpdatedLockedAndDeleted() {
        String admin = adminToken();
        String advanced = user("advanced_user");
        // This project exists only so that the business category body has a project to refer to.
        // It is separate from the "projects" model created inside the loop.
        String projectId = create("projects", admin, MAPPER.createObjectNode(), "owner-" + RUN).get("_id").asText();
        bodies(projectId).forEach((type, body) -> {
            String name = type + "-" + RUN;
            String id = create(type, admin, body, name).get("_id").asText();

            // The filter is a selector on the exact name. Because the name carries RUN, exactly
            // one match is expected.
            DeployedApp.Res found = json("GET", P + type + "?filter=" + enc("{\"selector\":{\"name\":\"" + name + "\"}}"), admin, null);
            assertEquals(200, found.status, found.text());
            assertEquals(1, found.content().size(), type);
            // The stored model carries its current _rev. It is changed in place for the update
            // below, but its _rev stays at the pre-update value, which the 409 check relies on.
            ObjectNode model = (ObjectNode) found.content().get(0);
            assertEquals(id, model.get("_id").asText());
            if (type.equals("operations")) {
                JsonNode in = model.get("inputRootParameterGroup").get("parameters");
                assertEquals("parameter_group", in.get(1).get("parameterType").asText());
                assertEquals("b", in.get(1).get("parameters").get(0).get("propertyName").asText());
                assertEquals("r", model.get("outputRootParameterGroup").get("parameters").get(0).get("propertyName").asText());
            } else if (type.equals("screens")) {
                JsonNode fields = model.get("rootFieldGroup").get("fields");
                assertEquals("in", fields.get(0).get("inOutType").asText());
                assertEquals("grid", fields.get(1).get("fields").get(0).get("fieldType").asText());
            }

            // Existence is checked four ways: by id, by name with byName=true, by an absent name
            // (false), and by HEAD, which gives 200 for the id and 404 for an absent one.
            assertTrue(json("GET", P + type + "/" + id + "/exists", admin, null).content().asBoolean(), type);
            assertTrue(json("GET", P + type + "/" + enc(name) + "/exists?byName=true", admin, null).content().asBoolean(), type);
            assertFalse(json("GET", P + type + "/none-" + RUN + "/exists?byName=true", admin, null).content().asBoolean(), type);
            assertEquals(200, json("HEAD", P + type + "/" + id, admin, null).status, type);
            assertEquals(404, json("HEAD", P + type + "/none-" + RUN, admin, null).status, type);

            // An empty name must be refused with 400 and a message ending "name is required.".
            DeployedApp.Res r = json("POST", P + type, admin, body.deepCopy().put("name", ""));
            assertEquals(400, r.status, type);
            assertTrue(message(r).endsWith("name is required."), message(r));

            r = json("PUT", P + type + "/" + id, admin, model.put("description", "changed"));
            assertEquals(200, r.status, type + ": " + r.text());
            assertEquals("changed", r.content().get("description").asText());

            // The lock response is the locked model. Locking it a second time is refused with 400.
            r = json("PUT", P + type + "/" + id + "/lock", admin, null);
            assertEquals(200, r.status, type + ": " + r.text());
            assertTrue(r.content().get("locked").asBoolean());
            assertEquals(400, json("PUT", P + type + "/" + id + "/lock", admin, null).status, type);
            // Projects are skipped here because an advanced user may not update a project at all
            // (401, checked in the roles test), so the lock message would never appear.
            if (!type.equals("projects")) {
                // The locked model is sent back with its current _rev, so the 400 comes from the
                // lock rather than from a stale revision.
                r = json("PUT", P + type + "/" + id, advanced, r.content());
                assertEquals(400, r.status, type);
                assertTrue(message(r).endsWith("is locked. Only an administrator can update it."), message(r));
            }
            // Unlocking returns the model with locked false. A second unlock is refused with 400,
            // just as a second lock was.
            r = json("DELETE", P + type + "/" + id + "/lock", admin, null);
            assertEquals(200, r.status, type + ": " + r.text());
            assertFalse(r.content().get("locked").asBoolean());
            assertEquals(400, json("DELETE", P + type + "/" + id + "/lock", admin, null).status, type);

            // The revision captured before the update and lock changes is stale, so deleting with
            // it gives 409.
            assertEquals(409, json("DELETE", P + type + "/" + id + "?rev=" + model.get("_rev").asText(), admin, null).status, type);
            // r now holds the unlock response, whose _rev is the latest, so this delete succeeds
            // and returns true.
            r = json("DELETE", P + type + "/" + id + "?rev=" + r.content().get("_rev").asText(), admin, null);
            assertEquals(200, r.status, type + ": " + r.text());
            assertTrue(r.content().asBoolean());
            assertFalse(json("GET", P + type + "/" + id + "/exists", admin, null).content().asBoolean(), type);
        });
    }

    @Test
    void rolesRefusedByTheAnnotationsGet401() {
        String admin = adminToken();
        String viewer = user("viewer");
        String normal = user("normal_user");
        String advanced = user("advanced_user");
        JsonNode project = create("projects", admin, MAPPER.createObjectNode(), "roles-" + RUN);
        bodies(project.get("_id").asText()).forEach((type, body) -> {
            JsonNode model = create(type, admin, body, "roles-" + type + "-" + RUN);
            String id = model.get("_id").asText();
            // A viewer may list every type but may not create, update or delete, and the 401
            // message names the viewer role.
            assertEquals(200, json("GET", P + type, viewer, null).status, type);
            DeployedApp.Res r = json("POST", P + type, viewer, body.deepCopy().put("name", "viewer-" + type + "-" + RUN));
            assertEquals(401, r.status, type);
            assertTrue(message(r).contains("viewer"), message(r));
            assertEquals(401, json("PUT", P + type + "/" + id, viewer, model).status, type);
            assertEquals(401, json("DELETE", P + type + "/" + id + "?rev=" + model.get("_rev").asText(), viewer, null).status, type);
            // Locking is refused even to an advanced user.
            assertEquals(401, json("PUT", P + type + "/" + id + "/lock", advanced, null).status, type);
            // A normal user may create components, events, usecases, operations and screens, but
            // gets 401 for actors, business categories and projects.
            boolean normalMayCreate = !List.of("actors", "businesscategories", "projects").contains(type);
            assertEquals(normalMayCreate ? 200 : 401,
                    json("POST", P + type, normal, body.deepCopy().put("name", "normal-" + type + "-" + RUN)).status, type);
        });
        // Projects are refused to an advanced user for both create and update; the lock check in
        // the first test is skipped for projects for this reason.
        assertEquals(401, json("POST", P + "projects", advanced, Map.of("name", "advanced-" + RUN)).status);
        assertEquals(401, json("PUT", P + "projects/" + project.get("_id").asText(), advanced, project).status);
    }
}
