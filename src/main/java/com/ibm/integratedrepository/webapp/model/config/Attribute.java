/*
 * Holds one attribute setting as a pair: the id of the attribute type it refers to and its value
 * as a string. Both start null, and the no-argument constructor leaves them that way.
 */
package com.ibm.integratedrepository.webapp.model.config;

import java.io.Serializable;

public class Attribute implements Serializable
{
	private static final long serialVersionUID = 7864013809830151576L;

	protected String attributeTypeRefId = null;
	protected String value = null;

	public Attribute()
	{
	}
	
	public Attribute(String attributeTypeRef, String value)
	{
		this.attributeTypeRefId = attributeTypeRef;
		this.value = value;
	}

	public String getAttributeTypeRefId() {
		return attributeTypeRefId;
	}
	public void setAttributeTypeRefId(String attributeTypeRefId) {
		this.attributeTypeRefId = attributeTypeRefId;
	}

	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
}
