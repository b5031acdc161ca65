package com.ibm.integratedrepository.webapp.model.application.screen;

/**
 * The string values are the JSON subtype names of {@link AbstractField} and the values the Gson
 * adapter compares fieldType against; toString and getType return them, not the constant names.
 */
public enum FieldType {
    
    FieldItem("field_item"),
    FieldGroup("field_group"),
    RootFieldGroup("root_field_group"),
    Grid("grid");
    
    private String type = null;
    
    
    /**
     * For Grid, name() is "Grid" and getType() is "grid". Comparisons against stored fieldType
     * values need the latter.
     */
    FieldType(String type) {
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
