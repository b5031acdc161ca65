/*
 * Holds one column for the DDL template: identifier, name, SQL type, NOT NULL and primary-key
 * flags, default value and extra options. Scalar fields start as null or false and are filled
 * through setters. The options list starts empty and has no setter, so callers fill it through the
 * list that getOptions returns.
 */
package com.ibm.integratedrepository.webapp.tool.generator.builtin.ddl;

import java.util.ArrayList;
import java.util.List;

/**
 * 列モデル.
 * <p>
 * エンティティが参照するデータ項目 1 件から作成し、TableModel に含めて DDL テンプレートに渡す。
 * </p>
 */
public class ColumnModel {

	/**
	 * 識別子 (データ項目名)
	 */
	private String _id = null;

	/**
	 * 列名
	 */
	private String name = null;

	/**
	 * SQL の型
	 */
	private String type = null;

	/**
	 * NOT NULL 制約の有無
	 */
	private boolean notNull = false;

	/**
	 * 主キーかどうか
	 */
	private boolean primaryKey = false;

	/**
	 * 既定値
	 */
	private String defaultValue = null;

	/**
	 * 列の補足情報
	 */
	private List<String> options = new ArrayList<>();

	public String get_id() {
		return this._id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return this.type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * notNull and primaryKey are independent flags, and setting one never changes the other.
	 */
	public boolean isNotNull() {
		return this.notNull;
	}

	public void setNotNull(boolean notNull) {
		this.notNull = notNull;
	}

	public boolean isPrimaryKey() {
		return this.primaryKey;
	}

	public void setPrimaryKey(boolean primaryKey) {
		this.primaryKey = primaryKey;
	}

	public String getDefaultValue() {
		return this.defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	/**
	 * Returns the list created with the object. It is never null, because no member reassigns it,
	 * and entries added through it stay with this column.
	 */
	public List<String> getOptions() {
		return this.options;
	}
}
