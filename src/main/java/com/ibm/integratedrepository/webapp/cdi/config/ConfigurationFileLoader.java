package com.ibm.integratedrepository.webapp.cdi.config;

import com.ibm.integratedrepository.webapp.exception.WebApplicationInitializationRuntimeException;
import com.ibm.integratedrepository.webapp.util.logger.Logger;
import com.ibm.integratedrepository.webapp.util.messagetext.MessageText;
import com.ibm.integratedrepository.webapp.util.messagetext.MessageTextFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.function.Function;

import javax.enterprise.context.ApplicationScoped;
import javax.enterprise.inject.Produces;
import javax.inject.Named;
import javax.servlet.ServletContext;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * This bean loads a configuration XML file from the class path root in <b>embedded mode</b>,
 * and from the WEB-INF directory in <b>standard (deployed) mode</b>.
 * <br>
 * <br>
 * You can access the configurations through {@link ConfigurationFileLoader#getConfigs()},
 * and by calling one of the load() methods you can replace the configurations.
 */
@ApplicationScoped
public class ConfigurationFileLoader {
    /** Name of this class */
    public static final String CONFIGURATON_FILE_LOADER_NAME = "com.ibm.integratedrepository.webapp.cdi.config.ConfigurationFileLoader";
    /** Default configuration XML file name */
    public static final String DEFAULT_CONFIGURATON_FILE = "configuration.xml";

    // Loggers
    private static final Logger logger = Logger.getLogger(ConfigurationFileLoader.class);
    // Message keys
    private static final MessageText msgtext = MessageTextFactory.newInstance().createMessageText("messages");

    /**
     * Configuration document, empty until a configuration file is loaded.
     */
    private Document configs;

    /**
     * Initialize this object with an empty document.
     *
     * @throws WebApplicationInitializationRuntimeException document
     * builder cannot be obtained
     */
    public ConfigurationFileLoader() throws WebApplicationInitializationRuntimeException {
        // Starting with an empty document lets getConfigs() produce a non-null Document even when
        // no file is ever loaded.
        try {
            configs = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        } catch (ParserConfigurationException e) {
            throw new WebApplicationInitializationRuntimeException(msgtext.getMessageTextSafely("IRCF0723E"), e);
        }
    }

    /**
     * Load configuration XML file for embedded mode.
     *
     * @return True if the specified XML file was loaded, otherwise false
     * @throws WebApplicationInitializationRuntimeException
     * parser configuration is wrong (parser cannot be obtained)
     * or a configuration file is invalid
     */
    public boolean load() throws WebApplicationInitializationRuntimeException {
        // The leading slash makes Class.getResourceAsStream resolve from the class path root
        // instead of this class's package.
        return load("/" + DEFAULT_CONFIGURATON_FILE, (f) -> getClass().getResourceAsStream(f));
    }

    /**
     * Load configuration XML file for the standard (deployment) mode.
     *
     * @param sc Servlet context
     * @return True if the specified XML file was loaded, otherwise false
     * @throws WebApplicationInitializationRuntimeException
     * parser configuration is wrong (parser cannot be obtained)
     * or a configuration file is invalid
     */
    public boolean load(ServletContext sc) throws WebApplicationInitializationRuntimeException {
        // A null context is treated like a missing file: warning and false, leaving the current
        // configuration unchanged.
        if (sc == null) {
            if (logger.isWarnEnabled()) {
                logger.warn(msgtext.getMessageTextSafely("IRCF0720W"));
            }
            return false;
        }
        return load("/WEB-INF/" + DEFAULT_CONFIGURATON_FILE, (f) -> sc.getResourceAsStream(f));
    }

    /**
     * Load a configuration XML file specified by the resource path.
     *
     * @param resourcePath Resource path of the configuration file
     * @param inputStreamProvider Provider of input stream
     * @return True if the specified XML file was loaded, otherwise false
     * @throws WebApplicationInitializationRuntimeException
     * parser configuration is wrong (parser cannot be obtained)
     * or a configuration file is invalid
     */
    private boolean load(String resourcePath, Function<String, InputStream> inputStreamProvider) throws WebApplicationInitializationRuntimeException {
        // A new factory per load keeps each parse independent of earlier calls.
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

        // Parse a given file
        try (InputStream is = inputStreamProvider.apply(resourcePath)) {
            // A missing resource is not an error; false is returned and the previously held
            // document stays in place.
            if (is == null) {
                if (logger.isWarnEnabled()) {
                    logger.warn(msgtext.getMessageTextSafely("IRCF0721W", resourcePath));
                }
                return false;
            } else {
                // configs is replaced only after a successful parse, so a parse failure leaves the
                // old document intact.
                configs = factory.newDocumentBuilder().parse(is);
            }
        } catch (ParserConfigurationException | SAXException | IOException e) {
            throw new WebApplicationInitializationRuntimeException(msgtext.getMessageTextSafely("IRCF0722E", resourcePath), e);
        }
        return true;
    }

    /**
     * Return the configuration document object.
     *
     * @return The configuration document object
     */
    @Produces
    @Named(CONFIGURATON_FILE_LOADER_NAME)
    @ApplicationScoped
    public Document getConfigs() {
        // The produced bean is application scoped, so a document loaded after first injection may
        // not be seen by consumers already holding it.
        return configs;
    }

}
