package com.ibm.integratedrepository.webapp.model.config;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.ibm.integratedrepository.webapp.model.KeyValuePair;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Definition of a user interface element, held in the global config and in projects.
 * Fields refer to it by name through {@link UserInterfaceElementReference}; its parameters tell
 * which keys a reference may set.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserInterfaceElement implements Serializable {

    /*
     * ********************************************************************
     *   Class Members
     * ********************************************************************
     */
    private static final long serialVersionUID = -3650819595022714904L;

    /*
     * ********************************************************************
     *   Instance Methods
     * ********************************************************************
     */
    public UserInterfaceElement() {
        super();
    }


    /*
     * ********************************************************************
     *   Instance Members
     * ********************************************************************
     */
    protected String name;
    protected String description;
    /**
     * Starts as an empty list, so the getter never returns null for a new instance.
     */
    protected List<KeyValuePair> parameters = new ArrayList<KeyValuePair>();


    /*
     * ********************************************************************
     *   Accessor Methods
     * ********************************************************************
     */

    public String getName() {
        return name;
    }

    /**
     * Stored without checks, so a null name is kept as given; references find elements by this
     * name.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that adds to it changes this
     * element's parameters.
     */
    public List<KeyValuePair> getParameters() {
        return parameters;
    }

    /**
     * A null argument is ignored and the current list is kept, so parameters stays non-null.
     */
    public void setParameters(List<KeyValuePair> parameters) {
        if (parameters != null) {
            // The given list is kept as is, not copied, so later changes the caller makes to it
            // show here.
            this.parameters = parameters;
        }
    }
}
