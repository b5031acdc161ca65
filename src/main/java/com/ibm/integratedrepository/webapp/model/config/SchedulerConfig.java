package com.ibm.integratedrepository.webapp.model.config;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.ibm.integratedrepository.webapp.model.AbstractModel;
import com.ibm.integratedrepository.webapp.model.ModelCategory;
import com.ibm.integratedrepository.webapp.tool.scheduler.SchedulerInternalUtil;
import com.ibm.integratedrepository.webapp.util.StringUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Configuration of one scheduler: whether it runs, when it runs (the fields of an EJB schedule
 * expression), its parameters, and on which hosts or instances it may run.
 * <p>
 * The _id and the name are both "$$scheduler_config$$" followed by the scheduler name.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SchedulerConfig extends AbstractModel
{
	private static final long serialVersionUID = 1511162096459667235L;

	/**
	 * The bare scheduler name; when unset it is taken from the _id.
	 */
	protected String schedulerName = null;

	protected boolean active = false;

	/**
	 * Whether each run is recorded in the log database.
	 */
	protected boolean stored = false;

	/**
	 * LinkedHashMap keeps the parameters in the order they were put.
	 */
	protected Map<String, String> parameters = new LinkedHashMap<String, String>();

	/**
	 * Schedule expression fields; the defaults are those of javax.ejb.ScheduleExpression.
	 */
	protected String month = "*";

	protected String dayOfMonth = "*";

	protected String dayOfWeek = "*";

	/**
	 * Together with the star defaults above, hour "0" and minute "0" give one run every day at
	 * 00:00.
	 */
	protected String hour = "0";

	protected String minute = "0";

	/**
	 * Start and end of the schedule as ISO-8601 strings; empty means no bound.
	 */
	protected String startDate = null;

	protected String endDate = null;

	protected String timeZoneId = null;

	/**
	 * Regular expressions for the host name, the IP address and the instance index the scheduler
	 * may run on; empty means no restriction.
	 */
	protected String bindHostRegExp = null;

	protected String bindIpAddressRegExp = null;

	protected String bindInstanceIndexRegExp = null;

	/**
	 * Needed for JSON deserialization. Unknown properties are ignored, so documents with extra
	 * keys still load.
	 */
	public SchedulerConfig()
	{
		super();
		modelCategory = ModelCategory.Config.getModelCategory();
		modelType = ConfigModelType.SchedulerConfig.getModelType();
		modelClassRefId = null;  // scheduler configuration doesn't belong to model class
	}

	public SchedulerConfig(String _id, String _rev)
	{
		// Sets the same category, type and modelClassRefId as the default constructor; both
		// constructors must stay in step.
		super(_id, _rev);
		modelCategory = ModelCategory.Config.getModelCategory();
		modelType = ConfigModelType.SchedulerConfig.getModelType();
		modelClassRefId = null;  // scheduler configuration doesn't belong to model class
	}

	/**
	 * Returns the stored scheduler name, or the one taken from the _id when none is stored.
	 */
	public String getSchedulerName() {
		// Only an empty stored name falls back to the _id. A non-empty stored name is returned
		// even if it differs from the name inside the _id.
		if (StringUtil.isEmpty(schedulerName) && _id != null) {
			return SchedulerInternalUtil.extractSchedulerNameFromInternalId(_id);
		}
		// Null when neither a name nor an _id is set. An empty string is returned when the stored
		// name is empty and _id is null.
		return schedulerName;
	}
	public void setSchedulerName(String schedulerName) {
		this.schedulerName = schedulerName;
	}

	public boolean isActive() {
		return active;
	}
	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean isStored() {
		return stored;
	}
	public void setStored(boolean stored) {
		this.stored = stored;
	}

	public Map<String, String> getParameters() {
		return parameters;
	}
	public void setParameters(Map<String, String> parameters) {
		// A null map is stored as given, so getParameters can return null after this call.
		this.parameters = parameters;
	}

	public String getMonth() {
		return month;
	}
	/**
	 * Schedule fields are stored as given; any string, null included, is accepted without a syntax
	 * check.
	 */
	public void setMonth(String month) {
		this.month = month;
	}

	public String getDayOfMonth() {
		return dayOfMonth;
	}
	public void setDayOfMonth(String dayOfMonth) {
		this.dayOfMonth = dayOfMonth;
	}

	public String getDayOfWeek() {
		return dayOfWeek;
	}
	public void setDayOfWeek(String dayOfWeek) {
		this.dayOfWeek = dayOfWeek;
	}

	public String getHour() {
		return hour;
	}
	public void setHour(String hour) {
		this.hour = hour;
	}

	public String getMinute() {
		return minute;
	}
	public void setMinute(String minute) {
		this.minute = minute;
	}

	public String getStartDate() {
		return startDate;
	}
	public void setStartDate(String startDate) {
		// Stored without parsing, so a malformed date is not detected when it is set.
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getTimeZoneId() {
		return timeZoneId;
	}
	public void setTimeZoneId(String timeZoneId) {
		this.timeZoneId = timeZoneId;
	}

	public String getBindHostRegExp() {
		return bindHostRegExp;
	}
	public void setBindHostRegExp(String bindHostRegExp) {
		this.bindHostRegExp = bindHostRegExp;
	}

	public String getBindIpAddressRegExp() {
		return bindIpAddressRegExp;
	}
	public void setBindIpAddressRegExp(String bindIpAddressRegExp) {
		this.bindIpAddressRegExp = bindIpAddressRegExp;
	}

	public String getBindInstanceIndexRegExp() {
		return bindInstanceIndexRegExp;
	}
	public void setBindInstanceIndexRegExp(String bindInstanceIndexRegExp) {
		this.bindInstanceIndexRegExp = bindInstanceIndexRegExp;
	}
}
