/*
 * A key/value pair that inherits key, value and description from KeyValuePair and also records
 * whether the parameter must be supplied and an optional regular expression its value should
 * match.
 */
package com.ibm.integratedrepository.webapp.model.config;

import com.ibm.integratedrepository.webapp.model.KeyValuePair;

public class InputValidatorParameter extends KeyValuePair {
	/*
	 * ********************************************************************
	 *   Class Members
	 * ********************************************************************
	 */
	private static final long serialVersionUID = 1617279536548455930L;

	/*
	 * ********************************************************************
	 *   Instance Methods
	 * ********************************************************************
	 */
	public InputValidatorParameter() {
		super();
	}

	public InputValidatorParameter(String key, String value) {
		super(key, value);
	}

	public InputValidatorParameter(String key, String value, String description) {
		super(key, value, description);
	}


	/*
	 * ********************************************************************
	 *   Instance Members
	 * ********************************************************************
	 */
	private boolean required = false;
	/**
	 * Null means no pattern is set for the value.
	 */
	private String valueValidationRegExp = null;


	/*
	 * ********************************************************************
	 *   Accessor Methods
	 * ********************************************************************
	 */

	public String getValueValidationRegExp() {
		return valueValidationRegExp;
	}

	/**
	 * The pattern is stored as given; nothing here checks that it compiles.
	 */
	public void setValueValidationRegExp(String valueValidationRegExp) {
		this.valueValidationRegExp = valueValidationRegExp;
	}

	public boolean isRequired() {
		return required;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}
}
