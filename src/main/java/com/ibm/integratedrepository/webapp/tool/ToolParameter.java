package com.ibm.integratedrepository.webapp.tool;

import com.ibm.integratedrepository.webapp.model.KeyValuePair;
import com.ibm.integratedrepository.webapp.model.config.AttributeModelType;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * This ValueObject has information of parameter for the tool.
 */
public interface ToolParameter extends Serializable {

	/**
	 * Gets the parameter type.
	 * @return String type
	 */
	public String getType();
	/**
	 * Sets the parameter type. 
	 * @param type Parameter type
	 */
	public void setType(AttributeModelType type);
	/**
	 * Gets the parameter name. 
	 * @return String name
	 */
	public String getName();
	/**
	 * Sets the parameter name. 
	 * @param name Parameter name
	 */
	public void setName(String name);
	/**
	 * Gets the display name for the parameter. 
	 * @return String Display name
	 */
	public String getDisplayName();
	/**
	 * Sets the display name for the parameter. 
	 * @param displayName Display name
	 */
	public void setDisplayName(String displayName);
	/**
	 * Gets the description for the parameter. 
	 * @return String description
	 */
	public String getDescription();
	/**
	 * Sets the description for the parameter. 
	 * @param description Description
	 */
	public void setDescription(String description);
	/**
	 * Gets the default value for the parameter. 
	 * @return String value
	 */
	public String getValue();
	/**
	 * Sets the default value for the parameter. 
	 * @param value Default value
	 */
	public void setValue(String value);
	/**
	 * Is the parameter specification required ?
	 * @return required or not
	 */
	public boolean isRequired();
	/**
	 * Sets if the parameter specification required.
	 * @param required the parameter specification required
	 */
	public void setRequired(boolean required);
	/**
	 * Gets the selection options for the parameter. 
	 * @return list of selectable options
	 */
	public List<KeyValuePair> getValueCandidates();
	/**
	 * Sets the selection options for the parameter. 
	 * @param valueCandidates list of selectable options
	 */
	public void setValueCandidates(List<KeyValuePair> valueCandidates);
	/**
	 * Gets the validation rule for the value of the parameter. 
	 * @return String validation rule
	 */
	public String getValueValidationRegExp();
	/**
	 * Sets the validation rule for the value of the parameter. 
	 * @param valueValidationRegExp validation rule
	 */
	public void setValueValidationRegExp(String valueValidationRegExp);
	/**
	 * Gets the error messages returned when the value of the parameter isn't match the rule. 
	 * @return Map of error messages
	 */
	public Map<String, String> getValidationErrorMessageMap();
	/**
	 * Sets the error messages 
	 * @param validationErrorMessageMap the error messages
	 */
	public void setValidationErrorMessageMap(Map<String, String> validationErrorMessageMap);
}
