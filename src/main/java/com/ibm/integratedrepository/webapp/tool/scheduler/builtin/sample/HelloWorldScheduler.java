/*
 * Application-scoped sample scheduler that declares one single-line string parameter holding a
 * name. When run, it logs a greeting with that name at info level. It then returns a successful
 * output with exit code 0, a one-element key-value list and one info response message. All texts
 * are resolved in the JVM default locale.
 */
package com.ibm.integratedrepository.webapp.tool.scheduler.builtin.sample;

import com.ibm.integratedrepository.webapp.model.KeyValuePair;
import com.ibm.integratedrepository.webapp.model.ResponseMessageLevel;
import com.ibm.integratedrepository.webapp.model.config.AttributeModelType;
import com.ibm.integratedrepository.webapp.tool.scheduler.Scheduler;
import com.ibm.integratedrepository.webapp.tool.scheduler.SchedulerOutput;
import com.ibm.integratedrepository.webapp.tool.scheduler.SchedulerParameter;
import com.ibm.integratedrepository.webapp.tool.scheduler.builtin.AbstractBuiltInScheduler;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.enterprise.context.ApplicationScoped;

@ApplicationScoped
public class HelloWorldScheduler extends AbstractBuiltInScheduler {

	public static final String PARAM_YOUR_NAME = "YOUR_NAME";

	@Override
	protected Scheduler.Category getCategory() {
		return Scheduler.Category.Sample;
	}

	@Override
	protected String getDisplayName() {
		return getBuiltInMessageText().getMessageTextSafely("HELLO_WORLD.DISPLAY_NAME", Locale.getDefault());
	}

	@Override
	protected String getDescription() {
		return getBuiltInMessageText().getMessageTextSafely("HELLO_WORLD.DESCRIPTION", Locale.getDefault());
	}

	@Override
	protected SchedulerOutput processSchedule(Map<String, String> parameters) {
		// getOrDefault substitutes "(N/A)" only when the key is absent. A present but empty value,
		// such as the default set in configureParameters, is logged as an empty name.
		String yourName = parameters.getOrDefault(PARAM_YOUR_NAME, "(N/A)");
		// The guard skips building the concatenated string when info logging is off.
		if (getLogger().isInfoEnabled()) {
			getLogger().info("Hello, World! " + yourName);
		}

		SchedulerOutput output = createSchedulerOutput();
		output.setSuccess(true);
		output.setExitCode(0);
		List<KeyValuePair> kvpList = createKeyValuePairs();
		KeyValuePair kvp1 = new KeyValuePair();
		kvpList.add(kvp1);
		output.setValues(kvpList);
		// The literal text "testmessage" is passed directly, with null where the statistics
		// scheduler passes a stack-trace detail.
		output.addResponseMessage(createResponseMessage(ResponseMessageLevel.INFO, "testmessage", null));
		return output;
	}

	@Override
	protected boolean isDisabled() {
		// Returns false unconditionally, so this class never reports itself as disabled.
		return false;
	}

	@Override
	protected List<SchedulerParameter> configureParameters(List<SchedulerParameter> parameters) {
		SchedulerParameter paramYourName = createSchedulerParameter();
		paramYourName.setName(PARAM_YOUR_NAME);
		paramYourName.setDisplayName(getBuiltInMessageText().getMessageTextSafely("HELLO_WORLD.PARAM.YOURNAME.DISPLAY_NAME", Locale.getDefault()));
		paramYourName.setDescription(getBuiltInMessageText().getMessageTextSafely("HELLO_WORLD.PARAM.YOURNAME.DESCRIPTION", Locale.getDefault()));
		paramYourName.setType(AttributeModelType.StringSingleLine);
		// Because the default is an empty string rather than an absent key, a run with an
		// untouched form logs an empty name instead of "(N/A)".
		paramYourName.setValue("");
		// The list passed in is appended to and then returned, so the parameters of the superclass
		// or caller are kept ahead of this one.
		parameters.add(paramYourName);

		return parameters;
	}

}
