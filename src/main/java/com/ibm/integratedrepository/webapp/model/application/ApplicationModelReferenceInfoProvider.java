/*
 * Registers the application model classes with the inherited reference-info provider and runs its
 * init once the web application signals POST_INITIALIZED. The class list is set in the
 * constructor, so it is in place before the event can reach this bean.
 */
package com.ibm.integratedrepository.webapp.model.application;

import com.ibm.integratedrepository.webapp.cdi.event.WebApplicationLifecycleEvent;
import com.ibm.integratedrepository.webapp.cdi.event.WebApplicationLifecycleEventType;
import com.ibm.integratedrepository.webapp.cdi.qualifier.WebApplicationLifecycleEventQualifier;
import com.ibm.integratedrepository.webapp.model.AbstractModelReferenceInfoProvider;

import java.util.Arrays;

import javax.enterprise.context.ApplicationScoped;
import javax.enterprise.event.Observes;

/**
 * Application model reference info provider.
 *
 */
@ApplicationScoped
public class ApplicationModelReferenceInfoProvider extends AbstractModelReferenceInfoProvider {

    public ApplicationModelReferenceInfoProvider() {
        super();

        // Arrays.asList returns a fixed-size list, so adding another application model class means
        // extending this call.
        this.modelLists = Arrays.asList(Actor.class, BusinessCategory.class, Component.class, Event.class, Operation.class,
                Project.class, Screen.class, Usecase.class);
    }

    /**
     * Initialize on start up by observing a WebApplication event.
     * 
     * @param event Web application lifecycle event: POST_INITIALIZED
     */
    public void initOnStartup(@WebApplicationLifecycleEventQualifier(WebApplicationLifecycleEventType.POST_INITIALIZED) @Observes WebApplicationLifecycleEvent event) {
        // Called only for the POST_INITIALIZED lifecycle event.
        this.init();
    }

}
