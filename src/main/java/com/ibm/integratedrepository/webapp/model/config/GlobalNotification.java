/*
 * Holds the application-wide list of notification messages as one config record. Both constructors
 * fix its id and name, so every instance shares one identity. The list starts empty and its setter
 * ignores null, so getMessages still returns a list after a JSON null.
 */
package com.ibm.integratedrepository.webapp.model.config;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.ibm.integratedrepository.webapp.model.AbstractModel;
import com.ibm.integratedrepository.webapp.model.ModelCategory;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GlobalNotification extends AbstractModel
{
	private static final long serialVersionUID = -2007128754284375474L;

	protected List<NotificationMessage> messages = new ArrayList<NotificationMessage>();
	
	public GlobalNotification() {
		super();
		this.modelCategory = ModelCategory.Config.getModelCategory();
		this.modelType = ConfigModelType.GlobalNotification.getModelType();
		this.modelClassRefId = null;  // global notification doesn't belong to model class.
		this._id = "$$global_notification$$GLOBAL_NOTIFICATION";
		this.name = "$$global_notification$$GLOBAL_NOTIFICATION";
		this.published = true;
	}
	
	public GlobalNotification(String _id, String _rev) {
		super(_id, _rev);
		this.modelCategory = ModelCategory.Config.getModelCategory();
		this.modelType = ConfigModelType.GlobalNotification.getModelType();
		this.modelClassRefId = null;  // global notification doesn't belong to model class.
		// As in the other constructor, the _id is set to the fixed value here regardless of the
		// argument passed.
		this._id = "$$global_notification$$GLOBAL_NOTIFICATION";
		this.name = "$$global_notification$$GLOBAL_NOTIFICATION";
		this.published = true;
	}
	
	public List<NotificationMessage> getMessages() {
		return this.messages;
	}	
	public void setMessages(List<NotificationMessage> messages) {
		if (messages != null) this.messages = messages;
	}
}
