/*
 * Integration test of the data database change feed. It reads the current sequence, updates one
 * new data item and deletes another, then asks for changes since that sequence and checks that the
 * feed lists the update and the deletion separately. It then checks that a second query from the
 * returned sequence no longer lists either model.
 */
package com.ibm.integratedrepository.webapp.it;

import static com.ibm.integratedrepository.webapp.it.DeployedApp.adminToken;
import static com.ibm.integratedrepository.webapp.it.DeployedApp.json;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

/** The change feed reports the models changed and deleted since a sequence, and the new sequence. */
class ChangeFeedIT {

    private static JsonNode changes(String query) {
        // With an empty query the feed is used only to read the current sequence. With
        // ?data=<sequence> it reports changes since that point.
        DeployedApp.Res r = json("GET", "/databases/datadb/changes" + query, adminToken(), null);
        assertEquals(200, r.status, r.text());
        return r.content();
    }

    private static JsonNode createDataItem(String name) {
        // The item is created with the default data item model class.
        DeployedApp.Res r = json("POST", "/datamodel/dataitems", adminToken(),
                Map.of("name", name, "modelClassRefId", "$$model_class$$data-item-default"));
        assertEquals(200, r.status, r.text());
        return r.content();
    }

    private static List<String> ids(JsonNode models) {
        List<String> ids = new ArrayList<>();
        models.forEach(m -> ids.add(m.get("_id").asText()));
        return ids;
    }

    @Test
    void feedReportsChangedAndDeletedModelsSinceASequence() {
        String suffix = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        // The starting point is taken before any model is created, so everything made below falls
        // after it.
        String since = changes("").get("sequences").get("data").asText();

        JsonNode kept = createDataItem("FeedKept" + suffix);
        // The cast does not copy, so kept itself gains the description and is sent as the update
        // body with its creation _rev.
        ObjectNode update = (ObjectNode) kept;
        update.put("description", "updated");
        DeployedApp.Res updated = json("PUT", "/datamodel/dataitems/" + kept.get("_id").asText(), adminToken(), update);
        assertEquals(200, updated.status, updated.text());
        JsonNode gone = createDataItem("FeedGone" + suffix);
        // The delete uses the _rev returned when the item was created, because this item is never
        // updated.
        DeployedApp.Res deleted = json("DELETE", "/datamodel/dataitems/" + gone.get("_id").asText() + "?rev="
                + gone.get("_rev").asText(), adminToken(), null);
        assertEquals(200, deleted.status, deleted.text());

        JsonNode feed = changes("?data=" + DeployedApp.enc(since));
        String next = feed.get("sequences").get("data").asText();
        // The feed must return a new sequence to use on the next call.
        assertNotEquals(since, next);
        JsonNode keptInFeed = null;
        // Scans changedModels for the updated item's id. If the id appears more than once, the
        // last match is kept.
        for (JsonNode m : feed.get("changedModels")) {
            if (m.get("_id").asText().equals(kept.get("_id").asText())) {
                keptInFeed = m;
            }
        }
        assertTrue(keptInFeed != null, feed.toString());
        assertEquals("data_item", keptInFeed.get("modelType").asText());
        assertEquals("updated", keptInFeed.get("description").asText());
        // The feed must carry the revision produced by the update, not the one from creation.
        assertEquals(updated.content().get("_rev").asText(), keptInFeed.get("_rev").asText());
        // A deleted model appears only in deletedModels, even though it was created after since.
        assertTrue(!ids(feed.get("changedModels")).contains(gone.get("_id").asText()), feed.toString());
        assertTrue(ids(feed.get("deletedModels")).contains(gone.get("_id").asText()), feed.toString());

        // Querying from the returned sequence must leave out both earlier changes, because nothing
        // touched either item after that sequence.
        JsonNode after = changes("?data=" + DeployedApp.enc(next));
        assertTrue(!ids(after.get("changedModels")).contains(kept.get("_id").asText()), after.toString());
        assertTrue(!ids(after.get("deletedModels")).contains(gone.get("_id").asText()), after.toString());
    }
}
