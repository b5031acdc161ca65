package com.ibm.integratedrepository.webapp.tool.generator.exporter.excel.sheet;

/**
 * Holds the keys for the Code_Values sheet, whose rows carry the individual values of a Code.
 */
public final class CodeValuesSheetConfig {

	/**
	 * シート名
	 */
	public static final String SHEET_NAME = "Code_Values";
	
	/**
	 * 列名
	 * <p>
	 * 個々の要素は "SHEET_NAME.&lt;カラム名&gt;" の形とする
	 * </p>
	 *
	 */
	public static enum ColumnName {
		
		/**
		 * コード
		 */
		CODE("Code_Values.Code"),
		
		/**
		 * 名称
		 */
		NAME("Code_Values.Name"),
		
		/**
		 * 別名
		 */
		ALIAS("Code_Values.Alias"),
		
		/**
		 * 値
		 */
		VALUE("Code_Values.Value"),
		
		/**
		 * 説明
		 */
		DESCRIPTION("Code_Values.Description");

		/**
		 * 列名
		 */
		private String name;
		
		/**
		 * 列名を設定
		 * @param name 列名
		 */
		private ColumnName(String name) {
			// The prefix "Code_Values" keeps the underscore from SHEET_NAME, for example
			// "Code_Values.Value".
			this.name = name;
		}
		
		/**
		 * 列名を取得します。
		 * @return 列名
		 */
		public String get() {
			// Returns the dotted key unchanged.
			return this.name;
		}
		
		/**
		 * 列名を出力
		 * @return 列名
		 */
		@Override
		public String toString() {
			// Same result as get().
			return get();
		}
	}

}
