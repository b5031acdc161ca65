/*
 * Business category list generator. It fixes the template, the default document ID and name, and
 * the QPIT_BUSINESS_CATEGORY data type, and takes its display text from localized messages.
 */
package com.ibm.integratedrepository.webapp.tool.generator.builtin.document;

import javax.enterprise.context.RequestScoped;

/**
 * <pre>
 * BusinessCategoryListDocumentGenerator<br>
 * Business Category一覧Document(Excel)を出力します。
 * </pre>
 */
@RequestScoped
public class BusinessCategoryListDocumentGenerator extends AbstractQpitFormatExcelSpreadSheetGenerator {

	/** 出力に使用するエクセルの解析ファイルパス */
	public static final String DEFAULT_TEMPLATE_EXCEL_FILE_RESOURCE_PATH = "classpath:/template/generator/builtin/document/BusinessCategoryListTemplate.xlsx";

	/** Document ID の初期値 */
	public static final String DEFAULT_DOC_ID = "BCXXX_ビジネスカテゴリー一覧";

	/** Document Name の初期値 */
	public static final String DEFAULT_DOC_NAME = "ビジネスカテゴリー一覧";

	/**
	 * QPIT_BUSINESS_CATEGORY is one of the project-scoped types. The base class therefore requires
	 * TARGET_PROJECT and offers no published-only flag, while publishOnly still defaults to true
	 * at generation time.
	 */
	public BusinessCategoryListDocumentGenerator() {
		// 出力に使用するエクセルの解析ファイルパス
		super.excelFilePath = DEFAULT_TEMPLATE_EXCEL_FILE_RESOURCE_PATH;

		// Document Name の初期値
		super.defaultDocName = DEFAULT_DOC_NAME;
		
		// Document ID の初期値
		super.defaultDocId = DEFAULT_DOC_ID;
		
		// Excel上のデータタイプ項目の値セット
		super.dataType = "QPIT_BUSINESS_CATEGORY";
	}

	@Override
	protected String getDisplayName() {
		return this.getBuiltInMessageText().getMessageTextSafely("BUSINESS_CATEGORY_LIST_GENERATOR.DISPLAY_NAME", this.getRequestUser().getLocale());
	}

	@Override
	protected String getDescription() {
		return this.getBuiltInMessageText().getMessageTextSafely("BUSINESS_CATEGORY_LIST_GENERATOR.DESCRIPTION", this.getRequestUser().getLocale());
	}
}
