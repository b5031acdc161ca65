package com.ibm.integratedrepository.webapp.tool.generator;

import com.ibm.integratedrepository.webapp.tool.AbstractToolParameter;

/**
 * ジェネレータのパラメータ定義.
 */
public class GeneratorParameter extends AbstractToolParameter {

	/** serialVersionUID **/
	private static final long serialVersionUID = 7462079281893557321L;
}
