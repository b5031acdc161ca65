/*
 * Holds one node of a query selector: an optional field name, an optional operator and an argument
 * whose value may itself hold further conditions, so nodes nest into a tree. Jackson writes each
 * node through SelectorConditionSerializer, which looks at which of the three parts are set to
 * choose the JSON shape. The shorter constructors and the newInstance factories leave the omitted
 * parts null, and those nulls select different shapes in the serializer.
 */
package com.ibm.integratedrepository.webapp.model.query;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.io.Serializable;

@JsonSerialize(using = SelectorConditionSerializer.class)
public class SelectorCondition implements Serializable {

    private static final long serialVersionUID = -8515029080138982526L;

    /**
     * Each constant maps to its query-selector token. Some constant names, such as and or regex,
     * match the token without the leading dollar sign.
     */
    public enum Operator {

        and("$and"),
        or("$or"),
        not("$not"),
        nor("$nor"),
        all("$all"),
        elementMatch("$elemMatch"),
        lessThan("$lt"),
        lessThanOrEqualTo("$lte"),
        equalTo("$eq"),
        notEqualTo("$ne"),
        greaterThanOrEqualTo("$gte"),
        greaterThan("$gt"),
        exists("$exists"),
        type("$type"),
        in("$in"),
        notIn("$nin"),
        size("$size"),
        mod("$mod"),
        regex("$regex"),
        /**
         * Maps to the same "$eq" token as equalTo, but the serializer writes it as a bare "$eq"
         * key in the enclosing object rather than under a field name, so the two constants are not
         * interchangeable.
         */
        elementEqualTo("$eq");

        private String value = null;

        private Operator(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        /**
         * Returns the token, so concatenating or logging an operator yields "$lt" rather than the
         * constant name lessThan.
         */
        @Override
        public String toString() {
            return getValue();
        }
    };

    private String fieldName;

    private Operator operator;

    /**
     * Wildcard type because the argument may wrap a plain value, a list of conditions or a single
     * nested condition; the serializer reads its value and also checks whether it is an
     * ArrayConditionArgument.
     */
    private ConditionArgument<?> argument;

    public SelectorCondition(String fieldName, Operator operator, ConditionArgument<?> argument) {
        this.fieldName = fieldName;
        this.operator = operator;
        this.argument = argument;
    }

    public SelectorCondition(Operator operator, ConditionArgument<?> argument) {
        this(null, operator, argument);
    }

    /**
     * With both field name and operator null, the serializer merges an array argument's conditions
     * into the enclosing object; any other argument needs a field name set later, because writing
     * a null key throws.
     */
    public SelectorCondition(ConditionArgument<?> argument) {
        this(null, null, argument);
    }

    public SelectorCondition() {
        this(null, null, null);
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public Operator getOperator() {
        return operator;
    }

    public void setOperator(Operator operator) {
        this.operator = operator;
    }

    public ConditionArgument<?> getArgument() {
        return argument;
    }

    public void setArgument(ConditionArgument<?> argument) {
        this.argument = argument;
    }

    public static SelectorCondition newInstance(String fieldName, Operator operator, ConditionArgument<?> argument) {
        return new SelectorCondition(fieldName, operator, argument);
    }

    public static SelectorCondition newInstance(Operator operator, ConditionArgument<?> argument) {
        return new SelectorCondition(operator, argument);
    }

    public static SelectorCondition newInstance(ConditionArgument<?> argument) {
        return new SelectorCondition(argument);
    }

    public static SelectorCondition newInstance() {
        return new SelectorCondition();
    }
}
