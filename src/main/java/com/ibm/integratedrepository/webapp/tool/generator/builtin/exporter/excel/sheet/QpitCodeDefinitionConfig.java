/*
 * Names the code definition sheet and gives every column a fixed key beginning "Code_Values.".
 * ColumnName stores the key for each constant, and get() and toString() both return it.
 */
package com.ibm.integratedrepository.webapp.tool.generator.builtin.exporter.excel.sheet;

/**
 * 「コード定義」シート固有の設定を集約したクラスです.
 */
public final class QpitCodeDefinitionConfig {

    /**
     * シート名を定義した定数です.
     */
    public static final String SHEET_NAME = "\u30b3\u30fc\u30c9\u5b9a\u7fa9";
	
	/**
	 * Constants keep their declaration order, so values() yields ROWINDEX first and DESCRIPTION
	 * last.
	 */
	public static enum ColumnName{
        ROWINDEX              ( "Code_Values.RowIndex" ),
        CODE                  ( "Code_Values.Code" ),
        NAME                  ( "Code_Values.Name" ),
        OTHER_NAME            ( "Code_Values.OtherName" ),
        VALUE                 ( "Code_Values.Value" ),
        DESCRIPTION           ( "Code_Values.Description" );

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
