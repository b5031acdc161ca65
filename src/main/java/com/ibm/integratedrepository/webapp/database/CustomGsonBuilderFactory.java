/*
 * Supplies Gson builders preconfigured with the polymorphic adapters for screen fields and
 * operation parameters, through one eagerly created singleton with a private constructor.
 */
package com.ibm.integratedrepository.webapp.database;

import com.google.gson.GsonBuilder;
import com.ibm.integratedrepository.webapp.model.application.operation.AbstractParameter;
import com.ibm.integratedrepository.webapp.model.application.screen.AbstractField;

public class CustomGsonBuilderFactory {

    private static final CustomGsonBuilderFactory instance = new CustomGsonBuilderFactory();

    private CustomGsonBuilderFactory() {}

    public static final CustomGsonBuilderFactory getInstance() {
        return instance;
    }

    /**
     * Each call returns a new builder, so a caller that adds settings or builds a Gson does not
     * affect other callers.
     */
    public GsonBuilder createCustomGsonBuilder() {

        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(AbstractField.class, new AbstractFieldAdapter());
        gsonBuilder.registerTypeAdapter(AbstractParameter.class, new AbstractParameterAdapter());
        return gsonBuilder;
    }

}
