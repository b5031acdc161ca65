/*
 * Sets up the screen list generator. The constructor points the inherited template path at the
 * bundled screen list workbook and sets the default document id, name and data type. The display
 * name and description are looked up by message key in the request user's locale.
 */
package com.ibm.integratedrepository.webapp.tool.generator.builtin.document;

import javax.enterprise.context.RequestScoped;

@RequestScoped
public class ScreenListDocumentGenerator extends AbstractQpitFormatExcelSpreadSheetGenerator {
	public static final String DEFAULT_TEMPLATE_EXCEL_FILE_RESOURCE_PATH = "classpath:/template/generator/builtin/document/ScreenListTemplate.xlsx";
	public static final String DEFAULT_DOC_ID = "SCXXX_画面一覧";
	public static final String DEFAULT_DOC_NAME = "画面一覧";

	public ScreenListDocumentGenerator() {
		// この変数にファイルパスを設定する
		excelFilePath = DEFAULT_TEMPLATE_EXCEL_FILE_RESOURCE_PATH;
		super.defaultDocName = DEFAULT_DOC_NAME;
		super.defaultDocId = DEFAULT_DOC_ID;
		super.dataType = "QPIT_SCREEN";

	}

	protected String getDisplayName() {
		return getBuiltInMessageText().getMessageText("SCREEN_LIST_GENERATOR.DISPLAY_NAME", getRequestUser().getLocale());
	}
	
	protected String getDescription() {
		return getBuiltInMessageText().getMessageText("SCREEN_LIST_GENERATOR.DESCRIPTION", getRequestUser().getLocale());
	}
}
