/*
 * Holds a scheduler's descriptive metadata (names, description, category, disabled flag,
 * parameters and permitted user model types) as a mutable bean. Every setter returns the same
 * instance, so values can be chained, as in new
 * SchedulerInformationImpl().setName(n).setDisabled(true). Lists are stored by reference as
 * passed; permitted user model types are handed back as strings rather than as the stored enums.
 */
package com.ibm.integratedrepository.webapp.tool.scheduler.impl;

import com.ibm.integratedrepository.webapp.model.user.UserModelType;
import com.ibm.integratedrepository.webapp.tool.scheduler.SchedulerInformation;
import com.ibm.integratedrepository.webapp.tool.scheduler.SchedulerParameter;

import java.util.ArrayList;
import java.util.List;

public class SchedulerInformationImpl implements SchedulerInformation {

    private static final long serialVersionUID = -88625261841747937L;

    /**
     * Defaults to enabled. SchedulerRuntimeVerifierImpl.matchesRuntimeEnvironment returns false
     * for any information whose flag is true.
     */
    private boolean disabled = false;

    private String name;
    private String displayName;
    private String description;
    private String categoryName;
    /**
     * Starts empty rather than null. getParameters returns this same list, so a caller adding to
     * it changes the stored parameters.
     */
    private List<SchedulerParameter> parameters = new ArrayList<>();
    private List<UserModelType> permittedUserModelTypes = new ArrayList<>();

    @Override
    public String getName() {
        return name;
    }

    @Override
    public SchedulerInformation setName(String name) {
        this.name = name;
        return this;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public SchedulerInformation setDisplayName(String displayName) {
        this.displayName = displayName;
        return this;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public SchedulerInformation setDescription(String description) {
        this.description = description;
        return this;
    }

    @Override
    public String getCategoryName() {
        return categoryName;
    }

    @Override
    public SchedulerInformation setCategoryName(String categoryName) {
        this.categoryName = categoryName;
        return this;
    }

    @Override
    public boolean isDisabled() {
        return this.disabled;
    }

    @Override
    public SchedulerInformation setDisabled(boolean disabled) {
        this.disabled = disabled;
        return this;
    }

    @Override
    public List<SchedulerParameter> getParameters() {
        return this.parameters;
    }

    @Override
    public SchedulerInformation setParameters(List<SchedulerParameter> parameters) {
        this.parameters = parameters;
        return this;
    }

    @Override
    public List<String> getPermittedUserModelTypes() {

        // Builds a new list on each call from each enum's toString, so edits to the returned
        // strings never reach the stored list. The stored list must be non-null, because forEach
        // is called on it.
        List<String> types = new ArrayList<>();
        permittedUserModelTypes.forEach(t -> {
            types.add(t.toString());
        });

        return types;
    }

    @Override
    public SchedulerInformation setPermittedUserModelTypes(List<UserModelType> userModelTypes) {
        this.permittedUserModelTypes = userModelTypes;
        return this;
    }
}
