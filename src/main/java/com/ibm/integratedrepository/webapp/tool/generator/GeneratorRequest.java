package com.ibm.integratedrepository.webapp.tool.generator;

import com.ibm.integratedrepository.webapp.model.AbstractServerRequest;

import java.util.Map;

/**
 * ジェネレータ実行要求.
 * <p>
 * JSON 形式は {"parameters":{"パラメータ名":"値", ...}} とする。
 * </p>
 */
public class GeneratorRequest extends AbstractServerRequest {

	/** serialVersionUID **/
	private static final long serialVersionUID = -5284016357012394470L;

	/**
	 * パラメータ名と値
	 */
	private Map<String, String> parameters = null;

	/**
	 * パラメータを取得します。
	 * @return パラメータ名と値
	 */
	public Map<String, String> getParameters() {
		// This is null until set, and the map is returned without copying.
		return this.parameters;
	}

	/**
	 * パラメータを設定します。
	 * @param parameters パラメータ名と値
	 */
	public void setParameters(Map<String, String> parameters) {
		this.parameters = parameters;
	}
}
