/*
 * Holds an application-category Event model: a trigger type, free key-value supplements, and three
 * lists of OperationReference. The lists name the operations that receive the event, those run on
 * error and those run on normal completion. The class-level annotations mark the refId inside each
 * element of the three lists as a model reference field. Both constructors set the model category
 * and type, so every Event is tagged as an application Event. Getters return the held lists
 * themselves, so changes made through them change the model.
 */
package com.ibm.integratedrepository.webapp.model.application;

import com.ibm.integratedrepository.webapp.annotation.ModelReferenceField;
import com.ibm.integratedrepository.webapp.annotation.ModelReferenceFieldHolder;
import com.ibm.integratedrepository.webapp.model.AbstractModel;
import com.ibm.integratedrepository.webapp.model.KeyValuePair;
import com.ibm.integratedrepository.webapp.model.ModelCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * This class contains properties for model persistence.
 *
 */
@ModelReferenceFieldHolder({
	// The [] steps through each list element, so each OperationReference's refId counts as a
	// reference.
	@ModelReferenceField(value = "eventReceiverOperationRefs[].refId"),
	@ModelReferenceField(value = "onErrorOperationRefs[].refId"),
	@ModelReferenceField(value = "onCompletedOperationRefs[].refId")
})
public class Event extends AbstractModel implements EventInterface {

	/**
	 * Unique identifier for serialization
	 */
	private static final long serialVersionUID = 24743221525982817L;

	/**
	 * Event trigger type
	 */
	private String triggerType;

	/**
	 * Event destination operation
	 */
	private List<OperationReference> eventReceiverOperationRefs = new ArrayList<OperationReference>();

	/**
	 * Operations invoked on error
	 */
	private List<OperationReference> onErrorOperationRefs = new ArrayList<OperationReference>();

	/**
	 * Operations invoked on normal completion
	 */
	private List<OperationReference> onCompletedOperationRefs = new ArrayList<OperationReference>();

	// Extra key-value data. It starts as an empty list, and its setter never replaces it with
	// null.
	private List<KeyValuePair> supplements = new ArrayList<KeyValuePair>();

	/**
	 * Default constructor
	 */
	public Event () {
		// Category and type are fixed here rather than taken from callers.
		this.modelCategory = ModelCategory.Application.getModelCategory();
		this.modelType = ApplicationModelType.Event.getModelType();
	}

	/**
	 * @param _id
	 * @param _rev
	 */
	public Event(String _id, String _rev) {
		// The id and revision go to the base class; category and type are then set the same way as
		// in the default constructor.
		super(_id, _rev);
		this.modelCategory = ModelCategory.Application.getModelCategory();
		this.modelType = ApplicationModelType.Event.getModelType();
	}

	/**
	 * @return eventReceiverOperationRefs
	 */
	public List<OperationReference> getEventReceiverOperationRefs() {
		return eventReceiverOperationRefs;
	}

	/**
	 * @param eventReceiverOperationRefs セットする eventReceiverOperationRefs
	 */
	public void setEventReceiverOperationRefs(List<OperationReference> eventReceiverOperationRefs) {
		// Stores the caller's list as given, null included, unlike setSupplements.
		this.eventReceiverOperationRefs = eventReceiverOperationRefs;
	}

	/**
	 * @return onErrorOperationRefs
	 */
	public List<OperationReference> getOnErrorOperationRefs() {
		return onErrorOperationRefs;
	}

	/**
	 * @param onErrorOperationRefs セットする onErrorOperationRefs
	 */
	public void setOnErrorOperationRefs(List<OperationReference> onErrorOperationRefs) {
		this.onErrorOperationRefs = onErrorOperationRefs;
	}

	/**
	 * @return onCompletedOperationRefs
	 */
	public List<OperationReference> getOnCompletedOperationRefs() {
		return onCompletedOperationRefs;
	}

	/**
	 * @param onCompletedOperationRefs セットする onCompletedOperationRefs
	 */
	public void setOnCompletedOperationRefs(List<OperationReference> onCompletedOperationRefs) {
		this.onCompletedOperationRefs = onCompletedOperationRefs;
	}

	/**
	 * @return triggerType
	 */
	public String getTriggerType() {
		return triggerType;
	}

	/**
	 * @param triggerType セットする triggerType
	 */
	public void setTriggerType(String triggerType) {
		this.triggerType = triggerType;
	}

	/**
	 * @return supplements
	 */
	@Override
	public List<KeyValuePair> getSupplements() {
		return supplements;
	}

	/**
	 * @param supplements セットする supplements
	 */
	@Override
	public void setSupplements(List<KeyValuePair> supplements) {
		// A null argument is ignored and the current list is kept, so getSupplements still returns
		// a list afterwards.
		if (supplements != null) {
			this.supplements = supplements;
		}
	}
}
