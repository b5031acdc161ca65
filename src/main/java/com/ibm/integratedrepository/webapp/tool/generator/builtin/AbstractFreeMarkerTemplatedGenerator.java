/*
 * Renders FreeMarker templates for generators. Each instance builds its own configuration that
 * reads UTF-8 templates from the classpath. getTemplate resolves a template for the request user's
 * locale. processTemplate fills that template from a root object into a writer, and generateText
 * collects the output into a string. Template and I/O failures surface as
 * GeneratorRuntimeException.
 */
package com.ibm.integratedrepository.webapp.tool.generator.builtin;

import com.ibm.integratedrepository.webapp.exception.GeneratorRuntimeException;
import com.ibm.integratedrepository.webapp.util.StringUtil;
import com.ibm.integratedrepository.webapp.util.messagetext.MessageText;
import com.ibm.integratedrepository.webapp.util.messagetext.MessageTextFactory;

import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.TemplateException;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

public abstract class AbstractFreeMarkerTemplatedGenerator extends AbstractBuiltInGenerator {
    private MessageText msgtext = MessageTextFactory.newInstance().createMessageText("messages");
    
    private Configuration templateConfig = new Configuration(Configuration.VERSION_2_3_25);

    public AbstractFreeMarkerTemplatedGenerator() {
    	templateConfig.setDefaultEncoding(StandardCharsets.UTF_8.name());
    	// The base path "/" resolves template names from the classpath root of the concrete
    	// subclass, so a name like template/generator/builtin/ddl/x.ftl needs no leading slash.
    	templateConfig.setClassForTemplateLoading(this.getClass(), "/");
    }
    
    protected Configuration getConfiguration() {
        return templateConfig;
    }
    
    /**
     * A null root object or writer fails with NullPointerException before any template is loaded.
     * An empty path fails later, in getTemplate, with IllegalArgumentException.
     */
    protected void processTemplate(String resourcePath, Object rootObject, Writer writer) throws GeneratorRuntimeException {
        Objects.requireNonNull(rootObject);
        Objects.requireNonNull(writer);
        try {
            Template template = getTemplate(resourcePath);
            template.process(rootObject, writer);
        }
        catch(TemplateException e) {
            throw new GeneratorRuntimeException(e);
        }
        catch(IOException e) {
            throw new GeneratorRuntimeException(e);
        }
    }
    
    protected String generateText(String templateResourcePath, Object rootObjectForTemplate) throws GeneratorRuntimeException {
        StringWriter strWriter = new StringWriter();
        processTemplate(templateResourcePath, rootObjectForTemplate, strWriter);
        return strWriter.toString();
    }
    
    protected Template getTemplate(String templateResourcePath) throws GeneratorRuntimeException {
        if (StringUtil.isEmpty(templateResourcePath)) {
            throw new IllegalArgumentException("arg resourcePath is empty.");
        }
        
        // get configuration
        synchronized(this) {
            // Under the instance lock, a null field falls back to getConfiguration. If that also
            // yields null, the result is an IllegalStateException carrying the localized IRGN0202E
            // message.
            if (this.templateConfig == null) {
                this.templateConfig = getConfiguration();
                if (this.templateConfig == null) {
                    throw new IllegalStateException(
                            this.msgtext.getMessageTextSafely("IRGN0202E", 
                            new Object[]{getGeneratorInformation().getName(), this.getClass().getName()}, getRequestUser().getLocale()));
                }
            }
        }
        try {
            // FreeMarker's localized lookup may pick a locale-specific variant of the template
            // name before falling back to the base name.
            Template template = this.templateConfig.getTemplate(templateResourcePath, getRequestUser().getLocale());
            return template;
        }
        catch(IOException e) {
            // A missing or unreadable template is logged when error logging is on. It is then
            // rethrown with IRGN0203E, which names the generator, the class and the path.
            String errmsg = this.msgtext.getMessageTextSafely("IRGN0203E", 
                    new Object[]{getGeneratorInformation().getName(), this.getClass().getName(), templateResourcePath}
                , getRequestUser().getLocale());
            if (getLogger().isErrorEnabled()) {
                getLogger().error(errmsg, e);
            }
            throw new GeneratorRuntimeException(errmsg, e);
        }
    }
}
