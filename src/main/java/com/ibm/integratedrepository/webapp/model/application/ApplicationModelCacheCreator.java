/*
 * Builds a ModelCache snapshot by loading projects, actors, business categories, use cases,
 * screens, components, operations and events through their persisters. Each find gets its own new
 * query from the factory. As ActorPersister and BusinessCategoryPersister show, a persister adds
 * its own category and type filter before querying.
 */
package com.ibm.integratedrepository.webapp.model.application;

import com.ibm.integratedrepository.webapp.database.AbstractApplicationModelDbFinder;
import com.ibm.integratedrepository.webapp.model.ModelCache;
import com.ibm.integratedrepository.webapp.model.query.ModelQueryFactory;

import javax.enterprise.context.ApplicationScoped;
import javax.inject.Inject;

/**
 * Application model cache creator.
 *
 */
@ApplicationScoped
public class ApplicationModelCacheCreator extends AbstractApplicationModelDbFinder {

    @Inject
    private ModelQueryFactory modelQueryFactory;

    @Inject
    private ProjectPersister projectPersister;

    @Inject
    private BusinessCategoryPersister businessCategoryPersister;

    @Inject
    private UsecasePersister usecasePersister;

    @Inject
    private ActorPersister actorPersister;

    @Inject
    private ScreenPersister screenPersister;

    @Inject
    private ComponentPersister componentPersister;

    @Inject
    private OperationPersister operationPersister;

    @Inject
    private EventPersister eventPersister;

    /**
     * A new cache is built on every call, and the bean keeps no reference to it. The eight finds
     * run one after another, with no selectors added here, so each list holds whatever that
     * persister's find returns for a fresh query.
     */
    public ModelCache createApplicationModelCache() {
        ModelCache appModelCache = new ModelCache();

        appModelCache.setProjects(this.projectPersister.find(this.modelQueryFactory.newQuery()));
        appModelCache.setActors(this.actorPersister.find(this.modelQueryFactory.newQuery()));
        appModelCache.setBusinessCategories(this.businessCategoryPersister.find(this.modelQueryFactory.newQuery()));
        appModelCache.setUsecases(this.usecasePersister.find(this.modelQueryFactory.newQuery()));
        appModelCache.setScreens(this.screenPersister.find(this.modelQueryFactory.newQuery()));
        appModelCache.setComponents(this.componentPersister.find(this.modelQueryFactory.newQuery()));
        appModelCache.setOperations(this.operationPersister.find(this.modelQueryFactory.newQuery()));
        appModelCache.setEvents(this.eventPersister.find(this.modelQueryFactory.newQuery()));

        return appModelCache;
    }

}
