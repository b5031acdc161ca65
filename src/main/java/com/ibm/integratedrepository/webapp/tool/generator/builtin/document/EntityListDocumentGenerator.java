/*
 * Entity list generator. It fixes the template, the default ID and name, and the QPIT_ENTITY data
 * type, and takes its display text from localized messages.
 */
package com.ibm.integratedrepository.webapp.tool.generator.builtin.document;

import javax.enterprise.context.RequestScoped;

/**
 * <pre>
 * エンティティ一覧 Document Generator.
 * </pre>
 */
@RequestScoped
public class EntityListDocumentGenerator extends AbstractQpitFormatExcelSpreadSheetGenerator {

	/** 出力に使用するエクセルの解析ファイルパス */
	public static final String DEFAULT_TEMPLATE_EXCEL_FILE_RESOURCE_PATH = "classpath:/template/generator/builtin/document/EntityListTemplate.xlsx";

	/** Document ID の初期値 */
	public static final String DEFAULT_DOC_ID = "ENXXX_エンティティー一覧";

	/** Document Name の初期値 */
	public static final String DEFAULT_DOC_NAME = "エンティティー一覧";

	/**
	 * QPIT_ENTITY is not project-scoped, so the form offers SYSTEM_NAME and the published-only
	 * flag rather than a project choice.
	 */
	public EntityListDocumentGenerator() {
		// 出力に使用するエクセルの解析ファイルパス
		super.excelFilePath = DEFAULT_TEMPLATE_EXCEL_FILE_RESOURCE_PATH;

		// Document Name の初期値
		super.defaultDocName = DEFAULT_DOC_NAME;
		
		// Document ID の初期値
		super.defaultDocId = DEFAULT_DOC_ID;

		// Excel上のデータタイプ項目の値セット
		super.dataType = "QPIT_ENTITY";
	}

	@Override
	protected String getDisplayName() {
		return this.getBuiltInMessageText().getMessageTextSafely("ENTITY_LIST_GENERATOR.DISPLAY_NAME", this.getRequestUser().getLocale());
	}

	@Override
	protected String getDescription() {
		return this.getBuiltInMessageText().getMessageTextSafely("ENTITY_LIST_GENERATOR.DESCRIPTION", this.getRequestUser().getLocale());
	}
}
