/*
 * Names the entity list sheet and maps each of its seven columns to a key beginning "Entity.".
 * get() and toString() on a ColumnName constant both return the key given in its constructor.
 */
package com.ibm.integratedrepository.webapp.tool.generator.builtin.exporter.excel.sheet;

/**
 * 「エンティティー一覧」シート固有の設定を集約したクラスです.
 */
public final class QpitEntityListSheetConfig {

	/**
	 * シート名を定義した定数です.
	 */
	public static final String SHEET_NAME = "\u30a8\u30f3\u30c6\u30a3\u30c6\u30a3\u30fc\u4e00\u89a7";
	
	/**
	 * The order of declaration is the order that values() and ordinal() report, with ROWINDEX at
	 * ordinal 0.
	 */
	public static enum ColumnName{
        ROWINDEX              ( "Entity.RowIndex" ),
        SUBSYSTEM_NAME        ( "Entity.SubSystemName" ),
        NAME                  ( "Entity.Name" ),
        OTHER_NAME            ( "Entity.OtherName" ),
        DESCRIPTION           ( "Entity.Description" ),
        SHORT_NAME            ( "Entity.ShortName" ),
        MODEL_CLASS           ( "Entity.ModelClass" );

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
	}
	
}
