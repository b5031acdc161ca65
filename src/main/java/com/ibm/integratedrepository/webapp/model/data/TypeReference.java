package com.ibm.integratedrepository.webapp.model.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.ibm.integratedrepository.webapp.model.KeyValuePair;
import com.ibm.integratedrepository.webapp.model.Reference;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * An element of an {@link Entity}: a reference to the element's type (a data item or another
 * entity) together with the element's own properties.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@XmlAccessorType(XmlAccessType.FIELD)
public class TypeReference extends Reference {
    /** serialVersionUID **/
    private static final long serialVersionUID = -5103487412279935694L;

    // Property name of the element
    private String propertyName = null;

    // Initial (default) value
    private String initialValue = null;

    // Whether the element is part of the primary key
    private boolean primaryKey = false;

    // Whether a value is required
    private boolean required = false;

    // Minimum and maximum number of occurrences, as written (e.g. "0", "1", "*")
    private String minOccurs = null;

    /**
     * A string like minOccurs, so an unbounded "*" fits; nothing here checks that it is numeric or
     * not below minOccurs.
     */
    private String maxOccurs = null;

    private String description = null;

    // Never null: starts empty and setSupplements ignores null.
    private List<KeyValuePair> supplements = new ArrayList<KeyValuePair>();


    public TypeReference() {
        super();
    }

    /**
     * With field access, XML binding uses the fields directly and bypasses these accessors.
     */
    public String getPropertyName() {
        return propertyName;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    public String getInitialValue() {
        return initialValue;
    }

    public void setInitialValue(String initialValue) {
        this.initialValue = initialValue;
    }

    /**
     * primaryKey and required are set independently; nothing here makes a primary-key element
     * required.
     */
    public boolean isPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(boolean primaryKey) {
        this.primaryKey = primaryKey;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public String getMinOccurs() {
        return minOccurs;
    }

    public void setMinOccurs(String minOccurs) {
        this.minOccurs = minOccurs;
    }

    public String getMaxOccurs() {
        return maxOccurs;
    }

    public void setMaxOccurs(String maxOccurs) {
        this.maxOccurs = maxOccurs;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns the stored list itself, so additions by a caller change this element.
     */
    public List<KeyValuePair> getSupplements() {
        return supplements;
    }

    public void setSupplements(List<KeyValuePair> supplements) {
        // A null argument keeps the current list; any other list is stored without copying.
        if (supplements != null) {
            this.supplements = supplements;
        }
    }

}
