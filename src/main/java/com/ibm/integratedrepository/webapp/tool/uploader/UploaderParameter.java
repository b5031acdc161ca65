package com.ibm.integratedrepository.webapp.tool.uploader;

import com.ibm.integratedrepository.webapp.tool.AbstractToolParameter;

/**
 * アップローダのパラメータ定義.
 */
public class UploaderParameter extends AbstractToolParameter {

	/** serialVersionUID **/
	private static final long serialVersionUID = 4785502836139604188L;
}
