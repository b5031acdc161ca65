/*
 * Serializable data holder describing a user-interface event, with a trigger type and a
 * description plus lists of attributes, key-value pairs and operation references. Every list
 * starts empty and each list setter ignores null, so through this class's own methods no list
 * getter returns null. Getters hand out the stored lists themselves, and setters keep the very
 * list they receive, so a caller's later changes to such a list show through the event.
 */
package com.ibm.integratedrepository.webapp.model.application;

import com.ibm.integratedrepository.webapp.model.KeyValuePair;
import com.ibm.integratedrepository.webapp.model.config.Attribute;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserInterfaceEvent implements Serializable, EventInterface {
	private static final long serialVersionUID = -5649037139133442289L;
	
	private String triggerType;
	private String description;
	/**
	 * Starts empty rather than null; the list setters depend on this to keep every list non-null.
	 */
	private List<Attribute> attributes = new ArrayList<Attribute>();
	private List<KeyValuePair> transits = new ArrayList<KeyValuePair>();
	private List<KeyValuePair> supplements = new ArrayList<KeyValuePair>();
	/**
	 * The three operation-reference lists are stored and replaced independently of one another.
	 */
	private List<OperationReference> eventReceiverOperationRefs = new ArrayList<OperationReference>();
	private List<OperationReference> onErrorOperationRefs = new ArrayList<OperationReference>();
	private List<OperationReference> onCompletedOperationRefs = new ArrayList<OperationReference>();
	
	public List<KeyValuePair> getTransits() {
		return transits;
	}

	public void setTransits(List<KeyValuePair> transits) {
		// A null argument is ignored and the current list is kept, while an empty list does
		// replace it.
		if(transits != null) this.transits = transits;
	}
	
	public String getTriggerType() {
		return triggerType;
	}

	public void setTriggerType(String triggerType) {
		// Unlike the list setters, this one stores null as given.
		this.triggerType = triggerType;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public List<KeyValuePair> getSupplements() {
		return supplements;
	}

	public void setSupplements(List<KeyValuePair> supplements) {
		if(supplements != null) this.supplements = supplements;
	}

	public List<OperationReference> getEventReceiverOperationRefs() {
		return eventReceiverOperationRefs;
	}

	public void setEventReceiverOperationRefs(List<OperationReference> eventReceiverOperationRefs) {
		if(eventReceiverOperationRefs != null) this.eventReceiverOperationRefs = eventReceiverOperationRefs;
	}
	
	public List<OperationReference> getOnErrorOperationRefs() {
		return onErrorOperationRefs;
	}

	public void setOnErrorOperationRefs(List<OperationReference> onErrorOperationRefs) {
		if(onErrorOperationRefs != null) this.onErrorOperationRefs = onErrorOperationRefs;
	}

	public List<OperationReference> getOnCompletedOperationRefs() {
		return onCompletedOperationRefs;
	}

	public void setOnCompletedOperationRefs(List<OperationReference> onCompletedOperationRefs) {
		if(onCompletedOperationRefs != null) this.onCompletedOperationRefs = onCompletedOperationRefs;
	}
	
	public List<Attribute> getAttributes() {
		return attributes;
	}
	public void setAttributes(List<Attribute> attributes) {
		if(attributes != null) this.attributes = attributes;
	}
}
