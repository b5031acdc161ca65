/*
 * Base for system-category schedulers that record snapshots of model statistics. processSchedule
 * runs a fixed sequence: the subclass builds a statistics object in generateStatistics, and the
 * object is stamped with the current time as ISO 8601 text and as epoch milliseconds. The object
 * is then stored through the subclass's persister, and stored entries beyond the configured
 * keep-count are deleted oldest first. Any runtime exception in that sequence is caught, logged
 * and turned into a failed output carrying the localized message and the stack trace. Subclasses
 * supply only the statistics and the persister.
 */
package com.ibm.integratedrepository.webapp.tool.scheduler.builtin.system;

import com.ibm.integratedrepository.webapp.database.AbstractLogDbPersister;
import com.ibm.integratedrepository.webapp.model.ResponseMessageLevel;
import com.ibm.integratedrepository.webapp.model.config.AttributeModelType;
import com.ibm.integratedrepository.webapp.model.log.AbstractModelStatisticsLog;
import com.ibm.integratedrepository.webapp.model.query.ModelQueryFactory;
import com.ibm.integratedrepository.webapp.tool.scheduler.Scheduler;
import com.ibm.integratedrepository.webapp.tool.scheduler.SchedulerOutput;
import com.ibm.integratedrepository.webapp.tool.scheduler.SchedulerParameter;
import com.ibm.integratedrepository.webapp.tool.scheduler.builtin.AbstractBuiltInScheduler;
import com.ibm.integratedrepository.webapp.util.ExceptionUtil;
import com.ibm.integratedrepository.webapp.util.Iso8601DateFormatter;

import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import javax.inject.Inject;

