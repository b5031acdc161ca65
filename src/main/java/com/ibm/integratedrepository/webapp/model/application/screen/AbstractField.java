/*
 * Base type for screen fields, which form a tree of items, groups and grids. Jackson polymorphic
 * serialization writes and reads a fieldType property, and its name picks the subclass; for
 * example, "grid" maps to Grid. The annotations are repeated for both the com.fasterxml and the
 * org.codehaus Jackson packages, so either mapper resolves the same names. Each concrete subclass
 * sets the fieldType field in its constructor.
 */
package com.ibm.integratedrepository.webapp.model.application.screen;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.ibm.integratedrepository.webapp.model.KeyValuePair;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A new subclass needs an entry in both annotation sets. If a fieldType name is not listed,
 * Jackson cannot map it to a class when reading.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "fieldType")
@org.codehaus.jackson.annotate.JsonTypeInfo(use = org.codehaus.jackson.annotate.JsonTypeInfo.Id.NAME, include = org.codehaus.jackson.annotate.JsonTypeInfo.As.PROPERTY, property = "fieldType")
@JsonSubTypes(value = { 
		@JsonSubTypes.Type(name = "field_item", value = FieldItem.class),
		@JsonSubTypes.Type(name = "field_group", value = FieldGroup.class),
		@JsonSubTypes.Type(name = "root_field_group", value = RootFieldGroup.class),
		@JsonSubTypes.Type(name = "grid", value = Grid.class)})
@org.codehaus.jackson.annotate.JsonSubTypes(value = { 
		@org.codehaus.jackson.annotate.JsonSubTypes.Type(name = "field_item", value = FieldItem.class),
		@org.codehaus.jackson.annotate.JsonSubTypes.Type(name = "field_group", value = FieldGroup.class),
		@org.codehaus.jackson.annotate.JsonSubTypes.Type(name = "root_field_group", value = RootFieldGroup.class),
		@org.codehaus.jackson.annotate.JsonSubTypes.Type(name = "grid", value = Grid.class)})
public abstract class AbstractField implements Serializable {
    
    private static final long serialVersionUID = -849607549270279664L;
    
    
    // Subclass constructors set this value, and JSON also carries it as the type id property.
    protected String fieldType = null;
    
    protected String propertyName = null;
    
    protected String labelName = null;
    
    protected String description = null;
    
    // Holds extra key/value data. The list starts empty and setSupplements ignores null, so it is
    // never null.
    protected List<KeyValuePair> supplements = new ArrayList<KeyValuePair>();
    
    
    public String getLabelName() {
        return labelName;
    }
    
    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }
    
    public String getPropertyName() {
        return propertyName;
    }
    
    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }
    
    public String getDescription() {
        return description;
    }
    
    public void setDescription(String description) {
        this.description = description;
    }

    public List<KeyValuePair> getSupplements() {
        return supplements;
    }

    public void setSupplements(List<KeyValuePair> supplements) {
        if (supplements != null) {
            this.supplements = supplements;
        }
    }
    
    public String getFieldType() {
        return fieldType;
    }

    public void setFieldType(String fieldType) {
        this.fieldType = fieldType;
    }


}
