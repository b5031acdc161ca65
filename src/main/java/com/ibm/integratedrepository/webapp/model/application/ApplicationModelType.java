/*
 * Maps each application model kind to the lowercase, underscore-separated type string that models
 * carry and that the persisters pass as a query filter. toString returns that string instead of
 * the constant name. For example, BusinessCategory prints as business_category.
 */
package com.ibm.integratedrepository.webapp.model.application;

/**
 * Application model types.
 *
 */
public enum ApplicationModelType {
    Project("project"),

    BusinessCategory("business_category"),

    Actor("actor"),

    Usecase("usecase"),

    UsecaseScenario("usecase_scenario"),

    Testcase("testcase"),

    TestcaseScenario("testcase_scenario"),

    Component("component"),

    Operation("operation"),

    Screen("screen"),

    File("file"),

    Message("message"),

    Report("report"),

    Event("event"),

    SystemInterface("system_interface"),

    I18nText("i18n_text"),

    CustomApplicationModel("custom_application_model");

    private String modelType = null;

    private ApplicationModelType(String modelType) {
        this.modelType = modelType;
    }

    public String getModelType() {
        return modelType;
    }

    @Override
    public String toString() {
        return this.getModelType();
    }

}
