/*
 * Runtime instance of the ModelCategoryQualifier annotation carrying one ModelCategory, built
 * through CDI's AnnotationLiteral so a qualifier can be chosen from a value at run time rather
 * than written in code.
 */
package com.ibm.integratedrepository.webapp.cdi.event;

import com.ibm.integratedrepository.webapp.cdi.qualifier.ModelCategoryQualifier;
import com.ibm.integratedrepository.webapp.model.ModelCategory;

import javax.enterprise.util.AnnotationLiteral;

/**
 *
 * @see com.ibm.integratedrepository.webapp.cdi.qualifier.ModelCategoryQualifier
 * @see ModelCategory
 */
public class ModelCategoryLiteral extends AnnotationLiteral<ModelCategoryQualifier> implements ModelCategoryQualifier {

	private static final long serialVersionUID = 6636095668499808281L;

	private ModelCategory category;

	/**
	 *
	 * @param category {@link ModelCategory}: Non-null
	 */
	public ModelCategoryLiteral(final ModelCategory category) {
		this.category = category;
	}

	@Override
	public ModelCategory value() {
		// AnnotationLiteral compares literals member by member, so this value decides which
		// qualifier this literal equals.
		return category;
	}
}
