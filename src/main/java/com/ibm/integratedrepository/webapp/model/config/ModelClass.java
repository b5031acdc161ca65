/*
 * Config model that describes a model class: whether its modelType is assignable or fixed, whether
 * it is a system implicit type, optional regular expressions for identifier, name, alias name and
 * description, and lists of attribute type reference ids. Jackson skips unknown JSON properties
 * when reading it. ModelClassValidator checks that the four patterns are valid before a create or
 * update, and ModelClassPersister stores and queries instances in the config database.
 */
package com.ibm.integratedrepository.webapp.model.config;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.ibm.integratedrepository.webapp.model.AbstractModel;
import com.ibm.integratedrepository.webapp.model.ModelCategory;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelClass extends AbstractModel {
	/*
	 * ********************************************************************
	 *   Class Members
	 * ********************************************************************
	 */
	private static final long serialVersionUID = 6111198516498778867L;


	/*
	 * ********************************************************************
	 *   Instance Members
	 * ********************************************************************
	 */
	protected String assignableModelType = null; // is modelType assignable or fixed value

	/**
	 * True marks a system implicit type; new instances are not implicit.
	 */
	protected boolean implicit = false; // is system implicit type if true

	/**
	 * Each pattern is optional: null or empty means none, and ModelClassValidator adds an
	 * IRCF2008E error for any non-empty pattern RegexUtil rejects.
	 */
	protected String identifierValidationRegExp = null;
	protected String nameValidationRegExp = null;
	protected String aliasNameValidationRegExp = null;
	protected String descriptionValidationRegExp = null;

	/**
	 * Both lists start empty so a new instance has no attribute type references.
	 */
	protected List<String> attributeTypeRefIds = new ArrayList<String>();
	protected List<String> inlineItemAttributeTypeRefIds = new ArrayList<String>();


	/*
	 * ********************************************************************
	 *   Accessor Methods
	 * ********************************************************************
	 */
	public String getAssignableModelType() {
		return assignableModelType;
	}
	public void setAssignableModelType(String assignableModelType) {
		this.assignableModelType = assignableModelType;
	}

	public boolean isImplicit() {
		return this.implicit;
	}
	public void setImplicit(boolean implicit) {
		this.implicit = implicit;
	}

	public String getIdentifierValidationRegExp() {
		return identifierValidationRegExp;
	}
	public void setIdentifierValidationRegExp(String identifierValidationRegExp) {
		this.identifierValidationRegExp = identifierValidationRegExp;
	}

	public String getNameValidationRegExp() {
		return nameValidationRegExp;
	}
	public void setNameValidationRegExp(String nameValidationRegExp) {
		this.nameValidationRegExp = nameValidationRegExp;
	}

	public String getAliasNameValidationRegExp() {
		return aliasNameValidationRegExp;
	}
	public void setAliasNameValidationRegExp(String aliasNameValidationRegExp) {
		this.aliasNameValidationRegExp = aliasNameValidationRegExp;
	}

	public String getDescriptionValidationRegExp() {
		return descriptionValidationRegExp;
	}
	public void setDescriptionValidationRegExp(String descriptionValidationRegExp) {
		this.descriptionValidationRegExp = descriptionValidationRegExp;
	}

	public List<String> getAttributeTypeRefIds() {
		return attributeTypeRefIds;
	}
	/**
	 * This setter and setInlineItemAttributeTypeRefs store the argument as given, including null,
	 * unlike InputValidatorReference.setParameters, which ignores null.
	 */
	public void setAttributeTypeRefIds(List<String> attributeTypeRefIds) {
		this.attributeTypeRefIds = attributeTypeRefIds;
	}

	public List<String> getInlineItemAttributeTypeRefIds() {
		return inlineItemAttributeTypeRefIds;
	}
	public void setInlineItemAttributeTypeRefs(List<String> inlineItemAttributeTypeRefIds) {
		this.inlineItemAttributeTypeRefIds = inlineItemAttributeTypeRefIds;
	}


	/*
	 * ********************************************************************
	 *   Instance Methods
	 * ********************************************************************
	 */

	public ModelClass() {
		// The default constructor fixes the category to Config and the type to ModelClass, clears
		// modelClassRefId and marks the model published.
		super();
		this.modelCategory = ModelCategory.Config.getModelCategory();
		this.modelType = ConfigModelType.ModelClass.getModelType();
		this.modelClassRefId = null;
		this.published = true;
	}

	/**
	 * This constructor, which takes an id and a revision, sets neither modelCategory nor modelType
	 * here; it only clears modelClassRefId and marks the model published.
	 */
	public ModelClass(String _id, String _rev) {
		super(_id, _rev);
		this.modelClassRefId = null;
		this.published = true;
	}
}
