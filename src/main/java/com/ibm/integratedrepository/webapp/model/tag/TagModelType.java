/*
 * Lists the tag model types, each tied to the lowercase string stored as a model's type; toString
 * returns that string rather than the constant name.
 */
package com.ibm.integratedrepository.webapp.model.tag;

public enum TagModelType {

    General("general"),
    User("user"),
    Application("application"),
    Data("data"),
    Config("config");

    private String modelType = null;

    private TagModelType(String modelType) {
        this.modelType = modelType;
    }

    public String getModelType() {
        return modelType;
    }

    @Override
    public String toString() {
        return getModelType();
    }
}
