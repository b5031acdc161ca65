package com.ibm.integratedrepository.webapp.model.application.operation;

/**
 * Each constant carries the lower-case string stored in parameterType fields; these strings are
 * also the JSON subtype names of {@link AbstractParameter}. toString returns that string, not the
 * constant name.
 */
public enum ParameterType {
    
    ParameterItem("parameter_item"),
    ParameterGroup("parameter_group"),
    RootParameterGroup("root_parameter_group");
    
    private String type = null;
    
    
    /**
     * name() gives "RootParameterGroup" while getType() gives "root_parameter_group". Only the
     * latter matches the JSON subtype name.
     */
    ParameterType(String type) {
        this.type = type;
    }
    
    public String getType() {
        return type;
    }

    @Override
    public String toString() {
    
        return getType();
    }
}
