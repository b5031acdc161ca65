/*
 * Stores one tool parameter's definition as plain fields behind the ToolParameter accessors.
 * GeneratorParameter, SchedulerParameter and UploaderParameter reuse it without adding any state.
 * The type is passed in as an AttributeModelType but is kept and returned only as its name string,
 * so setType and getType use different types. The candidate list and the message map start as null
 * rather than empty and are stored as the caller passes them, so readers must check for null
 * before iterating.
 */
package com.ibm.integratedrepository.webapp.tool;

import com.ibm.integratedrepository.webapp.model.KeyValuePair;
import com.ibm.integratedrepository.webapp.model.config.AttributeModelType;

import java.util.List;
import java.util.Map;

/**
 * ツールのパラメータ定義の共通実装.
 * <p>
 * GeneratorParameter、SchedulerParameter、UploaderParameter が継承する。
 * 型は AttributeModelType の名前 (例: "string_single_line") で保持する。
 * </p>
 */
public abstract class AbstractToolParameter implements ToolParameter {

	/** serialVersionUID **/
	private static final long serialVersionUID = 3318466425640245781L;

	/**
	 * パラメータ型
	 */
	private String type = null;

	/**
	 * パラメータ名
	 */
	private String name = null;

	/**
	 * 表示名
	 */
	private String displayName = null;

	/**
	 * 説明
	 */
	private String description = null;

	/**
	 * 既定値
	 */
	private String value = null;

	/**
	 * 必須かどうか
	 */
	private boolean required = false;

	/**
	 * 選択肢 (キーが表示名、値が実際の値)
	 */
	private List<KeyValuePair> valueCandidates = null;

	/**
	 * 値の検証用正規表現
	 */
	private String valueValidationRegExp = null;

	/**
	 * 検証エラー時のメッセージ
	 */
	private Map<String, String> validationErrorMessageMap = null;

	@Override
	public String getType() {
		return this.type;
	}

	@Override
	public void setType(AttributeModelType type) {
		// A null type throws NullPointerException here because getName is called on it. Only the
		// name is kept, so getType later returns this string, not the enum constant.
		this.type = type.getName();
	}

	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getDisplayName() {
		return this.displayName;
	}

	@Override
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	@Override
	public String getDescription() {
		return this.description;
	}

	@Override
	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public String getValue() {
		return this.value;
	}

	@Override
	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public boolean isRequired() {
		return this.required;
	}

	@Override
	public void setRequired(boolean required) {
		this.required = required;
	}

	@Override
	public List<KeyValuePair> getValueCandidates() {
		// Returns the stored list itself, or null if it was never set. Changes made through it
		// alter this definition.
		return this.valueCandidates;
	}

	@Override
	public void setValueCandidates(List<KeyValuePair> valueCandidates) {
		// The caller's list is kept by reference, so the caller's later edits to it show through
		// getValueCandidates.
		this.valueCandidates = valueCandidates;
	}

	@Override
	public String getValueValidationRegExp() {
		return this.valueValidationRegExp;
	}

	@Override
	public void setValueValidationRegExp(String valueValidationRegExp) {
		this.valueValidationRegExp = valueValidationRegExp;
	}

	@Override
	public Map<String, String> getValidationErrorMessageMap() {
		return this.validationErrorMessageMap;
	}

	@Override
	public void setValidationErrorMessageMap(Map<String, String> validationErrorMessageMap) {
		// The caller's map is kept by reference, so later changes to it show through
		// getValidationErrorMessageMap.
		this.validationErrorMessageMap = validationErrorMessageMap;
	}
}
