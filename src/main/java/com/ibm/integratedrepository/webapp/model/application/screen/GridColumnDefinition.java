/*
 * Serializable type for one grid column; it declares no fields beyond its serial version.
 */
package com.ibm.integratedrepository.webapp.model.application.screen;

import java.io.Serializable;

public class GridColumnDefinition implements Serializable {

	private static final long serialVersionUID = -4853900068310320819L;

}
