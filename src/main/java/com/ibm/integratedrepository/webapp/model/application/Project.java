/*
 * Project model carrying lists of user interface elements and input validators. Jackson ignores
 * unknown JSON properties, and JAXB maps it through its fields under root element Project. Both
 * constructors set the Application category and Project type, clear modelClassRefId and mark the
 * project published.
 */
package com.ibm.integratedrepository.webapp.model.application;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.ibm.integratedrepository.webapp.model.AbstractModel;
import com.ibm.integratedrepository.webapp.model.ModelCategory;
import com.ibm.integratedrepository.webapp.model.config.InputValidator;
import com.ibm.integratedrepository.webapp.model.config.UserInterfaceElement;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@JsonIgnoreProperties(ignoreUnknown = true)
@XmlRootElement(name = "Project")
@XmlAccessorType(XmlAccessType.FIELD)
public class Project extends AbstractModel {
	private static final long serialVersionUID = 8470393357832718887L;

	/**
	 * Starts as an empty list. Its setter ignores null, so callers cannot replace it with null
	 * through the setter.
	 */
	protected List<UserInterfaceElement> userInterfaceElements = new ArrayList<>();

    protected List<InputValidator> inputValidators = new ArrayList<>();
    

	public Project() {
		super();
		this.modelCategory = ModelCategory.Application.getModelCategory();
		this.modelType = ApplicationModelType.Project.getModelType();
		this.modelClassRefId = null;
		// Unlike Operation, a Project is marked published as soon as it is built.
		this.published = true;
	}


	public Project(String _id, String _rev) {
		super(_id, _rev);
		this.modelCategory = ModelCategory.Application.getModelCategory();
		this.modelType = ApplicationModelType.Project.getModelType();
		this.modelClassRefId = null;
		this.published = true;
	}

	
	public List<UserInterfaceElement> getUserInterfaceElements() {
		return this.userInterfaceElements;
	}

	public void setUserInterfaceElements(List<UserInterfaceElement> userInterfaceElements) {
		if (userInterfaceElements != null) {
			this.userInterfaceElements = userInterfaceElements;
		}
	}


	public List<InputValidator> getInputValidators() {
		return this.inputValidators;
	}

	/**
	 * Ignores null and keeps the existing list; a non-null list is stored as given, not copied.
	 */
	public void setInputValidators(List<InputValidator> inputValidator) {
		if (inputValidator != null) {
			this.inputValidators = inputValidator;
		}
	}

}
