/*
 * Gives every built-in scheduler subclass one shared message text. It is created once, when the
 * class loads, from the "messages-builtin-scheduler" resource and is used for localized names,
 * descriptions and log messages.
 */
package com.ibm.integratedrepository.webapp.tool.scheduler.builtin;

import com.ibm.integratedrepository.webapp.tool.scheduler.AbstractScheduler;
import com.ibm.integratedrepository.webapp.util.messagetext.MessageText;
import com.ibm.integratedrepository.webapp.util.messagetext.MessageTextFactory;

public abstract class AbstractBuiltInScheduler extends AbstractScheduler {
	private static MessageText msgtextBuiltinScheduler = MessageTextFactory.newInstance().createMessageText("messages-builtin-scheduler");

	protected MessageText getBuiltInMessageText() {
		return msgtextBuiltinScheduler;
	}
}
