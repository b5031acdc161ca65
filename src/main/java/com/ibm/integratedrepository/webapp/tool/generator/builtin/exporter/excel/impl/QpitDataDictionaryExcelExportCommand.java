/*
 * Writes a list of data items into a template workbook as a data dictionary. processTargetModels
 * first fills the header sheet from the first item. It then optionally keeps only published items,
 * sorts them by name and writes one row per item on the dictionary sheet, starting at the row
 * getStartRowIndex returns. Only columns that getColumnNameIndices finds in the sheet are written,
 * so the template decides which fields appear. Data type, domain and code-flag cells are resolved
 * through the model cache from each item's type reference, which may point at a primitive type, a
 * code or a data domain.
 */
package com.ibm.integratedrepository.webapp.tool.generator.builtin.exporter.excel.impl;

import com.ibm.integratedrepository.webapp.model.ModelCache;
import com.ibm.integratedrepository.webapp.model.Reference;
import com.ibm.integratedrepository.webapp.model.data.Code;
import com.ibm.integratedrepository.webapp.model.data.DataItem;
import com.ibm.integratedrepository.webapp.model.data.DataModelType;
import com.ibm.integratedrepository.webapp.tool.generator.builtin.document.AbstractQpitFormatExcelSpreadSheetGenerator;
import com.ibm.integratedrepository.webapp.tool.generator.builtin.exporter.excel.sheet.QpitDataDictionarySheetConfig;
import com.ibm.integratedrepository.webapp.tool.generator.builtin.exporter.excel.sheet.QpitHeaderSheetConfig;
import com.ibm.integratedrepository.webapp.tool.generator.exporter.ExportParameter;
import com.ibm.integratedrepository.webapp.tool.generator.exporter.excel.AbstractModelListExcelExportCommand;
import com.ibm.integratedrepository.webapp.util.ModelCacheUtil;
import com.ibm.integratedrepository.webapp.util.PoiExcelUtli;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.enterprise.context.RequestScoped;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;

/**
 * Excel エクスポートコマンドクラス（データディクショナリー）
 *
 */
@RequestScoped
public class QpitDataDictionaryExcelExportCommand extends AbstractModelListExcelExportCommand<DataItem> {

	/**
	 * Sets the inherited sheetName; processTargetModels looks up its sheet by the same literal
	 * title.
	 */
	public QpitDataDictionaryExcelExportCommand() {
		sheetName = "データ・ディクショナリー";
	}

	/**
	 * Header data comes from the first element of the list as passed in, before filtering and
	 * sorting, so it can be an item that is later dropped as unpublished. An empty list skips the
	 * header sheet, still creates the start row if it is absent, and writes no data rows.
	 */
	@Override
	protected void processTargetModels(Workbook workbook, List<DataItem> models, ModelCache modelCache,
			ExportParameter parameter) {
		if(models.size()>0) {
			processHeaderSheet(workbook, models.get(0));
		}
		List<DataItem> _models = getPublishedOnly() ? getPublishedModels(models) : models;
		Sheet sheet = PoiExcelUtli.getTargetSheet(workbook, "データ・ディクショナリー");
		List<String> columnNames = Stream.of(QpitDataDictionarySheetConfig.ColumnName.values()).map(v -> v.get()).collect(Collectors.toList());
		Map<String, Integer> columnNameIndices = getColumnNameIndices(sheet, columnNames);
		// Sorts in place with String.compareTo, which is case-sensitive; when getPublishedOnly()
		// is false this reorders the caller's own list.
		Collections.sort(_models, (dataItemName1, dataItemName2) -> getName(dataItemName1).compareTo(getName(dataItemName2)));
		int currentRowIndex = getStartRowIndex(sheet, columnNames);
		// The start row is created when missing so it can serve as the style source for each row
		// appended below it.
		Row startRow = sheet.getRow(currentRowIndex);
		if (startRow == null) {
			startRow = sheet.createRow(currentRowIndex);
		}
		for(DataItem model : _models) {
			// Rows already in the template are reused as they are; only rows created here get the
			// start row's style copied onto them.
			Row currentRow = sheet.getRow(currentRowIndex);
			if (currentRow == null) {
				currentRow = sheet.createRow(currentRowIndex);
				PoiExcelUtli.copyRowStyle(currentRow, startRow);
			}
			for (QpitDataDictionarySheetConfig.ColumnName columnName : QpitDataDictionarySheetConfig.ColumnName.values()) {
				if (columnNameIndices.containsKey(columnName.get())) {
					// A null type reference leaves refType and _id null, so the data type, domain
					// and code-flag cells are not written.
					Reference reference = model.getTypeRef();
					String refType = null;
					String _id = null;
					if(reference!=null) {
						refType = reference.getRefModelType();
						_id = reference.getRefId();
					}
					// CREATE_NULL_AS_BLANK creates a blank cell when the row has none at this
					// index, so the writes below always get a cell.
					Cell cell = currentRow.getCell(columnNameIndices.get(columnName.get()), Row.MissingCellPolicy.CREATE_NULL_AS_BLANK);
					switch (columnName) {
					case ROWINDEX:
						// Serial number is the zero-based row index minus 5; a row at index 6 gets
						// 1.
						cell.setCellValue(cell.getRowIndex() - 5);
						break;
					case SHORT_NAME:
						cell.setCellValue(model.getShortName());
						break;
					case NAME:
						cell.setCellValue(model.getName());
						break;
					case OTHER_NAME:
						cell.setCellValue(model.getAliasName());
						break;
					case DATA_TYPE:
						// A primitive reference shows that type's name. A code reference shows the
						// name of the code's own primitive type. A domain reference writes nothing
						// here and appears in the DOMAIN column instead. A code missing from the
						// cache, or one without a primitive type, also leaves the cell untouched.
						if(refType!=null) {
							if(refType.equals(DataModelType.PrimitiveType.getModelType())) {
								cell.setCellValue(ModelCacheUtil.getDataModelName(modelCache, DataModelType.PrimitiveType, _id));
							}else if(refType.equals(DataModelType.Code.getModelType())) {
								Code code = (Code)ModelCacheUtil.getDataModel(modelCache, DataModelType.Code, _id);
								if(code!=null) {
									String priTypeId = code.getPrimitiveTypeRefId();
									if(priTypeId!=null) {
										String modelName = ModelCacheUtil.getDataModelName(modelCache, DataModelType.PrimitiveType, priTypeId);
										cell.setCellValue(modelName);
									}
								}
							}
						}
						break;
					case PRECISION:
						// Written as a number via intValue; a null precision leaves whatever the
						// reused row already held.
						if (model.getPrecision() != null) {
							cell.setCellValue(model.getPrecision().intValue());
						}
						break;
					case SCALE:
						if (model.getScale() != null) {
							cell.setCellValue(model.getScale().intValue());
						}
						break;
					case DOMAIN:
						if(refType != null && refType.equals(DataModelType.DataDomain.getModelType())) {
							cell.setCellValue(ModelCacheUtil.getDataModelName(modelCache, DataModelType.DataDomain ,_id));
						}		
						break;
					case CODE_REF:
						if(refType != null && refType.equals(DataModelType.Code.getModelType())) {
							// Only code-typed items get the flag; other items leave the cell as it
							// was.
							cell.setCellValue("Y");
						}
						break;
					case DESCRIPTION:
						// Null and empty descriptions both become the empty string.
						String des = model.getDescription()!=null && !model.getDescription().isEmpty()?
								model.getDescription() : "";
						cell.setCellValue(des);
						break;
					default:
						// Reached by any column constant that the switch does not handle.
						cell.setCellValue("**NOT_SUPPORTED**");
						break;
					}
				}
			}
			currentRowIndex++;
		}
	}

