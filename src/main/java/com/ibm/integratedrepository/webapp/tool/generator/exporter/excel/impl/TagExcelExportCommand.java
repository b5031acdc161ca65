/*
 * Writes one Tag as a row of the "Tag" sheet in an importable Excel export. The constructor hands
 * the base class the sheet name and the header texts from TagSheetConfig.ColumnName. processRow
 * fills the row through a map from those texts to column positions, and here the ModelCache and
 * parameter go unused because every value comes straight from the Tag.
 */
package com.ibm.integratedrepository.webapp.tool.generator.exporter.excel.impl;

import com.ibm.integratedrepository.webapp.model.ModelCache;
import com.ibm.integratedrepository.webapp.model.tag.Tag;
import com.ibm.integratedrepository.webapp.tool.generator.exporter.ExportParameter;
import com.ibm.integratedrepository.webapp.tool.generator.exporter.excel.AbstractImportableExcelExportCommand;
import com.ibm.integratedrepository.webapp.tool.generator.exporter.excel.sheet.TagSheetConfig;
import com.ibm.integratedrepository.webapp.util.Iso8601DateFormatter;

import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.enterprise.context.RequestScoped;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;

@RequestScoped
public class TagExcelExportCommand extends AbstractImportableExcelExportCommand<Tag> {

	
	/**
	 * The header texts follow the declaration order of TagSheetConfig.ColumnName.
	 */
	public TagExcelExportCommand() {
		this.sheetName = "Tag";
		this.columnNames = Stream.of(TagSheetConfig.ColumnName.values())
								 .map(v -> v.get())
								 .collect(Collectors.toList());
	}

	@Override
	protected void processRow(Row row, Map<String,Integer> columnNameIndices, Tag model, ModelCache modelCache, ExportParameter parameter) {
		// The loop iterates the enum, so only headers that match a constant can receive a value.
		for(TagSheetConfig.ColumnName columnName : TagSheetConfig.ColumnName.values()) {
			// A constant whose header is absent from the sheet is skipped instead of unboxing a
			// null index.
			if(!columnNameIndices.containsKey(columnName.get())) {
				continue;
			}
			// A missing cell is created blank, so every column present in the map ends up with a
			// cell object.
			Cell cell = row.getCell(
					columnNameIndices.get(columnName.get()),
	        		Row.MissingCellPolicy.CREATE_NULL_AS_BLANK);
			switch (columnName) {
				// The operation column stays untouched in the export.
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
				case TYPE: {
					cell.setCellValue(model.getModelType());
					break;
				}
				case COLOR: {
					cell.setCellValue(model.getColor());
					break;
				}
				// The text colour and the background colour are written as separate columns, each
				// straight from its getter.
				case BACKGROUND_COLOR: {
					cell.setCellValue(model.getBackgroundColor());
					break;
				}
				case CREATED_BY: {
					cell.setCellValue(model.getCreatedBy());
					break;
				}
				// Each date is converted by Iso8601DateFormatter, and the updated and published
				// dates below use the same conversion.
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
				// A constant added to ColumnName without a case here is exported as this marker
				// rather than being silently blank.
				default: {
					cell.setCellValue("**NOT_SUPPORTED**");
				}
			}
		}
	}
}
