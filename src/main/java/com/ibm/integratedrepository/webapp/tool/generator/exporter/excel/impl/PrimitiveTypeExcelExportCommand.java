/*
 * Writes one PrimitiveType as a row of the "PrimitiveType" sheet in an importable Excel export.
 * The constructor gives the base class the sheet name and the header texts from
 * PrimitiveTypeSheetConfig.ColumnName. processRow then gets a map from those same texts to column
 * positions and fills the row cell by cell, using the ModelCache to turn tag reference ids into
 * tag names.
 */
package com.ibm.integratedrepository.webapp.tool.generator.exporter.excel.impl;

import com.ibm.integratedrepository.webapp.model.ModelCache;
import com.ibm.integratedrepository.webapp.model.data.PrimitiveType;
import com.ibm.integratedrepository.webapp.tool.generator.exporter.ExportParameter;
import com.ibm.integratedrepository.webapp.tool.generator.exporter.excel.AbstractImportableExcelExportCommand;
import com.ibm.integratedrepository.webapp.tool.generator.exporter.excel.sheet.PrimitiveTypeSheetConfig;
import com.ibm.integratedrepository.webapp.util.Iso8601DateFormatter;
import com.ibm.integratedrepository.webapp.util.ModelCacheUtil;

import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.enterprise.context.RequestScoped;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;

@RequestScoped
public class PrimitiveTypeExcelExportCommand extends AbstractImportableExcelExportCommand<PrimitiveType> {

	/**
	 * The header texts keep the declaration order of ColumnName, because Stream.of over values()
	 * preserves it.
	 */
	public PrimitiveTypeExcelExportCommand() {
		this.sheetName = "PrimitiveType";
		this.columnNames = Stream.of(PrimitiveTypeSheetConfig.ColumnName.values())
								 .map(v -> v.get())
								 .collect(Collectors.toList());
	}
	
	
	@Override
	protected void processRow(Row row, Map<String, Integer> columnNameIndices, PrimitiveType model, ModelCache modelCache, ExportParameter exportParam) {
		// The loop walks the enum, not the map, so a sheet header that matches no constant is
		// never written.
		for(PrimitiveTypeSheetConfig.ColumnName columnName : PrimitiveTypeSheetConfig.ColumnName.values()) {
			// A column missing from the sheet's header map is skipped, which avoids unboxing a
			// null index below.
			if(!columnNameIndices.containsKey(columnName.get())) {
				continue;
			}
			// CREATE_NULL_AS_BLANK creates a blank cell where the row has none yet, so
			// setCellValue never runs on null.
			Cell cell = row.getCell(
					columnNameIndices.get(columnName.get()),
	        		Row.MissingCellPolicy.CREATE_NULL_AS_BLANK);
			switch (columnName) {
				// The operation column is not written by the export.
				case OPERATION: {
					break;
				}
				case _ID: {
					cell.setCellValue(model.get_id());
					break;
				}
				case _REV: {
					cell.setCellValue(model.get_rev());
					break;
				}
				case NAME: {
					cell.setCellValue(model.getName());
					break;
				}
				case ALIAS: {
					cell.setCellValue(model.getAliasName());
					break;
				}
				case DESCRIPTION: {
					cell.setCellValue(model.getDescription());
					break;
				}
				// Flags are written as the text "true" or "false", not as Excel boolean cells.
				case PUBLISHED: {
					cell.setCellValue(Boolean.toString(model.isPublished()));
					break;
				}
				case LOCKED: {
					cell.setCellValue(Boolean.toString(model.isLocked()));
					break;
				}
				case TAGS: {
					cell.setCellValue(ModelCacheUtil.getTagNameList(modelCache, model.getTagRefIds()));
					break;
				}
				case CREATED_BY: {
					cell.setCellValue(model.getCreatedBy());
					break;
				}
				// Each date goes through Iso8601DateFormatter before it is written, and the
				// updated and published dates work the same way.
				case CREATED_DATE: {
					cell.setCellValue(Iso8601DateFormatter.convertIso8601ToSimpleDateFormatString(model.getCreatedDate()));
					break;
				}
				case UPDATED_BY: {
					cell.setCellValue(model.getUpdatedBy());
					break;
				}
				case UPDATED_DATE: {
					cell.setCellValue(Iso8601DateFormatter.convertIso8601ToSimpleDateFormatString(model.getUpdatedDate()));
					break;
				}
				case PUBLISHED_BY: {
					cell.setCellValue(model.getPublishedBy());
					break;
				}
				case PUBLISHED_DATE: {
					cell.setCellValue(Iso8601DateFormatter.convertIso8601ToSimpleDateFormatString(model.getPublishedDate()));
					break;
				}
				// setModelClassCells comes from the base class. The continue here has the same
				// effect as break, since nothing follows the switch in the loop.
				case MODEL_CLASS: {
					setModelClassCells(cell, modelCache, model);
					continue;
				}
				// Any ColumnName constant without a case above gets this marker text, so an
				// unmapped column shows up in the file.
				default: {
					cell.setCellValue("**NOT_SUPPORTED**");
				}
			}
		}
	}

}
