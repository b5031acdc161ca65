/*
 * Creates and seeds the application's Cloudant databases during initialization, using the per-role
 * clients inherited from AbstractMultipleCloudantClient. Each create method asks its role's client
 * to create a database and wraps any runtime failure in
 * WebApplicationInitializationRuntimeException with a message text. The data-model and config
 * configure methods open the named database without creating it. They then insert seed documents,
 * read from JSON classpath resources or built in code, each stamped by configureModel. A seed
 * document is posted only when a lookup by its _id finds nothing, so rerunning configuration
 * leaves existing documents as they are.
 */
package com.ibm.integratedrepository.webapp.database.impl;

import com.cloudant.client.api.Database;
import com.cloudant.client.api.model.Response;
import com.cloudant.client.org.lightcouch.NoDocumentException;
import com.ibm.integratedrepository.webapp.constant.GlobalConstants;
import com.ibm.integratedrepository.webapp.database.AbstractMultipleCloudantClient;
import com.ibm.integratedrepository.webapp.database.DatabaseConfigurator;
import com.ibm.integratedrepository.webapp.exception.WebApplicationInitializationRuntimeException;
import com.ibm.integratedrepository.webapp.model.AbstractModel;
import com.ibm.integratedrepository.webapp.model.config.AttributeType;
import com.ibm.integratedrepository.webapp.model.config.GlobalConfig;
import com.ibm.integratedrepository.webapp.model.config.GlobalNotification;
import com.ibm.integratedrepository.webapp.model.config.ModelClass;
import com.ibm.integratedrepository.webapp.model.data.PrimitiveType;
import com.ibm.integratedrepository.webapp.util.Iso8601DateFormatter;
import com.ibm.integratedrepository.webapp.util.JsonUtil;
import com.ibm.integratedrepository.webapp.util.StreamUtil;
import com.ibm.integratedrepository.webapp.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import javax.enterprise.context.ApplicationScoped;

/**
 * The Class implements DatabaseConfigurator interface for Cloudant environment.
 */
@ApplicationScoped
public class CloudantDatabaseConfiguratorImpl extends AbstractMultipleCloudantClient implements DatabaseConfigurator {

    /**
     * {@inheritDoc}
     *
     * @overrides
     */
    @Override
    public void createDataModelDb(String dbName) throws WebApplicationInitializationRuntimeException {

        // A null name fails here with a NullPointerException carrying this message, before any
        // request is sent.
        Objects.requireNonNull(dbName, "arg dbName is null.");

        try {

            dataModelDbClient.createDB(dbName);
        } catch (RuntimeException e) {

            // Any runtime failure from the client is rethrown as the initialization exception,
            // keeping the original as its cause and passing dbName into the message text.
            throw new WebApplicationInitializationRuntimeException(msgtext.getMessageTextSafely("IRCF0015E", new Object[] {dbName}), e);
        }
    }

    /**
     * {@inheritDoc}
     *
     * @overrides
     */
    @Override
    public void configureDataModelDb(String dbName) throws WebApplicationInitializationRuntimeException {

        // The false flag opens the database without creating it, so the database must already
        // exist, for example through createDataModelDb.
        Database database = dataModelDbClient.database(dbName, false);

        // Only primitive types are seeded into the data-model database.
        findOrCreatePrimitiveTypes(dbName, database);        
    }

    /**
     * {@inheritDoc}
     *
     * @overrides
     */
    @Override
    public void createUserDb(String dbName) throws WebApplicationInitializationRuntimeException {

        Objects.requireNonNull(dbName, "arg dbName is null.");

        try {

            userDbClient.createDB(dbName);
        } catch (RuntimeException e) {

            throw new WebApplicationInitializationRuntimeException(msgtext.getMessageTextSafely("IRCF0016E", new Object[] {dbName}), e);
        }
    }

    /**
     * {@inheritDoc}
     *
     * @overrides
     */
    @Override
    public void configureUserDb(String dbName) throws WebApplicationInitializationRuntimeException {
    }

