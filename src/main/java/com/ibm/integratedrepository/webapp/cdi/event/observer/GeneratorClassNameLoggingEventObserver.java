/*
 * Logs how many Generator implementation classes the application configuration holds, and their
 * fully qualified names, once the web application reaches the POST_INITIALIZED lifecycle stage.
 * The CDI container calls consume with the lifecycle event. Nothing is logged when the set is
 * empty.
 */
package com.ibm.integratedrepository.webapp.cdi.event.observer;

import com.ibm.integratedrepository.webapp.cdi.event.WebApplicationLifecycleEvent;
import com.ibm.integratedrepository.webapp.cdi.event.WebApplicationLifecycleEventType;
import com.ibm.integratedrepository.webapp.cdi.qualifier.WebApplicationLifecycleEventQualifier;
import com.ibm.integratedrepository.webapp.tool.generator.Generator;
import com.ibm.integratedrepository.webapp.util.logger.Logger;
import com.ibm.integratedrepository.webapp.util.messagetext.MessageText;
import com.ibm.integratedrepository.webapp.util.messagetext.MessageTextFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.enterprise.context.Dependent;
import javax.enterprise.event.Observes;
import javax.enterprise.inject.spi.EventMetadata;

/**
 * A CDI event observer to log the Generator class implementation names.
 */
@Dependent
public class GeneratorClassNameLoggingEventObserver {
    private Logger logger = Logger.getLogger(GeneratorClassNameLoggingEventObserver.class);
    private MessageText msgtext = MessageTextFactory.newInstance().createMessageText("messages");

    public void consume(
            @Observes @WebApplicationLifecycleEventQualifier(WebApplicationLifecycleEventType.POST_INITIALIZED) WebApplicationLifecycleEvent event, 
            EventMetadata metadata) {
        Set<Class<Generator>> set = event.getWebApplicationConfig().getGeneratorClasses(); 
        // An empty set ends the method early, so no message with a count of zero is ever written.
        if (set.isEmpty()) {
            return;
        }
        List<String> generatorNames = new ArrayList<>();
        // Names follow the set's iteration order, so the joined list has no guaranteed order.
        set.stream().forEach(t -> generatorNames.add(t.getName()));
        // For two classes a.B and c.D, the message arguments become "2" and "a.B, c.D". The text
        // is only built when info logging is on.
        if (logger.isInfoEnabled()) {
            logger.info(msgtext.getMessageTextSafely("IRCF0200I", new Object[]{String.valueOf(generatorNames.size()), String.join(", ", generatorNames)}));
        }
    }
}
