/*
 * Registers the five data model classes with the shared reference info provider, and initializes
 * it once the web application reports that initialization has finished.
 */
package com.ibm.integratedrepository.webapp.model.data;

import com.ibm.integratedrepository.webapp.cdi.event.WebApplicationLifecycleEvent;
import com.ibm.integratedrepository.webapp.cdi.event.WebApplicationLifecycleEventType;
import com.ibm.integratedrepository.webapp.cdi.qualifier.WebApplicationLifecycleEventQualifier;
import com.ibm.integratedrepository.webapp.model.AbstractModelReferenceInfoProvider;

import java.util.Arrays;

import javax.enterprise.context.ApplicationScoped;
import javax.enterprise.event.Observes;

@ApplicationScoped
public class DataModelReferenceInfoProvider extends AbstractModelReferenceInfoProvider {

    public DataModelReferenceInfoProvider() {
        // The list must be set before init runs. Because the constructor finishes before any
        // observer method is called, the list is in place by the time the startup event arrives.
        modelLists = Arrays.asList(Code.class, DataDomain.class, DataItem.class, Entity.class, PrimitiveType.class);
    }

    /**
     * Runs on the POST_INITIALIZED lifecycle event, which triggers init for the classes listed
     * above.
     */
    public void initOnStartup(@Observes @WebApplicationLifecycleEventQualifier(WebApplicationLifecycleEventType.POST_INITIALIZED) WebApplicationLifecycleEvent event) {
        init();
    }
}
