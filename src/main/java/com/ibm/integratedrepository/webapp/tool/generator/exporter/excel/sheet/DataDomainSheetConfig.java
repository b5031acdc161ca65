package com.ibm.integratedrepository.webapp.tool.generator.exporter.excel.sheet;

/**
 * Holds the sheet name and column keys for the DataDomain sheet, including the Precision and Scale
 * columns.
 */
public final class DataDomainSheetConfig {

	/**
	 * シート名
	 */
	public static final String SHEET_NAME = "DataDomain";
	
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
		OPERATION("DataDomain.Operation"),
		
		/**
		 * ID
		 */
		_ID("DataDomain._id"),
		
		/**
		 * Rev
		 */
		_REV("DataDomain._rev"),
		
		/**
		 * 名称
		 */
		NAME("DataDomain.Name"),
		
		/**
		 * 別名
		 */
		ALIAS("DataDomain.Alias"),
		
		/**
		 * 説明
		 */
		DESCRIPTION("DataDomain.Description"),
		
		/**
		 * 公開可否
		 */
		PUBLISHED("DataDomain.Published"),
		
		/**
		 * 状態
		 */
		LOCKED("DataDomain.Locked"),
		
		/**
		 * タグ
		 */
		TAGS("DataDomain.Tags"),
		
		/**
		 * 精度(全体)
		 */
		PRECISION("DataDomain.Precision"),
		
		/**
		 * 精度(小数点以下)
		 */
		SCALE("DataDomain.Scale"),
		
		/**
		 * プリミティブタイプ名
		 */
		PRIMITIVE_TYPE("DataDomain.PrimitiveType"),
		
		/**
		 * 登録者
		 */
		CREATED_BY("DataDomain.CreatedBy"),
		
		/**
		 * 登録日時
		 */
		CREATED_DATE("DataDomain.CreatedDate"),
		
		/**
		 * 更新者
		 */
		UPDATED_BY("DataDomain.UpdatedBy"),
		
		/**
		 * 更新日時
		 */
		UPDATED_DATE("DataDomain.UpdatedDate"),
		
		/**
		 * 承認者
		 */
		PUBLISHED_BY("DataDomain.PublishedBy"),
		
		/**
		 * 承認日時
		 */
		PUBLISHED_DATE("DataDomain.PublishedDate"),
		
		/**
		 * モデルクラス
		 */
		MODEL_CLASS("DataDomain.ModelClass");

		/**
		 * 列名
		 */
		private String name;
		
		/**
		 * 列名を設定
		 * @param name 列名
		 */
		private ColumnName(String name) {
			// Each key is "DataDomain." followed by the column, for example "DataDomain.Scale".
			// The constant order here matches the declared column order, which callers may rely on
			// through values().
			this.name = name;
		}
		
		/**
		 * 列名を取得します。
		 * @return 列名
		 */
		public String get() {
			// Returns the full dotted key for this column.
			return this.name;
		}
		
		/**
		 * 列名を出力
		 * @return 列名
		 */
		@Override
		public String toString() {
			// Delegates to get() so that printing a constant gives its key.
			return get();
		}
	}

}
