/*
 * Domain model for a business category in the application model category, tied to a project
 * through a single projectRefId. Both constructors set the category and type strings, clear the
 * class reference and mark the model published. It binds to JSON and XML. XML binding reads the
 * fields directly, and unknown JSON properties are ignored.
 */
package com.ibm.integratedrepository.webapp.model.application;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.ibm.integratedrepository.webapp.annotation.ModelReferenceField;
import com.ibm.integratedrepository.webapp.model.AbstractModel;
import com.ibm.integratedrepository.webapp.model.ModelCategory;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * BusinessCategory model.
 * 
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@XmlRootElement(name = "BusinessCategory")
@XmlAccessorType(XmlAccessType.FIELD)
@ModelReferenceField("projectRefId")
public class BusinessCategory extends AbstractModel {
    private static final long serialVersionUID = -4102798757342147537L;

    /**
     * A single nullable reference, unlike Actor's list. The ModelReferenceField annotation names
     * it as the reference field.
     */
    private String projectRefId = null;

    public BusinessCategory() {
        super();
        modelCategory = ModelCategory.Application.getModelCategory();
        modelType = ApplicationModelType.BusinessCategory.getModelType();
        modelClassRefId = null;
        // Unlike Actor, a new business category starts published from either constructor.
        published = true;
    }

    public BusinessCategory(String _id, String _rev) {
        super(_id, _rev);
        modelCategory = ModelCategory.Application.getModelCategory();
        modelType = ApplicationModelType.BusinessCategory.getModelType();
        modelClassRefId = null;
        published = true;
    }

    public String getProjectRefId() {
        return projectRefId;
    }

    public void setProjectRefId(String projectRefId) {
        this.projectRefId = projectRefId;
    }

}
