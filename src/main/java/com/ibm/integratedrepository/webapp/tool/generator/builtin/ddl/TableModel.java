/*
 * Holds one table for the DDL template: identifier, schema, name, and three lists for columns,
 * primary-key column names and options. The lists start empty and have no setters, so callers fill
 * them in place through their getters. Nothing here derives primaryKeys from the columns'
 * primaryKey flags, so whoever builds the table fills both.
 */
package com.ibm.integratedrepository.webapp.tool.generator.builtin.ddl;

import java.util.ArrayList;
import java.util.List;

/**
 * テーブルモデル.
 * <p>
 * エンティティ 1 件から作成し、DDL テンプレートに渡す。
 * </p>
 */
public class TableModel {

	/**
	 * 識別子 (エンティティ名)
	 */
	private String _id = null;

	/**
	 * スキーマ名
	 */
	private String schema = null;

	/**
	 * テーブル名
	 */
	private String name = null;

	/**
	 * 列モデルのリスト
	 */
	private List<ColumnModel> columns = new ArrayList<>();

	/**
	 * 主キーの列名のリスト (列の順)
	 */
	private List<String> primaryKeys = new ArrayList<>();

	/**
	 * テーブルの補足情報
	 */
	private List<String> options = new ArrayList<>();

	public String get_id() {
		return this._id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getSchema() {
		return this.schema;
	}

	public void setSchema(String schema) {
		this.schema = schema;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns the live list, which is never null.
	 */
	public List<ColumnModel> getColumns() {
		return this.columns;
	}

	/**
	 * Holds column names only, not ColumnModel objects.
	 */
	public List<String> getPrimaryKeys() {
		return this.primaryKeys;
	}

	public List<String> getOptions() {
		return this.options;
	}
}
