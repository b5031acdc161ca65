/*
 * Integration tests for the configuration models and tags. The first test runs
 * DataModelIT.exercise over attribute types, model classes, scheduler configs and tags, and
 * creates each model after the ones it refers to. It also checks one attribute-type validation
 * message and then deletes all four. The second test works on the two fixed global singletons: it
 * finds them, refuses a viewer and an invalid body, stores a valid change, and locks and unlocks
 * each. It does not delete them.
 */
package com.ibm.integratedrepository.webapp.it;

import static com.ibm.integratedrepository.webapp.it.DataModelIT.RUN;
import static com.ibm.integratedrepository.webapp.it.DataModelIT.delete;
import static com.ibm.integratedrepository.webapp.it.DataModelIT.exercise;
import static com.ibm.integratedrepository.webapp.it.DataModelIT.messages;
import static com.ibm.integratedrepository.webapp.it.DataModelIT.parse;
import static com.ibm.integratedrepository.webapp.it.DataModelIT.viewer;
import static com.ibm.integratedrepository.webapp.it.DeployedApp.adminToken;
import static com.ibm.integratedrepository.webapp.it.DeployedApp.enc;
import static com.ibm.integratedrepository.webapp.it.DeployedApp.json;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

/** Attribute types, model classes, scheduler configs, tags and the two config singletons. */
class ConfigModelIT {

    @Test
    void configModelsAndTagsAreCreatedFoundUpdatedLockedAndDeleted() {
        String viewer = viewer("cm-viewer-" + RUN);
        // The scheduler config is created under an explicit _id carrying this prefix, and the same
        // string is used as its name.
        String scheduler = "$$scheduler_config$$it-" + RUN;
        Map<String, JsonNode> made = new LinkedHashMap<>();
        // The attribute type is created first because the model class below lists its id in
        // attributeTypeRefIds.
        made.put("/configmodel/attributetypes", exercise("/configmodel/attributetypes", "at-" + RUN,
                parse("{'type':'string_single_selection','valueCandidates':[{'key':'a','value':'A'}]}"), viewer, true));
        ObjectNode modelClass = parse("{'assignableModelType':'entity'}");
        modelClass.putArray("attributeTypeRefIds").add(made.get("/configmodel/attributetypes").get("_id").asText());
        made.put("/configmodel/modelclasses", exercise("/configmodel/modelclasses", "mc-" + RUN, modelClass, viewer, true));
        made.put("/configmodel/schedulerconfigs", exercise("/configmodel/schedulerconfigs", scheduler,
                parse("{'hour':'3','parameters':{'K':'V'}}").put("_id", scheduler), viewer, true));
        // Tags are exercised without the lock steps (lockable false).
        made.put("/tagmodel/tags", exercise("/tagmodel/tags", "tag-" + RUN, parse("{'color':'#123456'}"), viewer, false));

        // A single-selection attribute type with no valueCandidates is refused with exactly one
        // message.
        DeployedApp.Res r = json("POST", "/configmodel/attributetypes", adminToken(),
                parse("{'name':'sel-" + RUN + "','type':'string_single_selection'}"));
        assertEquals(400, r.status, r.text());
        assertEquals(List.of("At least one value candidate is required for this attribute type."), messages(r));

        // Deletes in insertion order: attribute type, model class, scheduler config, tag. Each
        // delete uses the _rev that exercise returned.
        made.forEach((path, model) -> delete(path, model, viewer));
    }

    @Test
    void globalConfigAndNotificationAreUpdatedLockedAndUnlocked() {
        String admin = adminToken();
        String viewer = viewer("cm-single-viewer-" + RUN);
        // The two singletons have fixed ids. Map.of gives no iteration order, so the loop body
        // must not depend on which path comes first.
        Map<String, String> ids = Map.of("/configmodel/globalconfigs", "$$global_config$$GLOBAL_CONFIG",
                "/configmodel/globalnotifications", "$$global_notification$$GLOBAL_NOTIFICATION");
        ids.forEach((path, id) -> {
            DeployedApp.Res r = json("GET", path, admin, null);
            assertEquals(200, r.status, r.text());
            assertEquals(1, r.content().size(), path);
            ObjectNode model = (ObjectNode) r.content().get(0);
            assertEquals(id, model.get("_id").asText());
            // The id is passed through enc before it goes into the path.
            String at = path + "/" + enc(id);
            assertTrue(json("GET", at + "/exists", admin, null).content().asBoolean(), path);
            assertEquals(200, json("HEAD", at, admin, null).status, path);

            // bad is copied before model is edited, so bad differs from the stored model only by
            // its invalid change.
            ObjectNode bad = model.deepCopy();
            if (path.endsWith("globalconfigs")) {
                // Global config: the valid change sets the polling interval to 11, and the invalid
                // change uses the name "a b".
                model.put("dataDbChangesPollingInterval", 11);
                bad.put("name", "a b");
            } else {
                // parse returns only objects, so each messages array is wrapped under "m" and
                // taken out again. The invalid copy uses level LOUD.
                model.set("messages", parse("{'m':[{'level':'INFO','summaryMessage':'note " + RUN + "','createdBy':'admin'}]}").get("m"));
                bad.set("messages", parse("{'m':[{'level':'LOUD','summaryMessage':'x'}]}").get("m"));
            }
            assertEquals(401, json("PUT", at, viewer, model).status, path);
            r = json("PUT", at, admin, bad);
            assertEquals(400, r.status, path + ": " + r.text());
            // The same assertion serves both paths, so the pattern accepts either path's message.
            assertTrue(messages(r).get(0).matches("Global config name is not valid\\.|The notification messages are not valid\\..*"),
                    messages(r).toString());
            r = json("PUT", at, admin, model);
            assertEquals(200, r.status, path + ": " + r.text());
            ObjectNode stored = (ObjectNode) json("GET", path, admin, null).content().get(0);
            // The stored revision must equal the one returned by the update.
            assertEquals(r.content().get("_rev"), stored.get("_rev"));
            // assertContains checks only the changed field, because the stored singleton carries
            // many other fields.
            DataModelIT.assertContains(path.endsWith("globalconfigs") ? parse("{'dataDbChangesPollingInterval':11}")
                    : parse("{'messages':[{'summaryMessage':'note " + RUN + "'}]}"), stored, path);

            // Lock and unlock end with the singleton unlocked again, so a later run starts from
            // the same state.
            assertEquals(401, json("PUT", at + "/lock", viewer, null).status, path);
            r = json("PUT", at + "/lock", admin, null);
            assertEquals(200, r.status, path + ": " + r.text());
            assertTrue(r.content().get("locked").asBoolean(), path);
            assertEquals(400, json("PUT", at + "/lock", admin, null).status, path);
            r = json("DELETE", at + "/lock", admin, null);
            assertEquals(200, r.status, path + ": " + r.text());
            assertFalse(r.content().get("locked").asBoolean(), path);
        });
    }
}
