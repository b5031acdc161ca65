/*
 * Code definition generator. It fixes the template, the default ID and name, and the QPIT_CODE
 * data type, and takes its display text from localized messages.
 */
package com.ibm.integratedrepository.webapp.tool.generator.builtin.document;

import com.ibm.integratedrepository.webapp.tool.generator.Generator;

import javax.enterprise.context.RequestScoped;

/**
 * <pre>
 * CodeListDocumentGenerator<br>
 * コード定義document(Excel)を出力します。
 * </pre>
 */
@RequestScoped
public class CodeListDocumentGenerator extends AbstractQpitFormatExcelSpreadSheetGenerator {

	/** 出力に使用するエクセルの解析ファイルパス */
	public static final String DEFAULT_TEMPLATE_EXCEL_FILE_RESOURCE_PATH = "classpath:/template/generator/builtin/document/CodeDefinitionTemplate.xlsx";

	/** Document ID の初期値 */
	public static final String DEFAULT_DOC_ID = "CDXXX_コード定義";

	/** Document Name の初期値 */
	public static final String DEFAULT_DOC_NAME = "コード定義";

	/**
	 * QPIT_CODE is not project-scoped, so the base class offers and reads SYSTEM_NAME and the
	 * published-only flag instead of a project choice.
	 */
	public CodeListDocumentGenerator() {
		// 出力に使用するエクセルの解析ファイルパス
		super.excelFilePath = DEFAULT_TEMPLATE_EXCEL_FILE_RESOURCE_PATH;

		// Document Name の初期値
		super.defaultDocName = DEFAULT_DOC_NAME;
		
		// Document ID の初期値
		super.defaultDocId = DEFAULT_DOC_ID;
		
		// Excel上のデータタイプ項目の値セット
		super.dataType = "QPIT_CODE";
	}

	/**
	 * Returns the same category and output type as the base class overrides.
	 */
	@Override
	protected Category getCategory() {
		return Generator.Category.Document;
	}

	@Override
	protected OutputType getOutputType() {
		return Generator.OutputType.File;
	}

	@Override
	protected String getDisplayName() {
		return this.getBuiltInMessageText().getMessageTextSafely("CODE_LIST_GENERATOR.DISPLAY_NAME", this.getRequestUser().getLocale());
	}

	@Override
	protected String getDescription() {
		return this.getBuiltInMessageText().getMessageTextSafely("CODE_LIST_GENERATOR.DESCRIPTION", this.getRequestUser().getLocale());
	}
}
