/*
 * Integration tests for the five data model resources. They also hold helpers that ConfigModelIT
 * imports. exercise runs one model through refusal, validation, create, find, exists, update,
 * stale delete and optional lock, and returns its latest stored state. The test creates a chain of
 * types where each refers to an earlier one, checks duplicate-name and empty-code validation, then
 * passes each returned model to delete in reverse order, since delete needs the latest _rev.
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

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

/** The five data model resources under /datamodel: CRUD, lock, roles and validation. */
class DataModelIT {

    /**
     * The first 8 characters of a random UUID. ConfigModelIT imports this value, so names from
     * both classes carry the same suffix within a run.
     */
    static final String RUN = UUID.randomUUID().toString().substring(0, 8);

    static ObjectNode parse(String singleQuoted) {
        try {
            // Single quotes become double quotes so the JSON needs no escaping. The cast is inside
            // the try, so a non-object root also becomes an AssertionError.
            return (ObjectNode) MAPPER.readTree(singleQuoted.replace('\'', '"'));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A token of a fresh published viewer. */
    static String viewer(String name) {
        // Creates a new user on every call, so each caller passes a name that is unique for the
        // run, such as "dm-viewer-" plus RUN.
        DeployedApp.Res r = json("POST", "/usermodel/users", adminToken(),
                Map.of("name", name, "password", "pw-" + RUN, "modelType", "viewer", "published", true));
        assertEquals(200, r.status, r.text());
        return login(name, "pw-" + RUN);
    }

    static List<String> messages(DeployedApp.Res r) {
        List<String> texts = new ArrayList<>();
        // Collects every summaryMessage in response order; callers compare the whole list or
        // search it.
        r.json().get("responseMessages").forEach(m -> texts.add(m.get("summaryMessage").asText()));
        return texts;
    }

    /** Every field of expected is in actual with the same value; objects may carry more fields. */
    static void assertContains(JsonNode expected, JsonNode actual, String where) {
        // Recursive subset match. For objects, each expected key must be present and match. For
        // arrays, the sizes must be equal and elements match by position. Other values must be
        // equal. For example, {"a":[1]} matches {"a":[1],"b":2}, but {"a":[1,2]} fails on size.
        if (expected.isObject()) {
            for (Iterator<Map.Entry<String, JsonNode>> it = expected.fields(); it.hasNext();) {
                Map.Entry<String, JsonNode> e = it.next();
                assertTrue(actual.has(e.getKey()), where + ": no " + e.getKey() + " in " + actual);
                assertContains(e.getValue(), actual.get(e.getKey()), where + "." + e.getKey());
            }
        } else if (expected.isArray()) {
            assertEquals(expected.size(), actual.size(), where);
            for (int i = 0; i < expected.size(); i++) {
                assertContains(expected.get(i), actual.get(i), where + "[" + i + "]");
            }
        } else {
            assertEquals(expected, actual, where);
        }
    }

    /**
     * Refused to a viewer, refused with the validator's message when the name has a space, then
     * created, found by filter, checked for existence, updated, kept from a delete at its old
     * revision and (if lockable) locked and unlocked.
     * Returns the stored model.
     */
    static JsonNode exercise(String path, String name, ObjectNode body, String viewer, boolean lockable) {
        String admin = adminToken();
        ObjectNode good = body.deepCopy().put("name", name);
        // The viewer is refused before the model exists, so this 401 cannot come from a duplicate
        // name.
        assertEquals(401, json("POST", path, viewer, good).status, path);

        // The name "a b" must be refused with 400. Other messages may come with it, so any message
        // ending "name is not valid." is enough.
        DeployedApp.Res r = json("POST", path, admin, body.deepCopy().put("name", "a b"));
        assertEquals(400, r.status, path + ": " + r.text());
        assertTrue(messages(r).stream().anyMatch(m -> m.endsWith("name is not valid.")), messages(r).toString());

        r = json("POST", path, admin, good);
        assertEquals(200, r.status, path + ": " + r.text());
        String id = r.content().get("_id").asText();

        // The filter selects on the exact name, which carries the caller's RUN suffix, so exactly
        // one match is expected.
        r = json("GET", path + "?filter=" + enc("{\"selector\":{\"name\":\"" + name + "\"}}"), admin, null);
        assertEquals(200, r.status, r.text());
        assertEquals(1, r.content().size(), path);
        ObjectNode model = (ObjectNode) r.content().get(0);
        // The stored model must hold every field that was sent and may add its own, such as _id
        // and _rev.
        assertContains(good, model, path);

        String at = path + "/" + enc(id);
        assertTrue(json("GET", at + "/exists", admin, null).content().asBoolean(), path);
        assertTrue(json("GET", path + "/" + enc(name) + "/exists?byName=true", admin, null).content().asBoolean(), path);
        // Without byName, "none-" plus RUN is looked up as an id and must not exist.
        assertFalse(json("GET", path + "/none-" + RUN + "/exists", admin, null).content().asBoolean(), path);
        assertEquals(200, json("HEAD", at, admin, null).status, path);
        assertEquals(404, json("HEAD", path + "/none-" + RUN, admin, null).status, path);

        // model is edited in place but keeps its pre-update _rev. The stale delete below uses that
        // _rev and must get 409.
        model.put("description", "changed");
        assertEquals(401, json("PUT", at, viewer, model).status, path);
        r = json("PUT", at, admin, model);
        assertEquals(200, r.status, path + ": " + r.text());
        assertEquals("changed", r.content().get("description").asText());
        // The update response becomes the result unless the lock steps run below.
        JsonNode stored = r.content();
        assertEquals(409, json("DELETE", at + "?rev=" + enc(model.get("_rev").asText()), admin, null).status, path);

        // Lock and unlock must each be refused to a viewer and refused with 400 when repeated.
        if (lockable) {
            assertEquals(401, json("PUT", at + "/lock", viewer, null).status, path);
            r = json("PUT", at + "/lock", admin, null);
            assertEquals(200, r.status, path + ": " + r.text());
            assertTrue(r.content().get("locked").asBoolean(), path);
            assertEquals(400, json("PUT", at + "/lock", admin, null).status, path);
            r = json("DELETE", at + "/lock", admin, null);
            assertEquals(200, r.status, path + ": " + r.text());
            assertFalse(r.content().get("locked").asBoolean(), path);
            assertEquals(400, json("DELETE", at + "/lock", admin, null).status, path);
            // The unlock response replaces the result, because delete takes its _rev from the
            // returned model and needs the latest one.
            stored = r.content();
        }
        return stored;
    }

    /** Refused to a viewer, then deleted; afterwards it no longer exists. */
    static void delete(String path, JsonNode model, String viewer) {
        // Both the id and the revision are passed through enc, because ids can contain characters
        // such as $.
        String at = path + "/" + enc(model.get("_id").asText()) + "?rev=" + enc(model.get("_rev").asText());
        assertEquals(401, json("DELETE", at, viewer, null).status, path);
        DeployedApp.Res r = json("DELETE", at, adminToken(), null);
        assertEquals(200, r.status, path + ": " + r.text());
        // A successful delete returns true, after which the id must no longer exist.
        assertTrue(r.content().asBoolean(), path);
        assertFalse(json("GET", path + "/" + enc(model.get("_id").asText()) + "/exists", adminToken(), null).content().asBoolean());
    }

    @Test
    void everyDataModelTypeIsCreatedFoundUpdatedLockedAndDeleted() {
        String viewer = viewer("dm-viewer-" + RUN);
        // Each model refers to one made before it; they are deleted in reverse order.
        Map<String, JsonNode> made = new LinkedHashMap<>();
        // The primitive type is created first; its id is used by both the data domain and the
        // code.
        made.put("primitivetypes", exercise("/datamodel/primitivetypes", "pt-" + RUN,
                parse("{'implementationMappings':[{'attributeTypeRefId':'$$attribute_type$$java-type','value':'java.math.BigDecimal'}]}"),
                viewer, true));
        String pt = made.get("primitivetypes").get("_id").asText();
        made.put("datadomains", exercise("/datamodel/datadomains", "dd-" + RUN,
                parse("{'precision':9,'scale':2}").put("primitiveTypeRefId", pt), viewer, true));
        // The data item refers to the data domain. Its refId is set after parsing because the id
        // is known only at run time.
        ObjectNode dataItem = parse("{'shortName':'amt','typeRef':{'refModelCategory':'data','refModelType':'data_domain'}}");
        ((ObjectNode) dataItem.get("typeRef")).put("refId", made.get("datadomains").get("_id").asText());
        made.put("dataitems", exercise("/datamodel/dataitems", "di-" + RUN, dataItem, viewer, true));
        made.put("codes", exercise("/datamodel/codes", "code-" + RUN,
                parse("{'codedValues':[{'name':'ON','value':'1'},{'name':'OFF','value':'0'}]}").put("primitiveTypeRefId", pt),
                viewer, true));
        // The entity's only column refers to the data item and is marked as primary key and
        // required.
        ObjectNode entity = parse("{'shortName':'ord','typeRefs':[{'propertyName':'amount','primaryKey':true,'required':true}]}");
        ((ObjectNode) entity.get("typeRefs").get(0)).put("refId", made.get("dataitems").get("_id").asText());
        made.put("entities", exercise("/datamodel/entities", "ent-" + RUN, entity, viewer, true));

        // Re-posting each name is refused as a duplicate. The body carries one coded value because
        // a code with none is refused with its own message, as checked below.
        made.forEach((type, model) -> {
            DeployedApp.Res r = json("POST", "/datamodel/" + type, adminToken(), parse("{'codedValues':[{'name':'A','value':'a'}]}")
                    .put("name", model.get("name").asText()));
            assertEquals(400, r.status, type + ": " + r.text());
            assertTrue(messages(r).get(0).endsWith(model.get("name").asText() + " already exists."), messages(r).toString());
        });
        // An empty codedValues list must give exactly this one message, naming the code.
        DeployedApp.Res r = json("POST", "/datamodel/codes", adminToken(), parse("{'name':'empty-" + RUN + "','codedValues':[]}"));
        assertEquals(400, r.status, r.text());
        assertEquals(List.of("The code empty-" + RUN + " must have at least one coded value."), messages(r));

        // Deletes in reverse order of creation: entities, codes, dataitems, datadomains,
        // primitivetypes. Each model is deleted after the models that refer to it.
        List<String> types = new ArrayList<>(made.keySet());
        for (int i = types.size() - 1; i >= 0; i--) {
            delete("/datamodel/" + types.get(i), made.get(types.get(i)), viewer);
        }
    }
}
