package com.ibm.integratedrepository.webapp.config;

import com.ibm.integratedrepository.webapp.cdi.extension.WebApplicationCdiExtension;
import com.ibm.integratedrepository.webapp.constant.GlobalConstants;
import com.ibm.integratedrepository.webapp.tool.generator.Generator;
import com.ibm.integratedrepository.webapp.tool.scheduler.Scheduler;
import com.ibm.integratedrepository.webapp.tool.uploader.Uploader;

import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.enterprise.context.ApplicationScoped;
import javax.enterprise.inject.Any;
import javax.enterprise.inject.Instance;
import javax.inject.Inject;

/**
 * Holds the configuration of the web application.
 *
 */
@ApplicationScoped
public class WebApplicationConfig implements Serializable {

    private static final long serialVersionUID = -9102475921061452160L;

    /**
     * Transient because the extension is not part of the serialized state; after deserialization
     * it is null unless the container injects it again, and the class lookups below would then
     * throw.
     */
    @Inject
    private transient WebApplicationCdiExtension webApplicationCdiExtension;

    private String tokenSecret;

    private boolean debug = false;

    private String displayName = "";

    private String exceptionalUserName = null;

    private String exceptionalUserPassword = null;

    private URL dataModelDbUrl = null;

    private String dataModelDbName = null;

    private String dataModelDbApiKey = null;

    private String dataModelDbApiPassword = null;

    private URL configDbUrl = null;

    private String configDbName = null;

    private String configDbApiKey = null;

    private String configDbApiPassword = null;

    private URL applicationModelDbUrl = null;

    private String applicationModelDbName = null;

    private String applicationModelDbApiKey = null;

    private String applicationModelDbApiPassword = null;

    private URL userDbUrl = null;

    private String userDbName = null;

    private String userDbApiKey = null;

    private String userDbApiPassword = null;

    private URL logDbUrl = null;

    private String logDbName = null;

    private String logDbApiKey = null;

    private String logDbApiPassword = null;

    /**
     * Defaults to true, so database setup at startup is skipped unless this is turned off.
     */
    private boolean suppressDatabaseConfigurationOnStartup = true;

    /**
     * Upper bound on retries after a CouchDB too-many-requests error, 10 by default.
     */
    private int retryCountOnCouchDbTooManyRequestsError = GlobalConstants.COUCHDB_DEFAULT_RETRY_COUNT_ON_TOO_MANY_REQUESTS_ERROR;

    /**
     * Wait between those retries, 250 by default; the unit comes from the caller.
     */
    private long backOffTimeOnCouchDbTooManyRequestsError = GlobalConstants.COUCHDB_DEFAULT_BACKOFF_TIME_ON_TOO_MANY_REQUESTS_ERROR;

    @Inject
    @Any
    private Instance<Generator> generatorInstances;

    @Inject
    @Any
    private Instance<Uploader> uploaderInstances;

    @Inject
    @Any
    private Instance<Scheduler> schedulerInstances;

    /**
     * No-arg constructor needed so CDI can create and proxy this application-scoped bean.
     */
    public WebApplicationConfig() {

    }

    @PostConstruct
    private void init() {

    }

    @PreDestroy
    private void destroy() {

    }

    public String getExceptionalUserName() {
        return exceptionalUserName;
    }

    public void setExceptionalUserName(final String exceptionalUserName) {
        this.exceptionalUserName = exceptionalUserName;
    }

    public String getExceptionalUserPassword() {
        return exceptionalUserPassword;
    }

    public void setExceptionalUserPassword(final String exceptionalUserPassword) {
        this.exceptionalUserPassword = exceptionalUserPassword;
    }

    public String getDataModelDbApiKey() {
        return dataModelDbApiKey;
    }

    public void setDataModelDbApiKey(final String dataDbApiKey) {
        this.dataModelDbApiKey = dataDbApiKey;
    }

