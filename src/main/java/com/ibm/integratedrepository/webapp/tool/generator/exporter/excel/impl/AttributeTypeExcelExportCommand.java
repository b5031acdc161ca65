/*
 * Writes attribute types to an Excel workbook. Each attribute type fills one row of the
 * AttributeType sheet, and each of its value candidates fills one row of the
 * AttributeType_Candidates sheet. The constructor names the main sheet and its expected headers.
 * processRow fills a single row through the header-to-index map it is given, and
 * processDependentSheets writes the candidate rows for the whole model list. The CANDIDATES column
 * holds only candidate keys, while key, value and description appear on the candidates sheet,
 * where each row carries the owning attribute type's name.
 */
package com.ibm.integratedrepository.webapp.tool.generator.exporter.excel.impl;

import com.ibm.integratedrepository.webapp.model.KeyValuePair;
import com.ibm.integratedrepository.webapp.model.ModelCache;
import com.ibm.integratedrepository.webapp.model.config.AttributeType;
import com.ibm.integratedrepository.webapp.tool.generator.exporter.ExportParameter;
import com.ibm.integratedrepository.webapp.tool.generator.exporter.excel.AbstractImportableExcelExportCommand;
import com.ibm.integratedrepository.webapp.tool.generator.exporter.excel.sheet.AttributeTypeCandidatesSheetConfig;
import com.ibm.integratedrepository.webapp.tool.generator.exporter.excel.sheet.AttributeTypeSheetConfig;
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
 * {@link AttributeType} を、Excelファイルの指定シートへ出力する実装。
 */
@RequestScoped
public class AttributeTypeExcelExportCommand extends AbstractImportableExcelExportCommand<AttributeType> {

	public AttributeTypeExcelExportCommand() {
		sheetName = "AttributeType";
		// Header names come from each enum constant's get() value in declaration order, so adding
		// a constant to AttributeTypeSheetConfig.ColumnName also adds an expected column.
		columnNames = Stream.of(AttributeTypeSheetConfig.ColumnName.values())
				.map(v -> v.get()).collect(Collectors.toList());
	}

	@Override
	protected void processRow(Row row, Map<String, Integer> columnNameIndices, AttributeType model,
			ModelCache modelCache, ExportParameter exportParam) {
		for (AttributeTypeSheetConfig.ColumnName columnName : AttributeTypeSheetConfig.ColumnName.values()) {
			// A column whose header is absent from the map is skipped, so a template without that
			// header leaves the field out instead of failing.
			if (columnNameIndices.containsKey(columnName.get())) {
				// CREATE_NULL_AS_BLANK makes getCell create a blank cell when none exists at that
				// index, so cell is never null in the switch below.
				Cell cell = row.getCell(columnNameIndices.get(columnName.get()), Row.MissingCellPolicy.CREATE_NULL_AS_BLANK);
				switch (columnName) {
				// Nothing is written to the operation column.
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
				case LOCKED:
					// Booleans are written as the text true or false, not as Excel boolean cells.
					cell.setCellValue(Boolean.toString(model.isLocked()));
					break;
				case TAGS:
					cell.setCellValue(ModelCacheUtil.getTagNameList(modelCache, model.getTagRefIds()));
					break;
				case REQUIRED:
					cell.setCellValue(Boolean.toString(model.isRequired()));
					break;
				case TYPE:
					cell.setCellValue(model.getType());
					break;
				case VALIDATION:
					cell.setCellValue(model.getValueValidationRegExp());
					break;
				case CANDIDATES:
					cell.setCellValue(getValueCandidateNameList(model.getValueCandidates()));
					break;
				case CREATED_BY:
					cell.setCellValue(model.getCreatedBy());
					break;
				case CREATED_DATE:
					// The stored ISO 8601 timestamp is converted by Iso8601DateFormatter, and the
					// resulting string is what the cell holds.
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
				default:
					// Any ColumnName constant without its own case gets this marker text, so a
					// newly added column shows up visibly in the output.
					cell.setCellValue("**NOT_SUPPORTED**");
					break;
				}
			}
		}
	}

	@Override
	protected void processDependentSheets(Workbook workbook, List<AttributeType> models,
			ModelCache modelCache, ExportParameter parameter) {
		Sheet sheet = PoiExcelUtli.getTargetSheet(workbook, "AttributeType_Candidates");
		List<String> columnNames = Stream.of(AttributeTypeCandidatesSheetConfig.ColumnName.values())
				.map(v -> v.get()).collect(Collectors.toList());
		Map<String, Integer> columnNameIndices = getColumnNameIndices(sheet, columnNames);
		int currentRowIndex = getStartRowIndex(sheet, columnNames);
		Row currentRow;
		// The first data row serves as the style source for rows created below. It is created when
		// absent so that copyRowStyle always has a row to copy from.
		Row startRow = sheet.getRow(currentRowIndex);
		if (startRow == null) {
			startRow = sheet.createRow(currentRowIndex);
		}
		// Rows are written one after another from the start index. Models with no candidates, and
		// null candidates, use no row. For example, with start index 5, type A having two
		// candidates and type B none, A's candidates go to rows 5 and 6 and B adds nothing.
		for (AttributeType model : models) {
			List<KeyValuePair> keyValuePairs = model.getValueCandidates();
			if (keyValuePairs == null || keyValuePairs.isEmpty()) {
				continue;
			}
			for (KeyValuePair keyValuePair : keyValuePairs) {
				if (keyValuePair == null) {
					continue;
				}
				currentRow = sheet.getRow(currentRowIndex);
				if (currentRow == null) {
					currentRow = sheet.createRow(currentRowIndex);
					// Only newly created rows take the start row's style. Rows already present in
					// the template keep their own.
					PoiExcelUtli.copyRowStyle(currentRow, startRow);
				}
				for (AttributeTypeCandidatesSheetConfig.ColumnName columnName : AttributeTypeCandidatesSheetConfig.ColumnName.values()) {
					if (columnNameIndices.containsKey(columnName.get())) {
						Cell cell = currentRow.getCell(columnNameIndices.get(columnName.get()), Row.MissingCellPolicy.CREATE_NULL_AS_BLANK);
						switch (columnName) {
						case ATTRIBUTE_TYPE:
							// The owning attribute type's name is repeated on every candidate row.
							cell.setCellValue(model.getName());
							break;
						case NAME:
							cell.setCellValue(keyValuePair.getKey());
							break;
						case VALUE:
							cell.setCellValue(keyValuePair.getValue());
							break;
						case DESCRIPTION:
							cell.setCellValue(keyValuePair.getDescription());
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
	 * Returns null for a null or empty list. Otherwise it joins with newlines the non-null keys of
	 * the non-null pairs. For example, keys a, a null pair, and b give a and b on two lines.
	 */
	protected String getValueCandidateNameList(List<KeyValuePair> keyValuePairs) {
		if (keyValuePairs == null || keyValuePairs.isEmpty()) {
			return null;
		}
		return keyValuePairs.stream().sequential()
				.filter(Objects::nonNull)
				.map(keyValuePair -> keyValuePair.getKey())
				.filter(Objects::nonNull)
				.collect(Collectors.joining("\n"));
	}
}
