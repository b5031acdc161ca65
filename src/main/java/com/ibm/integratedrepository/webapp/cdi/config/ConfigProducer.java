package com.ibm.integratedrepository.webapp.cdi.config;

import com.ibm.integratedrepository.webapp.exception.WebApplicationInitializationRuntimeException;
import com.ibm.integratedrepository.webapp.util.logger.Logger;
import com.ibm.integratedrepository.webapp.util.messagetext.MessageText;
import com.ibm.integratedrepository.webapp.util.messagetext.MessageTextFactory;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.enterprise.context.ApplicationScoped;
import javax.enterprise.context.Dependent;
import javax.enterprise.inject.Produces;
import javax.enterprise.inject.spi.InjectionPoint;
import javax.inject.Inject;
import javax.inject.Named;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * This class is responsible for producing value cast from the specified type.<br>
 * <br>
 * The value is acquired statically based on the configuration whose id is given by {@link Config},
 * composed of names delimited by '.'. An optional default value is given by {@link Config#defaultValue()}.
 */
@ApplicationScoped
public class ConfigProducer {
    /**
     * The injected document is whatever getConfigs() returned; if no file was loaded it is the
     * empty document from the loader's constructor, so getDocumentElement() is null and every
     * lookup falls back to its default.
     */
    @Inject
    @Named(ConfigurationFileLoader.CONFIGURATON_FILE_LOADER_NAME)
    private Document configs;

    // Loggers
    private static final Logger logger = Logger.getLogger(ConfigProducer.class);

    // Message keys
    private static final MessageText msgtext = MessageTextFactory.newInstance().createMessageText("messages");

    /**
     * The interface to provide value of expected type.
     */
    @FunctionalInterface
    public interface ValueProvider<T> {
        /**
         * Implementations receive a null node when the configuration element is absent and must
         * then derive the value from defaultValue alone.
         */
        T apply(Node node, String description, String id, String defaultValue) throws RuntimeException;
    }

    /**
     * Common method to find the target node and return calculated value by the specified provider.
     * Logs are written automatically by this method.
     *
     * @param ip Injection point
     * @param provider [node, description, id, default-value]
     * @return calculated value
     */
    private <T> T getValue(InjectionPoint ip, ValueProvider<T> provider) throws WebApplicationInitializationRuntimeException {
        // Every failure here is rethrown as WebApplicationInitializationRuntimeException, so a bad
        // id or unparsable value aborts the injection rather than yielding null.
        String id = null;
        Node node = null;
        String defaultValue = "";

        // Build the XPath expression from the annotation
        Config annotation = ip.getAnnotated().getAnnotation(Config.class);
        id = annotation.value();
        defaultValue = annotation.defaultValue();
        String injectionPointAsString = ip.toString();
        // An empty id, the annotation's default, would build an XPath matching a config element
        // with an empty name, so it is rejected up front.
        if (id.isEmpty()) {
            throw new WebApplicationInitializationRuntimeException(
                    msgtext.getMessageTextSafely("IRCF0700E", Config.class.getSimpleName(), injectionPointAsString));
        }
        String xpathExpression = ConfigUtil.getXpathExpression(id);
        if (logger.isDebugEnabled()) {
            logger.debug(msgtext.getMessageText("IRCF0701D", injectionPointAsString, id, xpathExpression));
        }

        // Retrieve value from the passed configs Document
        try {
            node = ConfigUtil.getConfigNode(xpathExpression, configs.getDocumentElement());
        } catch (XPathExpressionException e) {
            throw new WebApplicationInitializationRuntimeException(
                    msgtext.getMessageTextSafely("IRCF0702E", injectionPointAsString, id), e);
        }
        // A missing node is only a warning; the provider still runs and applies the default value.
        if (node == null && logger.isWarnEnabled()) {
            logger.warn(msgtext.getMessageTextSafely("IRCF0703W", injectionPointAsString, id));
        }

        // Catching Throwable also wraps NumberFormatException from Integer.parseInt, e.g. value
        // "ten" for an Integer field.
        try {
            return provider.apply(node, injectionPointAsString, id, defaultValue);
        } catch (Throwable t) {
            throw new WebApplicationInitializationRuntimeException(
                    msgtext.getMessageTextSafely("IRCF0702E", injectionPointAsString, id), t);
        }
    }

    /**
     * Provide the String value.
     */
    private ValueProvider<String> getStringValueProvider() {
        // Order of fallback: missing node gives defaultValue silently, a node with neither a value
        // element nor a value attribute gives defaultValue with a warning.
        ValueProvider<String> stringValueProvider = (node, description, id, defaultValue) -> {
            // Get the value from node or default value if the node is missing
            if (node == null)
                return defaultValue;

            // Search 'value' element and return value from it or attribute of the node or default value if neither exists
            String value = null;
            try {
                value = ConfigUtil.getConfigValue(node);
            } catch (XPathExpressionException e) {
                throw new WebApplicationInitializationRuntimeException(
                        msgtext.getMessageTextSafely("IRCF0702E", description, id), e);
            }
            if (value == null) {
                if (logger.isWarnEnabled()) {
                    logger.warn(msgtext.getMessageTextSafely("IRCF0704W", description, id));
                }
                return defaultValue;
            }
            return value;
        };
        return stringValueProvider;
    }

    @Produces
    @Dependent
    @Config
    public String getString(InjectionPoint ip) {
        return getValue(ip, getStringValueProvider());
    }

    /**
     * Never returns null: an empty string, either configured or the empty default, yields 0.
     */
    @Produces
    @Dependent
    @Config
    public Integer getInteger(InjectionPoint ip) {
        ValueProvider<Integer> integerValueProvider = (node, description, id, defaultValue) -> {
            String value = getStringValueProvider().apply(node, description, id, defaultValue);
            return value.isEmpty() ? 0 : Integer.parseInt(value);
        };
        return getValue(ip, integerValueProvider);
    }

    /**
     * Any text other than "true" (case-insensitive) yields false, as does an empty value.
     */
    @Produces
    @Dependent
    @Config
    public Boolean getBoolean(InjectionPoint ip) {
        ValueProvider<Boolean> booleanValueProvider = (node, description, id, defaultValue) -> {
            String value = getStringValueProvider().apply(node, description, id, defaultValue);
            return value.isEmpty() ? false/* default if empty */ : Boolean.parseBoolean(value);
        };
        return getValue(ip, booleanValueProvider);
    }

    @SuppressWarnings("rawtypes")
    @Produces
    @Dependent
    @Config
    public List getList(InjectionPoint ip) {
        // When the element is absent, defaultValue is parsed as the element's inner XML, so it
        // must be well-formed, e.g. "<list><value>1</value></list>"; an empty default gives an
        // empty list.
        ValueProvider<List> listValueProvider = (_node, description, id, defaultValue) -> {
            Node node = _node;
            try {
                if (node == null) {
                    node = ConfigUtil.createConfigNode(id, defaultValue);
                }
                return ConfigUtil.getConfigValueList(node);
            } catch (XPathExpressionException | SAXException | IOException | ParserConfigurationException e) {
                throw new WebApplicationInitializationRuntimeException(
                        msgtext.getMessageTextSafely("IRCF0702E", description, id), e);
            }
        };
        return getValue(ip, listValueProvider);
    }

    @SuppressWarnings("rawtypes")
    @Produces
    @Dependent
    @Config
    public Map getMap(InjectionPoint ip) {
        // Same fallback as getList; the default must hold a <map> of <entry key="..."> elements.
        ValueProvider<Map> mapValueProvider = (_node, description, id, defaultValue) -> {
            Node node = _node;
            try {
                if (node == null) {
                    node = ConfigUtil.createConfigNode(id, defaultValue);
                }
                return ConfigUtil.getConfigValueMap(node);
            } catch (XPathExpressionException | SAXException | IOException | ParserConfigurationException e) {
                throw new WebApplicationInitializationRuntimeException(
                        msgtext.getMessageTextSafely("IRCF0702E", description, id), e);
            }
        };
        return getValue(ip, mapValueProvider);
    }
}
