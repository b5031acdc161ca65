/*
 * Sets up the use case list generator. The constructor points the inherited template path at the
 * bundled use case list workbook and sets the default document id, name and data type. The display
 * name and description are looked up by message key in the request user's locale.
 */
package com.ibm.integratedrepository.webapp.tool.generator.builtin.document;

import javax.enterprise.context.RequestScoped;

@RequestScoped
public class UsecaseListDocumentGenerator extends AbstractQpitFormatExcelSpreadSheetGenerator {
	public static final String DEFAULT_TEMPLATE_EXCEL_FILE_RESOURCE_PATH = "classpath:/template/generator/builtin/document/UsecaseListTemplate.xlsx";
	public static final String DEFAULT_DOC_ID = "UCXXX_ユースケース一覧";
	public static final String DEFAULT_DOC_NAME = "ユースケース一覧";

	public UsecaseListDocumentGenerator() {
		// この変数にファイルパスを設定する
		excelFilePath = DEFAULT_TEMPLATE_EXCEL_FILE_RESOURCE_PATH;
		
		super.defaultDocName = DEFAULT_DOC_NAME;
		super.defaultDocId = DEFAULT_DOC_ID;
		super.dataType = "QPIT_USER_CASE";

	}

	protected String getDisplayName() {
		return getBuiltInMessageText().getMessageText("USECASE_LIST_GENERATOR.DISPLAY_NAME", getRequestUser().getLocale());
	}
	
	protected String getDescription() {
		return getBuiltInMessageText().getMessageText("USECASE_LIST_GENERATOR.DESCRIPTION", getRequestUser().getLocale());
	}
}
