package com.ibm.integratedrepository.webapp.tool.generator.exporter.excel.sheet;

/**
 * Holds the sheet name and column keys for the User sheet. It has Valid in place of the Locked and
 * Published columns used by other sheets.
 */
public final class UserSheetConfig {

	/**
	 * シート名
	 */
	public static final String SHEET_NAME = "User";
	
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
		OPERATION("User.Operation"),
		
		/**
		 * ID
		 */
		_ID("User._id"),
		
		/**
		 * Rev
		 */
		_REV("User._rev"),
		
		/**
		 * 名称
		 */
		NAME("User.Name"),
		
		/**
		 * 別名
		 */
		ALIAS("User.Alias"),
		
		/**
		 * 説明
		 */
		DESCRIPTION("User.Description"),
		
		/**
		 * 有効無効
		 */
		VALID("User.Valid"),
		
		/**
		 * タグ
		 */
		TAGS("User.Tags"),
		
		/**
		 * ロール
		 */
		ROLE("User.Role"),
		
		/**
		 * パスワード
		 */
		PASSWORD("User.Password"),
		
		/**
		 * メールアドレス
		 */
		EMAIL("User.Email"),
		
		/**
		 * 登録者
		 */
		CREATED_BY("User.CreatedBy"),
		
		/**
		 * 登録日時
		 */
		CREATED_DATE("User.CreatedDate"),
		
		/**
		 * 更新者
		 */
		UPDATED_BY("User.UpdatedBy"),
		
		/**
		 * 更新日時
		 */
		UPDATED_DATE("User.UpdatedDate"),
		
		/**
		 * 承認者
		 */
		PUBLISHED_BY("User.PublishedBy"),
		
		/**
		 * 承認日時
		 */
		PUBLISHED_DATE("User.PublishedDate");

		/**
		 * 列名
		 */
		private String name;
		
		/**
		 * 列名を設定
		 * @param name 列名
		 */
		private ColumnName(String name) {
			// Keys take the "User." prefix, for example "User.Email". Declaration order fixes
			// ordinal().
			this.name = name;
		}
		
		/**
		 * 列名を取得します。
		 * @return 列名
		 */
		public String get() {
			// Returns the dotted key, for example "User.Password".
			return this.name;
		}
		
		/**
		 * 列名を出力
		 * @return 列名
		 */
		@Override
		public String toString() {
			// Same as get(), so the string form is the dotted key.
			return get();
		}
	}

}
