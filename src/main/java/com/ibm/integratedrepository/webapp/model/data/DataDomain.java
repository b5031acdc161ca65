/*
 * Describes a data domain as a reference to a primitive type by its id plus optional precision and
 * scale, mapped to JSON with Jackson and, under the root element DataType, to XML with JAXB. Both
 * constructors fix the model category to Data and the type to DataDomain and clear
 * modelClassRefId, so each instance matches the filter DataDomainPersister applies when finding.
 */
package com.ibm.integratedrepository.webapp.model.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.ibm.integratedrepository.webapp.annotation.ModelReferenceField;
import com.ibm.integratedrepository.webapp.model.AbstractModel;
import com.ibm.integratedrepository.webapp.model.ModelCategory;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Data domain
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@XmlRootElement(name = "DataType")
@XmlAccessorType(XmlAccessType.FIELD)
@ModelReferenceField(value = "primitiveTypeRefId")
public class DataDomain extends AbstractModel {

    /** serialVersionUID */
    private static final long serialVersionUID = 2194957583171600511L;

    /** precision */
    private Integer precision = null;

    /** scale */
    private Integer scale = null;

    /** Primitive Type ID(<code>PrimitiveType</code>#get_id()). */
    private String primitiveTypeRefId = null;

    /**
     * Default constructor
     */
    public DataDomain() {
        // set model category
        this.modelCategory = ModelCategory.Data.getModelCategory();
        this.modelType = DataModelType.DataDomain.getModelType();
        // A data domain has no model class reference, so both constructors clear it.
        this.modelClassRefId = null;
    }

    /**
     * Constructor
     * 
     * @param _id _id
     * @param _rev _rev
     */
    public DataDomain(String _id, String _rev) {
        super(_id, _rev);
        // set model category
        this.modelCategory = ModelCategory.Data.getModelCategory();
        // These run after super(_id, _rev), so they replace any category, type or class reference
        // the base constructor set.
        this.modelType = DataModelType.DataDomain.getModelType();
        this.modelClassRefId = null;
    }

    /**
     * Precision and scale are boxed so either can be null when not given; no range or relation
     * between them is checked in this class.
     */
    public Integer getPrecision() {
        return precision;
    }

    public void setPrecision(Integer precision) {
        this.precision = precision;
    }

    public Integer getScale() {
        return scale;
    }

    public void setScale(Integer scale) {
        this.scale = scale;
    }

    public String getPrimitiveTypeRefId() {
        return primitiveTypeRefId;
    }

    public void setPrimitiveTypeRefId(String primitiveTypeRefId) {
        this.primitiveTypeRefId = primitiveTypeRefId;
    }

}
