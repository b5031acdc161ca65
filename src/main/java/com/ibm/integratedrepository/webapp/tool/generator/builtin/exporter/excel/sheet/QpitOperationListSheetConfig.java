/*
 * Names the operation list sheet and binds each of its eight columns to a key beginning
 * "OperationList.". A ColumnName constant returns its key from both get() and toString().
 */
package com.ibm.integratedrepository.webapp.tool.generator.builtin.exporter.excel.sheet;

/**
 * 「オペレーション一覧」シート固有の設定を集約したクラスです.
 */
public final class QpitOperationListSheetConfig {

	/**
	 * シート名を定義した定数です.
	 */
	public static final String SHEET_NAME = "\u30aa\u30da\u30ec\u30fc\u30b7\u30e7\u30f3\u4e00\u89a7";
	
	public static enum ColumnName{
        ROWINDEX                       ( "OperationList.RowIndex" ),
        COMPONENT_NAME                 ( "OperationList.ComponentName" ),
        COMPONENT_OTHER_NAME           ( "OperationList.ComponentOtherName" ),
        COMPONENT_MODELCLASS_NAME      ( "OperationList.ComponentModelClass" ),
        /**
         * Constant names do not always match the key text. OPERATION_NAME maps to
         * "OperationList.Name" and OPERATION_MODELCLASS_NAME maps to "OperationList.ModelClass",
         * so take keys from the constants rather than building them from the names.
         */
        OPERATION_NAME                 ( "OperationList.Name" ),
        OPERATION_OTHER_NAME           ( "OperationList.OperationOtherName" ),
        OPERATION_MODELCLASS_NAME      ( "OperationList.ModelClass" ),
        DESCRIPTION                    ( "OperationList.Description" );
        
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
