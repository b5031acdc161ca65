package com.ibm.integratedrepository.webapp.tool.scheduler;

import com.ibm.integratedrepository.webapp.model.log.SchedulerExecutionLog;
import com.ibm.integratedrepository.webapp.tool.scheduler.impl.SchedulerOutputImpl;
import com.ibm.integratedrepository.webapp.util.Iso8601DateFormatter;
import com.ibm.integratedrepository.webapp.util.StringUtil;
import com.ibm.integratedrepository.webapp.util.TimeCounter;

import java.util.Date;
import java.util.Objects;
import java.util.Optional;

/**
 * An internal scheduler utility class that are used only by our classes.
 */
public final class SchedulerInternalUtil {
	private SchedulerInternalUtil() {}

	/**
	 * Create a scheduler config _id.
	 * 
	 * @param schedulerName A scheduler name.
	 * @return A _id value of the scheduler config.
	 */
	public static final String generateSchedulerConfigInternalId(final String schedulerName) {
		// The prefix is followed by the name, so "nightly" becomes "$$scheduler_config$$nightly";
		// extractSchedulerNameFromInternalId reverses this.
		Objects.requireNonNull(schedulerName);
		return "$$scheduler_config$$" + schedulerName;
	}
	
	/**
	 * Create a SchedulerExecutionLog object that represents a single execution of a scheduler.
	 * 
	 * @param optOutput An SchedulerOutput instance that is set to the Optional object
	 * @param timeCounter A TimeCounter object for the start and end date in the SchedulerExecutionLog
	 * @param createdByOrRequester A createdBy value for createdBy and requester of the SchedulerExecutionLog. If it is null or empty, $$SYSTEM$$ is used.
	 * @return Created SchedulerExecutionLog object.
	 */
	public static final SchedulerExecutionLog createSchedulerExecutionLog(final Optional<SchedulerOutput> optOutput,
		    final TimeCounter timeCounter, final String createdByOrRequester) {
		
		final long startTime = timeCounter.getStartTime();
		// getElapsedTime() is a duration, so the end date is the start plus the elapsed time.
		final long endTime = startTime + timeCounter.getElapsedTime();
		
		final SchedulerExecutionLog logData = new SchedulerExecutionLog();
		// With no output, the run is logged as a failure with no data.
		final SchedulerOutput output = optOutput.orElseGet( () -> {
			final SchedulerOutput out = new SchedulerOutputImpl();
			out.setSuccess(false);
			out.setData(null);
			return out;
		});
		
		logData.setSuccess(output.isSuccess());
		// The exit code is copied only when present, so a missing one leaves the log's default.
		if (output.getExitCode() != null) {
			logData.setExitCode(output.getExitCode());
		}

		// Null or empty requesters are recorded as "$$SYSTEM$$" in both createdBy and requester.
		final String createdByOrRequesterFinal = StringUtil.isEmpty(createdByOrRequester) ? "$$SYSTEM$$" : createdByOrRequester;
		logData.setCreatedBy(createdByOrRequesterFinal);
		// The creation date is the time of logging, not the run's start or end.
		logData.setCreatedDate(Iso8601DateFormatter.format(new Date()));
		logData.setRequester(createdByOrRequesterFinal);
		logData.setStartDate(Iso8601DateFormatter.format(new Date(startTime)));
		logData.setEndDate(Iso8601DateFormatter.format(new Date(endTime)));
		logData.setMessages(output.getResponseMessages());
		
		return logData;
	}
	
	/**
	 * If the specified _id is prefixed with the scheduler config prefix, removes it
	 * and returns the rest. If else, this method returns the specified _id as is.
	 * This method returns a scheduler name that will be returned in the response JSON object.
	 * 
	 * @param _id A _id of the scheduler documents.
	 * @return A scheduler name that is in the input _id value.
	 */
	public static final String extractSchedulerNameFromInternalId(final String _id) {
		Objects.requireNonNull(_id);
		// Ids without the prefix come back unchanged, so "$$scheduler_config$$nightly" gives
		// "nightly" and "nightly" stays "nightly".
		if (_id.startsWith("$$scheduler_config$$")) {
			return _id.substring("$$scheduler_config$$".length());
		}
		else {
			return _id;
		}
	}

}