    /**
     * {@inheritDoc}
     *
     * @overrides
     */
    @Override
    public void createLogDb(String dbName) throws WebApplicationInitializationRuntimeException {

        Objects.requireNonNull(dbName, "arg dbName is null.");

        try {

            logDbClient.createDB(dbName);
        } catch (RuntimeException e) {

            throw new WebApplicationInitializationRuntimeException(msgtext.getMessageTextSafely("IRCF0016E", new Object[] {dbName}), e);
        }
    }

    /**
     * {@inheritDoc}
     *
     * @overrides
     */
    @Override
    public void configureLogDb(String dbName) throws WebApplicationInitializationRuntimeException {
    }

    /**
     * {@inheritDoc}
     *
     * @overrides
     */
    @Override
    public void createApplicationModelDb(String dbName) throws WebApplicationInitializationRuntimeException {

        Objects.requireNonNull(dbName, "arg dbName is null.");

        try {

            applicationModelDbClient.createDB(dbName);
        } catch (RuntimeException e) {

            throw new WebApplicationInitializationRuntimeException(msgtext.getMessageTextSafely("IRCF0036E", new Object[] {dbName}), e);
        }
    }

    /**
     * {@inheritDoc}
     *
     * @overrides
     */
    @Override
    public void configureApplicationModelDb(String dbName) throws WebApplicationInitializationRuntimeException {
    }

    /**
     * {@inheritDoc}
     *
     * @overrides
     */
    @Override
    public void createConfigDb(String dbName) throws WebApplicationInitializationRuntimeException {

        Objects.requireNonNull(dbName, "arg dbName is null.");

        try {

            configDbClient.createDB(dbName);
        } catch (RuntimeException e) {

            throw new WebApplicationInitializationRuntimeException(msgtext.getMessageTextSafely("IRCF0033E", new Object[] {dbName}), e);
        }
    }

    /**
     * {@inheritDoc}
     *
     * @overrides
     */
    @Override
    public void configureConfigDb(String dbName) throws WebApplicationInitializationRuntimeException {
        
        // Opened without creating it, as in configureDataModelDb.
        Database database = configDbClient.database(dbName, false);

        // Seeding runs in this order and posts documents as it goes. An exception in any step
        // stops the remaining steps but leaves already posted documents in place, and a rerun
        // skips those by _id.
        findOrCreateGlobalConfigModel(dbName, database);

        findOrCreateGlobalNotificationModel(dbName, database);

        findOrCreateAttributeTypes(dbName, database);

        findOrCreateModelClasses(dbName, database);
    }

    /**
     * findOrCreateAttributeTypes.
     *
     * @param dbName String
     * @param database Database
     * @throws WebApplicationInitializationRuntimeException
     */
    protected void findOrCreateAttributeTypes(String dbName, Database database) throws WebApplicationInitializationRuntimeException {

        // The stream is lazy, so each resource path is read, parsed, stamped and posted before the
        // next path is read. A missing resource or bad JSON halts the loop at that element.
        Arrays.stream(GlobalConstants.RESOURCE_PATH_ARRAY_INITIAL_ATTRIBUTE_TYPE_JSON)
              .map(s -> readAllLines(s))
              .map(s -> JsonUtil.readValue(s, AttributeType.class))
              .map((m) -> {
                  // Attribute types and model classes from the seed files are marked implicit;
                  // primitive types are not.
                  m.setImplicit(true);
                  return configureModel(m);
              })
              .forEach(attr -> {
                  postInitialModelToDatabase(attr, dbName, database);
              })
        ;
    }

    /**
     * findOrCreateModelClasses.
     *
     * @param dbName String
     * @param database Database
     * @throws WebApplicationInitializationRuntimeException
     */
    protected void findOrCreateModelClasses(String dbName, Database database) throws WebApplicationInitializationRuntimeException {

        Arrays.stream(GlobalConstants.RESOURCE_PATH_ARRAY_INITIAL_MODEL_CLASS_JSON)
              .map(s -> readAllLines(s))
              .map(s -> JsonUtil.readValue(s, ModelClass.class))
              .map((m) -> {
                  m.setImplicit(true);
                  return configureModel(m);
              })
              .forEach(modelclass -> {
                  postInitialModelToDatabase(modelclass, dbName, database);
              })
        ;
    }

