/*
 * Top-level field group of a screen. Its constructor runs after FieldGroup's and replaces the
 * field type and the section kind with the root values.
 */
package com.ibm.integratedrepository.webapp.model.application.screen;

public class RootFieldGroup extends FieldGroup {
    
    private static final long serialVersionUID = 8906024176262272456L;
    
    public RootFieldGroup() {
        this.fieldType = FieldType.RootFieldGroup.getType();
        this.groupType = FieldGroupType.RootFieldGroup.getGroupType();
    }

}
