package com.ibm.integratedrepository.webapp.tool.generator.builtin.ddl;

import com.ibm.integratedrepository.webapp.util.messagetext.MessageText;
import com.ibm.integratedrepository.webapp.util.messagetext.MessageTextFactory;

/**
 * NameType is enumeration of table/column naming type.<br>
 * This class is used in multiple DDL Generator implementations.
 */
public enum NameType {
	/**
	 * recommended name type.
	 */
	NAME("ABSTRACT_TEMPLATE_DDL.NAME_TYPE_NAME")
	/**
	 * recommended name type when the <em>name</em> exceeds length limitation.
	 */
	, ALIAS("ABSTRACT_TEMPLATE_DDL.NAME_TYPE_ALIAS")
	/**
	 * short name
	 */
	,SHORT("ABSTRACT_TEMPLATE_DDL.NAME_TYPE_SHORT")
	;

	private String messageId;
	private NameType(String messageId) {
		this.messageId = messageId;
	}
	
	/**
	 * Matches case-insensitively, after trimming, against either the constant name or its
	 * localized label, so " alias " and the ALIAS label both match; null never matches.
	 */
	public boolean eq(String value) {
		if (value == null) {
			return false;
		}
		String formattedValue = value.trim().toUpperCase();
		return formattedValue.equals(this.name()) || value.trim().equalsIgnoreCase(this.getLabel());
	}
	
	public String getLabel() {
	    // The bundle is reloaded on each call, so the label follows the current message source
	    // rather than being cached per constant.
	    MessageText msgtext = MessageTextFactory.newInstance().createMessageText("messages-builtin-generator");
		return msgtext.getMessageTextSafely(this.messageId);
	}
	
	/**
	 * Parse the specified <code>value</code> and return constant value.
	 * @param value
	 * @return
	 */
	public static NameType parse(String value) {
		// Unknown, empty or null input falls back to NAME rather than failing.
		if (NAME.eq(value)) {
			return NAME;
		}
		if (ALIAS.eq(value)) {
			return ALIAS;
		}
		if (SHORT.eq(value)) {
			return SHORT;
		}
		return NAME;
	}
}