    /**
     * findOrCreatePrimitiveTypes.
     *
     * @param dbName String
     * @param database Database
     * @throws WebApplicationInitializationRuntimeException
     */
    protected void findOrCreatePrimitiveTypes(String dbName, Database database) throws WebApplicationInitializationRuntimeException {

        // Same pipeline as findOrCreateAttributeTypes, without setting implicit, writing into the
        // database passed by configureDataModelDb.
        Arrays.stream(GlobalConstants.RESOURCE_PATH_ARRAY_INITIAL_PRIMITIVE_TYPE_JSON)
              .map(s -> readAllLines(s))
              .map(s -> JsonUtil.readValue(s, PrimitiveType.class))
              .map((m) -> {
                  return configureModel(m);
              })
              .forEach(primitivetype -> {
                  postInitialModelToDatabase(primitivetype, dbName, database);
              })
        ;
    }

    /**
     * findOrCreateGlobalConfigModel.
     *
     * @param dbName String
     * @param database Database
     * @throws WebApplicationInitializationRuntimeException
     */
    protected void findOrCreateGlobalConfigModel(String dbName, Database database) throws WebApplicationInitializationRuntimeException {

        // Display name for the default locale, used only as a parameter in log and error messages.
        final String modelDataName = msgtext.getMessageTextSafely("global_config", Locale.getDefault());

        try {

            // Only a NoDocumentException from this lookup leads to creating the document; any
            // other runtime failure propagates unchanged. The fixed key is checked on every run,
            // so the posted document is found next time only if it carries this same _id.
            GlobalConfig globalConfig = database.find(GlobalConfig.class, "$$global_config$$GLOBAL_CONFIG");


            // The whole document is serialized to indented JSON only when debug logging is on.
            if (logger.isDebugEnabled()) {

                logger.debug(msgtext.getMessageTextSafely("IRCF0040D"
                      ,new Object[] {dbName, "$$global_config$$GLOBAL_CONFIG", modelDataName, JsonUtil.toJson(globalConfig, true)}));
            }

        } catch (NoDocumentException e) {

            // The seed comes from a fixed classpath resource, parsed into GlobalConfig and stamped
            // with system audit fields before posting.
            GlobalConfig globalConfig = configureModel(JsonUtil.readValue(readAllLines("setup/config/global-config/initial-global-config.json"), GlobalConfig.class));

            Response resp = database.post(globalConfig);

            // A response carrying an error becomes an exception, with the NoDocumentException
            // attached as its cause.
            if (resp.getError() != null) {

                throw new WebApplicationInitializationRuntimeException(msgtext.getMessageTextSafely("IRCF0042E", new Object[] {dbName, "$$global_config$$GLOBAL_CONFIG", modelDataName, resp.getError()}), e);
            }

            if (logger.isInfoEnabled()) {

                logger.info(msgtext.getMessageTextSafely("IRCF0041I", new Object[] {dbName, "$$global_config$$GLOBAL_CONFIG", modelDataName}));
            }
        }
    }

    /**
     * findOrCreateGlobalNotificationModel.
     *
     * @param dbName String
     * @param database Database
     *
     */
    protected void findOrCreateGlobalNotificationModel(String dbName, Database database) {

        final String modelDataName = msgtext.getMessageTextSafely("global_notification", Locale.getDefault());

        try {

            GlobalNotification globalNotification = database.find(GlobalNotification.class, "$$global_notification$$GLOBAL_NOTIFICATION");

            if (logger.isDebugEnabled()) {

                logger.debug(msgtext.getMessageTextSafely("IRCF0040D"
                        ,new Object[] {dbName, "$$global_notification$$GLOBAL_NOTIFICATION", modelDataName, JsonUtil.toJson(globalNotification, true)}));
            }

        } catch (NoDocumentException e) {

            // Unlike the global config, this default is built from a new GlobalNotification rather
            // than a JSON resource. Whatever _id that object holds is what gets posted, and later
            // runs find it only if that _id equals the key above.
            GlobalNotification globalNotification = configureModel(new GlobalNotification());

            Response resp = database.post(globalNotification);

            if (resp.getError() != null) {

                throw new WebApplicationInitializationRuntimeException(msgtext.getMessageTextSafely("IRCF0042E"
                          ,new Object[] {dbName, "$$global_notification$$GLOBAL_NOTIFICATION", modelDataName, resp.getError()}), e);
            }

            if (logger.isInfoEnabled()) {

                logger.info(msgtext.getMessageTextSafely("IRCF0041I", new Object[] {dbName, "$$global_notification$$GLOBAL_NOTIFICATION", modelDataName}));
            }
        }
    }

