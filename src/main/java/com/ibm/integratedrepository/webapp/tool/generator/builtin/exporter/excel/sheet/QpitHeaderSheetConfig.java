/*
 * Names the header sheet and maps its eight document-level fields, such as the document ID and the
 * created or updated user and date, to keys beginning "Qpit_Header.". get() and toString() both
 * return the key.
 */
package com.ibm.integratedrepository.webapp.tool.generator.builtin.exporter.excel.sheet;

/**
 * 「ヘッダー」シート固有の設定を集約したクラスです.
 */
public final class QpitHeaderSheetConfig {

    /**
     * ヘッダーシートのシート名を定義した定数です.
     */
    public static final String SHEET_NAME = "\u30d8\u30c3\u30c0\u30fc";
	
	/**
	 * Unlike the list sheets' enums, this one has no ROWINDEX column, so SYSTEM_NAME is at ordinal
	 * 0.
	 */
	public static enum ColumnName{
		SYSTEM_NAME        ( "Qpit_Header.SystemName" ),
		SUB_SYSTEM_NAME    ( "Qpit_Header.SubSystemName" ),
		DOC_ID             ( "Qpit_Header.DocumentId" ),
		DOC_NAME           ( "Qpit_Header.DocumentName" ),
		CREATED_BY         ( "Qpit_Header.CreatedBy" ),
		CREATED_DATE       ( "Qpit_Header.CreatedDate" ),
		UPDATED_BY         ( "Qpit_Header.UpdatedBy" ),
		UPDATED_DATE       ( "Qpit_Header.UpdatedDate" );

        private String name;

        private ColumnName( String name ){
            this.name = name;
        }

        public String get() {
            return this.name;
        }
        
        @Override
        public String toString() {
        	return get();
        }
	};

}
