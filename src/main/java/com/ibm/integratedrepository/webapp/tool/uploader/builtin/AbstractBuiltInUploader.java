package com.ibm.integratedrepository.webapp.tool.uploader.builtin;

import com.ibm.integratedrepository.webapp.tool.uploader.AbstractUploader;
import com.ibm.integratedrepository.webapp.util.messagetext.MessageText;
import com.ibm.integratedrepository.webapp.util.messagetext.MessageTextFactory;

/**
 * Base for built-in uploaders, giving them one shared message bundle.
 */
public abstract class AbstractBuiltInUploader extends AbstractUploader {

	/** Message Text for Built-in Uploaders */
	private static MessageText msgtextBuiltinUploader =
			MessageTextFactory.newInstance().createMessageText("messages-builtin-uploader"); //$NON-NLS-1$

	/**
	 * Returns MessageText with which the built-in uploader accesses
	 * @return the MessageText
	 */
	protected MessageText getBuiltInMessageText() {
		return msgtextBuiltinUploader;
	}
}
