/*
 * Writes data domains to the DataDomain sheet of an Excel workbook, one row per domain, with no
 * dependent sheets. The constructor sets the sheet name and headers from DataDomainSheetConfig.
 * processRow walks the enum and writes only the columns whose headers the given map contains. It
 * resolves tag names and the primitive type name through the ModelCache, and writes precision and
 * scale as numbers.
 */
package com.ibm.integratedrepository.webapp.tool.generator.exporter.excel.impl;

import com.ibm.integratedrepository.webapp.model.ModelCache;
import com.ibm.integratedrepository.webapp.model.data.DataDomain;
import com.ibm.integratedrepository.webapp.model.data.DataModelType;
import com.ibm.integratedrepository.webapp.tool.generator.exporter.ExportParameter;
import com.ibm.integratedrepository.webapp.tool.generator.exporter.excel.AbstractImportableExcelExportCommand;
import com.ibm.integratedrepository.webapp.tool.generator.exporter.excel.sheet.DataDomainSheetConfig;
import com.ibm.integratedrepository.webapp.util.Iso8601DateFormatter;
import com.ibm.integratedrepository.webapp.util.ModelCacheUtil;

import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.enterprise.context.RequestScoped;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;

/**
 * {@link DataDomain} を、Excelファイルの指定シートへ出力する実装。
 */
@RequestScoped
public class DataDomainExcelExportCommand extends AbstractImportableExcelExportCommand<DataDomain> {

	public DataDomainExcelExportCommand() {
		sheetName = "DataDomain";
		// The expected headers are the get() values of DataDomainSheetConfig.ColumnName, in enum
		// order.
		columnNames = Stream.of(DataDomainSheetConfig.ColumnName.values())
				.map(v -> v.get()).collect(Collectors.toList());
	}

	@Override
	protected void processRow(Row row, Map<String, Integer> columnNameIndices, DataDomain model, ModelCache modelCache,
			ExportParameter exportParam) {
		for (DataDomainSheetConfig.ColumnName columnName : DataDomainSheetConfig.ColumnName.values()) {
			if (columnNameIndices.containsKey(columnName.get())) {
				// CREATE_NULL_AS_BLANK guarantees a cell object even where the template row has
				// none.
				Cell cell = row.getCell(columnNameIndices.get(columnName.get()), Row.MissingCellPolicy.CREATE_NULL_AS_BLANK);
				switch (columnName) {
				case OPERATION:
					break;
				case _ID:
					cell.setCellValue(model.get_id());
					break;
				case _REV:
					cell.setCellValue(model.get_rev());
					break;
				case NAME:
					cell.setCellValue(model.getName());
					break;
				case ALIAS:
					cell.setCellValue(model.getAliasName());
					break;
				case DESCRIPTION:
					cell.setCellValue(model.getDescription());
					break;
				case PUBLISHED:
					// Flags are written as the strings true or false.
					cell.setCellValue(Boolean.toString(model.isPublished()));
					break;
				case LOCKED:
					cell.setCellValue(Boolean.toString(model.isLocked()));
					break;
				case TAGS:
					cell.setCellValue(ModelCacheUtil.getTagNameList(modelCache, model.getTagRefIds()));
					break;
				case PRECISION:
					// Precision and scale are written as numeric cells via intValue. When they are
					// null nothing is written, so the cell keeps its existing content.
					if (model.getPrecision() != null) {
						cell.setCellValue(model.getPrecision().intValue());
					}
					break;
				case SCALE:
					if (model.getScale() != null) {
						cell.setCellValue(model.getScale().intValue());
					}
					break;
				case PRIMITIVE_TYPE:
					// The primitive type is written by name, looked up in modelCache by its
					// reference id.
					cell.setCellValue(ModelCacheUtil.getDataModelName(modelCache,
							DataModelType.PrimitiveType, model.getPrimitiveTypeRefId()));
					break;
				case CREATED_BY:
					cell.setCellValue(model.getCreatedBy());
					break;
				case CREATED_DATE:
					cell.setCellValue(Iso8601DateFormatter.convertIso8601ToSimpleDateFormatString(model.getCreatedDate()));
					break;
				case UPDATED_BY:
					cell.setCellValue(model.getUpdatedBy());
					break;
				case UPDATED_DATE:
					cell.setCellValue(Iso8601DateFormatter.convertIso8601ToSimpleDateFormatString(model.getUpdatedDate()));
					break;
				case PUBLISHED_BY:
					cell.setCellValue(model.getPublishedBy());
					break;
				case PUBLISHED_DATE:
					cell.setCellValue(Iso8601DateFormatter.convertIso8601ToSimpleDateFormatString(model.getPublishedDate()));
					break;
				case MODEL_CLASS:
					// The inherited setModelClassCells fills the model class cell from modelCache.
					setModelClassCells(cell, modelCache, model);
					break;
				default:
					// Enum constants without a case get this marker rather than an empty cell.
					cell.setCellValue("**NOT_SUPPORTED**");
					break;
				}
			}
		}
	}
}
