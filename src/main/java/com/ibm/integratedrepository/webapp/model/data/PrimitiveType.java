/*
 * Defines a data-category model holding a list of implementation mappings. It serializes to XML as
 * a PrimitiveType root element, with the list wrapped in an implementationMappings element, and
 * reads JSON while ignoring unknown properties. Both constructors stamp the same category and type
 * and clear the class reference. Every instance therefore identifies itself the same way,
 * whichever constructor builds it.
 */
package com.ibm.integratedrepository.webapp.model.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.ibm.integratedrepository.webapp.model.AbstractModel;
import com.ibm.integratedrepository.webapp.model.ModelCategory;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Primitive type model.
 * 
 * Note:
 *   model class reference id : null
 * 
 * @see com.ibm.integratedrepository.webapp.model.AbstractModel
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@XmlRootElement(name="PrimitiveType")
@XmlAccessorType(XmlAccessType.FIELD)
public class PrimitiveType extends AbstractModel {
	private static final long serialVersionUID = -5261770418403151853L;

	/**
	 * Starts as an empty list so callers can add to it at once; the setter can still replace it
	 * with any list, including null.
	 */
	@XmlElementWrapper(name="implementationMappings")
	@XmlElement(name="ImplementationMapping")
	private List<ImplementationMapping> implementationMappings = new ArrayList<>();
	
	/**
	 * Constructor
	 */
	public PrimitiveType() {
		super();
		this.modelCategory = ModelCategory.Data.getModelCategory();
		this.modelType = DataModelType.PrimitiveType.getModelType();
		// Set to null explicitly, overriding whatever the superclass constructor left there.
		this.modelClassRefId = null;
	}
	
	/**
	 * Constructor
	 * 
	 * @param _id : _id
	 * @param _rev : _rev
	 */
	public PrimitiveType(String _id, String _rev) {
		super(_id, _rev);
		this.modelCategory = ModelCategory.Data.getModelCategory();
		this.modelType = DataModelType.PrimitiveType.getModelType();
		this.modelClassRefId = null;
	}
	
	/**
	 * Getter for implementation mappings
	 * 
	 * @return implementation mappings
	 */
	public List<ImplementationMapping> getImplementationMappings() {
		// Returns the field itself, not a copy, so changes made through the returned list alter
		// this model.
		return this.implementationMappings;
	}

	/**
	 * Setter for implementation mappings
	 * 
	 * @param implementationMappings : implementation mappings
	 */
	public void setImplementationMappings(List<ImplementationMapping> implementationMappings) {
		this.implementationMappings = implementationMappings;
	}
}
