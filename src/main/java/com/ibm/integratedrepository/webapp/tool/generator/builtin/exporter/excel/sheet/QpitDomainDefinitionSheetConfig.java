/*
 * Names the domain definition sheet and binds each of its seven columns to a key beginning
 * "DataDomain.". A ColumnName constant keeps its key from construction and hands it out through
 * get() and toString().
 */
package com.ibm.integratedrepository.webapp.tool.generator.builtin.exporter.excel.sheet;

/**
 * 「ドメイン定義」シート固有の設定を集約したクラスです.
 */
public final class QpitDomainDefinitionSheetConfig {

    /**
     * シート名を定義した定数です.
     */
    public static final String SHEET_NAME = "\u30c9\u30e1\u30a4\u30f3\u5b9a\u7fa9";
	
	public static enum ColumnName{
        ROWINDEX              ( "DataDomain.RowIndex" ),
        NAME                  ( "DataDomain.Name" ),
        DESCRIPTION           ( "DataDomain.Description" ),
        PRECISION             ( "DataDomain.Precision" ),
        SCALE                 ( "DataDomain.Scale" ),
        PRIMITIVE_TYPE        ( "DataDomain.PrimitiveType" ),
        MODEL_CLASS           ( "DataDomain.ModelClass" );

        private String name;

        private ColumnName( String name ){
            this.name = name;
        }

        public String get() {
            return this.name;
        }
        
        /**
         * Delegates to get(), so string concatenation yields the key, such as
         * "DataDomain.PrimitiveType".
         */
        @Override
        public String toString() {
        	return get();
        }
	}
	
}