    public String getDataModelDbApiPassword() {
        return dataModelDbApiPassword;
    }

    public void setDataModelDbApiPassword(final String dataDbApiPassword) {
        this.dataModelDbApiPassword = dataDbApiPassword;
    }

    public String getUserDbApiKey() {
        return userDbApiKey;
    }

    public void setUserDbApiKey(final String userDbApiKey) {
        this.userDbApiKey = userDbApiKey;
    }

    public String getUserDbApiPassword() {
        return userDbApiPassword;
    }

    public void setUserDbApiPassword(final String userDbApiPassword) {
        this.userDbApiPassword = userDbApiPassword;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(final String applicationDisplayName) {
        this.displayName = applicationDisplayName;
    }

    public URL getLogDbUrl() {
        return logDbUrl;
    }

    public void setLogDbUrl(final URL logDbUrl) {
        this.logDbUrl = logDbUrl;
    }

    public String getLogDbName() {
        return logDbName;
    }

    public void setLogDbName(final String logDbName) {
        this.logDbName = logDbName;
    }

    public String getLogDbApiKey() {
        return logDbApiKey;
    }

    public void setLogDbApiKey(final String logDbApiKey) {
        this.logDbApiKey = logDbApiKey;
    }

    public String getLogDbApiPassword() {
        return logDbApiPassword;
    }

    public void setLogDbApiPassword(final String logDbApiPassword) {
        this.logDbApiPassword = logDbApiPassword;
    }

    public String getTokenSecret() {
        return tokenSecret;
    }

    public void setTokenSecret(final String tokenSecret) {
        this.tokenSecret = tokenSecret;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(final boolean debug) {
        this.debug = debug;
    }

    public URL getDataModelDbUrl() {
        return dataModelDbUrl;
    }

    public void setDataModelDbUrl(final URL dataDbUrl) {
        this.dataModelDbUrl = dataDbUrl;
    }

    public String getDataModelDbName() {
        return dataModelDbName;
    }

    public void setDataModelDbName(final String dataDbName) {
        this.dataModelDbName = dataDbName;
    }

    public URL getUserDbUrl() {
        return userDbUrl;
    }

    public void setUserDbUrl(final URL userDbUrl) {
        this.userDbUrl = userDbUrl;
    }

    public String getUserDbName() {
        return userDbName;
    }

    public void setUserDbName(final String userDbName) {
        this.userDbName = userDbName;
    }

    public boolean isSuppressDatabaseConfigurationOnStartup() {
        return suppressDatabaseConfigurationOnStartup;
    }

    public void setSuppressDatabaseConfigurationOnStartup(final boolean suppressDatabaseAutoConfiguration) {
        this.suppressDatabaseConfigurationOnStartup = suppressDatabaseAutoConfiguration;
    }

    /**
     * Sets come from the CDI extension, which gathers them during container startup.
     */
    public Set<Class<Generator>> getGeneratorClasses() {
        return webApplicationCdiExtension.getGeneratorClasses();
    }

    public Set<Class<Uploader>> getUploaderClasses() {
        return webApplicationCdiExtension.getUploaderClasses();
    }

    public Set<Class<Scheduler>> getSchedulerClasses() {
        return webApplicationCdiExtension.getSchedulerClasses();
    }

    /**
     * Resolves through the container on each call, so the bean's scope, not this method, decides
     * whether a new instance is returned. get() throws when no bean or more than one bean matches.
     */
    public Generator getGeneratorInstance(final Class<Generator> generatorClass) {
        Generator generator = generatorInstances.select(generatorClass).get();

        return generator;
    }

    public Uploader getUploaderInstance(final Class<Uploader> uploaderClass) {
        Uploader uploader = uploaderInstances.select(uploaderClass).get();

        return uploader;
    }

    public Scheduler getSchedulerInstance(final Class<Scheduler> schedulerClass) {
        Scheduler scheduler = schedulerInstances.select(schedulerClass).get();

        return scheduler;
    }

    /**
     * One instance per discovered class, in the set's iteration order. The list is empty when no
     * generator classes were found, and it is freshly built on every call.
     */
    public List<Generator> getAllGeneratorInstances() {
        List<Generator> generators = new ArrayList<Generator>();
        getGeneratorClasses().stream().forEach((t) -> {
            generators.add(getGeneratorInstance(t));
        });

        return generators;
    }

    /**
     * Same as for generators: one instance per discovered uploader class, and a new list on every
     * call.
     */
    public List<Uploader> getAllUploaderInstances() {
        List<Uploader> uploaders = new ArrayList<Uploader>();
        getUploaderClasses().stream().forEach((t) -> {
            uploaders.add(getUploaderInstance(t));
        });

        return uploaders;
    }

    /**
     * Same as for generators: one instance per discovered scheduler class, and a new list on every
     * call.
     */
    public List<Scheduler> getAllSchedulerInstances() {
        List<Scheduler> schedulers = new ArrayList<Scheduler>();
        getSchedulerClasses().stream().forEach((t) -> {
            schedulers.add(getSchedulerInstance(t));
        });

        return schedulers;
    }

    public int getRetryCountOnCouchDbTooManyRequestsError() {
        return retryCountOnCouchDbTooManyRequestsError;
    }

    /**
     * Stored unchecked; zero or negative values go through as they are.
     */
    public void setRetryCountOnCouchDbTooManyRequestsError(final int retryCountOnCouchDbTooManyRequestsError) {
        this.retryCountOnCouchDbTooManyRequestsError = retryCountOnCouchDbTooManyRequestsError;
    }

    public long getBackOffTimeOnCouchDbTooManyRequestsError() {
        return backOffTimeOnCouchDbTooManyRequestsError;
    }

    /**
     * Stored unchecked; the value is read as a back-off time by the code using this config.
     */
    public void setBackOffTimeOnCouchDbTooManyRequestsError(final long backOffTimeOnCouchDbTooManyRequestsError) {
        this.backOffTimeOnCouchDbTooManyRequestsError = backOffTimeOnCouchDbTooManyRequestsError;
    }

    public URL getApplicationModelDbUrl() {
        return applicationModelDbUrl;
    }

    public void setApplicationModelDbUrl(final URL applicationDbUrl) {
        this.applicationModelDbUrl = applicationDbUrl;
    }

    public String getApplicationModelDbName() {
        return applicationModelDbName;
    }

    public void setApplicationModelDbName(final String applicationDbName) {
        this.applicationModelDbName = applicationDbName;
    }

    public String getApplicationModelDbApiKey() {
        return applicationModelDbApiKey;
    }

    public void setApplicationModelDbApiKey(final String applicationDbApiKey) {
        this.applicationModelDbApiKey = applicationDbApiKey;
    }

    public String getApplicationModelDbApiPassword() {
        return applicationModelDbApiPassword;
    }

    public void setApplicationModelDbApiPassword(final String applicationDbApiPassword) {
        this.applicationModelDbApiPassword = applicationDbApiPassword;
    }

    public URL getConfigDbUrl() {
        return configDbUrl;
    }

    public void setConfigDbUrl(final URL configModelDbUrl) {
        this.configDbUrl = configModelDbUrl;
    }

    public String getConfigDbName() {
        return configDbName;
    }

    public void setConfigDbName(final String configModelDbName) {
        this.configDbName = configModelDbName;
    }

    public String getConfigDbApiKey() {
        return configDbApiKey;
    }

    public void setConfigDbApiKey(final String configModelDbApiKey) {
        this.configDbApiKey = configModelDbApiKey;
    }

    public String getConfigDbApiPassword() {
        return configDbApiPassword;
    }

    public void setConfigDbApiPassword(final String configModelDbApiPassword) {
        this.configDbApiPassword = configModelDbApiPassword;
    }

}
