/*
 * Holds application-wide settings as one config record with a fixed id and name: two polling
 * intervals plus lists of user interface elements and input validators. The interval getters fall
 * back to their GlobalConstants defaults when the stored value is null. The list setters ignore
 * null, so a record read from JSON that omits a field or sends null still yields the default or
 * the existing list. GlobalConfigValidator checks the data database interval before create or
 * update.
 */
package com.ibm.integratedrepository.webapp.model.config;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.ibm.integratedrepository.webapp.constant.GlobalConstants;
import com.ibm.integratedrepository.webapp.model.AbstractModel;
import com.ibm.integratedrepository.webapp.model.ModelCategory;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GlobalConfig extends AbstractModel
{
	private static final long serialVersionUID = 7577386181882245026L;
	
	/**
	 * The default is applied here and again in the getter: the field default covers a new object,
	 * while the getter covers a null set later, for example by
	 * setDataDbChangesPollingInterval(null) or a JSON null.
	 */
	protected Integer dataDbChangesPollingInterval = GlobalConstants.DEFAULT_DATA_DB_CHANGES_POLLING_INTERVAL_MINUTES;
	
	protected Integer schedulerConfigChangesPollingInterval = GlobalConstants.DEFAULT_SCHEDULER_CONFIG_CHANGES_POLLING_INTERVAL_MINUTES;

	protected List<UserInterfaceElement> userInterfaceElements = new ArrayList<UserInterfaceElement>();

	protected List<InputValidator> inputValidators = new ArrayList<InputValidator>();
	
	public GlobalConfig()
	{
		super();
		modelCategory = ModelCategory.Config.getModelCategory();
		modelType = ConfigModelType.GlobalConfig.getModelType();
		modelClassRefId = null;  // global configuration doesn't belong to model class
		// Every GlobalConfig gets this same id and name, so all instances share one identity.
		// GlobalConfigValidator refuses to delete the record with this id.
		this._id = "$$global_config$$GLOBAL_CONFIG";
		this.name = "$$global_config$$GLOBAL_CONFIG";
		this.published = true;
	}
	
	public GlobalConfig(String _id, String _rev)
	{
		super(_id, _rev);
		modelCategory = ModelCategory.Config.getModelCategory();
		modelType = ConfigModelType.GlobalConfig.getModelType();
		modelClassRefId = null;  // global configuration doesn't belong to model class
		// The _id argument is overwritten here regardless of its value; the _rev argument is what
		// this constructor adds over the no-argument one.
		this._id = "$$global_config$$GLOBAL_CONFIG";
		this.name = "$$global_config$$GLOBAL_CONFIG";
		this.published = true;
	}

	public Integer getDataDbChangesPollingInterval() {
		return dataDbChangesPollingInterval == null ? GlobalConstants.DEFAULT_DATA_DB_CHANGES_POLLING_INTERVAL_MINUTES : dataDbChangesPollingInterval;
	}
	public void setDataDbChangesPollingInterval(Integer dataDbChangesPollingInterval) {
		this.dataDbChangesPollingInterval = dataDbChangesPollingInterval;
	}

	public Integer getSchedulerConfigChangesPollingInterval() {
		return schedulerConfigChangesPollingInterval == null ? GlobalConstants.DEFAULT_SCHEDULER_CONFIG_CHANGES_POLLING_INTERVAL_MINUTES : schedulerConfigChangesPollingInterval;
	}
	public void setSchedulerConfigChangesPollingInterval(Integer schedulerConfigChangesPollingInterval) {
		this.schedulerConfigChangesPollingInterval = schedulerConfigChangesPollingInterval;
	}

	public List<UserInterfaceElement> getUserInterfaceElements() {
		return userInterfaceElements;
	}
	public void setUserInterfaceElements(List<UserInterfaceElement> userInterfaceElement) {
		// A null argument keeps the current list instead of storing null.
		if (userInterfaceElement != null) this.userInterfaceElements = userInterfaceElement;
	}

	public List<InputValidator> getInputValidators() {
		return inputValidators;
	}
	public void setInputValidators(List<InputValidator> inputValidator) {
		if (inputValidator != null) this.inputValidators = inputValidator;
	}
}
