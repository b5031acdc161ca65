/*
 * Names an input validator by refName and carries the key/value parameters and the description
 * that go with this use of it, as a serializable bean.
 */
package com.ibm.integratedrepository.webapp.model.config;

import com.ibm.integratedrepository.webapp.model.KeyValuePair;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reference to an input validator by name.
 * The parameters tell how the validator will behave.
 */
public class InputValidatorReference implements Serializable {

    /*
     * ********************************************************************
     *   Class Members
     * ********************************************************************
     */
    private static final long serialVersionUID = 8445966013833919604L;

    /*
     * ********************************************************************
     *   Instance Methods
     * ********************************************************************
     */
    public InputValidatorReference() {
        super();
    }


    /*
     * ********************************************************************
     *   Instance Members
     * ********************************************************************
     */
    protected String refName;
    /**
     * Starts as an empty list, so a new instance never returns null from getParameters, and
     * setParameters keeps that invariant by ignoring null.
     */
    protected List<KeyValuePair> parameters = new ArrayList<KeyValuePair>();
    protected String description;


    /*
     * ********************************************************************
     *   Accessor Methods
     * ********************************************************************
     */

    public String getRefName() {
        return refName;
    }

    public void setRefName(String refName) {
        this.refName = refName;
    }

    /**
     * Returns the live list, so a caller adding or removing entries changes this reference's
     * parameters directly.
     */
    public List<KeyValuePair> getParameters() {
        return parameters;
    }

    /**
     * A null argument is ignored and the current list is kept; a non-null list is stored as the
     * same object, so later changes to it by the caller show up here.
     */
    public void setParameters(List<KeyValuePair> parameters) {
        if (parameters != null) {
            this.parameters = parameters;
        }
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