	/**
	 * Fills the header sheet from the inherited systemName, subSystemName, docID and docName and
	 * from the given item's audit fields. A field is written only when getColumnNameIndices finds
	 * its column and the workbook also has a named range of that name. The value goes into the
	 * range's last row, in the column from the index map. Dates are converted by
	 * convertIso8601ToSimpleDateFormatQpitString before being written.
	 */
	protected void processHeaderSheet(Workbook workbook, DataItem dataItem) {
		Sheet headerSheet = PoiExcelUtli.getTargetSheet(workbook, "ヘッダー");
		List<String> columnNames = Stream.of(QpitHeaderSheetConfig.ColumnName.values()).map(v -> v.get()).collect(Collectors.toList());
		Map<String, Integer> columnNameIndices = getColumnNameIndices(headerSheet, columnNames);

		Row row = null;
		Cell cell = null;
		int currentRowIndex = 0;
		int currentColumnIndex = 0;

		if (!columnNames.isEmpty()) {
			for (QpitHeaderSheetConfig.ColumnName clName : QpitHeaderSheetConfig.ColumnName.values()) {
				if (columnNameIndices.containsKey(clName.get())) {

					CellRangeAddress address = PoiExcelUtli.getNamedCellRangeAddress(headerSheet.getWorkbook(), clName.get());

					if (address != null) {
						currentRowIndex = address.getLastRow();
						currentColumnIndex = columnNameIndices.get(clName.get());

						row = headerSheet.getRow(currentRowIndex);
						// No missing-cell policy is passed here, so the header template must
						// already contain this row and cell.
						cell = row.getCell(currentColumnIndex);

						switch (clName) {
						case SYSTEM_NAME:
							cell.setCellValue(systemName);
							break;
						case SUB_SYSTEM_NAME:
							cell.setCellValue(subSystemName);
							break;
						case DOC_ID:
							cell.setCellValue(docID);
							break;
						case DOC_NAME:
							cell.setCellValue(docName);
							break;
						case CREATED_BY:
							cell.setCellValue(dataItem.getCreatedBy());
							break;
						case CREATED_DATE:
							cell.setCellValue(AbstractQpitFormatExcelSpreadSheetGenerator.convertIso8601ToSimpleDateFormatQpitString(dataItem.getCreatedDate()));
							break;
						case UPDATED_BY:
							cell.setCellValue(dataItem.getUpdatedBy());
							break;
						case UPDATED_DATE:
							cell.setCellValue(AbstractQpitFormatExcelSpreadSheetGenerator.convertIso8601ToSimpleDateFormatQpitString(dataItem.getUpdatedDate()));
							break;
						default:
							cell.setCellValue("**NOT_SUPPORTED**");
							break;
						}
					}
				}
			}
		}

	}

	private String getName(DataItem model) {
		return model.getName();
	}

}
