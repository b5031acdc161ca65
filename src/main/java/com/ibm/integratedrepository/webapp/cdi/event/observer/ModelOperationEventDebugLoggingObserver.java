/*
 * Observes every ModelOperationEvent fired through CDI, with no qualifier, and does nothing with
 * it. Because consume has an empty body, these events have no effect through this class.
 */
package com.ibm.integratedrepository.webapp.cdi.event.observer;

import com.ibm.integratedrepository.webapp.cdi.event.ModelOperationEvent;
import com.ibm.integratedrepository.webapp.util.logger.Logger;

import javax.enterprise.context.Dependent;
import javax.enterprise.event.Observes;
import javax.enterprise.inject.spi.EventMetadata;

/**
 * A CDI event observer for model operation events.
 */
@Dependent
public class ModelOperationEventDebugLoggingObserver {
    @SuppressWarnings("unused")
    private Logger logger = Logger.getLogger(GeneratorClassNameLoggingEventObserver.class);

    public void consume(
            @Observes ModelOperationEvent event, 
            EventMetadata metadata) {
        // no-op
    }
}
