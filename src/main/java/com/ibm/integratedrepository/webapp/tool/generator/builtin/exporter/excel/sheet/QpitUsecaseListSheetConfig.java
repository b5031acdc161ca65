/*
 * Names the use case list sheet and binds each of its six columns to a key string. A ColumnName
 * constant keeps its key from construction and returns it from get() and toString().
 */
package com.ibm.integratedrepository.webapp.tool.generator.builtin.exporter.excel.sheet;

/**
 * 「ユースケース一覧」シート固有の設定を集約したクラスです.
 */
public final class QpitUsecaseListSheetConfig {

    /**
     * シート名を定義した定数です.
     */
    public static final String SHEET_NAME = "\u30e6\u30fc\u30b9\u30b1\u30fc\u30b9\u4e00\u89a7";
    
    public static enum ColumnName{
        ROWINDEX               ( "UsecaseList.RowIndex" ),
        BUSINESS_CATEGORY      ( "UsecaseList.BusinessCategory" ),
        TYPE                   ( "UsecaseList.Type" ),
        USECASE_ID             ( "UsecaseList.ID" ),
        USECASE_NAME           ( "UsecaseList.Name" ),
        DESCRIPTION            ( "ScreenList.Description" );
        
        private String name;

        private ColumnName( String name ){
            this.name = name;
        }

        public String get() {
            return this.name;
        }
        
        /**
         * Delegating to get() means String.valueOf on a constant gives its key, for example
         * "UsecaseList.ID" for USECASE_ID.
         */
        @Override
        public String toString() {
        	return get();
        }
        
    }
}
