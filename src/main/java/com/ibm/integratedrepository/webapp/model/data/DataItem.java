package com.ibm.integratedrepository.webapp.model.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.ibm.integratedrepository.webapp.annotation.ModelReferenceField;
import com.ibm.integratedrepository.webapp.model.AbstractModel;
import com.ibm.integratedrepository.webapp.model.ModelCategory;
import com.ibm.integratedrepository.webapp.model.Reference;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Represents the Data Item object meta data (IRMM referenced as 'Data Item')
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@XmlRootElement(name="DataItem")
@XmlAccessorType(XmlAccessType.FIELD)
@ModelReferenceField("typeRef.refId")
public class DataItem extends AbstractModel {
    /**
     * Fixed serialization version; changing fields without care can break reading previously
     * serialized instances.
     */
    private static final long serialVersionUID = 8962559878247846631L;

    // IRMM attribute: Short Name
    private String shortName = null;

    // IRMM attribute: Precision
    private Integer precision = null;

    // IRMM attribute: Scale
    private Integer scale = null;

    // IRMM Relationship type: type, data item (0..1)
    private Reference typeRef = null;

    /**
     * Creates this object
     */
    public DataItem() {
        // Category and type identify this document as a data item for queries and persistence;
        // both constructors must set the same values.
        modelCategory = ModelCategory.Data.getModelCategory();
        modelType = DataModelType.DataItem.getModelType();
        // Data items have no model class reference.
        modelClassRefId = null;
    }

    /**
     * Creates this object
     * @param _id the document ID
     * @param _rev the revision ID
     */
    public DataItem(String _id, String _rev) {
        // The ID and revision are set by the superclass before the category and type fields are
        // filled in.
        super(_id, _rev);
        modelCategory = ModelCategory.Data.getModelCategory();
        modelType = DataModelType.DataItem.getModelType();
        modelClassRefId = null;
    }

    /**
     * Returns the IRMM attribute: Short Name
     * @return the IRMM attribute: Short Name
     */
    public String getShortName() {
        return shortName;
    }

    /**
     * Sets the IRMM attribute: Short Name
     * @param shortName the IRMM attribute: Short Name
     */
    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    /**
     * Returns the IRMM attribute: Precision
     * @return the IRMM attribute: Precision
     */
    public Integer getPrecision() {
        return precision;
    }

    /**
     * Sets the IRMM attribute: Precision
     * @param precision the IRMM attribute: Precision
     */
    public void setPrecision(Integer precision) {
        this.precision = precision;
    }

    /**
     * Returns the IRMM attribute: Scale
     * @return the IRMM attribute: Scale
     */
    public Integer getScale() {
        return scale;
    }

    /**
     * Sets the IRMM attribute: Scale
     * @param scale the IRMM attribute: Scale
     */
    public void setScale(Integer scale) {
        this.scale = scale;
    }

    /**
     * Returns the IRMM Relationship type: type (0..1)
     * @return the IRMM Relationship type: type (0..1)
     */
    public Reference getTypeRef() {
        // May return null, since the relationship allows zero or one type.
        return typeRef;
    }

    /**
     * Sets the IRMM Relationship type: type (0..1)
     * @param typeRef the IRMM Relationship type: type (0..1)
     */
    public void setTypeRef(Reference typeRef) {
        // Passing null removes the type relationship; the reference field annotation on the class
        // points at typeRef.refId.
        this.typeRef = typeRef;
    }
}
