package com.ibm.integratedrepository.webapp.model.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * One value of a {@link Code}: its name, alias name, the value itself and a description.
 * <p>
 * This class is using javax.xml.bind.annotation to provide XML Binding.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@XmlAccessorType(XmlAccessType.FIELD)
public class CodedValue implements Serializable {

    /** serialVersionUID */
    private static final long serialVersionUID = 7574328167720074607L;

    /** Name, unique within a Code. */
    private String name = null;

    /** Alias name. */
    private String aliasName = null;

    /** The coded value. */
    private String value = null;

    /** Description. */
    private String description = null;

    /**
     * Default constructor
     */
    public CodedValue() {
        super();
    }

    /**
     * With field access, XML binding reads and writes these private fields directly, so logic
     * added to the accessors would not run for XML.
     */
    public String getName() {
        return name;
    }

    /**
     * Uniqueness within a Code is not enforced here; a duplicate or null name is stored as given.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getAliasName() {
        return aliasName;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

}
