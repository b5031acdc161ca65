/*
 * Mutable description of one uploader: its names, category, output type, parameters, which user
 * model types may use it, which model categories it modifies, and whether it takes several files.
 * Each setter returns this, so calls can be chained, and each getter reads back the stored value.
 * The two lists of enum values are handed out as new lists of their toString forms, while the
 * parameter list is shared as is.
 */
package com.ibm.integratedrepository.webapp.tool.uploader.impl;

import com.ibm.integratedrepository.webapp.model.ModelCategory;
import com.ibm.integratedrepository.webapp.model.user.UserModelType;
import com.ibm.integratedrepository.webapp.tool.uploader.Uploader;
import com.ibm.integratedrepository.webapp.tool.uploader.UploaderInformation;
import com.ibm.integratedrepository.webapp.tool.uploader.UploaderParameter;

import java.util.ArrayList;
import java.util.List;

/**
 * Model data uploader information implements.
 *
 */
public class UploaderInformationImpl implements UploaderInformation {

    private static final long serialVersionUID = -7999333792408106214L;

    private boolean                          disabled             = false;
    private String                           name;
    private String                           displayName;
    private String                           description;
    private String                           categoryName;
    private String                           outputType;
    /**
     * These three lists start empty, so the getters have a list to work with until a setter
     * replaces it.
     */
    private List<UploaderParameter>          parameters           = new ArrayList<>();
    private List<UserModelType>              permittedUserModelTypes = new ArrayList<>();
    private List<ModelCategory>              modificationTargetModelCategories = new ArrayList<>();
    private boolean                          multiple;
    private String                           acceptMimeType;

    /**
     * Constructor
     */
    public UploaderInformationImpl() {
        // By default one file per upload and a broad accept filter, until setMultiple or
        // setAcceptMimeType overrides them.
        this.multiple = false;
        this.acceptMimeType = "*.*; */*";
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public UploaderInformation setName(String name) {
        this.name = name;
        return this;
    }

    @Override
    public String getDisplayName() {
        return this.displayName;
    }

    @Override
    public UploaderInformation setDisplayName(String displayName) {
        this.displayName = displayName;
        return this;
    }

    @Override
    public String getCategoryName() {
        return this.categoryName;
    }

    @Override
    public UploaderInformation setCategoryName(String categoryName) {
        this.categoryName = categoryName;
        return this;
    }

    @Override
    public String getDescription() {
        return this.description;
    }

    @Override
    public UploaderInformation setDescription(String description) {
        this.description = description;
        return this;
    }

    @Override
    public String getOutputType() {
        return this.outputType;
    }

    @Override
    public UploaderInformation setOutputType(Uploader.OutputType outputType) {
        // Only the type string from the enum is kept, which is why getOutputType returns a String.
        // A null outputType throws NullPointerException here before anything is stored.
        this.outputType = outputType.getType();
        return this;
    }

    @Override
    public List<UploaderParameter> getParameters() {
        // Returns the stored list itself, so a caller adding or removing parameters changes this
        // object.
        return this.parameters;
    }

    @Override
    public UploaderInformation setParameters(List<UploaderParameter> params) {
        // Keeps the caller's list reference rather than a copy, so later changes to that list show
        // up here.
        this.parameters = params;
        return this;
    }

    @Override
    public List<String> getPermittedUserModelTypes() {
        // Builds a new list on every call, in stored order. Editing the returned strings leaves
        // the stored enum values untouched.
        List<String> types = new ArrayList<>();
        this.permittedUserModelTypes.forEach(t -> {
            types.add(t.toString());
        });
        return types;
    }

    @Override
    public UploaderInformation setPermittedUserModelTypes(List<UserModelType> userModelTypes) {
        this.permittedUserModelTypes = userModelTypes;
        return this;
    }

    @Override
    public boolean isMultiple() {
        return this.multiple;
    }

    @Override
    public UploaderInformation setMultiple(boolean multiple) {
        this.multiple = multiple;
        return this;
    }

    @Override
    public String getAcceptMimeType() {
        return this.acceptMimeType;
    }

    @Override
    public UploaderInformation setAcceptMimeType(String acceptMimeType) {
        this.acceptMimeType = acceptMimeType;
        return this;
    }

    @Override
    public boolean isDisabled() {
        return this.disabled;
    }

    @Override
    public UploaderInformation setDisabled(boolean b) {
        this.disabled = b;
        return this;
    }

    @Override
    public List<String> getModificationTargetModelCategories() {
        // Same conversion as for user model types: a fresh list of toString values, one per stored
        // category.
        List<String> categories = new ArrayList<>();
        this.modificationTargetModelCategories.forEach(t -> {
            categories.add(t.toString());
        });
        return categories;
    }

    @Override
    public UploaderInformation setModificationTargetModelCategories(List<ModelCategory> modelCategolies) {
        // A null argument is ignored and the previous list stays, so
        // getModificationTargetModelCategories keeps a list to iterate.
        if (modelCategolies != null) {
            this.modificationTargetModelCategories = modelCategolies;
        }
        return this;
    }
}
