package com.ibm.integratedrepository.webapp.tool.generator.exporter.excel.sheet;

/**
 * Holds the sheet name and column keys for the Tag sheet, including the font color and background
 * color columns.
 */
public final class TagSheetConfig {

	/**
	 * シート名
	 */
	public static final String SHEET_NAME = "Tag";
	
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
		OPERATION("Tag.Operation"),
		
		/**
		 * ID
		 */
		_ID("Tag._id"),
		
		/**
		 * Rev
		 */
		_REV("Tag._rev"),
		
		/**
		 * 名称
		 */
		NAME("Tag.Name"),
		
		/**
		 * 別名
		 */
		ALIAS("Tag.Alias"),
		
		/**
		 * 説明
		 */
		DESCRIPTION("Tag.Description"),
		
		/**
		 * タイプ
		 */
		TYPE("Tag.Type"),
		
		/**
		 * フォント色
		 */
		COLOR("Tag.Color"),
		
		/**
		 * 背景色
		 */
		BACKGROUND_COLOR("Tag.BackgroundColor"),
		
		/**
		 * 登録者
		 */
		CREATED_BY("Tag.CreatedBy"),
		
		/**
		 * 登録日時
		 */
		CREATED_DATE("Tag.CreatedDate"),
		
		/**
		 * 更新者
		 */
		UPDATED_BY("Tag.UpdatedBy"),
		
		/**
		 * 更新日時
		 */
		UPDATED_DATE("Tag.UpdatedDate"),
		
		/**
		 * 承認者
		 */
		PUBLISHED_BY("Tag.PublishedBy"),
		
		/**
		 * 承認日時
		 */
		PUBLISHED_DATE("Tag.PublishedDate");

		/**
		 * 列名
		 */
		private String name;
		
		/**
		 * 列名を設定
		 * @param name 列名
		 */
		private ColumnName(String name) {
			// Keys take the "Tag." prefix, for example "Tag.BackgroundColor".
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
			// Delegates to get() so that printing a constant yields its key.
			return get();
		}
	}

}
