/*
 * Lists the layout kinds of field group, each bound to the lowercase string stored in
 * FieldGroup.groupType. toString returns that string, so Tab gives "tab".
 */
package com.ibm.integratedrepository.webapp.model.application.screen;

public enum FieldGroupType {
    
    RootFieldGroup("root_field_group"),
    Section("section"),
    Form("form"),
    Tab("tab"),
    FieldArray("field_array");
    
    private String groupType = null;
    
    
    FieldGroupType(String groupType) {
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
