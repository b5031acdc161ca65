/*
 * Names the data dictionary sheet and lists its eleven columns as ColumnName constants, each bound
 * to a key beginning "DataItem.". get() returns that key and toString() delegates to get(), so
 * printing a constant gives, for example, "DataItem.Precision" rather than "PRECISION".
 */
package com.ibm.integratedrepository.webapp.tool.generator.builtin.exporter.excel.sheet;

/**
 * 「データ・ディクショナリー」シート固有の設定を集約したクラスです.
 */
public final class QpitDataDictionarySheetConfig {

    /**
     * シート名を定義した定数です.
     */
    public static final String SHEET_NAME = "\u30c7\u30fc\u30bf\u30fb\u30c7\u30a3\u30af\u30b7\u30e7\u30ca\u30ea\u30fc";
	
	/**
	 * values() returns the columns in declaration order, ROWINDEX first and MODEL_CLASS last.
	 * Moving a constant changes that order and every ordinal after it.
	 */
	public static enum ColumnName{
        ROWINDEX              ( "DataItem.RowIndex" ),
        CODE_REF              ( "DataItem.CodeRef" ),
        DOMAIN                ( "DataItem.Domain" ),
        DATA_TYPE             ( "DataItem.DataType" ),
        NAME                  ( "DataItem.Name" ),
        OTHER_NAME            ( "DataItem.OtherName" ),
        DESCRIPTION           ( "DataItem.Description" ),
        SHORT_NAME            ( "DataItem.ShortName" ),
        PRECISION             ( "DataItem.Precision" ), 
        SCALE                 ( "DataItem.Scale" ),
        MODEL_CLASS           ( "DataItem.ModelClass" );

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
