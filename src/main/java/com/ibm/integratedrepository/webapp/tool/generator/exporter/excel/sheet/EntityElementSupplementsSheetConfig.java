package com.ibm.integratedrepository.webapp.tool.generator.exporter.excel.sheet;

/**
 * Holds the keys for the Entity_Element_Supplements sheet. It has no Operation, _id or _rev
 * columns, unlike the top-level object sheets.
 */
public final class EntityElementSupplementsSheetConfig {

	/**
	 * シート名
	 */
	public static final String SHEET_NAME = "Entity_Element_Supplements";
	
	/**
	 * 列名
	 * <p>
	 * 個々の要素は "SHEET_NAME.&lt;カラム名&gt;" の形とする
	 * </p>
	 *
	 */
	public static enum ColumnName {
		
		/**
		 * エンティティ名
		 */
		ENTITY_NAME("Entity_Element_Supplements.EntityName"),
		
		/**
		 * 要素タイプ
		 */
		ELEMENT_TYPE("Entity_Element_Supplements.ElementType"),
		
		/**
		 * 要素名
		 */
		ELEMENT_NAME("Entity_Element_Supplements.ElementName"),
		
		/**
		 * 名称
		 */
		NAME("Entity_Element_Supplements.Name"),
		
		/**
		 * 値
		 */
		VALUE("Entity_Element_Supplements.Value"),
		
		/**
		 * 説明
		 */
		DESCRIPTION("Entity_Element_Supplements.Description");

		/**
		 * 列名
		 */
		private String name;
		
		/**
		 * 列名を設定
		 * @param name 列名
		 */
		private ColumnName(String name) {
			// Each key is the full sheet name plus the column, for example
			// "Entity_Element_Supplements.Value".
			this.name = name;
		}
		
		/**
		 * 列名を取得します。
		 * @return 列名
		 */
		public String get() {
			// Returns the dotted key.
			return this.name;
		}
		
		/**
		 * 列名を出力
		 * @return 列名
		 */
		@Override
		public String toString() {
			// Same value as get().
			return get();
		}
	}

}
