package com.ibm.integratedrepository.webapp.model.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.ibm.integratedrepository.webapp.annotation.ModelReferenceField;
import com.ibm.integratedrepository.webapp.model.AbstractModel;
import com.ibm.integratedrepository.webapp.model.ModelCategory;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Represents the Entity object meta data (IRMM referenced as 'Entity')
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@XmlRootElement(name = "Entity")
@XmlAccessorType(XmlAccessType.FIELD)
@ModelReferenceField("typeRefs[].refId")
public class Entity extends AbstractModel {
    /**
     * Fixed serialization version for compatibility of serialized instances.
     */
    private static final long serialVersionUID = 7432122138334592006L;

    // IRMM attribute: Short Name
    public String shortName = null;

    // IRMM Relationship type: type reference (0..*)
    @XmlElementWrapper(name = "typeRefs")
    @XmlElement(name = "typeRefs")
    private List<TypeReference> typeRefs = new ArrayList<TypeReference>();

    /**
     * Creates this object
     */
    public Entity() {
        // Marks the document as a data entity; both constructors must set identical category and
        // type values.
        modelCategory = ModelCategory.Data.getModelCategory();
        modelType = DataModelType.Entity.getModelType();
        // Entities have no model class reference.
        modelClassRefId = null;
    }

    /**
     * Creates this object
     *
     * @param _id
     *            the document ID
     * @param _rev
     *            the revision ID
     */
    public Entity(String _id, String _rev) {
        // The superclass stores the ID and revision before the type fields are set.
        super(_id, _rev);
        modelCategory = ModelCategory.Data.getModelCategory();
        modelType = DataModelType.Entity.getModelType();
        modelClassRefId = null;
    }

    /**
     * Returns the IRMM attribute: Short Name
     *
     * @return the IRMM attribute: Short Name
     */
    public String getShortName() {
        return shortName;
    }

    /**
     * Sets the IRMM attribute: Short Name
     *
     * @param shortName
     *            the IRMM attribute: Short Name
     */
    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    /**
     * Returns the IRMM Relationship type: type reference (0..*)
     *
     * @return the IRMM Relationship type: type reference (0..*)
     */
    public List<TypeReference> getTypeRefs() {
        // Returns the live list, so changes made by callers change the entity; it starts empty,
        // not null.
        return typeRefs;
    }

    /**
     * Sets the IRMM Relationship type: type reference (0..*)
     *
     * @param typeRefs
     *            the IRMM Relationship type: type reference (0..*)
     */
    public void setTypeRefs(List<TypeReference> typeRefs) {
        // The list is stored as given and may be null; references are read through
        // typeRefs[].refId per the class annotation.
        this.typeRefs = typeRefs;
    }
}
