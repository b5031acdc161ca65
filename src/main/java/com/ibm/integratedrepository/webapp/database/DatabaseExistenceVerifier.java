/*
 * Declares one yes-or-no existence check per application database, each taking the database name
 * to look up.
 */
package com.ibm.integratedrepository.webapp.database;

public interface DatabaseExistenceVerifier {

    boolean existsDataModelDb(String databaseName);

    boolean existsApplicationModelDb(String databaseName);

    boolean existsConfigDb(String databaseName);

    boolean existsUserDb(String databaseName);

    boolean existsLogDb(String databaseName);

}
