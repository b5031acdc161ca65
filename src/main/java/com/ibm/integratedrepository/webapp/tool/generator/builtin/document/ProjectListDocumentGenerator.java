/*
 * Supplies the project list generator's display name and description by looking up message keys in
 * the requesting user's locale; all other generation behaviour is inherited.
 */
package com.ibm.integratedrepository.webapp.tool.generator.builtin.document;

public class ProjectListDocumentGenerator extends AbstractQpitFormatExcelSpreadSheetGenerator {

	
	protected String getDisplayName() {
		return getBuiltInMessageText().getMessageTextSafely("PROJECT_LIST_GENERATOR.DISPLAY_NAME", getRequestUser().getLocale());
	}
	
	protected String getDescription() {
		return getBuiltInMessageText().getMessageTextSafely("PROJECT_LIST_GENERATOR.DESCRIPTION", getRequestUser().getLocale());
	}
}
