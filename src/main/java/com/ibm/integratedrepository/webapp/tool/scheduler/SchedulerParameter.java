package com.ibm.integratedrepository.webapp.tool.scheduler;

import com.ibm.integratedrepository.webapp.tool.AbstractToolParameter;

/**
 * スケジューラのパラメータ定義.
 */
public class SchedulerParameter extends AbstractToolParameter {

	/** serialVersionUID **/
	private static final long serialVersionUID = -1930468205717374406L;
}
