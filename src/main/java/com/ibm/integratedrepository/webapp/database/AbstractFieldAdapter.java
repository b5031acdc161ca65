/*
 * Lets Gson read and write the abstract screen-field type as one of its four concrete subclasses,
 * chosen by the string in the object's fieldType member. Both directions map the type string to a
 * class and hand the work back to the Gson context with that class. The reader rejects unknown
 * strings, while the writer falls back to FieldItem.
 */
package com.ibm.integratedrepository.webapp.database;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.ibm.integratedrepository.webapp.exception.ServiceRuntimeException;
import com.ibm.integratedrepository.webapp.model.application.screen.AbstractField;
import com.ibm.integratedrepository.webapp.model.application.screen.FieldGroup;
import com.ibm.integratedrepository.webapp.model.application.screen.FieldItem;
import com.ibm.integratedrepository.webapp.model.application.screen.FieldType;
import com.ibm.integratedrepository.webapp.model.application.screen.Grid;
import com.ibm.integratedrepository.webapp.model.application.screen.RootFieldGroup;

import java.lang.reflect.Type;

public class AbstractFieldAdapter implements JsonDeserializer<AbstractField>, JsonSerializer<AbstractField> {

    /**
     * Type strings are read once from the FieldType enum and compared with equals, so JSON values
     * must match them exactly, case included.
     */
    private static final String FIELD_ITEM = FieldType.FieldItem.getType();
    private static final String FIELD_GROUP = FieldType.FieldGroup.getType();
    private static final String ROOT_FIELD_GROUP = FieldType.RootFieldGroup.getType();
    private static final String GRID = FieldType.Grid.getType();

    @Override
    public AbstractField deserialize(
            JsonElement json, Type typeOfT, JsonDeserializationContext context)
                    throws JsonParseException {

        // The element must be a JSON object carrying a fieldType member, and that member's string
        // value alone decides the target class.
        String fieldType = json.getAsJsonObject().get("fieldType").getAsString();
        Class<?> clazz = null;
        if (FIELD_ITEM.equals(fieldType)) {
            clazz = FieldItem.class;
        }
        else if (FIELD_GROUP.equals(fieldType)) {
            clazz = FieldGroup.class;
        }
        else if (ROOT_FIELD_GROUP.equals(fieldType)) {
            clazz = RootFieldGroup.class;
        }
        else if (GRID.equals(fieldType)) {
            clazz = Grid.class;
        }
        else {
            // An unrecognized type string stops deserialization with a runtime exception rather
            // than guessing a class.
            throw new ServiceRuntimeException("fail safe!");
        }

        // Delegating with the concrete class does not loop back into this method, because Gson
        // applies an adapter registered for AbstractField only to that exact type.
        return (AbstractField) context.deserialize(json, clazz);
    }

    @Override
    public JsonElement serialize(AbstractField abstractField, Type typeOfT, JsonSerializationContext context) {
        String fieldType = abstractField.getFieldType();
        Class<?> clazz = null;
        if (FIELD_ITEM.equals(fieldType)) {
            clazz = FieldItem.class;
        }
        else if (FIELD_GROUP.equals(fieldType)) {
            clazz = FieldGroup.class;
        }
        else if (ROOT_FIELD_GROUP.equals(fieldType)) {
            clazz = RootFieldGroup.class;
        }
        else if (GRID.equals(fieldType)) {
            clazz = Grid.class;
        }
        else {
            clazz = FieldItem.class;
        }
        return context.serialize(abstractField, clazz);
    }

}
