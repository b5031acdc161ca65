/*
 * Document generator subclass that sets no template path, data type or default document ID and
 * name. It returns null for both its display name and its description.
 */
package com.ibm.integratedrepository.webapp.tool.generator.builtin.document;

/**
 * アクター一覧Document Generator.
 *
 */
public class ActorListDocumentGenerator extends AbstractQpitFormatExcelSpreadSheetGenerator{
	@Override
	protected String getDisplayName() {
		return null;
	}

	@Override
	protected String getDescription() {
		return null;
	}
}
