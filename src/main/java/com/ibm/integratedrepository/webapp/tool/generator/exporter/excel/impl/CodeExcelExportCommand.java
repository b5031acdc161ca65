/*
 * Writes codes to an Excel workbook. Each code fills one row of the Code sheet, and each of its
 * coded values fills one row of the Code_Values sheet. The constructor sets the sheet name and the
 * header list taken from CodeSheetConfig. processRow fills one row from a Code, resolving tag and
 * primitive type references through the shared ModelCache. processDependentSheets then writes the
 * coded value rows for all codes, each tagged with its code's name. The VALUES column lists only
 * coded value names.
 */
package com.ibm.integratedrepository.webapp.tool.generator.exporter.excel.impl;

import com.ibm.integratedrepository.webapp.model.ModelCache;
import com.ibm.integratedrepository.webapp.model.data.Code;
import com.ibm.integratedrepository.webapp.model.data.CodedValue;
import com.ibm.integratedrepository.webapp.model.data.DataModelType;
import com.ibm.integratedrepository.webapp.tool.generator.exporter.ExportParameter;
import com.ibm.integratedrepository.webapp.tool.generator.exporter.excel.AbstractImportableExcelExportCommand;
import com.ibm.integratedrepository.webapp.tool.generator.exporter.excel.sheet.CodeSheetConfig;
import com.ibm.integratedrepository.webapp.tool.generator.exporter.excel.sheet.CodeValuesSheetConfig;
import com.ibm.integratedrepository.webapp.util.Iso8601DateFormatter;
import com.ibm.integratedrepository.webapp.util.ModelCacheUtil;
import com.ibm.integratedrepository.webapp.util.PoiExcelUtli;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.enterprise.context.RequestScoped;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * {@link Code} を、Excelファイルの指定シートへ出力する実装。
 */
@RequestScoped
public class CodeExcelExportCommand extends AbstractImportableExcelExportCommand<Code> {

	public CodeExcelExportCommand() {
		sheetName = "Code";
		// The header list follows the declaration order of CodeSheetConfig.ColumnName and changes
		// whenever that enum does.
		columnNames = Stream.of(CodeSheetConfig.ColumnName.values())
				.map(v -> v.get()).collect(Collectors.toList());
	}

	@Override
	protected void processRow(Row row, Map<String, Integer> columnNameIndices, Code model, ModelCache modelCache,
			ExportParameter exportParam) {
		for (CodeSheetConfig.ColumnName columnName : CodeSheetConfig.ColumnName.values()) {
			// Only enum columns that were found in the sheet are written. Any others are silently
			// skipped.
			if (columnNameIndices.containsKey(columnName.get())) {
				// A missing cell is created blank rather than returned as null.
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
					// Both the published and locked flags are stored as the text true or false.
					cell.setCellValue(Boolean.toString(model.isPublished()));
					break;
				case LOCKED:
					cell.setCellValue(Boolean.toString(model.isLocked()));
					break;
				case TAGS:
					// Tag reference ids are turned into tag names through modelCache, which
					// therefore must already hold the tags.
					cell.setCellValue(ModelCacheUtil.getTagNameList(modelCache, model.getTagRefIds()));
					break;
				case PRIMITIVE_TYPE:
					// The primitive type reference id is resolved to that type's name via
					// modelCache.
					cell.setCellValue(ModelCacheUtil.getDataModelName(modelCache,
							DataModelType.PrimitiveType, model.getPrimitiveTypeRefId()));
					break;
				case VALUES:
					cell.setCellValue(getCodedValueNameList(model.getCodedValues()));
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
					// The model class cell is filled by the inherited setModelClassCells, using
					// modelCache.
					setModelClassCells(cell, modelCache, model);
					break;
				default:
					// Unhandled enum constants get this marker text instead of being left blank.
					cell.setCellValue("**NOT_SUPPORTED**");
					break;
				}
			}
		}
	}

	@Override
	protected void processDependentSheets(Workbook workbook, List<Code> models,
			ModelCache modelCache, ExportParameter parameter) {
		Sheet sheet = PoiExcelUtli.getTargetSheet(workbook, "Code_Values");
		List<String> columnNames = Stream.of(CodeValuesSheetConfig.ColumnName.values())
				.map(v -> v.get()).collect(Collectors.toList());
		Map<String, Integer> columnNameIndices = getColumnNameIndices(sheet, columnNames);
		int currentRowIndex = getStartRowIndex(sheet, columnNames);
		Row currentRow;
		// The row at the start index is the style source for appended rows. It is created when
		// missing so that copyRowStyle has a source.
		Row startRow = sheet.getRow(currentRowIndex);
		if (startRow == null) {
			startRow = sheet.createRow(currentRowIndex);
		}
		// currentRowIndex advances once per written coded value across all codes. For example,
		// starting at 3 with codes holding 1, 0 and 2 values fills rows 3, 4 and 5.
		for (Code model : models) {
			List<CodedValue> codedValues = model.getCodedValues();
			if (codedValues == null || codedValues.isEmpty()) {
				continue;
			}
			for (CodedValue codedValue : codedValues) {
				if (codedValue == null) {
					continue;
				}
				currentRow = sheet.getRow(currentRowIndex);
				if (currentRow == null) {
					currentRow = sheet.createRow(currentRowIndex);
					// A row already in the template is reused as is. Only new rows copy the start
					// row's style.
					PoiExcelUtli.copyRowStyle(currentRow, startRow);
				}
				for (CodeValuesSheetConfig.ColumnName columnName : CodeValuesSheetConfig.ColumnName.values()) {
					if (columnNameIndices.containsKey(columnName.get())) {
						Cell cell = currentRow.getCell(columnNameIndices.get(columnName.get()), Row.MissingCellPolicy.CREATE_NULL_AS_BLANK);
						switch (columnName) {
						case CODE:
							// The code's own name links each value row back to its code.
							cell.setCellValue(model.getName());
							break;
						case NAME:
							cell.setCellValue(codedValue.getName());
							break;
						case ALIAS:
							cell.setCellValue(codedValue.getAliasName());
							break;
						case VALUE:
							cell.setCellValue(codedValue.getValue());
							break;
						case DESCRIPTION:
							cell.setCellValue(codedValue.getDescription());
							break;
						default:
							cell.setCellValue("**NOT_SUPPORTED**");
							break;
						}
					}
				}
				currentRowIndex++;
			}
		}
	}

	/**
	 * Returns null for a null or empty list. Otherwise it gives the non-null names of non-null
	 * coded values, one per line, in list order.
	 */
	protected String getCodedValueNameList(List<CodedValue> codedValues) {
		if (codedValues == null || codedValues.isEmpty()) {
			return null;
		}
		return codedValues.stream().sequential()
				.filter(Objects::nonNull)
				.map(codedValue -> codedValue.getName())
				.filter(Objects::nonNull)
				.collect(Collectors.joining("\n"));
	}
}
