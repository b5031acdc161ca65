/*
 * Operation list generator. It fixes the template, the default ID and name, and the QPIT_OPERATION
 * data type, and reads its display text through getMessageText.
 */
package com.ibm.integratedrepository.webapp.tool.generator.builtin.document;

import javax.enterprise.context.RequestScoped;

/**
 * 
 * OperationListDocumentGenerator
 */
@RequestScoped
public class OperationListDocumentGenerator extends AbstractQpitFormatExcelSpreadSheetGenerator{
	/** デフォルトエクセルテンプレート */
	public static final String DEFAULT_TEMPLATE_EXCEL_FILE_RESOURCE_PATH = "classpath:/template/generator/builtin/document/OperationListTemplate.xlsx";

	/** ドキュメントID初期値 */
	public static final String DEFAULT_DOC_ID = "OPXXX_オペレーション一覧";

	/** ドキュメント名初期値 */
	public static final String DEFAULT_DOC_NAME = "オペレーション一覧";

	public OperationListDocumentGenerator() {
		// エクセルテンプレートパス設定
		super.excelFilePath = DEFAULT_TEMPLATE_EXCEL_FILE_RESOURCE_PATH;

		// ドキュメント名初期値
		super.defaultDocName = DEFAULT_DOC_NAME;
		
		// ドキュメントID初期値
		super.defaultDocId = DEFAULT_DOC_ID;

		// QPIT_OPERATION is project-scoped, so TARGET_PROJECT is required. It differs from
		// business categories in also receiving the published-only flag.
		super.dataType = "QPIT_OPERATION";
	}

	@Override
	protected String getDisplayName() {
		return this.getBuiltInMessageText().getMessageText("OPERATION_LIST_GENERATOR.DISPLAY_NAME", this.getRequestUser().getLocale());
	}

	@Override
	protected String getDescription() {
		return this.getBuiltInMessageText().getMessageText("OPERATION_LIST_GENERATOR.DESCRIPTION", this.getRequestUser().getLocale());
	}
}
