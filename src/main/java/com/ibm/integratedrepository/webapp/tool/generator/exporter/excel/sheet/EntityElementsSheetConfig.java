package com.ibm.integratedrepository.webapp.tool.generator.exporter.excel.sheet;

/**
 * Holds the keys for the Entity_Elements sheet, which lists the elements of an entity along with
 * their occurrence limits.
 */
public final class EntityElementsSheetConfig {

	/**
	 * シート名
	 */
	public static final String SHEET_NAME = "Entity_Elements";
	
	/**
	 * 列名
	 * <p>
	 * 個々の要素は "SHEET_NAME.&lt;カラム名&gt;" の形とする
	 * </p>
	 *
	 */
	public static enum ColumnName {
		
		/**
		 * エンティティ
		 */
		ENTITY("Entity_Elements.Entity"),
		
		/**
		 * タイプ
		 */
		TYPE("Entity_Elements.Type"),
		
		/**
		 * 名称
		 */
		NAME("Entity_Elements.Name"),
		
		/**
		 * プロパティ
		 */
		PROPERTY("Entity_Elements.Property"),
		
		/**
		 * 初期値
		 */
		INITIAL_VALUE("Entity_Elements.InitialValue"),
		
		/**
		 * 主キー
		 */
		PRIMARY_KEY("Entity_Elements.PrimaryKey"),
		
		/**
		 * 必須
		 */
		REQUIRED("Entity_Elements.Required"),
		
		/**
		 * 最小繰り返し回数
		 */
		MIN_OCCURS("Entity_Elements.MinOccurs"),
		
		/**
		 * 最大繰り返し回数
		 */
		MAX_OCCURS("Entity_Elements.MaxOccurs"),
		
		/**
		 * 説明
		 */
		DESCRIPTION("Entity_Elements.Description");

		/**
		 * 列名
		 */
		private String name;
		
		/**
		 * 列名を設定
		 * @param name 列名
		 */
		private ColumnName(String name) {
			// Keys take the "Entity_Elements." prefix, for example "Entity_Elements.MaxOccurs".
			this.name = name;
		}
		
		/**
		 * 列名を取得します。
		 * @return 列名
		 */
		public String get() {
			// Returns the dotted key for this column.
			return this.name;
		}
		
		/**
		 * 列名を出力
		 * @return 列名
		 */
		@Override
		public String toString() {
			// Delegates to get() so that concatenation yields the key.
			return get();
		}
	}

}
