/*
 * Builds small chains of models through REST and checks which models the referrer endpoints report
 * for each target. Every name carries a random 12-character suffix, so results can be compared as
 * exact lists on a shared database. The first test covers data and application models. The second
 * covers an attribute type used by a model class and a data item, and deletes the config models it
 * made.
 */
package com.ibm.integratedrepository.webapp.it;

import static com.ibm.integratedrepository.webapp.it.DeployedApp.adminToken;
import static com.ibm.integratedrepository.webapp.it.DeployedApp.json;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;

/** The referrer endpoints find the models that refer to a model or use an attribute type. */
class ReferrerIT {

    /**
     * Returns only the new model's _id, which the tests splice into later request bodies as
     * reference targets.
     */
    private static String create(String path, String body) {
        return createModel(path, body).get("_id").asText();
    }

    /**
     * Returns the whole model, so callers that later delete it still have its _rev.
     */
    private static JsonNode createModel(String path, String body) {
        DeployedApp.Res r = json("POST", path, adminToken(), body);
        assertEquals(200, r.status, r.text());
        return r.content();
    }

    /** Config models are counted by other tests, so the ones made here are removed again. */
    private static void delete(String path, JsonNode model) {
        // A delete needs the current revision as ?rev; it comes from the create answer, so the
        // model must not have changed since.
        DeployedApp.Res r = json("DELETE", path + "/" + model.get("_id").asText() + "?rev=" + model.get("_rev").asText(),
                adminToken(), null);
        assertEquals(200, r.status, r.text());
    }

    private static List<String> names(String path) {
        DeployedApp.Res r = json("GET", path, adminToken(), null);
        assertEquals(200, r.status, r.text());
        List<String> names = new ArrayList<>();
        // Names keep the order of the server's answer, which the assertions compare as exact
        // lists.
        r.content().forEach(m -> names.add(m.get("name").asText()));
        return names;
    }

    private static boolean exists(String path) {
        DeployedApp.Res r = json("GET", path, adminToken(), null);
        assertEquals(200, r.status, r.text());
        // The existence endpoints answer with a bare JSON boolean.
        return r.content().asBoolean();
    }

    private static String suffix() {
        // Twelve hex characters of a random UUID with the dashes removed.
        return UUID.randomUUID().toString().replace("-", "").substring(0, 12);
    }

    @Test
    void modelReferrersAreFoundThroughTheirReferenceFields() {
        String s = suffix();
        String item = create("/datamodel/dataitems",
                "{\"name\":\"RefItem" + s + "\",\"modelClassRefId\":\"$$model_class$$data-item-default\"}");
        // The entity refers to the item through typeRefs, which makes the entity the item's
        // referrer.
        String entity = create("/datamodel/entities", "{\"name\":\"RefEntity" + s + "\",\"modelClassRefId\":"
                + "\"$$model_class$$entity-default\",\"typeRefs\":[{\"refId\":\"" + item + "\",\"propertyName\":\"a\"}]}");
        String component = create("/applicationmodel/components",
                "{\"name\":\"RefComponent" + s + "\",\"modelClassRefId\":\"$$model_class$$component-default\"}");
        // The operation refers to the component directly, but to the entity only through a
        // parameter's dataMapping.parentEntityRefId. The entity check therefore shows that nested
        // reference fields are searched too.
        create("/applicationmodel/operations", "{\"name\":\"RefOperation" + s + "\",\"modelClassRefId\":"
                + "\"$$model_class$$operation-default\",\"componentRefId\":\"" + component + "\","
                + "\"inputRootParameterGroup\":{\"parameterType\":\"root_parameter_group\",\"groupType\":\"root_parameter_group\","
                + "\"inOutType\":\"in\",\"parameters\":[{\"parameterType\":\"parameter_item\",\"propertyName\":\"p\","
                + "\"dataMapping\":{\"parentEntityRefId\":\"" + entity + "\"}}]}}");

        // Each target has exactly one referrer: the item is used only by the entity, and the
        // component and the entity only by the operation.
        assertEquals(List.of("RefEntity" + s), names("/model/referrers/" + item));
        assertEquals(List.of("RefOperation" + s), names("/model/referrers/" + component));
        assertEquals(List.of("RefOperation" + s), names("/model/referrers/" + entity));
        assertEquals(true, exists("/model/referrer/exists/" + component));
        // An id that no model holds yields an empty list and false, not an error.
        assertEquals(List.of(), names("/model/referrers/unreferred" + s));
        assertEquals(false, exists("/model/referrer/exists/unreferred" + s));
    }

    @Test
    void attributeTypeReferrersIncludeModelClassesAndModels() {
        String s = suffix();
        // The attribute type is used twice: in a model class's attributeTypeRefIds and as an
        // attribute value on a data item.
        JsonNode attributeType = createModel("/configmodel/attributetypes", "{\"name\":\"REF_ATTR_" + s
                + "\",\"type\":\"string_single_line\",\"valueCandidates\":[]}");
        String type = attributeType.get("_id").asText();
        JsonNode modelClass = createModel("/configmodel/modelclasses", "{\"name\":\"ref-class-" + s
                + "\",\"assignableModelType\":\"data_item\",\"attributeTypeRefIds\":[\"" + type + "\"]}");
        // The data item uses the default model class, not the one made above; it refers to the
        // attribute type only through its attributes list.
        create("/datamodel/dataitems", "{\"name\":\"RefAttrItem" + s + "\",\"modelClassRefId\":"
                + "\"$$model_class$$data-item-default\",\"attributes\":[{\"attributeTypeRefId\":\"" + type
                + "\",\"value\":\"v\"}]}");

        // sorted by category: config before data
        assertEquals(List.of("ref-class-" + s, "RefAttrItem" + s), names("/modelattribute/referrers/" + type));
        assertEquals(true, exists("/modelattribute/referrer/exists/" + type));
        assertEquals(false, exists("/modelattribute/referrer/exists/unused" + s));
        // The model class is removed before the attribute type it lists.
        delete("/configmodel/modelclasses", modelClass);
        delete("/configmodel/attributetypes", attributeType);
    }
}
