/*
 * Lists the kinds of parameter group, each bound to the lowercase string stored in
 * ParameterGroup.groupType. toString returns that string rather than the constant name, so Array
 * gives "array".
 */
package com.ibm.integratedrepository.webapp.model.application.operation;

public enum ParameterGroupType {
    
    RootParameterGroup("root_parameter_group"),
    List("list"),
    Array("array"),
    Map("map");
    
    private String groupType = null;
    
    
    ParameterGroupType(String groupType) {
        this.groupType = groupType;
    }
    
    public String getGroupType() {
        return groupType;
    }

    @Override
    public String toString() {
    
        return getGroupType();
    }
}
