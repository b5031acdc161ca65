/*
 * Tests the generator endpoints against the deployed application as administrator. The listing
 * must contain a known set of built-in names in sorted order. The sample generators must turn
 * their parameters into fixed text, and failing or malformed runs must map to HTTP 500 or 400. The
 * static helpers are package-visible so other tests can reuse them.
 */
package com.ibm.integratedrepository.webapp.it;

import static com.ibm.integratedrepository.webapp.it.DeployedApp.adminToken;
import static com.ibm.integratedrepository.webapp.it.DeployedApp.json;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;

/** GET /generators lists the built-ins; the sample generators run, and failures come back as error answers. */
class GeneratorIT {
    /**
     * Package prefix of the built-ins; the two DDL generators in the expected list are listed by
     * short name without it.
     */
    static final String BUILTIN = "com.ibm.integratedrepository.webapp.tool.generator.builtin.";

    /**
     * Runs a generator by name as the administrator and returns the raw response without checking
     * its status, so callers can assert on error codes.
     */
    static DeployedApp.Res run(String name, Object body) {
        return json("POST", "/generators/" + name, adminToken(), body);
    }

    /**
     * Collects the text value of each array element, in array order.
     */
    static List<String> texts(JsonNode array) {
        List<String> texts = new ArrayList<>();
        array.forEach(n -> texts.add(n.asText()));
        return texts;
    }

    /**
     * Reads only the first response message; the error tests look for the exception text in it.
     */
    static String summary(DeployedApp.Res r) {
        return r.json().get("responseMessages").get(0).get("summaryMessage").asText();
    }

    @Test
    void listsTheBuiltInsAndRunsTheSamples() {
        DeployedApp.Res list = json("GET", "/generators", adminToken(), null);
        assertEquals(200, list.status, list.text());
        List<String> names = new ArrayList<>();
        list.content().forEach(g -> names.add(g.get("name").asText()));
        List<String> expected = new ArrayList<>(List.of("EntityToDdlGeneratorForDB2", "EntityToDdlGeneratorForOracle",
                BUILTIN + "developertool.ProjectSubordinatesGenerator", BUILTIN + "sample.HelloWorldGenerator",
                BUILTIN + "sample.TemplatedHelloWorldGenerator", BUILTIN + "sample.ThrowExceptionGenerator"));
        // Eight document generators share one name pattern; for example, Entity gives
        // ...document.EntityListDocumentGenerator.
        for (String doc : List.of("BusinessCategory", "Code", "DataDomain", "DataItem", "Entity", "Operation", "Screen", "Usecase")) {
            expected.add(BUILTIN + "document." + doc + "ListDocumentGenerator");
        }
        // containsAll lets the listing hold extra generators, but the next assertion requires the
        // whole list to be already sorted by name.
        assertTrue(names.containsAll(expected), names.toString());
        assertEquals(names.stream().sorted().collect(Collectors.toList()), names);

        DeployedApp.Res hello = run(BUILTIN + "sample.HelloWorldGenerator", Map.of("parameters", Map.of("YOUR_NAME", "Bob")));
        assertEquals(200, hello.status, hello.text());
        assertEquals("Hello, World! Bob", hello.content().get(0).asText());
        // The answer holds two entries; only the first one's text is checked.
        assertEquals(2, hello.content().size());

        DeployedApp.Res templated = run(BUILTIN + "sample.TemplatedHelloWorldGenerator", Map.of("parameters",
                Map.of("YOUR_NAME", "Bob", "REPEAT_COUNT", "2", "UPPER_CASE", "true", "ADDITIONAL_STRING", "#")));
        assertEquals(200, templated.status, templated.text());
        // With REPEAT_COUNT 2, UPPER_CASE true and "#" as the extra string, the greeting appears
        // twice, with the name upper-cased and wrapped in "#".
        assertEquals(List.of("Hello, #BOB#!", "Hello, #BOB#!"), texts(templated.content()));
    }

    @Test
    void failuresComeBackAsErrorAnswers() {
        String thrower = BUILTIN + "sample.ThrowExceptionGenerator";
        DeployedApp.Res runtime = run(thrower,
                Map.of("parameters", Map.of("IS_RUNTIME_EXCEPTION", "true", "EXCEPTION_MESSAGE", "boom-runtime")));
        assertEquals(500, runtime.status, runtime.text());
        assertTrue(summary(runtime).contains("java.lang.RuntimeException: boom-runtime"), runtime.text());

        // Without IS_RUNTIME_EXCEPTION the generator throws its own GeneratorRuntimeException;
        // both kinds come back as 500 with the exception named in the summary.
        DeployedApp.Res generator = run(thrower, Map.of("parameters", Map.of("EXCEPTION_MESSAGE", "boom-generator")));
        assertEquals(500, generator.status, generator.text());
        assertTrue(summary(generator).contains("GeneratorRuntimeException: boom-generator"), generator.text());

        // An unknown generator name and a body without the parameters object both give 400, not
        // 500.
        assertEquals(400, run("no.such.Generator", Map.of("parameters", Map.of())).status);
        assertEquals(400, run(BUILTIN + "sample.HelloWorldGenerator", Map.of()).status);
    }
}
