/*
 * Turns a SelectorCondition tree into selector JSON. serialize opens one object, and
 * writeCondition adds keys to it, picking a shape from which of field name, operator and argument
 * are set. writeArrayCondition calls back into writeCondition, so a list of conditions becomes
 * sibling keys of the same object. Values are written through writeObjectField, so nested
 * conditions pass through this serializer again.
 */
package com.ibm.integratedrepository.webapp.model.query;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import java.io.IOException;
import java.util.List;
import java.util.Objects;

public class SelectorConditionSerializer extends StdSerializer<SelectorCondition> {

    private static final long serialVersionUID = 5283496936716355985L;

    public SelectorConditionSerializer() {
        this(null);
    }

    public SelectorConditionSerializer(Class<SelectorCondition> t) {
        super(t);
    }

    @Override
    public void serialize(SelectorCondition condition, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        jgen.writeStartObject();
        writeCondition(condition, jgen);
        jgen.writeEndObject();
    }

    private void writeCondition(SelectorCondition condition, JsonGenerator jgen) throws IOException {
        String fieldName = condition.getFieldName();
        SelectorCondition.Operator operator = condition.getOperator();
        ConditionArgument<?> argument = condition.getArgument();
        // A condition with no argument adds no key, so at top level it serializes as an empty
        // object {}.
        if (argument == null) {
            return;
        }
        Object argumentValue = argument.getValue();
        // Without an operator, field "name" with value "abc" gives {"name":"abc"}; an array
        // argument instead flattens its conditions into this object.
        if (operator == null) {
            if (argument instanceof ArrayConditionArgument) {
                writeArrayCondition(jgen, ((ArrayConditionArgument) argument).getValue());
                return;
            }
            writeSimpleCondition(jgen, fieldName, argumentValue);
            return;
        }
        String operatorValue = operator.getValue();
        // Logical operators and elementEqualTo use the token itself as the key, e.g. or with a
        // list gives {"$or":[...]}; every other operator nests under the field, e.g. lessThan on
        // "size" with 5 gives {"size":{"$lt":5}}.
        switch (operator) {
            case and:
            case or:
            case not:
            case nor:
            case elementEqualTo: {
                writeSimpleCondition(jgen, operatorValue, argumentValue);
                break;
            }
            default: {
                writeOperatorCondition(jgen, fieldName, operatorValue, argumentValue);
            }
        }
    }

    private void writeSimpleCondition(JsonGenerator jgen, String key, Object value) throws IOException {
        // A null key throws NullPointerException, so operator-less and field-level conditions must
        // carry a field name.
        Objects.requireNonNull(key, "key must not be null.");
        if (value != null) {
            jgen.writeObjectField(key, value);
        }
        else {
            jgen.writeNullField(key);
        }
    }

    private void writeOperatorCondition(JsonGenerator jgen, String key, String operator, Object value) throws IOException {
        Objects.requireNonNull(key, "key must not be null.");
        jgen.writeFieldName(key);
        jgen.writeStartObject();
        writeSimpleCondition(jgen, operator, value);
        jgen.writeEndObject();
    }

    private void writeArrayCondition(JsonGenerator jgen, List<SelectorCondition> conditions) throws IOException {
        Objects.requireNonNull(conditions, "conditions must not be null.");
        for (SelectorCondition condition : conditions) {
            writeCondition(condition, jgen);
        }
    }
}
