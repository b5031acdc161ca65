/*
 * Describes an attribute type as a config-category model: its value kind, implicit/required/unique
 * flags, optional selectable candidates and an optional validation pattern. Both constructors
 * stamp the same category, model type and published flag and clear the model-class reference, so a
 * record built either way is classed alike. AttributeTypeValidator checks these fields before
 * create and update.
 */
package com.ibm.integratedrepository.webapp.model.config;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.ibm.integratedrepository.webapp.model.AbstractModel;
import com.ibm.integratedrepository.webapp.model.KeyValuePair;
import com.ibm.integratedrepository.webapp.model.ModelCategory;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AttributeType extends AbstractModel {
	private static final long serialVersionUID = -6509350121337771118L;

	/**
	 * Holds an AttributeModelType wire name as a plain string, so the setter accepts any text
	 * without conversion or check; the default is "string_single_line".
	 */
	protected String type = AttributeModelType.StringSingleLine.getName();  // AttributeModelType (String)
	protected boolean implicit = false;
	protected boolean required = false;
	protected boolean unique = false;
	
	/**
	 * Starts as an empty list rather than null; the setter stores whatever it is given, null
	 * included.
	 */
	protected List<KeyValuePair> valueCandidates = new ArrayList<KeyValuePair>();
	/**
	 * Null or empty means no pattern; otherwise AttributeTypeValidator adds an error when
	 * RegexUtil.isValidPattern rejects it.
	 */
	protected String valueValidationRegExp = null;
	
	public AttributeType() {
		super();
		this.modelCategory = ModelCategory.Config.getModelCategory();
		this.modelType = ConfigModelType.AttributeType.getModelType();
		this.modelClassRefId = null;  // attribute type doesn't belong to model class.
		this.published = true;
	}
	
	public AttributeType(String _id, String _rev) {
		super(_id, _rev);
		this.modelCategory = ModelCategory.Config.getModelCategory();
		this.modelType = ConfigModelType.AttributeType.getModelType();
		this.modelClassRefId = null;  // attribute type doesn't belong to model class.
		this.published = true;
	}

	public String getType() {
		return this.type;
	}
	public void setType(String type) {
		this.type = type;
	}

	public boolean isImplicit() {
		return this.implicit;
	}
	public void setImplicit(boolean implicit) {
		this.implicit = implicit;
	}

	public boolean isRequired() {
		return this.required;
	}
	public void setRequired(boolean required) {
		this.required = required;
	}
	
	public boolean isUnique() {
		return this.unique;
	}
	public void setUnique(boolean unique) {
		this.unique = unique;
	}

	public List<KeyValuePair> getValueCandidates() {
		return this.valueCandidates;
	}	
	public void setValueCandidates(List<KeyValuePair> valueCandidates) {
		this.valueCandidates = valueCandidates;
	}
	
	public String getValueValidationRegExp() {
		return this.valueValidationRegExp;
	}
	public void setValueValidationRegExp(String valueValidationRegExp) {
		this.valueValidationRegExp = valueValidationRegExp;
	}
}
