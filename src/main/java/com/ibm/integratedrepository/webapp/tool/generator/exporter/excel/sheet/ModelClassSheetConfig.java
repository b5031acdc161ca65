package com.ibm.integratedrepository.webapp.tool.generator.exporter.excel.sheet;

/**
 * Holds the sheet name and column keys for the ModelClass sheet, including per-field validation
 * columns.
 */
public final class ModelClassSheetConfig {

	/**
	 * シート名
	 */
	public static final String SHEET_NAME = "ModelClass";
	
	/**
	 * 列名
	 * <p>
	 * 個々の要素は "SHEET_NAME.&lt;カラム名&gt;" の形とする
	 * </p>
	 *
	 */
	public static enum ColumnName {
		
		/**
		 * 操作
		 */
		OPERATION("ModelClass.Operation"),
		
		/**
		 * ID
		 */
		_ID("ModelClass._id"),
		
		/**
		 * Rev
		 */
		_REV("ModelClass._rev"),
		
		/**
		 * 名称
		 */
		NAME("ModelClass.Name"),
		
		/**
		 * 別名
		 */
		ALIAS("ModelClass.Alias"),
		
		/**
		 * 説明
		 */
		DESCRIPTION("ModelClass.Description"),
		
		/**
		 * 状態
		 */
		LOCKED("ModelClass.Locked"),
		
		/**
		 * タグ
		 */
		TAGS("ModelClass.Tags"),
		
		/**
		 * ターゲットタイプ
		 */
		TARGET_TYPE("ModelClass.TargetType"),
		
		/**
		 * 属性タイプ
		 */
		ATTRIBUTE_TYPES("ModelClass.AttributeTypes"),
		
		/**
		 * 名称・入力規則
		 */
		NAME_VALIDATION("ModelClass.NameValidation"),
		
		/**
		 * 別名・入力規則
		 */
		ALIAS_VALIDATION("ModelClass.AliasValidation"),
		
		/**
		 * 説明・入力規則
		 */
		DESCRIPTION_VALIDATION("ModelClass.DescriptionValidation"),
		
		/**
		 * 登録者
		 */
		CREATED_BY("ModelClass.CreatedBy"),
		
		/**
		 * 登録日時
		 */
		CREATED_DATE("ModelClass.CreatedDate"),
		
		/**
		 * 更新者
		 */
		UPDATED_BY("ModelClass.UpdatedBy"),
		
		/**
		 * 更新日時
		 */
		UPDATED_DATE("ModelClass.UpdatedDate"),
		
		/**
		 * 承認者
		 */
		PUBLISHED_BY("ModelClass.PublishedBy"),
		
		/**
		 * 承認日時
		 */
		PUBLISHED_DATE("ModelClass.PublishedDate");

		/**
		 * 列名
		 */
		private String name;
		
		/**
		 * 列名を設定
		 * @param name 列名
		 */
		private ColumnName(String name) {
			// Keys use the "ModelClass." prefix, for example "ModelClass.NameValidation".
			// Declaration order sets the order given by values().
			this.name = name;
		}
		
		/**
		 * 列名を取得します。
		 * @return 列名
		 */
		public String get() {
			// Returns the full dotted key.
			return this.name;
		}
		
		/**
		 * 列名を出力
		 * @return 列名
		 */
		@Override
		public String toString() {
			// Delegates to get() so that the string form is the key.
			return get();
		}
	}

}
