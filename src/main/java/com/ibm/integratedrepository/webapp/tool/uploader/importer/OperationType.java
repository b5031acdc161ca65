package com.ibm.integratedrepository.webapp.tool.uploader.importer;

/**
 * インポート操作の種類.
 * <p>
 * コードは取り込むシートの操作列に記入する値で、大文字小文字を区別せずに比較される。
 * </p>
 */
public enum OperationType {

	/**
	 * 作成
	 */
	CREATE("CREATE"),

	/**
	 * 更新
	 */
	UPDATE("UPDATE"),

	/**
	 * 削除
	 */
	DELETE("DELETE");

	/**
	 * コード
	 */
	private String code;

	/**
	 * コードを設定
	 * @param code コード
	 */
	private OperationType(String code) {
		this.code = code;
	}

	/**
	 * コードを取得します。
	 * @return コード
	 */
	public String getCode() {
		// Each code equals its constant's name, so getCode() and name() give the same text.
		return this.code;
	}
}
