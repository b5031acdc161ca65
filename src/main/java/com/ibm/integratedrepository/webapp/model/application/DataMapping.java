package com.ibm.integratedrepository.webapp.model.application;

import com.ibm.integratedrepository.webapp.model.Reference;

import java.io.Serializable;

/**
 * This class contains a mapping between a data model and other data models.
 *
 */
public class DataMapping implements Serializable {

	/**
	 * Serial version UID for serialization
	 */
	private static final long serialVersionUID = -1678297669676321362L;

	/**
	 * This is the model which corresponds an entity in this mapping
	 */
	private Reference dataModelRef = null;

	/**
	 * The identifier of a parent entity
	 */
	private String parentEntityRefId = null;

	/**
	 * This is the model which corresponds a variable in this mapping
	 */
	private String primitiveTypeRefId = null;

	/**
	 * @return dataModelRef
	 */
	public Reference getDataModelRef() {
		return dataModelRef;
	}

	/**
	 * @param dataModelRef セットする dataModelRef
	 */
	public void setDataModelRef(Reference dataModelRef) {
		this.dataModelRef = dataModelRef;
	}

	/**
	 * @return parentEntityRefId
	 */
	public String getParentEntityRefId() {
		return parentEntityRefId;
	}

	/**
	 * @param parentEntityRefId セットする parentEntityRefId
	 */
	public void setParentEntityRefId(String parentEntityRefId) {
		this.parentEntityRefId = parentEntityRefId;
	}

	/**
	 * @return primitiveTypeRefId
	 */
	public String getPrimitiveTypeRefId() {
		return primitiveTypeRefId;
	}

	/**
	 * @param primitiveTypeRefId セットする primitiveTypeRefId
	 */
	public void setPrimitiveTypeRefId(String primitiveTypeRefId) {
		this.primitiveTypeRefId = primitiveTypeRefId;
	}

}