    /**
     * postInitialModelToDatabase.
     *
     * @param model AbstractModel
     * @param dbName String
     * @param database Database
     * @throws WebApplicationInitializationRuntimeException
     */
    private static void postInitialModelToDatabase(AbstractModel model, String dbName, Database database) throws WebApplicationInitializationRuntimeException {

        // The _id from the seed data is the key for both the existence check and the post.
        String _id = model.get_id();

        // Without an _id the find below could not detect an earlier copy, and CouchDB would assign
        // a new id on each post, adding another copy every run, so such seed data is rejected.
        if (StringUtil.isEmpty(_id)) {

            throw new WebApplicationInitializationRuntimeException(msgtext.getMessageTextSafely("IRCF0037E"
                                                                               ,new Object[] {"The required value of _id is null or empty. [" + model.getClass().getSimpleName()  + "]. Check the setup data (json text)."}));
        }

        try {

            // The found document is discarded. Finding it is enough to skip the post, so an
            // existing document is never overwritten with newer seed data.
            database.find(model.getClass(), _id);
        } catch (NoDocumentException e) {

            // Only a missing document leads to a post; other lookup failures propagate to the
            // caller.
            Response resp = database.post(model);

            if (resp.getError() != null) {

                throw new WebApplicationInitializationRuntimeException(msgtext.getMessageTextSafely("IRCF0042E"
                          ,new Object[] {dbName, model.get_id(), model.getClass().getSimpleName(), resp.getError()}), e);
            }
        }
    }

    /**
     * Provide initial values to some of the model's properties.
     */
    private static final <T extends AbstractModel> T configureModel(T model) {

        // One timestamp is taken and reused, so the created, updated and published dates of a
        // model seeded at startup all hold the same ISO 8601 string.
        String now = Iso8601DateFormatter.format(new Date());

        model.setCreatedBy("$$SYSTEM$$");
        model.setCreatedDate(now);
        model.setUpdatedBy("$$SYSTEM$$");
        model.setUpdatedDate(now);
        // Seeded models are published at once, under the same system user recorded as creator and
        // updater.
        model.setPublished(true);
        model.setPublishedBy("$$SYSTEM$$");
        model.setPublishedDate(now);

        // The same instance is returned, which lets the seeding streams call this inside map.
        return model;
    }

    /**
     * Read all lines by resource path.
     *
     * @param classpathResource The lookup key of resource
     * @return all lines as a long string
     */
    private static String readAllLines(String classpathResource) throws WebApplicationInitializationRuntimeException {

        Objects.requireNonNull(classpathResource);

        // The thread's context class loader is used, so resources are found through whatever
        // loader is set on the current thread.
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        URL resourceUrl = cl.getResource(classpathResource);

        // Checking the URL first turns a missing resource into an exception naming the path,
        // instead of a NullPointerException in readAsString.
        if (resourceUrl == null) {

            throw new WebApplicationInitializationRuntimeException("The resource is missing. target ResourcePath=[" + classpathResource 
                                                                     + "]. This is an Implementation bug.");
        } else {

            // Not closed here; readAsString closes it through the reader.
            InputStream is = cl.getResourceAsStream(classpathResource);

            return readAsString(is);
        }
    }

    /**
     * Read input stream all data and returns lines as a long string.
     *
     * @param is The input stream.
     * @return all lines as a long string.
     */
    private static String readAsString(InputStream is) {

        Objects.requireNonNull(is);

        // Decodes as UTF-8 whatever the platform default is. Try-with-resources closes the reader,
        // which also closes the underlying stream.
        try (Reader reader = new InputStreamReader(is, StandardCharsets.UTF_8)) {

            StringWriter sw = new StringWriter();

            StreamUtil.copyStream(reader, sw);

            return sw.toString();
        } catch (IOException e) {

            // The IOException becomes the unchecked initialization exception, so the seeding
            // lambdas can call this without handling checked exceptions.
            throw new WebApplicationInitializationRuntimeException(e);
        }
    }
}
