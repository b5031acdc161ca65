package com.ibm.integratedrepository.webapp.tool.generator.exporter.excel.sheet;

/**
 * Holds the sheet name and column keys for the PrimitiveType sheet. It has only the common columns
 * plus ModelClass.
 */
public final class PrimitiveTypeSheetConfig {

	/**
	 * シート名
	 */
	public static final String SHEET_NAME = "PrimitiveType";
	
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
		OPERATION("PrimitiveType.Operation"),
		
		/**
		 * ID
		 */
		_ID("PrimitiveType._id"),
		
		/**
		 * Rev
		 */
		_REV("PrimitiveType._rev"),
		
		/**
		 * 名称
		 */
		NAME("PrimitiveType.Name"),
		
		/**
		 * 別名
		 */
		ALIAS("PrimitiveType.Alias"),
		
		/**
		 * 説明
		 */
		DESCRIPTION("PrimitiveType.Description"),
		
		/**
		 * 公開可否
		 */
		PUBLISHED("PrimitiveType.Published"),
		
		/**
		 * 状態
		 */
		LOCKED("PrimitiveType.Locked"),
		
		/**
		 * タグ
		 */
		TAGS("PrimitiveType.Tags"),
		
		/**
		 * 登録者
		 */
		CREATED_BY("PrimitiveType.CreatedBy"),
		
		/**
		 * 登録日時
		 */
		CREATED_DATE("PrimitiveType.CreatedDate"),
		
		/**
		 * 更新者
		 */
		UPDATED_BY("PrimitiveType.UpdatedBy"),
		
		/**
		 * 更新日時
		 */
		UPDATED_DATE("PrimitiveType.UpdatedDate"),
		
		/**
		 * 承認者
		 */
		PUBLISHED_BY("PrimitiveType.PublishedBy"),
		
		/**
		 * 承認日時
		 */
		PUBLISHED_DATE("PrimitiveType.PublishedDate"),
		
		/**
		 * モデルクラス
		 */
		MODEL_CLASS("PrimitiveType.ModelClass");

		/**
		 * 列名
		 */
		private String name;
		
		/**
		 * 列名を設定
		 * @param name 列名
		 */
		private ColumnName(String name) {
			// Each key is "PrimitiveType." followed by the column, for example
			// "PrimitiveType.Published".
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
			// Returns the same key as get().
			return get();
		}
	}

}
