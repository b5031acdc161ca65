/*
 * Checks how ModelQueryUtil.toModelQuery turns a ?filter= JSON string into a ModelQuery. The
 * selector goes into the query's JSON, while limit, skip and sort go into its options. Malformed
 * or unsupported filters must throw IllegalArgumentException.
 */
package com.ibm.integratedrepository.webapp.model.query;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

import com.ibm.integratedrepository.webapp.util.JsonUtil;

/** The ?filter= parser that every list and find endpoint rests on. */
class ModelQueryUtilTest {

    @Test
    void aFilterBecomesTheSelectorAndOptionsOfTheQuery() throws Exception {
        // The filter mixes a plain field, an $or of operator conditions and every option key, so
        // one parse covers all of them.
        ModelQuery query = ModelQueryUtil.toModelQuery("{\"selector\":{\"name\":\"a\",\"$or\":[{\"aliasName\":{\"$regex\":\"^x\"}},"
                + "{\"locked\":{\"$ne\":true}}]},\"limit\":5,\"skip\":2,\"sort\":[{\"name\":\"desc\"}],\"fields\":[\"name\"]}");
        // Both sides are parsed to generic objects so key order and spacing don't matter; the
        // expected JSON holds only the selector, so the options must not appear in toJsonString.
        assertEquals(JsonUtil.readValue("{\"selector\":{\"name\":\"a\",\"$or\":[{\"aliasName\":{\"$regex\":\"^x\"}},"
                + "{\"locked\":{\"$ne\":true}}]}}", Object.class),
                JsonUtil.readValue(query.toJsonString(), Object.class));
        assertEquals(Integer.valueOf(5), query.getOptions().getLimit());
        assertEquals(Integer.valueOf(2), query.getOptions().getSkip());
        assertEquals("name", query.getOptions().getSort().get(0).getName());
        assertEquals(ModelQuery.Order.desc, query.getOptions().getSort().get(0).getOrder());
        // A blank filter still parses, and its options carry a default limit of 999999.
        assertEquals(Integer.valueOf(999999), ModelQueryUtil.toModelQuery(" ").getOptions().getLimit());
    }

    @Test
    void malformedOrUnsupportedFiltersAreRefused() {
        // In order: not JSON, an array, a fractional limit, an unknown sort order, a non-string
        // field, $all, a top-level $gt, an $or given as an object, an operator under a nested
        // sub-field, and an empty field name.
        for (String filter : new String[] { "{not json", "[1]", "{\"limit\":1.5}", "{\"sort\":[{\"name\":\"up\"}]}",
                "{\"fields\":[1]}", "{\"selector\":{\"tags\":{\"$all\":[\"a\"]}}}", "{\"selector\":{\"$gt\":1}}",
                "{\"selector\":{\"$or\":{\"a\":1}}}", "{\"selector\":{\"a\":{\"b\":{\"$ne\":1}}}}", "{\"selector\":{\"\":1}}" }) {
            // The filter text is the assertion message, so a failure names the case that was
            // accepted.
            assertThrows(IllegalArgumentException.class, () -> ModelQueryUtil.toModelQuery(filter), filter);
        }
    }
}
