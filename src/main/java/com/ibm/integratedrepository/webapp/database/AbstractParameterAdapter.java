/*
 * Lets Gson read and write the abstract operation-parameter type as one of three concrete
 * subclasses, selected by the string in the object's parameterType member. Both directions map
 * that string to a class and delegate back to the Gson context with the concrete class. Reading
 * rejects unknown strings, and writing defaults to ParameterItem.
 */
package com.ibm.integratedrepository.webapp.database;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.ibm.integratedrepository.webapp.exception.ServiceRuntimeException;
import com.ibm.integratedrepository.webapp.model.application.operation.AbstractParameter;
import com.ibm.integratedrepository.webapp.model.application.operation.ParameterGroup;
import com.ibm.integratedrepository.webapp.model.application.operation.ParameterItem;
import com.ibm.integratedrepository.webapp.model.application.operation.ParameterType;
import com.ibm.integratedrepository.webapp.model.application.operation.RootParameterGroup;

import java.lang.reflect.Type;

public class AbstractParameterAdapter implements JsonDeserializer<AbstractParameter>, JsonSerializer<AbstractParameter> {

    /**
     * Type strings come from the ParameterType enum and are compared with equals, so JSON values
     * must match them exactly.
     */
    private static final String PARAMETER_ITEM = ParameterType.ParameterItem.getType();
    private static final String PARAMETER_GROUP = ParameterType.ParameterGroup.getType();
    private static final String ROOT_PARAMETER_GROUP = ParameterType.RootParameterGroup.getType();

    @Override
    public AbstractParameter deserialize(
            JsonElement json, Type typeOfT, JsonDeserializationContext context)
                    throws JsonParseException {

        // The element must be a JSON object with a parameterType member.
        String parameterType = json.getAsJsonObject().get("parameterType").getAsString();
        Class<?> clazz = null;
        if (PARAMETER_ITEM.equals(parameterType)) {
            clazz = ParameterItem.class;
        }
        else if (PARAMETER_GROUP.equals(parameterType)) {
            clazz = ParameterGroup.class;
        }
        else if (ROOT_PARAMETER_GROUP.equals(parameterType)) {
            clazz = RootParameterGroup.class;
        }
        else {
            // An unknown type string ends deserialization with a runtime exception.
            throw new ServiceRuntimeException("fail safe!");
        }

        // Gson uses an adapter registered for AbstractParameter only for that exact type, so
        // delegating with the subclass reaches Gson's own handling instead of this method again.
        return (AbstractParameter) context.deserialize(json, clazz);
    }

    @Override
    public JsonElement serialize(AbstractParameter abstractParameter, Type typeOfT, JsonSerializationContext context) {
        // On write, the type comes from the object's getter, not from its Java class, so an object
        // that reports an unknown type is written as a ParameterItem.
        String parameterType = abstractParameter.getParameterType();
        Class<?> clazz = null;
        if (PARAMETER_ITEM.equals(parameterType)) {
            clazz = ParameterItem.class;
        }
        else if (PARAMETER_GROUP.equals(parameterType)) {
            clazz = ParameterGroup.class;
        }
        else if (ROOT_PARAMETER_GROUP.equals(parameterType)) {
            clazz = RootParameterGroup.class;
        }
        else {
            clazz = ParameterItem.class;
        }
        return context.serialize(abstractParameter, clazz);
    }

}
