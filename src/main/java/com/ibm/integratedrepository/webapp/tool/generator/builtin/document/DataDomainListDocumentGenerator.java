/*
 * Data domain definition generator. It fixes the template, the default ID and name, and the
 * QPIT_DATA_DOMAIN data type, and takes its display text from localized messages.
 */
package com.ibm.integratedrepository.webapp.tool.generator.builtin.document;

import javax.enterprise.context.RequestScoped;

/**
 * <pre>
 * データドメインDocument<br>
 * Only for QPIT Format.
 * </pre>
 *
 */
@RequestScoped
public class DataDomainListDocumentGenerator extends AbstractQpitFormatExcelSpreadSheetGenerator {

	/** 出力に使用するエクセルの解析ファイルパス */
	public static final String DEFAULT_TEMPLATE_EXCEL_FILE_RESOURCE_PATH = "classpath:/template/generator/builtin/document/DataDomainListTemplate.xlsx";

	/** Document ID の初期値 */
	public static final String DEFAULT_DOC_ID = "DMXXX_データドメイン定義";

	/** Document Name の初期値 */
	public static final String DEFAULT_DOC_NAME = "データドメイン定義";

	public DataDomainListDocumentGenerator() {
		// 出力に使用するエクセルの解析ファイルパス
		super.excelFilePath = DEFAULT_TEMPLATE_EXCEL_FILE_RESOURCE_PATH;

		// Document Name の初期値
		super.defaultDocName = DEFAULT_DOC_NAME;
		
		// Document ID の初期値
		super.defaultDocId = DEFAULT_DOC_ID;

		// Not a project-scoped type, so the base class filters by SYSTEM_NAME and offers the
		// published-only flag.
		super.dataType = "QPIT_DATA_DOMAIN";
	}

	@Override
	protected String getDisplayName() {
		return this.getBuiltInMessageText().getMessageTextSafely("DATA_DOMAIN_LIST_GENERATOR.DISPLAY_NAME", this.getRequestUser().getLocale());
	}

	@Override
	protected String getDescription() {
		return this.getBuiltInMessageText().getMessageTextSafely("DATA_DOMAIN_LIST_GENERATOR.DESCRIPTION", this.getRequestUser().getLocale());
	}
}
