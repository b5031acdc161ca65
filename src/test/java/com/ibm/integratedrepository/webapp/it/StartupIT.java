/*
 * Checks what start-up leaves in the deployment: exact counts of system-created attribute types,
 * model classes and primitive types, the global config values, and three endpoints that answer
 * without a token. Filtering on createdBy keeps models added by other tests out of the counts.
 */
package com.ibm.integratedrepository.webapp.it;

import static com.ibm.integratedrepository.webapp.it.DeployedApp.adminToken;
import static com.ibm.integratedrepository.webapp.it.DeployedApp.json;
import static com.ibm.integratedrepository.webapp.it.DeployedApp.send;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;

/** Start-up creates and seeds the databases; the public information endpoints answer. */
class StartupIT {

    /** The names of the models that start-up seeded (other tests add their own). */
    private static List<String> names(String path) {
        // The selector is URL-encoded into the filter query parameter, matching the $$SYSTEM$$
        // creator value.
        DeployedApp.Res r = json("GET", path + "?filter=" + DeployedApp.enc("{\"selector\":{\"createdBy\":\"$$SYSTEM$$\"}}"),
                adminToken(), null);
        assertEquals(200, r.status, r.text());
        List<String> names = new ArrayList<>();
        r.content().forEach(m -> names.add(m.get("name").asText()));
        return names;
    }

    @Test
    void startUpSeedsTheDatabases() {
        List<String> attributeTypes = names("/configmodel/attributetypes");
        // The counts are exact, so adding or removing a seeded model means changing these numbers.
        assertEquals(15, attributeTypes.size());
        assertTrue(attributeTypes.containsAll(List.of("SQL", "SQL_DB2", "SQL_ORACLE")), attributeTypes.toString());
        assertEquals(24, names("/configmodel/modelclasses").size());
        List<String> primitiveTypes = names("/datamodel/primitivetypes");
        assertEquals(10, primitiveTypes.size());
        JsonNode global = json("GET", "/configmodel/globalconfigs", adminToken(), null).content().get(0);
        assertEquals("$$global_config$$GLOBAL_CONFIG", global.get("_id").asText());
        // This ten-minute interval is the wait that the scheduler test's polling deadline is built
        // on.
        assertEquals(10, global.get("schedulerConfigChangesPollingInterval").asInt());
    }

    @Test
    void publicInformationEndpointsAnswerWithoutAToken() {
        // send is called with a null token and no body, so these endpoints must not require
        // authentication.
        assertEquals(DeployedApp.DISPLAY_NAME, send("GET", "/application/displayname", null, null, null).text());
        assertEquals("1.0.0", send("GET", "/application/version", null, null, null).text());
        assertEquals("returned test message from Integrated Repository WebApp.",
                send("GET", "/test", null, null, null).content().asText());
    }
}
