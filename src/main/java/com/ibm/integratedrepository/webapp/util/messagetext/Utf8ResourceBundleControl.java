/*
 * ResourceBundle.Control that loads a locale's .properties resource through the given class loader
 * and decodes it as UTF-8 through a Reader, so non-ASCII message text can be written without
 * escapes.
 */
package com.ibm.integratedrepository.webapp.util.messagetext;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

public class Utf8ResourceBundleControl extends ResourceBundle.Control {

    public ResourceBundle newBundle(String baseName, Locale locale, String format, ClassLoader loader, boolean reload) throws IllegalAccessException, InstantiationException, IOException {
        // Reads the properties file as UTF-8.
        String bundleName = toBundleName(baseName, locale);
        // For base "com.x.messages" and locale ja_JP this gives "com/x/messages_ja_JP.properties";
        // the format argument is not consulted.
        final String resourceName = toResourceName(bundleName, "properties");
        ResourceBundle bundle = null;
        try (
            InputStream is = loader.getResourceAsStream(resourceName);
            InputStreamReader isr = new InputStreamReader(is, StandardCharsets.UTF_8);
            BufferedReader reader = new BufferedReader(isr);
        ) {
            // PropertyResourceBundle reads every entry in its constructor, so closing the streams
            // afterwards loses nothing.
            bundle = new PropertyResourceBundle(reader);
        }
        return bundle;
    }
}
