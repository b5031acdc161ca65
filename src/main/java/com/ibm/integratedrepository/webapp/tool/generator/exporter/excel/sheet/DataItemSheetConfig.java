package com.ibm.integratedrepository.webapp.tool.generator.exporter.excel.sheet;

/**
 * Holds the sheet name and column keys for the DataItem sheet, which adds ShortName, ElementType
 * and ElementName to the common columns.
 */
public final class DataItemSheetConfig {

	/**
	 * シート名
	 */
	public static final String SHEET_NAME = "DataItem";
	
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
		OPERATION("DataItem.Operation"),
		
		/**
		 * ID
		 */
		_ID("DataItem._id"),
		
		/**
		 * Rev
		 */
		_REV("DataItem._rev"),
		
		/**
		 * 名称
		 */
		NAME("DataItem.Name"),
		
		/**
		 * 別名
		 */
		ALIAS("DataItem.Alias"),
		
		/**
		 * 説明
		 */
		DESCRIPTION("DataItem.Description"),
		
		/**
		 * 公開可否
		 */
		PUBLISHED("DataItem.Published"),
		
		/**
		 * 状態
		 */
		LOCKED("DataItem.Locked"),
		
		/**
		 * タグ
		 */
		TAGS("DataItem.Tags"),
		
		/**
		 * ショートネーム
		 */
		SHORT_NAME("DataItem.ShortName"),
		
		/**
		 * 桁数(全体)
		 */
		PRECISION("DataItem.Precision"),
		
		/**
		 * 桁数(小数点以下)
		 */
		SCALE("DataItem.Scale"),
		
		/**
		 * 要素タイプ
		 */
		ELEMENT_TYPE("DataItem.ElementType"),
		
		/**
		 * 要素名
		 */
		ELEMENT_NAME("DataItem.ElementName"),
		
		/**
		 * 登録者
		 */
		CREATED_BY("DataItem.CreatedBy"),
		
		/**
		 * 登録日時
		 */
		CREATED_DATE("DataItem.CreatedDate"),
		
		/**
		 * 更新者
		 */
		UPDATED_BY("DataItem.UpdatedBy"),
		
		/**
		 * 更新日時
		 */
		UPDATED_DATE("DataItem.UpdatedDate"),
		
		/**
		 * 承認者
		 */
		PUBLISHED_BY("DataItem.PublishedBy"),
		
		/**
		 * 承認日時
		 */
		PUBLISHED_DATE("DataItem.PublishedDate"),
		
		/**
		 * モデルクラス
		 */
		MODEL_CLASS("DataItem.ModelClass");

		/**
		 * 列名
		 */
		private String name;
		
		/**
		 * 列名を設定
		 * @param name 列名
		 */
		private ColumnName(String name) {
			// Keys use the "DataItem." prefix, for example "DataItem.ElementName". Declaration
			// order fixes ordinal() and the order returned by values().
			this.name = name;
		}
		
		/**
		 * 列名を取得します。
		 * @return 列名
		 */
		public String get() {
			// Returns the dotted key, for example "DataItem.ShortName".
			return this.name;
		}
		
		/**
		 * 列名を出力
		 * @return 列名
		 */
		@Override
		public String toString() {
			// Returns get(), so the printed form matches the key and not the enum constant name.
			return get();
		}
	}

}
