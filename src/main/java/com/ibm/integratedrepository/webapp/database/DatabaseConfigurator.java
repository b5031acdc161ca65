/*
 * Declares the setup steps for the five application databases: data model, application model,
 * config, user and log. Each database has a create method and a configure method, both taking the
 * database name, and every method can report failure with
 * WebApplicationInitializationRuntimeException.
 */
package com.ibm.integratedrepository.webapp.database;

import com.ibm.integratedrepository.webapp.exception.WebApplicationInitializationRuntimeException;

public interface DatabaseConfigurator {

    /**
     * Takes the name of the database to create, and configureDataModelDb receives a name in the
     * same way to set it up.
     */
    void createDataModelDb(String databaseName) throws WebApplicationInitializationRuntimeException;

    void configureDataModelDb(String databaseName) throws WebApplicationInitializationRuntimeException;

    void createApplicationModelDb(String databaseName) throws WebApplicationInitializationRuntimeException;

    void configureApplicationModelDb(String databaseName) throws WebApplicationInitializationRuntimeException;

    void createConfigDb(String databaseName) throws WebApplicationInitializationRuntimeException;

    void configureConfigDb(String databaseName) throws WebApplicationInitializationRuntimeException;

    void createUserDb(String databaseName) throws WebApplicationInitializationRuntimeException;

    void configureUserDb(String databaseName) throws WebApplicationInitializationRuntimeException;

    void createLogDb(String databaseName) throws WebApplicationInitializationRuntimeException;

    void configureLogDb(String databaseName) throws WebApplicationInitializationRuntimeException;

}
