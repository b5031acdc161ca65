/*
 * Screen field that holds an ordered list of child fields, which may themselves be groups, items
 * or grids. The constructor tags it as a field group of kind section, and RootFieldGroup
 * overwrites both values afterwards. setFields ignores null, so the list is never null.
 */
package com.ibm.integratedrepository.webapp.model.application.screen;

import java.util.ArrayList;
import java.util.List;

public class FieldGroup extends AbstractField {
    
    private static final long serialVersionUID = 5505508340698883319L;
    
    protected String             groupType = null;
    protected List<AbstractField> fields    = new ArrayList<AbstractField>();
    
    public FieldGroup() {
        this.fieldType = FieldType.FieldGroup.getType();
        this.groupType = FieldGroupType.Section.getGroupType();
    }
    
    public List<AbstractField> getFields() {
        return fields;
    }

    public void setFields(List<AbstractField> fields) {
        if (fields != null) {
            this.fields = fields;
        }
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

}
