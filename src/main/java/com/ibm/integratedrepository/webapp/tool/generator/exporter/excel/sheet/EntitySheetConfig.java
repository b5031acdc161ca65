package com.ibm.integratedrepository.webapp.tool.generator.exporter.excel.sheet;

/**
 * Holds the sheet name and column keys for the Entity sheet. Its Elements column sits beside the
 * separate Entity_Elements sheet.
 */
public final class EntitySheetConfig {

	/**
	 * シート名
	 */
	public static final String SHEET_NAME = "Entity";
	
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
		OPERATION("Entity.Operation"),
		
		/**
		 * ID
		 */
		_ID("Entity._id"),
		
		/**
		 * Rev
		 */
		_REV("Entity._rev"),
		
		/**
		 * 名称
		 */
		NAME("Entity.Name"),
		
		/**
		 * 別名
		 */
		ALIAS("Entity.Alias"),
		
		/**
		 * 説明
		 */
		DESCRIPTION("Entity.Description"),
		
		/**
		 * 公開可否
		 */
		PUBLISHED("Entity.Published"),
		
		/**
		 * 状態
		 */
		LOCKED("Entity.Locked"),
		
		/**
		 * タグ
		 */
		TAGS("Entity.Tags"),
		
		/**
		 * ショートネーム
		 */
		SHORT_NAME("Entity.ShortName"),
		
		/**
		 * 構成要素
		 */
		ELEMENTS("Entity.Elements"),
		
		/**
		 * 登録者
		 */
		CREATED_BY("Entity.CreatedBy"),
		
		/**
		 * 登録日時
		 */
		CREATED_DATE("Entity.CreatedDate"),
		
		/**
		 * 更新者
		 */
		UPDATED_BY("Entity.UpdatedBy"),
		
		/**
		 * 更新日時
		 */
		UPDATED_DATE("Entity.UpdatedDate"),
		
		/**
		 * 承認者
		 */
		PUBLISHED_BY("Entity.PublishedBy"),
		
		/**
		 * 承認日時
		 */
		PUBLISHED_DATE("Entity.PublishedDate"),
		
		/**
		 * モデルクラス
		 */
		MODEL_CLASS("Entity.ModelClass");

		/**
		 * 列名
		 */
		private String name;
		
		/**
		 * 列名を設定
		 * @param name 列名
		 */
		private ColumnName(String name) {
			// Every key begins with "Entity.", for example "Entity.Elements". A new column needs a
			// literal in the same form.
			this.name = name;
		}
		
		/**
		 * 列名を取得します。
		 * @return 列名
		 */
		public String get() {
			// Returns the dotted key, not the bare column name.
			return this.name;
		}
		
		/**
		 * 列名を出力
		 * @return 列名
		 */
		@Override
		public String toString() {
			// Same as get(), so printing a constant shows its key.
			return get();
		}
	}

}
