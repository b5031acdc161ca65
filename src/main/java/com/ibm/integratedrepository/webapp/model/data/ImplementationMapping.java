/*
 * Declares an attribute subtype that adds no fields or behaviour of its own; its annotations name
 * its XML type ImplementationMapping, bind fields directly, and let JSON reading skip unknown
 * properties.
 */
package com.ibm.integratedrepository.webapp.model.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.ibm.integratedrepository.webapp.model.config.Attribute;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Text value of implementation mapping attribute in primitive type model.
 * 
 * @see com.ibm.integratedrepository.webapp.model.config.Attribute
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@XmlType(name="ImplementationMapping")
@XmlAccessorType(XmlAccessType.FIELD)
public class ImplementationMapping extends Attribute {
	/**
	 * Fixed serial version, so Java serialization keeps accepting stored instances after
	 * recompiling.
	 */
	private static final long serialVersionUID = 1410324910528134902L;

	/**
	 * Constructor
	 */
	public ImplementationMapping() {
		super();
	}
}
