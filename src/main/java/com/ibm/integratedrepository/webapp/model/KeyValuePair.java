package com.ibm.integratedrepository.webapp.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * A key and a value, with an optional description; all three start null and setters accept null.
 * <p>
 * Used for value candidates (key is the label, value is the real value), supplements and
 * parameters.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class KeyValuePair implements Serializable {
    /** serialVersionUID **/
    private static final long serialVersionUID = 6038425636363470011L;

    protected String key = null;

    protected String value = null;

    protected String description = null;


    /**
     * All three fields stay null; Jackson builds pairs from JSON through this constructor.
     */
    public KeyValuePair() {
        super();
    }

    /**
     * Leaves description null.
     */
    public KeyValuePair(String key, String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * The constructors store their arguments unchanged, with no null or empty checks, so a pair
     * may have a null key or value.
     */
    public KeyValuePair(String key, String value, String description) {
        this.key = key;
        this.value = value;
        this.description = description;
    }


    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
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
