/*
 * First checks the scheduler listing. Then it creates an every-minute config for each of the three
 * statistics schedulers and polls the execution log until each has run or about 13 minutes pass.
 * Only runs that started at or after the last config's creation time count. Each run must succeed
 * with ordered timestamps, and each statistics log must hold exactly one entry. The finally block
 * deletes the configs even when an assertion fails.
 */
package com.ibm.integratedrepository.webapp.it;

import static com.ibm.integratedrepository.webapp.it.DeployedApp.adminToken;
import static com.ibm.integratedrepository.webapp.it.DeployedApp.enc;
import static com.ibm.integratedrepository.webapp.it.DeployedApp.json;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * Scheduler configs created through REST take effect at the next management-timer poll, which
 * comes GlobalConfig.schedulerConfigChangesPollingInterval (10) minutes after start-up; their
 * timers then fire at the next full minute.
 */
class SchedulerIT {
    /**
     * Package prefix; the STATISTICS keys are relative to it.
     */
    private static final String PKG = "com.ibm.integratedrepository.webapp.tool.scheduler.builtin.";
    /**
     * Maps each statistics scheduler to the log endpoint where its stored statistics are read
     * back.
     */
    private static final Map<String, String> STATISTICS = Map.of(
            "system.DataModelStatisticsScheduler", "/log/datamodelstatistics",
            "system.ConfigModelStatisticsScheduler", "/log/configmodelstatistics",
            "system.UserModelStatisticsScheduler", "/log/usermodelstatistics");

    /**
     * Fails the test unless the answer is 200, then returns its content.
     */
    private static JsonNode ok(DeployedApp.Res r) {
        assertEquals(200, r.status, r.text());
        return r.content();
    }

    private static JsonNode get(String path) {
        return ok(json("GET", path, adminToken(), null));
    }

    private static OffsetDateTime date(JsonNode model, String field) {
        return OffsetDateTime.parse(model.get(field).asText());
    }

    @Test
    void configuredStatisticsSchedulersRunOnTheirTimersAndLogTheirRuns() throws Exception {
        Set<String> names = new TreeSet<>();
        get("/schedulers").forEach(s -> names.add(s.get("name").asText()));
        assertEquals(new TreeSet<>(List.of(PKG + "sample.HelloWorldScheduler", PKG + "maintenance.DatabaseReplicationScheduler",
                PKG + "system.DataModelStatisticsScheduler", PKG + "system.ConfigModelStatisticsScheduler",
                PKG + "system.UserModelStatisticsScheduler")), names);

        List<JsonNode> configs = new ArrayList<>();
        try {
            for (String scheduler : STATISTICS.keySet()) {
                // The config's _id and name both join the fixed prefix with the scheduler's full
                // class name; "*" in all five time fields fires the timer every minute.
                String id = "$$scheduler_config$$" + PKG + scheduler;
                configs.add(ok(json("POST", "/configmodel/schedulerconfigs", adminToken(),
                        Map.of("_id", id, "name", id, "minute", "*", "hour", "*", "dayOfMonth", "*", "month", "*", "dayOfWeek", "*",
                                "active", true, "stored", true, "parameters", Map.of("NUM_OF_STORED_STATS", "1")))));
            }
            // The creation time of the last config is the cut-off: only log entries starting at or
            // after it count as runs of this test.
            OffsetDateTime configured = date(configs.get(configs.size() - 1), "createdDate");

            List<JsonNode> runs = new ArrayList<>();
            // Thirteen minutes leaves room for the ten-minute poll and the wait to the next full
            // minute.
            long deadline = System.currentTimeMillis() + 13 * 60_000;
            while (runs.size() < STATISTICS.size() && System.currentTimeMillis() < deadline) {
                // Polls every five seconds; runs is rebuilt each time, so it holds only the latest
                // log snapshot.
                Thread.sleep(5000);
                runs.clear();
                get("/log/schedulerexecutionlogs").forEach(l -> {
                    if (!date(l, "startDate").isBefore(configured)) {
                        runs.add(l);
                    }
                });
            }
            // More runs than schedulers are allowed, since a timer may fire again before the loop
            // ends.
            assertTrue(runs.size() >= STATISTICS.size(), "scheduler runs logged: " + runs);
            for (JsonNode run : runs) {
                assertTrue(run.get("success").asBoolean(), run.toString());
                // Each log entry must be created no earlier than its run ended, and each run must
                // end no earlier than it started.
                assertTrue(!date(run, "endDate").isBefore(date(run, "startDate")), run.toString());
                assertTrue(!date(run, "createdDate").isBefore(date(run, "endDate")), run.toString());
            }
            for (String path : STATISTICS.values()) {
                JsonNode stats = get(path);
                // With NUM_OF_STORED_STATS set to 1, exactly one stored entry is expected even if
                // the scheduler ran more than once.
                assertEquals(1, stats.size(), path + ": " + stats);
                assertTrue(!date(stats.get(0), "createdDate").isBefore(configured), stats.toString());
            }
        } finally {
            // Delete results are not asserted, so one failed cleanup does not stop the others; ids
            // and revisions are URL-encoded because the ids contain $ signs.
            for (JsonNode c : configs) {
                json("DELETE", "/configmodel/schedulerconfigs/" + enc(c.get("_id").asText()) + "?rev=" + enc(c.get("_rev").asText()),
                        adminToken(), null);
            }
        }
    }
}
