/*
 * Checks whether each of the application's five Cloudant databases exists and logs where they are
 * connected, using the per-role clients inherited from AbstractMultipleCloudantClient. After the
 * parent init runs, and only when info logging is on, it gathers the URL, name and server version
 * for each role into DatabaseInfo objects and logs them as one JSON array. Each exists method
 * lists all databases on its role's server and matches the name exactly. Any runtime failure is
 * logged and reported as absent.
 */
package com.ibm.integratedrepository.webapp.database.impl;

import com.ibm.integratedrepository.webapp.database.AbstractMultipleCloudantClient;
import com.ibm.integratedrepository.webapp.database.DatabaseExistenceVerifier;
import com.ibm.integratedrepository.webapp.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import javax.enterprise.context.ApplicationScoped;

/**
 * The Class implements DatabaseExistenceVerifier interface for Cloudant environment.
 */
@ApplicationScoped
public class CloudantDatabaseExistenceVerifierImpl extends AbstractMultipleCloudantClient implements DatabaseExistenceVerifier {

    /**
     * {@inheritDoc}
     *
     * @overrides
     */
    @Override
    protected void init() {

        // The parent initialization runs first, before the logging below uses the inherited
        // clients.
        super.init();

        //Log the connected database information.
        if (logger.isInfoEnabled()) {

            // Built only when info logging is enabled, since it sends one server-version request
            // through each of the five clients.
            List<DatabaseInfo> dbInfoList = createDatabaseInfoList();

            logger.info(msgtext.getMessageTextSafely("IRCF0038I", new Object[] {JsonUtil.toJson(dbInfoList, false)}));
        }
    }

    /**
     * {@inheritDoc}
     *
     * @overrides
     */
    @Override
    public boolean existsDataModelDb(String dbname) {

        try {
            // getAllDbs returns every database name on the server, so each check costs one listing
            // request.
            List<String> dbnames = dataModelDbClient.getAllDbs();

            // Exact, case-sensitive comparison: "Models" does not match "models", and a null
            // dbname matches nothing and yields false.
            return dbnames.stream().anyMatch(s -> s.equals(dbname));
        } catch (RuntimeException e) {

            // Any runtime failure is logged and turned into false, so the caller cannot tell a
            // failed check from a missing database. The other exists methods follow the same
            // pattern with their own role client.
            if (logger.isErrorEnabled()) {

                logger.error(e.getMessage(), e);
            }

            return false;
        }
    }

    /**
     * {@inheritDoc}
     *
     * @overrides
     */
    @Override
    public boolean existsApplicationModelDb(String dbname) {

        try {
            List<String> dbnames = applicationModelDbClient.getAllDbs();

            return dbnames.stream().anyMatch(s -> s.equals(dbname));
        } catch (RuntimeException e) {

            if (logger.isErrorEnabled()) {

                logger.error(e.getMessage(), e);
            }

            return false;
        }
    }

    /**
     * {@inheritDoc}
     *
     * @overrides
     */
    @Override
    public boolean existsConfigDb(String dbname) {

        try {
            List<String> dbnames = configDbClient.getAllDbs();

            return dbnames.stream().anyMatch(s -> s.equals(dbname));
        } catch (RuntimeException e) {

            if (logger.isErrorEnabled()) {

                logger.error(e.getMessage(), e);
            }

            return false;
        }
    }

    /**
     * {@inheritDoc}
     *
     * @overrides
     */
    @Override
    public boolean existsUserDb(String dbname) {

        try {
            List<String> dbnames = userDbClient.getAllDbs();

            return dbnames.stream().anyMatch(s -> s.equals(dbname));
        } catch (RuntimeException e) {

            if (logger.isErrorEnabled()) {

                logger.error(e.getMessage(), e);
            }

            return false;
        }
    }

    /**
     * {@inheritDoc}
     *
     * @overrides
     */
    @Override
    public boolean existsLogDb(String dbname) {

        try {
            List<String> dbnames = logDbClient.getAllDbs();

            return dbnames.stream().anyMatch(s -> s.equals(dbname));

        } catch (RuntimeException e) {

            if (logger.isErrorEnabled()) {

                logger.error(e.getMessage(), e);
            }

            return false;
        }
    }

    /**
     * create DatabaseInfo list.
     * @return The list which wraps the system runtime version and target database information. 
     */
    private List<DatabaseInfo> createDatabaseInfoList() {

        // The order is fixed as data model, application model, user, config and log, and the
        // logged JSON keeps that order.
        List<DatabaseInfo> dbInfoList = new ArrayList<>();

        DatabaseInfo dataModelDbInfo = new DatabaseInfo();
        dataModelDbInfo.setDbUrl(webApplicationConfig.getDataModelDbUrl().toString());
        dataModelDbInfo.setDbName(webApplicationConfig.getDataModelDbName());
        // Each serverVersion call is a request to the server, and a failure here is not caught in
        // this class, so it propagates out of init.
        dataModelDbInfo.setRuntimeVersion(dataModelDbClient.serverVersion());
        dbInfoList.add(dataModelDbInfo);

        DatabaseInfo applicationModelDbInfo = new DatabaseInfo();
        applicationModelDbInfo.setDbUrl(webApplicationConfig.getApplicationModelDbUrl().toString());
        applicationModelDbInfo.setDbName(webApplicationConfig.getApplicationModelDbName());
        applicationModelDbInfo.setRuntimeVersion(applicationModelDbClient.serverVersion());
        dbInfoList.add(applicationModelDbInfo);

        DatabaseInfo userDbInfo = new DatabaseInfo();
        userDbInfo.setDbUrl(webApplicationConfig.getUserDbUrl().toString());
        userDbInfo.setDbName(webApplicationConfig.getUserDbName());
        userDbInfo.setRuntimeVersion(userDbClient.serverVersion());
        dbInfoList.add(userDbInfo);

        DatabaseInfo configDbInfo = new DatabaseInfo();
        configDbInfo.setDbUrl(webApplicationConfig.getConfigDbUrl().toString());
        configDbInfo.setDbName(webApplicationConfig.getConfigDbName());
        configDbInfo.setRuntimeVersion(configDbClient.serverVersion());
        dbInfoList.add(configDbInfo);

        DatabaseInfo logDbInfo = new DatabaseInfo();
        logDbInfo.setDbUrl(webApplicationConfig.getLogDbUrl().toString());
        logDbInfo.setDbName(webApplicationConfig.getLogDbName());
        logDbInfo.setRuntimeVersion(logDbClient.serverVersion());
        dbInfoList.add(logDbInfo);

        return dbInfoList;
    }

    /**
     * The class wraps the system runtime version and target database information.
     */
    public class DatabaseInfo {

        /**
         * Filled by createDatabaseInfoList from configuration and the matching role client, then
         * logged as JSON.
         */
        private String runtimeVersion;
        private String dbUrl;
        private String dbName;

        public String getRuntimeVersion() {
            return runtimeVersion;
        }

        public void setRuntimeVersion(String runtimeVersion) {
            this.runtimeVersion = runtimeVersion;
        }

        public String getDbUrl() {
            return dbUrl;
        }

        public void setDbUrl(String dbUrl) {
            this.dbUrl = dbUrl;
        }

        public String getDbName() {
            return dbName;
        }

        public void setDbName(String dbName) {
            this.dbName = dbName;
        }
    }
}
