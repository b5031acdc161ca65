/*
 * Supplies data-model statistics to the base statistics scheduler. Each run loads every entity,
 * data item, data domain, code and primitive type through its persister. For each kind it records
 * the total count and the number published, plus a grand total across kinds. The base class then
 * timestamps, stores and prunes the result through the data statistics persister. Display texts
 * use the JVM default locale.
 */
package com.ibm.integratedrepository.webapp.tool.scheduler.builtin.system;

import com.ibm.integratedrepository.webapp.database.AbstractLogDbPersister;
import com.ibm.integratedrepository.webapp.model.data.Code;
import com.ibm.integratedrepository.webapp.model.data.CodePersister;
import com.ibm.integratedrepository.webapp.model.data.DataDomain;
import com.ibm.integratedrepository.webapp.model.data.DataDomainPersister;
import com.ibm.integratedrepository.webapp.model.data.DataItem;
import com.ibm.integratedrepository.webapp.model.data.DataItemPersister;
import com.ibm.integratedrepository.webapp.model.data.Entity;
import com.ibm.integratedrepository.webapp.model.data.EntityPersister;
import com.ibm.integratedrepository.webapp.model.data.PrimitiveType;
import com.ibm.integratedrepository.webapp.model.data.PrimitiveTypePersister;
import com.ibm.integratedrepository.webapp.model.log.DataModelStatistics;
import com.ibm.integratedrepository.webapp.model.log.DataModelStatisticsPersister;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.enterprise.context.ApplicationScoped;
import javax.inject.Inject;

@ApplicationScoped
public class DataModelStatisticsScheduler extends AbstractModelStatisticsScheduler<DataModelStatistics> {

    @Inject
    private DataModelStatisticsPersister dataModelStatisticsPersister;
    @Inject
    private EntityPersister entityPersister;
    @Inject
    private DataItemPersister dataItemPersister;
    @Inject
    private DataDomainPersister dataDomainPersister;
    @Inject
    private CodePersister codePersister;
    @Inject
    private PrimitiveTypePersister primitiveTypePersister;

    @Override
    protected String getDisplayName() {
        return getBuiltInMessageText().getMessageTextSafely("DATA_MODEL_STATISTICS.DISPLAY_NAME",
                Locale.getDefault());
    }

    @Override
    protected String getDescription() {
        return getBuiltInMessageText().getMessageTextSafely("DATA_MODEL_STATISTICS.DESCRIPTION",
                Locale.getDefault());
    }

    @Override
    protected DataModelStatistics generateStatistics(Map<String, String> parameters) {
        // Each kind is loaded once with a new unfiltered query, and the same list yields both its
        // counts, so a published count never exceeds the total for its kind.
        DataModelStatistics stats = new DataModelStatistics();

        // Entity
        List<Entity> entities = entityPersister.find(modelQueryFactory.newQuery());
        long numOfEntities = entities.size();
        stats.setNumOfEntities(numOfEntities);
        // The published count tests isPublished on each loaded model; for example, 7 entities of
        // which 4 are published record 7 and 4.
        stats.setNumOfPublishedEntities(entities.stream().filter(model -> model.isPublished()).count());

        // DataItem
        List<DataItem> dataItems = dataItemPersister.find(modelQueryFactory.newQuery());
        long numOfDataItems = dataItems.size();
        stats.setNumOfDataItems(numOfDataItems);
        // The published filter is the same as for entities, applied to the data item list just
        // loaded.
        stats.setNumOfPublishedDataItems(dataItems.stream().filter(model -> model.isPublished()).count());

        // DataDomain
        List<DataDomain> dataDomains = dataDomainPersister.find(modelQueryFactory.newQuery());
        long numOfDataDomains = dataDomains.size();
        stats.setNumOfDataDomains(numOfDataDomains);
        // The published filter is the same as for entities, applied to the data domain list just
        // loaded.
        stats.setNumOfPublishedDataDomains(dataDomains.stream().filter(model -> model.isPublished()).count());

        // Code
        List<Code> codes = codePersister.find(modelQueryFactory.newQuery());
        long numOfCodes = codes.size();
        stats.setNumOfCodes(numOfCodes);
        // The published filter is the same as for entities, applied to the code list just loaded.
        stats.setNumOfPublishedCodes(codes.stream().filter(model -> model.isPublished()).count());

        // PrimitiveType
        List<PrimitiveType> primitiveTypes = primitiveTypePersister.find(modelQueryFactory.newQuery());
        long numOfPrimitiveTypes = primitiveTypes.size();
        stats.setNumOfPrimitiveTypes(numOfPrimitiveTypes);
        stats.setNumOfPublishedPrimitiveTypes(
                primitiveTypes.stream().filter(model -> model.isPublished()).count());

        // Total number of DataModels (number of Entities, DataItems, DataDomains, Codes and PrimitiveType)
        stats.setTotalNumOfDataModels(
                numOfEntities + numOfDataItems + numOfDataDomains + numOfCodes + numOfPrimitiveTypes);

        return stats;
    }

    @Override
    protected AbstractLogDbPersister<DataModelStatistics> getStatisticsPersister() {
        // The base class creates, lists and deletes data statistics entries through this
        // persister, so pruning sees only what it returns.
        return dataModelStatisticsPersister;
    }

}