public abstract class AbstractModelStatisticsScheduler<T extends AbstractModelStatisticsLog>
        extends AbstractBuiltInScheduler {

    /**
     * The value under this key is how many statistics entries pruneOldStatistics keeps after each
     * run.
     */
    public static final String PARAM_NAME_NUM_OF_STORED_STATS = "NUM_OF_STORED_STATS";
    public static final int DEFAULT_NUM_OF_STORED_STATISTICS = 10;
    /**
     * Matches only positive decimal integers without leading zeros. For example, "10" matches
     * while "0", "010" and "-1" do not, so any value passing it parses to at least 1.
     */
    private static final String REGEXP_POSITIVE_INTEGER = "^([1-9][0-9]*)$";

    @Inject
    protected ModelQueryFactory modelQueryFactory;

    @Override
    protected Scheduler.Category getCategory() {
        return Scheduler.Category.System;
    }

    @Override
    protected List<SchedulerParameter> configureParameters(List<SchedulerParameter> parameters) {
        SchedulerParameter numOfStoredStatsParam = createSchedulerParameter();
        numOfStoredStatsParam.setName(PARAM_NAME_NUM_OF_STORED_STATS);
        numOfStoredStatsParam.setDisplayName(getBuiltInMessageText()
                .getMessageTextSafely("ABSTRACT_MODEL_STATISTICS.PARAM.NUM_OF_STORED_STATS.DISPLAY_NAME", new Object[0], Locale.getDefault()));
        // The default shown as "10" equals the fallback pruneOldStatistics uses when the key is
        // missing.
        numOfStoredStatsParam.setValue(String.valueOf(DEFAULT_NUM_OF_STORED_STATISTICS));
        numOfStoredStatsParam.setDescription(getBuiltInMessageText()
                .getMessageTextSafely("ABSTRACT_MODEL_STATISTICS.PARAM.NUM_OF_STORED_STATS.DESCRIPTION", new Object[0], Locale.getDefault()));
        numOfStoredStatsParam.setType(AttributeModelType.Number);
        numOfStoredStatsParam.setValueValidationRegExp(REGEXP_POSITIVE_INTEGER);
        parameters.add(numOfStoredStatsParam);

        return parameters;
    }

    @Override
    protected SchedulerOutput processSchedule(Map<String, String> parameters) {
        SchedulerOutput output = createSchedulerOutput();

        try {
            T stats = generateStatistics(parameters);
            // One timestamp feeds both fields, so the text date and the epoch time describe the
            // same instant. Pruning sorts on the epoch value.
            long now = System.currentTimeMillis();
            stats.setCreatedDate(Iso8601DateFormatter.format(new Date(now)));
            stats.setCreatedEpochTime(now);

            // Storing happens before pruning, so the new entry is counted among those kept. With a
            // limit of 10 and 10 entries already stored, the store makes 11 and pruning deletes
            // the single oldest.
            storeStatistics(parameters, stats);

            pruneOldStatistics(parameters);

            output.setSuccess(true);
            output.setData(stats);
            return output;
        } catch (RuntimeException e) {
            String errmsg = getBuiltInMessageText().getMessageTextSafely("IRBS0003E",
                    new Object[] { getName(), e.getClass().getName(), e.getMessage() }, Locale.getDefault());
            if (getLogger().isErrorEnabled()) {
                getLogger().error(errmsg, e);
            }
            output.setSuccess(false);
            output.addResponseMessage(createResponseMessage(ResponseMessageLevel.ERROR, errmsg,
                    ExceptionUtil.getStackTraceString(e)));
            return output;
        }
    }

    /**
     * Returns a new statistics object without timestamps; processSchedule sets the creation date
     * and epoch time afterwards.
     */
    protected abstract T generateStatistics(Map<String, String> parameters);

    /**
     * The same persister is used to create the new entry and to find and delete old ones, so
     * pruning counts exactly what this persister's unfiltered query returns.
     */
    protected abstract AbstractLogDbPersister<T> getStatisticsPersister();

    protected void storeStatistics(Map<String, String> parameters, T stats) {
        getStatisticsPersister().create(stats);

        if (getLogger().isDebugEnabled()) {
            // Only output at DEBUG level to avoid excessive messages under high load.
            getLogger().debug(getBuiltInMessageText().getMessageTextSafely("IRBS0001D", //
                    new Object[] { this.getName(), stats.getModelType() }, //
                    Locale.getDefault()));
        }
    }

    /**
     * Loads every stored entry and sorts it in memory. A missing keep-count falls back to 10. A
     * non-numeric value makes Integer.parseInt throw NumberFormatException, which processSchedule
     * reports as a failed run.
     */
    protected void pruneOldStatistics(Map<String, String> parameters) {
        // Get all statistics
        List<T> dataModelStats = getStatisticsPersister().find(modelQueryFactory.newQuery());
        // Get the number of statistics to be stored
        int numOfStoredStats = Integer.parseInt(parameters.getOrDefault(PARAM_NAME_NUM_OF_STORED_STATS,
                String.valueOf(DEFAULT_NUM_OF_STORED_STATISTICS)));

        int size = dataModelStats.size();
        // With 13 stored entries and a limit of 10, three are deleted; at or below the limit
        // nothing is deleted.
        if (size > numOfStoredStats) {
            // Delete older statistics to keep only the specified number of data
            int numOfPruningTargets = size - numOfStoredStats;

            // Holds the model type of the first deleted entry, which is used only in the debug
            // message.
            String modelType = null;
            // Sort statistics with values of createdEpochTime
            List<T> sortedDataModelStats = dataModelStats.stream()
                    .sorted(Comparator.comparing(AbstractModelStatisticsLog::getCreatedEpochTime))
                    .collect(Collectors.toList());
            // The ascending sort on createdEpochTime puts the oldest entries first, so indices 0
            // to numOfPruningTargets-1 are the oldest. Entries with equal times keep their found
            // order, because sorting an ordered stream is stable.
            for (int i = 0; i < numOfPruningTargets; i++) {
                T pruningTarget = sortedDataModelStats.get(i);
                if (modelType == null) {
                    modelType = pruningTarget.getModelType();
                }
                String _id = pruningTarget.get_id();
                String _rev = pruningTarget.get_rev();
                // Each delete is keyed by both the id and the revision of the entry as loaded.
                getStatisticsPersister().delete(_id, _rev);
            }

            if (getLogger().isDebugEnabled()) {
                // Only output at DEBUG level to avoid excessive messages under high load.
                getLogger().debug(getBuiltInMessageText().getMessageTextSafely("IRBS0002D", //
                        new Object[] { this.getName(), modelType, numOfPruningTargets }, //
                        Locale.getDefault()));
            }
        }
    }

}
