/*
 * Screen field that shows a table whose columns come from columnDefs. The constructor tags it with
 * the grid field type. setColumnDefs ignores null, so the list is never null.
 */
package com.ibm.integratedrepository.webapp.model.application.screen;

import java.util.ArrayList;
import java.util.List;

public class Grid extends AbstractField {

	private static final long serialVersionUID = 4824835527237489949L;
	
	private List<GridColumnDefinition> columnDefs = new ArrayList<GridColumnDefinition>();

	public Grid() {
		this.fieldType = FieldType.Grid.getType();
	}

	public List<GridColumnDefinition> getColumnDefs() {
		return columnDefs;
	}

	public void setColumnDefs(List<GridColumnDefinition> columnDefs) {
		if (columnDefs != null) {
			this.columnDefs = columnDefs;
		}
	}

}
