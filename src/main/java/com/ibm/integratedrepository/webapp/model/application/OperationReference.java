/*
 * Reference to an Operation model. The constructor fixes the referenced category to Application
 * and the type to Operation, and leaves the target id and revision null for the caller to fill.
 */
package com.ibm.integratedrepository.webapp.model.application;

import com.ibm.integratedrepository.webapp.model.ModelCategory;
import com.ibm.integratedrepository.webapp.model.Reference;

/**
 * This represents an operation reference from the other application model.
 *
 */
public class OperationReference extends Reference {
	private static final long serialVersionUID = 8474711926391745765L;
	
	public OperationReference () {
		this.refModelCategory = ModelCategory.Application.getModelCategory();
		this.refModelType = ApplicationModelType.Operation.getModelType();
		this.refId = null;
		this.refRev = null;
	}
}
