package com.ibm.integratedrepository.webapp.tool.generator.exporter.excel.sheet;

/**
 * Holds the keys for the AttributeType_Candidates sheet, whose rows carry the value candidates of
 * an AttributeType.
 */
public final class AttributeTypeCandidatesSheetConfig {

	/**
	 * シート名
	 */
	public static final String SHEET_NAME = "AttributeType_Candidates";
	
	/**
	 * 列名
	 * <p>
	 * 個々の要素は "SHEET_NAME.&lt;カラム名&gt;" の形とする
	 * </p>
	 *
	 */
	public static enum ColumnName {
		
		/**
		 * 属性タイプ
		 */
		ATTRIBUTE_TYPE("AttributeType_Candidates.AttributeType"),
		
		/**
		 * 名称
		 */
		NAME("AttributeType_Candidates.Name"),
		
		/**
		 * 値
		 */
		VALUE("AttributeType_Candidates.Value"),
		
		/**
		 * 説明
		 */
		DESCRIPTION("AttributeType_Candidates.Description");

		/**
		 * 列名
		 */
		private String name;
		
		/**
		 * 列名を設定
		 * @param name 列名
		 */
		private ColumnName(String name) {
			// Every name is the sheet name, a dot and the column, for example
			// "AttributeType_Candidates.Value", as the enum's comment requires.
			this.name = name;
		}
		
		/**
		 * 列名を取得します。
		 * @return 列名
		 */
		public String get() {
			return this.name;
		}
		
		/**
		 * 列名を出力
		 * @return 列名
		 */
		@Override
		public String toString() {
			// Returns the full column key instead of the constant's name, so string concatenation
			// gives "AttributeType_Candidates.Name" rather than "NAME".
			return get();
		}
	}

}
