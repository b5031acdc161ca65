/*
 * Helpers over Apache POI workbooks: finding a sheet by name, copying one row's cell styles onto
 * another row, and resolving a defined name to a cell range.
 */
package com.ibm.integratedrepository.webapp.util;

import com.ibm.integratedrepository.webapp.util.logger.Logger;
import com.ibm.integratedrepository.webapp.util.messagetext.MessageText;
import com.ibm.integratedrepository.webapp.util.messagetext.MessageTextFactory;

import java.util.Iterator;
import java.util.Locale;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Name;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;

public final class PoiExcelUtli {
	protected static final MessageText msgtext = MessageTextFactory.newInstance().createMessageText("messages");
	protected static final Logger logger = Logger.getLogger(PoiExcelUtli.class);

	private PoiExcelUtli() {

	}

	/**
	 * A missing sheet is logged at error level and thrown as IllegalStateException with the
	 * IRGN0301E text in the JVM default locale, so callers never receive null.
	 */
	public final static Sheet getTargetSheet(Workbook workbook, String sheetName) {

		Sheet sheet = workbook.getSheet(sheetName);

		if (sheet == null) {
			String msg = msgtext.getMessageTextSafely("IRGN0301E", new Object[] {sheetName}, Locale.getDefault());
			if (logger.isErrorEnabled()) {
				logger.error(msg);
			}
			throw new IllegalStateException(msg);
		}

		return sheet;
	}

	/**
	 * For each cell the source row holds, creates a target cell at the same column index and gives
	 * it the source cell's style. Values are not copied, and a null source leaves the target
	 * untouched.
	 */
	public static void copyRowStyle(Row target, Row source) {
		if (source != null) {
			Iterator<Cell> iterator = source.cellIterator();
			while (iterator.hasNext()) {
				Cell cell = iterator.next();
				target.createCell(cell.getColumnIndex()).setCellStyle(cell.getCellStyle());
			}
		}
	}

	/**
	 * Returns null when the workbook defines no such name; otherwise the name's formula text is
	 * parsed by CellRangeAddress.valueOf.
	 */
	public final static CellRangeAddress getNamedCellRangeAddress(Workbook workbook, String name) {
		Name namedCell = workbook.getName(name);
		return namedCell != null ? CellRangeAddress.valueOf(namedCell.getRefersToFormula()) : null;
	}
}
