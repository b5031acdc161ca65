/*
 * Serializable holder pointing at another model by ID, revision, category and type. Jackson
 * ignores unknown JSON properties when reading it, and JAXB binds its fields directly rather than
 * through the accessors. Each field starts null.
 */
package com.ibm.integratedrepository.webapp.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * The class which support reference to Model class.
 *
 */
@JsonIgnoreProperties(ignoreUnknown=true)
@XmlAccessorType(XmlAccessType.FIELD)
public class Reference implements Serializable {
    /** serialVersionUID **/
    private static final long serialVersionUID = -6499180406859498087L;

    protected String refId            = null;

    protected String refRev           = null;

    protected String refModelCategory = null;

    protected String refModelType     = null;


    public String getRefId() {
        return refId;
    }

    /**
     * Unlike the null-ignoring setters in AbstractLog, this and the other setters here store null
     * as given.
     */
    public void setRefId(String refId) {
        this.refId = refId;
    }

    public String getRefRev() {
        return refRev;
    }

    public void setRefRev(String refRev) {
        this.refRev = refRev;
    }

    public String getRefModelCategory() {
        return refModelCategory;
    }

    public void setRefModelCategory(String refModelCategory) {
        this.refModelCategory = refModelCategory;
    }

    public String getRefModelType() {
        return refModelType;
    }

    public void setRefModelType(String refModelType) {
        this.refModelType = refModelType;
    }

}
