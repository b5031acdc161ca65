/*
 * Application-scoped scheduler in the maintenance category. processSchedule builds an output from
 * the base class factory and marks it successful without reading its parameters.
 * configureParameters returns the given list unchanged. The display name and description come from
 * the built-in scheduler message text through the overload that takes no explicit locale.
 */
package com.ibm.integratedrepository.webapp.tool.scheduler.builtin.maintenance;

import com.ibm.integratedrepository.webapp.tool.scheduler.Scheduler;
import com.ibm.integratedrepository.webapp.tool.scheduler.SchedulerOutput;
import com.ibm.integratedrepository.webapp.tool.scheduler.SchedulerParameter;
import com.ibm.integratedrepository.webapp.tool.scheduler.builtin.AbstractBuiltInScheduler;

import java.util.List;
import java.util.Map;

import javax.enterprise.context.ApplicationScoped;

@ApplicationScoped
public class DatabaseReplicationScheduler extends AbstractBuiltInScheduler {

	public static final String PARAM_NAME_SOURCE_DATABASE = "SOURCE_DATABASE";

	@Override
	protected Scheduler.Category getCategory() {
		return Scheduler.Category.Maintenance;
	}

	@Override
	protected String getDisplayName() {
		return getBuiltInMessageText().getMessageTextSafely("DATABASE_REPLICATION.DISPLAY_NAME");
	}

	@Override
	protected String getDescription() {
		return getBuiltInMessageText().getMessageTextSafely("DATABASE_REPLICATION.DESCRIPTION");
	}

	@Override
	protected SchedulerOutput processSchedule(Map<String, String> parameters) {
		// Success is the only field set on the output, so the result carries no data, values or
		// messages.
		SchedulerOutput output = createSchedulerOutput();
		output.setSuccess(true);
		return output;
	}

	@Override
	protected List<SchedulerParameter> configureParameters(List<SchedulerParameter> parameters) {
		return parameters;
	}

}
