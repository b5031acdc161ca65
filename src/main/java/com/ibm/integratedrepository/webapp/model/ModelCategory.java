/*
 * Enumerates model categories, each bound to the lowercase string kept in models' category fields;
 * toString returns that string, not the constant name.
 */
package com.ibm.integratedrepository.webapp.model;

public enum ModelCategory {
    Data("data"),
    Application("application"),
    Tag("tag"),
    User("user"),
    Config("config"),
    Log("log");

    private String modelCategory = null;

    ModelCategory(String modelCategory) {
        this.modelCategory = modelCategory;
    }

    public String getModelCategory() {
        return this.modelCategory;
    }

    @Override
    public String toString() {
        return this.getModelCategory();
    }
}
