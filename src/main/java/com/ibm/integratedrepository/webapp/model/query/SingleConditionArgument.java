/*
 * Wraps exactly one SelectorCondition as a condition argument, so an operator such as not can take
 * a nested condition as its operand. The constructors and factories either accept a ready
 * condition or build one from a field name, an operator and an argument; the no-argument form
 * leaves the value to the superclass default. On output the wrapped condition is written by
 * SelectorConditionSerializer as a nested object.
 */
package com.ibm.integratedrepository.webapp.model.query;

public class SingleConditionArgument extends ConditionArgument<SelectorCondition> {

    private static final long serialVersionUID = 1959205359743453270L;

    public SingleConditionArgument() {
        super();
    }

    public SingleConditionArgument(SelectorCondition selector) {
        super(selector);
    }

    public SingleConditionArgument(String fieldName, SelectorCondition.Operator operator, ConditionArgument<?> argument) {
        super(new SelectorCondition(fieldName, operator, argument));
    }

    public SingleConditionArgument(SelectorCondition.Operator operator, ConditionArgument<?> argument) {
        super(new SelectorCondition(operator, argument));
    }

    public static SingleConditionArgument newInstance() {
        return new SingleConditionArgument();
    }

    public static SingleConditionArgument newInstance(SelectorCondition selector) {
        return new SingleConditionArgument(selector);
    }

    public static SingleConditionArgument newInstance(String fieldName, SelectorCondition.Operator operator, ConditionArgument<?> argument) {
        return new SingleConditionArgument(fieldName, operator, argument);
    }
}
