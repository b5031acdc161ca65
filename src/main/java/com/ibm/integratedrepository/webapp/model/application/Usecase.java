/*
 * Model record for a use case that holds only a reference id to a business category beyond what
 * AbstractModel carries. Both constructors stamp the Application category and the Usecase type and
 * clear modelClassRefId, so every instance is tagged the same way whichever one is used.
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
 * Unknown JSON properties are skipped on read instead of failing, and XML binding reads fields
 * directly rather than going through getters.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
@XmlRootElement(name="Usecase")
@XmlAccessorType(XmlAccessType.FIELD)
@ModelReferenceField("businessCategoryRefId")
public class Usecase extends AbstractModel {
	private static final long serialVersionUID = 5900825021391763035L;
	
	private String businessCategoryRefId = null;
	
	public Usecase(){
		super();
		modelCategory = ModelCategory.Application.getModelCategory();
		modelType = ApplicationModelType.Usecase.getModelType();
		modelClassRefId = null;
	}

	/**
	 * Passes the given id and revision to AbstractModel, then sets the same tags as the
	 * no-argument constructor.
	 */
	public Usecase(String _id, String _rev){
		super(_id, _rev);
		modelCategory = ModelCategory.Application.getModelCategory();
		modelType = ApplicationModelType.Usecase.getModelType();
		modelClassRefId = null;
	}
	
	public String getBusinessCategoryRefId() {
		return businessCategoryRefId;
	}

	public void setBusinessCategoryRefId(String businessCategoryRefId) {
		this.businessCategoryRefId = businessCategoryRefId;
	}
}
