/*
 * Application model for a screen, holding the ids of the usecases it belongs to, a tree of fields
 * under a root field group, and the screen-level UI events. The ModelReferenceFieldHolder
 * annotation lists the paths inside it that hold ids of other models. Both constructors stamp the
 * application category and screen type and clear modelClassRefId. Each setter ignores null, so a
 * null argument keeps the current value.
 */
package com.ibm.integratedrepository.webapp.model.application;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.ibm.integratedrepository.webapp.annotation.ModelReferenceField;
import com.ibm.integratedrepository.webapp.annotation.ModelReferenceFieldHolder;
import com.ibm.integratedrepository.webapp.model.AbstractModel;
import com.ibm.integratedrepository.webapp.model.ModelCategory;
import com.ibm.integratedrepository.webapp.model.application.screen.FieldGroup;
import com.ibm.integratedrepository.webapp.model.application.screen.RootFieldGroup;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Unknown JSON properties are ignored on read, and XML binding works on the fields rather than the
 * getters.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
@XmlRootElement(name="Screen")
@XmlAccessorType(XmlAccessType.FIELD)
@ModelReferenceFieldHolder(value= {
		@ModelReferenceField("usecaseRefIds[]"),
		@ModelReferenceField("screenEvents[].eventReceiverOperationRefs[].refId"),
		@ModelReferenceField("screenEvents[].onErrorOperationRefs[].refId"),
		@ModelReferenceField("screenEvents[].onCompletedOperationRefs[].refId"),
		@ModelReferenceField("rootFieldGroup.fields[].dataMapping.parentEntityRefId"),
		@ModelReferenceField("rootFieldGroup.fields[].dataMapping.primitiveTypeRefId"),
		@ModelReferenceField("rootFieldGroup.fields[].dataMapping.dataModelRef.refId")
})
public class Screen extends AbstractModel {

	private static final long serialVersionUID = 3278529405379719053L;

	// Ownership by project is worked out from these usecase ids, since a screen names no project
	// itself.
	private List<String> usecaseRefIds = new ArrayList<>();

	// Starts as an empty RootFieldGroup, so a new screen always has a group to walk.
	private FieldGroup rootFieldGroup = new RootFieldGroup();

	private List<UserInterfaceEvent> screenEvents = new ArrayList<>();

	public Screen() {
		super();
		modelCategory = ModelCategory.Application.getModelCategory();
		modelType = ApplicationModelType.Screen.getModelType();
		modelClassRefId = null;
	}

	public Screen(String _id, String _rev) {
		super(_id, _rev);
		modelCategory = ModelCategory.Application.getModelCategory();
		modelType = ApplicationModelType.Screen.getModelType();
		modelClassRefId = null;
	}

	/**
	 * @return usecaseRefIds
	 */
	public List<String> getUsecaseRefIds() {
		return usecaseRefIds;
	}

	/**
	 * @param usecaseRefIds セットする usecaseRefIds
	 */
	public void setUsecaseRefIds(List<String> usecaseRefIds) {
		// The given list is stored as is, not copied, so later changes to it show in the screen.
		if (usecaseRefIds != null) {
			this.usecaseRefIds = usecaseRefIds;
		}
	}

	/**
	 * @return rootFieldGroup
	 */
	public FieldGroup getRootFieldGroup() {
		return rootFieldGroup;
	}

	/**
	 * @param rootFieldGroup セットする rootFieldGroup
	 */
	public void setRootFieldGroup(FieldGroup rootFieldGroup) {
		if (rootFieldGroup != null) {
			this.rootFieldGroup = rootFieldGroup;
		}
	}

	/**
	 * @return screenEvents
	 */
	public List<UserInterfaceEvent> getScreenEvents() {
		return screenEvents;
	}

	/**
	 * @param screenEvents セットする screenEvents
	 */
	public void setScreenEvents(List<UserInterfaceEvent> screenEvents) {
		if (screenEvents != null) {
			this.screenEvents = screenEvents;
		}
	}
}
