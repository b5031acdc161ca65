/*
 * Holds the descriptive metadata of one generator: its names, category, description, output type,
 * parameters, permitted user model types and the model categories it may modify. Every setter
 * returns the same object, so a caller can fill it in one chained expression. The getters for
 * permitted user model types and modification target categories turn the stored enum-like values
 * into strings in new lists, while the parameter list is handed out and taken in by reference.
 */
package com.ibm.integratedrepository.webapp.tool.generator.impl;

import com.ibm.integratedrepository.webapp.model.ModelCategory;
import com.ibm.integratedrepository.webapp.model.user.UserModelType;
import com.ibm.integratedrepository.webapp.tool.generator.Generator;
import com.ibm.integratedrepository.webapp.tool.generator.GeneratorInformation;
import com.ibm.integratedrepository.webapp.tool.generator.GeneratorParameter;

import java.util.ArrayList;
import java.util.List;

/**
 * An implementation of GeneratorInformation.
 */
public class GeneratorInformationImpl implements GeneratorInformation {

    /**
     * Fixed version id used by Java serialization, so serialized instances stay readable while the
     * id is unchanged.
     */
    private static final long serialVersionUID = -8456381231284519152L;
    
    /**
     * A new instance starts enabled; only setDisabled changes this.
     */
    private boolean disabled = false; 
    private String name;
    private String displayName;
    private String description;
    private String categoryName;
    /**
     * Kept as the string from OutputType.getType(), not as the enum, so getOutputType returns that
     * string form.
     */
    private String outputType;
    /**
     * Starts as an empty list, so getParameters gives an empty list rather than null until
     * setParameters replaces it.
     */
    private List<GeneratorParameter> parameters = new ArrayList<GeneratorParameter>();
    private List<UserModelType> permittedUserModelTypes = new ArrayList<>();
    private List<ModelCategory> modificationTargetModelCategories = new ArrayList<>();
    
    @Override
    public String getName() {
        return name;
    }

    @Override
    public GeneratorInformation setName(final String name) {
        this.name = name;
        return this;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public GeneratorInformation setDisplayName(final String displayName) {
        this.displayName = displayName;
        return this;
    }

    @Override
    public String getCategoryName() {
        return categoryName;
    }

    @Override
    public GeneratorInformation setCategoryName(String categoryName) {
        this.categoryName = categoryName;
        return this;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public GeneratorInformation setDescription(final String description) {
        this.description = description;
        return this;
    }

    @Override
    public String getOutputType() {
        return outputType;
    }

    @Override
    public GeneratorInformation setOutputType(final Generator.OutputType outputType) {
        // Only the type string is kept; a null outputType throws NullPointerException here and
        // leaves the field unchanged.
        this.outputType = outputType.getType();
        return this;
    }

    @Override
    public List<GeneratorParameter> getParameters() {
        // Returns the stored list itself, so adding to it changes this object's parameters.
        return parameters;
    }

    @Override
    public GeneratorInformation setParameters(final List<GeneratorParameter> params) {
        this.parameters = params;
        return this;
    }

	@Override
	public List<String> getPermittedUserModelTypes() {
		// Builds a new list on each call, so changes to the result do not reach the stored types;
		// each entry is the type's toString() value.
		final List<String> types = new ArrayList<>();
    	this.permittedUserModelTypes.forEach(t -> {types.add(t.toString());});
		return types;
	}

	@Override
	public GeneratorInformation setPermittedUserModelTypes(List<UserModelType> userModelTypes) {
		// Stores the caller's list reference as given, so later changes to that list show up in
		// the next getPermittedUserModelTypes call.
		this.permittedUserModelTypes = userModelTypes;
		return this;
	}
    
    @Override
    public boolean isDisabled() {
        return this.disabled;
    }
    
    @Override
    public GeneratorInformation setDisabled(boolean b) {
        this.disabled = b;
        return this;
    }

    /* (non-Javadoc)
     * @see com.ibm.integratedrepository.webapp.tool.generator.GeneratorInformation#getModificationTargetModelCategories()
     */
    @Override
    public List<String> getModificationTargetModelCategories() {
        // As with the permitted types, each call copies the categories into a new list of their
        // toString() values.
        final List<String> categories = new ArrayList<>();
        this.modificationTargetModelCategories.forEach(t -> {categories.add(t.toString());});
        return categories;
    }

    /* (non-Javadoc)
     * @see com.ibm.integratedrepository.webapp.tool.generator.GeneratorInformation#setModificationTargetModelCategories(java.util.List)
     */
    @Override
    public GeneratorInformation setModificationTargetModelCategories(List<ModelCategory> modelCategolies) {
        // A null argument is ignored and the earlier list is kept, so the getter can always
        // iterate over a list.
        if (modelCategolies != null) {
            this.modificationTargetModelCategories = modelCategolies;
        }
        return this;
    }
}
