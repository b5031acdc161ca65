/*
 * Data dictionary generator. It fixes the template, the default ID and name, and the QPIT_DATAITEM
 * data type, and takes its display text from localized messages.
 */
package com.ibm.integratedrepository.webapp.tool.generator.builtin.document;

import javax.enterprise.context.RequestScoped;

/**
 * <pre>
 * DataItemListDocumentGenerator<br>
 * データ・ディクショナリーを出力します.
 * </pre>
 */
@RequestScoped
public class DataItemListDocumentGenerator extends AbstractQpitFormatExcelSpreadSheetGenerator {

	/** 出力に使用するエクセルの解析ファイルパス */
	public static final String DEFAULT_TEMPLATE_EXCEL_FILE_RESOURCE_PATH = "classpath:/template/generator/builtin/document/DataItemListTemplate.xlsx";

	/** Document ID の初期値 */
	public static final String DEFAULT_DOC_ID = "DTXXX_データ・ディクショナリー";

	/** Document Name の初期値 */
	public static final String DEFAULT_DOC_NAME = "データ・ディクショナリー";

	public DataItemListDocumentGenerator() {
		// 出力に使用するエクセルの解析ファイルパス
		super.excelFilePath = DEFAULT_TEMPLATE_EXCEL_FILE_RESOURCE_PATH;

		// Document Name の初期値
		super.defaultDocName = DEFAULT_DOC_NAME;
		
		// Document ID の初期値
		super.defaultDocId = DEFAULT_DOC_ID;

		// Not a project-scoped type, so generation filters by SYSTEM_NAME and honours the
		// published-only flag.
		super.dataType = "QPIT_DATAITEM";
	}

	@Override
	protected String getDisplayName() {
		return this.getBuiltInMessageText().getMessageTextSafely("DATA_ITEM_LIST_GENERATOR.DISPLAY_NAME", this.getRequestUser().getLocale());
	}

	@Override
	protected String getDescription() {
		return this.getBuiltInMessageText().getMessageTextSafely("DATA_ITEM_LIST_GENERATOR.DESCRIPTION", this.getRequestUser().getLocale());
	}
}
