package com.ibm.integratedrepository.webapp.tool.generator.exporter.excel.sheet;

/**
 * Holds the sheet name and column keys for the AttributeType sheet. It is final and has only
 * static members, so it is used as a constant holder and never subclassed.
 */
public final class AttributeTypeSheetConfig {

	/**
	 * シート名
	 */
	public static final String SHEET_NAME = "AttributeType";
	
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
		OPERATION("AttributeType.Operation"),
		
		/**
		 * ID
		 */
		_ID("AttributeType._id"),
		
		/**
		 * Rev
		 */
		_REV("AttributeType._rev"),
		
		/**
		 * 名称
		 */
		NAME("AttributeType.Name"),
		
		/**
		 * 別名
		 */
		ALIAS("AttributeType.Alias"),
		
		/**
		 * 説明
		 */
		DESCRIPTION("AttributeType.Description"),
		
		/**
		 * 状態
		 */
		LOCKED("AttributeType.Locked"),
		
		/**
		 * タグ
		 */
		TAGS("AttributeType.Tags"),
		
		/**
		 * 必須
		 */
		REQUIRED("AttributeType.Required"),
		
		/**
		 * タイプ
		 */
		TYPE("AttributeType.Type"),
		
		/**
		 * 入力規則
		 */
		VALIDATION("AttributeType.Validation"),
		
		/**
		 * 候補リスト
		 */
		CANDIDATES("AttributeType.Candidates"),
		
		/**
		 * 登録者
		 */
		CREATED_BY("AttributeType.CreatedBy"),
		
		/**
		 * 登録日時
		 */
		CREATED_DATE("AttributeType.CreatedDate"),
		
		/**
		 * 更新者
		 */
		UPDATED_BY("AttributeType.UpdatedBy"),
		
		/**
		 * 更新日時
		 */
		UPDATED_DATE("AttributeType.UpdatedDate"),
		
		/**
		 * 承認者
		 */
		PUBLISHED_BY("AttributeType.PublishedBy"),
		
		/**
		 * 承認日時
		 */
		PUBLISHED_DATE("AttributeType.PublishedDate");

		/**
		 * 列名
		 */
		private String name;
		
		/**
		 * 列名を設定
		 * @param name 列名
		 */
		private ColumnName(String name) {
			// Each key is the sheet name, a dot, then the column name, for example
			// "AttributeType.Name". Keep the prefix in step with SHEET_NAME if either changes.
			this.name = name;
		}
		
		/**
		 * 列名を取得します。
		 * @return 列名
		 */
		public String get() {
			// Returns the full dotted key, not the bare column name.
			return this.name;
		}
		
		/**
		 * 列名を出力
		 * @return 列名
		 */
		@Override
		public String toString() {
			// Delegates to get(), so string concatenation and formatting yield the dotted key
			// rather than the constant name such as "NAME".
			return get();
		}
	}

}
