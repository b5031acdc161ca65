/*
 * Supplies configuration-model statistics to the base statistics scheduler. Each run counts tags,
 * attribute types and model classes by loading every record of each kind through its persister.
 * The base class then timestamps, stores and prunes the result through the config statistics
 * persister. Display texts use the JVM default locale.
 */
package com.ibm.integratedrepository.webapp.tool.scheduler.builtin.system;

import com.ibm.integratedrepository.webapp.database.AbstractLogDbPersister;
import com.ibm.integratedrepository.webapp.model.config.AttributeType;
import com.ibm.integratedrepository.webapp.model.config.AttributeTypePersister;
import com.ibm.integratedrepository.webapp.model.config.ModelClass;
import com.ibm.integratedrepository.webapp.model.config.ModelClassPersister;
import com.ibm.integratedrepository.webapp.model.log.ConfigModelStatistics;
import com.ibm.integratedrepository.webapp.model.log.ConfigModelStatisticsPersister;
import com.ibm.integratedrepository.webapp.model.tag.Tag;
import com.ibm.integratedrepository.webapp.model.tag.TagPersister;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.enterprise.context.ApplicationScoped;
import javax.inject.Inject;

@ApplicationScoped
public class ConfigModelStatisticsScheduler extends AbstractModelStatisticsScheduler<ConfigModelStatistics> {

    @Inject
    private ConfigModelStatisticsPersister configModelStatisticsPersister;
    @Inject
    private TagPersister tagPersister;
    @Inject
    private AttributeTypePersister attributeTypePersister;
    @Inject
    private ModelClassPersister modelClassPersister;

    @Override
    protected String getDisplayName() {
        return getBuiltInMessageText().getMessageTextSafely("CONFIG_MODEL_STATISTICS.DISPLAY_NAME",
                Locale.getDefault());
    }

    @Override
    protected String getDescription() {
        return getBuiltInMessageText().getMessageTextSafely("CONFIG_MODEL_STATISTICS.DESCRIPTION",
                Locale.getDefault());
    }

    @Override
    protected ConfigModelStatistics generateStatistics(Map<String, String> parameters) {
        // Each count is the size of a full list loaded with a new unfiltered query. The count
        // therefore equals the number of records the persister returns, and the whole list is held
        // in memory to get it.
        ConfigModelStatistics stats = new ConfigModelStatistics();

        // Tag
        List<Tag> tags = tagPersister.find(modelQueryFactory.newQuery());
        long numOfTags = tags.size();
        stats.setNumOfTags(numOfTags);

        // AttributeType
        List<AttributeType> attrTypes = attributeTypePersister.find(modelQueryFactory.newQuery());
        long numOfAttributeTypes = attrTypes.size();
        stats.setNumOfAttributeTypes(numOfAttributeTypes);

        // ModelClass
        List<ModelClass> modelClasses = modelClassPersister.find(modelQueryFactory.newQuery());
        long numOfModelClasses = modelClasses.size();
        stats.setNumOfModelClasses(numOfModelClasses);

        // Total number of Config models (total number of AttributeType and ModelClass)
        stats.setTotalNumOfConfigModels(numOfAttributeTypes + numOfModelClasses);

        return stats;
    }

    @Override
    protected AbstractLogDbPersister<ConfigModelStatistics> getStatisticsPersister() {
        // The base class creates, lists and deletes this scheduler's statistics entries through
        // this persister.
        return configModelStatisticsPersister;
    }

}
