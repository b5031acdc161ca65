package com.ibm.integratedrepository.webapp.tool.generator.exporter.excel.sheet;

/**
 * Holds the sheet name and column keys for the Code sheet. Unlike AttributeType, this sheet also
 * has Published, PrimitiveType, Values and ModelClass columns.
 */
public final class CodeSheetConfig {

	/**
	 * シート名
	 */
	public static final String SHEET_NAME = "Code";
	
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
		OPERATION("Code.Operation"),
		
		/**
		 * ID
		 */
		_ID("Code._id"),
		
		/**
		 * Rev
		 */
		_REV("Code._rev"),
		
		/**
		 * 名称
		 */
		NAME("Code.Name"),
		
		/**
		 * 別名
		 */
		ALIAS("Code.Alias"),
		
		/**
		 * 説明
		 */
		DESCRIPTION("Code.Description"),
		
		/**
		 * 公開可否
		 */
		PUBLISHED("Code.Published"),
		
		/**
		 * 状態
		 */
		LOCKED("Code.Locked"),
		
		/**
		 * タグ
		 */
		TAGS("Code.Tags"),
		
		/**
		 * プリミティブタイプ名
		 */
		PRIMITIVE_TYPE("Code.PrimitiveType"),
		
		/**
		 * コード値
		 */
		VALUES("Code.Values"),
		
		/**
		 * 登録者
		 */
		CREATED_BY("Code.CreatedBy"),
		
		/**
		 * 登録日時
		 */
		CREATED_DATE("Code.CreatedDate"),
		
		/**
		 * 更新者
		 */
		UPDATED_BY("Code.UpdatedBy"),
		
		/**
		 * 更新日時
		 */
		UPDATED_DATE("Code.UpdatedDate"),
		
		/**
		 * 承認者
		 */
		PUBLISHED_BY("Code.PublishedBy"),
		
		/**
		 * 承認日時
		 */
		PUBLISHED_DATE("Code.PublishedDate"),
		
		/**
		 * モデルクラス
		 */
		MODEL_CLASS("Code.ModelClass");

		/**
		 * 列名
		 */
		private String name;
		
		/**
		 * 列名を設定
		 * @param name 列名
		 */
		private ColumnName(String name) {
			// Every key starts with "Code." to match SHEET_NAME, for example "Code.Values". A
			// renamed sheet needs every literal here changed too.
			this.name = name;
		}
		
		/**
		 * 列名を取得します。
		 * @return 列名
		 */
		public String get() {
			// Returns the dotted key, for example "Code.PrimitiveType".
			return this.name;
		}
		
		/**
		 * 列名を出力
		 * @return 列名
		 */
		@Override
		public String toString() {
			// Returns the same dotted key as get(), so either call can be used interchangeably.
			return get();
		}
	}

}
