/*
 * Holds a data model made of a list of named coded values and an optional reference to a primitive
 * type by its id, mapped to JSON with Jackson and to XML with JAXB, with unknown JSON properties
 * ignored on read. Both constructors fix the model category to Data and the type to Code and clear
 * modelClassRefId, so every instance carries the category and type that CodePersister filters on.
 */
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
 * Code.
 * <p>
 * This class is using javax.xml.bind.annotation to provide XML Binding.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@XmlRootElement(name = "Code")
@XmlAccessorType(XmlAccessType.FIELD)
@ModelReferenceField(value = "primitiveTypeRefId")
public class Code extends AbstractModel {

    /** serialVersionUID */
    private static final long serialVersionUID = -4063300390184410325L;

    /**
     * JAXB writes the list inside a codedValues wrapper element with one CodedValue element per
     * entry; the field starts as an empty list, but the setter accepts null, which CodeValidator
     * reports the same way as an empty list.
     */
    @XmlElementWrapper(name = "codedValues")
    @XmlElement(name = "CodedValue")
    private List<CodedValue> codedValues = new ArrayList<CodedValue>();

    /** Primitive Type ID(<code>PrimitiveType</code>#get_id()). */
    private String primitiveTypeRefId = null;

    /**
     * Default constructor
     */
    public Code() {
        // set model category
        this.modelCategory = ModelCategory.Data.getModelCategory();
        this.modelType = DataModelType.Code.getModelType();
        // A Code has no model class reference, so both constructors clear it.
        this.modelClassRefId = null;
    }

    /**
     * Constructor
     * 
     * @param _id _id
     * @param _rev _rev
     */
    public Code(String _id, String _rev) {
        super(_id, _rev);
        // set model category
        this.modelCategory = ModelCategory.Data.getModelCategory();
        // These run after super(_id, _rev), so they replace any category, type or class reference
        // the base constructor set.
        this.modelType = DataModelType.Code.getModelType();
        this.modelClassRefId = null;
    }

    public List<CodedValue> getCodedValues() {
        return codedValues;
    }

    public void setCodedValues(List<CodedValue> codedValues) {
        this.codedValues = codedValues;
    }

    /**
     * @return Primitive Type ID(<code>PrimitiveType</code>#get_id())
     * @see com.ibm.integratedrepository.webapp.model.data.PrimitiveType
     */
    public String getPrimitiveTypeRefId() {
        return primitiveTypeRefId;
    }

    /**
     * @param primitiveTypeRefId Primitive Type ID(<code>PrimitiveType</code>#get_id())
     * @see com.ibm.integratedrepository.webapp.model.data.PrimitiveType
     */
    public void setPrimitiveTypeRefId(String primitiveTypeRefId) {
        this.primitiveTypeRefId = primitiveTypeRefId;
    }

}
