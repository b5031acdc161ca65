/*
 * Default sheet layout: headers on row 0 and data from row 1, plus sizing constants for comment
 * cells.
 */
package com.ibm.integratedrepository.webapp.tool.generator.exporter.excel;

public final class ExportExcelDataConstants {

    public static final int DEFAULT_HEADER_ROW_INDEX = 0;
    /**
     * Derived from the header index, so moving the header row also moves the default start row.
     */
    public static final int DEFAULT_START_ROW_INDEX = DEFAULT_HEADER_ROW_INDEX + 1;

    public static final int COMMENT_CELL_COLUMN_SIZE = 3;
    public static final int COMMENT_CELL_ROW_SIZE = 4;    
    
    private ExportExcelDataConstants() {
    }
}
