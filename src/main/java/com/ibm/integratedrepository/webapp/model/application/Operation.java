/*
 * Operation model holding the owning component's reference id, input and output root parameter
 * groups, the names of exceptions it can throw, and reference ids of relational business rules.
 * Both constructors set the Application category and Operation model type. The setters for
 * exception names and both parameter groups keep the current value when given null.
 */
package com.ibm.integratedrepository.webapp.model.application;

import com.ibm.integratedrepository.webapp.annotation.ModelReferenceField;
import com.ibm.integratedrepository.webapp.annotation.ModelReferenceFieldHolder;
import com.ibm.integratedrepository.webapp.model.AbstractModel;
import com.ibm.integratedrepository.webapp.model.ModelCategory;
import com.ibm.integratedrepository.webapp.model.application.operation.RootParameterGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * This represents an operation model.
 * 
 */
@ModelReferenceFieldHolder({
	// Each string starts at a field of this class (componentRefId, relationalBusinessRuleRefIds,
	// inputRootParameterGroup or outputRootParameterGroup), so renaming one of those fields means
	// updating the matching strings here.
	@ModelReferenceField("componentRefId"),
	@ModelReferenceField("relationalBusinessRuleRefIds[]"),	
	@ModelReferenceField("inputRootParameterGroup.parameters[].dataMapping.parentEntityRefId"),
	@ModelReferenceField("inputRootParameterGroup.parameters[].dataMapping.primitiveTypeRefId"),
	@ModelReferenceField("inputRootParameterGroup.parameters[].dataMapping.dataModelRef.refId"),
	@ModelReferenceField("outputRootParameterGroup.parameters[].dataMapping.parentEntityRefId"),
	@ModelReferenceField("outputRootParameterGroup.parameters[].dataMapping.primitiveTypeRefId"),
	@ModelReferenceField("outputRootParameterGroup.parameters[].dataMapping.dataModelRef.refId"),
	@ModelReferenceField("relationalBusinessRuleRefIds")
})
public class Operation extends AbstractModel {
	private static final long serialVersionUID = 6370020842847925662L;
	
	private String componentRefId = null;
	
	private RootParameterGroup inputRootParameterGroup;
	private RootParameterGroup outputRootParameterGroup;
	
	private List<String> throwableExceptionNames = new ArrayList<String>();	
	private List<String> relationalBusinessRuleRefIds = new ArrayList<String>();

	// Builds both root parameter groups and marks them In and Out, so the group getters return
	// non-null groups from the start.
	public Operation () {
		this.modelCategory = ModelCategory.Application.getModelCategory();
		this.modelType = ApplicationModelType.Operation.getModelType();
		this.inputRootParameterGroup = new RootParameterGroup();
		this.inputRootParameterGroup.setInOutType(InOutType.In.getType());
		this.outputRootParameterGroup = new RootParameterGroup();
		this.outputRootParameterGroup.setInOutType(InOutType.Out.getType());
	}
	
	// Unlike the no-argument constructor, this one leaves both root parameter groups null until a
	// setter supplies them; the two lists still start empty from their field initializers.
	public Operation (String _id, String _rev) {
		super (_id, _rev);
		this.modelCategory = ModelCategory.Application.getModelCategory();
		this.modelType = ApplicationModelType.Operation.getModelType();
	}
	
	public String getComponentRefId() {
		return componentRefId;
	}

	public void setComponentRefId(String componentRefId) {
		this.componentRefId = componentRefId;
	}

	public List<String> getThrowableExceptionNames() {
		return throwableExceptionNames;
	}

	// Ignores a null argument, so the list stays non-null. The given list itself is stored, not
	// copied.
	public void setThrowableExceptionNames (List<String> throwableExceptionNames) {
		if (throwableExceptionNames != null) {
			this.throwableExceptionNames = throwableExceptionNames;
		}
	}

	public List<String> getRelationalBusinessRuleRefIds() {
		return relationalBusinessRuleRefIds;
	}

	// Unlike the other setters here, this one stores null as given, and the getter then returns
	// null.
	public void setRelationalBusinessRuleRefIds(
			List<String> relationalBusinessRuleRefIds) {
		this.relationalBusinessRuleRefIds = relationalBusinessRuleRefIds;
	}

	public RootParameterGroup getInputRootParameterGroup() {
		return inputRootParameterGroup;
	}

	// Ignores null. The group object is stored by reference, so changes the caller makes to it
	// later show up here.
	public void setInputRootParameterGroup(RootParameterGroup inputParameterGroup) {
		if (inputParameterGroup != null) {
			this.inputRootParameterGroup = inputParameterGroup;
		}
	}

	public RootParameterGroup getOutputRootParameterGroup() {
		return outputRootParameterGroup;
	}

	public void setOutputRootParameterGroup(RootParameterGroup outputParameterGroup) {
		if (outputParameterGroup != null) {
			this.outputRootParameterGroup = outputParameterGroup;
		}
	}

}
