/*
 * Names the screen list sheet and maps each of its seven columns to a key beginning "ScreenList.".
 * get() and toString() on a ColumnName constant both return that key.
 */
package com.ibm.integratedrepository.webapp.tool.generator.builtin.exporter.excel.sheet;

/**
 * 「画面一覧」シート固有の設定を集約したクラスです.
 */
public final class QpitScreenListSheetConfig {

    /**
     * シート名を定義した定数です.
     */
    public static final String SHEET_NAME = "\u753b\u9762\u4e00\u89a7";
	
    public static enum ColumnName{
        ROWINDEX              ( "ScreenList.RowIndex" ),
        BUSINESS_CATEGORY     ( "ScreenList.BusinessCategory" ),
        TYPE                  ( "ScreenList.Type" ),
        /**
         * SCREEN_ID and SCREEN_NAME map to the shorter keys "ScreenList.ID" and "ScreenList.Name".
         */
        SCREEN_ID             ( "ScreenList.ID" ),
        SCREEN_NAME           ( "ScreenList.Name" ),
        DESCRIPTION           ( "ScreenList.Description" ),
        USE_CASE              ( "ScreenList.Usecase" );

        private String name;

        private ColumnName( String name ){
            this.name = name;
        }

        public String get() {
            return this.name;
        }
        
        /**
         * Gives the key, not the constant name, when a constant is concatenated or printed.
         */
        @Override
        public String toString() {
        	return get();
        }
        
    }
}
