/*
 * Names one spreadsheet sheet and gives each of its columns a fixed key. Each ColumnName constant
 * stores its key when it is constructed, and get() and toString() both return that key, so a
 * constant can stand wherever the key text is needed.
 */
package com.ibm.integratedrepository.webapp.tool.generator.builtin.exporter.excel.sheet;

/**
 * 「ビジネスカテゴリー一覧」シート固有の設定を集約したクラスです.
 */
public final class QpitBusinessCategoryListSheetConfig {

    /**
     * シート名を定義した定数です.
     */
    public static final String SHEET_NAME = "\u30d3\u30b8\u30cd\u30b9\u30ab\u30c6\u30b4\u30ea\u30fc\u4e00\u89a7";
	
	public static enum ColumnName{
        ROWINDEX              ( "BusinessCategoryList.RowIndex" ),
        PROJECT_NAME          ( "BusinessCategoryList.ProjectName" ),
        BUSINESS_CATEGORY     ( "BusinessCategoryList.BusinessCategory" ),
        MODEL_CLASS           ( "BusinessCategoryList.ModelClass" ),
        DESCRIPTION           ( "BusinessCategoryList.Description" );

        private String name;

        private ColumnName( String name ){
            this.name = name;
        }

        public String get() {
            return this.name;
        }
        
        @Override
        public String toString() {
        	// Returns the key rather than the constant name, so concatenating a constant yields
        	// "BusinessCategoryList.Description" and not "DESCRIPTION".
        	return get();
        }
	}

}
