package com.ibm.integratedrepository.webapp.model.application;

import com.ibm.integratedrepository.webapp.annotation.ModelReferenceField;
import com.ibm.integratedrepository.webapp.model.AbstractModel;
import com.ibm.integratedrepository.webapp.model.ModelCategory;

/**
 * This class contains properties for model persistence.
 *
 */
@ModelReferenceField(value = "projectRefId" )
public class Component extends AbstractModel {

	/**
	 * Serial version UID for serialization
	 */
	private static final long serialVersionUID = 7628671497165681443L;

	/**
	 * The ID of the project this component refers to
	 */
	private String projectRefId = null;

	// Category and type are fixed here so persistence and queries can tell Components apart from
	// other application models.
	public Component() {
		modelCategory = ModelCategory.Application.getModelCategory();
		modelType = ApplicationModelType.Component.getModelType();
	}

	/**
	 * @param _id
	 * @param _rev
	 */
	public Component(String _id, String _rev) {
		// The identity overload sets the same category and type as the default constructor; both
		// must stay in step.
		super(_id, _rev);
		modelCategory = ModelCategory.Application.getModelCategory();
		modelType = ApplicationModelType.Component.getModelType();
	}

	/**
	 * @return projectRefId
	 */
	public String getProjectRefId() {
		return projectRefId;
	}

	/**
	 * @param projectRefId セットする projectRefId
	 */
	public void setProjectRefId(String projectRefId) {
		this.projectRefId = projectRefId;
	}

}
