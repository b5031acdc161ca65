/*
 * Writes a list of data domains into a template workbook as a domain definition sheet.
 * processTargetModels fills the header sheet from the first domain, optionally keeps only
 * published domains and sorts them by name. It then writes one row per domain, starting at the row
 * getStartRowIndex returns and writing only columns the template contains. Before any row is
 * written, it collects model-class attribute names for all the domains and places attribute
 * columns relative to the description column. The column map this returns is then used for every
 * row's model-class cell.
 */
package com.ibm.integratedrepository.webapp.tool.generator.builtin.exporter.excel.impl;

import com.ibm.integratedrepository.webapp.model.ModelCache;
import com.ibm.integratedrepository.webapp.model.data.DataDomain;
import com.ibm.integratedrepository.webapp.model.data.DataModelType;
import com.ibm.integratedrepository.webapp.tool.generator.builtin.document.AbstractQpitFormatExcelSpreadSheetGenerator;
import com.ibm.integratedrepository.webapp.tool.generator.builtin.exporter.excel.sheet.QpitDomainDefinitionSheetConfig;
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
 * Excel エクスポートコマンドクラス（ドメイン定義）
 *
 */
@RequestScoped
public class QpitDomainDefinitionExcelExportCommand extends AbstractModelListExcelExportCommand<DataDomain> {

	/**
	 * Sets the inherited sheetName; the sheet lookup in processTargetModels uses the same title.
	 */
	public QpitDomainDefinitionExcelExportCommand() {
		sheetName = "ドメイン定義";
	}

	/**
	 * The header is filled from the list's first element as passed in, before filtering and
	 * sorting, and only when the list is non-empty.
	 */
	@Override
	protected void processTargetModels(Workbook workbook, List<DataDomain> models, ModelCache modelCache,
			ExportParameter parameter) {
		if(models.size()>0) {
			processHeaderSheet(workbook, models.get(0));
		}

		List<DataDomain> _models = getPublishedOnly() ? getPublishedModels(models) : models;
		// Sorts in place by name, so with getPublishedOnly() false the caller's list is reordered;
		// the attribute names below are gathered from this sorted list.
		Collections.sort(_models, (dataDomain1, dataDomain2) -> dataDomain1.getName().compareTo(dataDomain2.getName()));
		Sheet sheet = PoiExcelUtli.getTargetSheet(workbook, "ドメイン定義");
		List<String> columnNames = Stream.of(QpitDomainDefinitionSheetConfig.ColumnName.values()).map(v -> v.get()).collect(Collectors.toList());
		Map<String, Integer> columnNameIndices = getColumnNameIndices(sheet, columnNames);
		int currentRowIndex = getStartRowIndex(sheet, columnNames);
		// Created when absent so it can act as the style source for rows appended below it.
		Row startRow = sheet.getRow(currentRowIndex);
		if (startRow == null) {
			startRow = sheet.createRow(currentRowIndex);
		}

		//Get all the model class attributes
		List<String> attributeColumnNames = getModelClassAttributeNames(_models,modelCache);

		//Column index of the description column in the QPIT sheet
		int description_colunm_index = columnNameIndices.get(QpitDomainDefinitionSheetConfig.ColumnName.DESCRIPTION.get());

		//Set all the model class attributes as QPIT excel
		Map<String,Integer> attributeColumnMap = setQpitAttributeColumn(workbook,sheet,description_colunm_index,columnNames,attributeColumnNames);
		
	
		for(DataDomain model : _models) {
			// Template rows that exist are reused unchanged; only rows created here copy the start
			// row's style.
			Row currentRow = sheet.getRow(currentRowIndex);
			if (currentRow == null) {
				currentRow = sheet.createRow(currentRowIndex);
				PoiExcelUtli.copyRowStyle(currentRow, startRow);
			}
			for (QpitDomainDefinitionSheetConfig.ColumnName columnName : QpitDomainDefinitionSheetConfig.ColumnName.values()) {
				if (columnNameIndices.containsKey(columnName.get())) {
					// CREATE_NULL_AS_BLANK supplies a blank cell where the row has none, so the
					// switch always writes to a real cell.
					Cell cell = currentRow.getCell(columnNameIndices.get(columnName.get()), Row.MissingCellPolicy.CREATE_NULL_AS_BLANK);
					switch (columnName) {
					case ROWINDEX:
						// Zero-based row index minus 5; a row at index 8 shows 3.
						cell.setCellValue(cell.getRowIndex() - 5);
						break;
					case NAME:
						cell.setCellValue(model.getName());
						break;
					case PRIMITIVE_TYPE:
						// Name of the primitive type the domain refers to, looked up in the model
						// cache by its ref id.
						cell.setCellValue(ModelCacheUtil.getDataModelName(modelCache, DataModelType.PrimitiveType, model.getPrimitiveTypeRefId()));
						break;
					case PRECISION:
						if (model.getPrecision() != null) {
							// Numeric write via intValue; a null precision or scale leaves the
							// cell's prior content.
							cell.setCellValue(model.getPrecision().intValue());
						}
						break;
					case SCALE:
						if (model.getScale() != null) {
							cell.setCellValue(model.getScale().intValue());
						}
						break;
					case MODEL_CLASS:
						// Writes the model class name, then passes the same cell and the column
						// map built before the loop to setQpitModelClassAttributes. Every domain's
						// attributes therefore use one shared set of columns.
						setModelClassName(modelCache,model, cell);
						setQpitModelClassAttributes(modelCache,model,attributeColumnMap, cell);
						break;
					case DESCRIPTION:
						// Both null and empty descriptions become the empty string.
						String des = model.getDescription()!=null && !model.getDescription().isEmpty()?
								model.getDescription() : "";
						cell.setCellValue(des);
						break;
					default:
						// Any column constant without a case writes this marker.
						cell.setCellValue("**NOT_SUPPORTED**");
						break;
					}
				}
			}
			currentRowIndex++;
		}
	}

	/**
	 * Fills the header sheet's document fields from the inherited names and IDs, and its audit
	 * fields from the given domain. A field is written only if its column is found and a named
	 * range of the same name exists. The target row is that range's last row, and dates go through
	 * the QPIT date conversion.
	 */
	protected void processHeaderSheet(Workbook workbook, DataDomain dataDomain) {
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
						// Plain getCell with no missing-cell policy, so the header template must
						// already contain this cell.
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
							cell.setCellValue(dataDomain.getCreatedBy());
							break;
						case CREATED_DATE:
							cell.setCellValue(AbstractQpitFormatExcelSpreadSheetGenerator.convertIso8601ToSimpleDateFormatQpitString(dataDomain.getCreatedDate()));
							break;
						case UPDATED_BY:
							cell.setCellValue(dataDomain.getUpdatedBy());
							break;
						case UPDATED_DATE:
							cell.setCellValue(AbstractQpitFormatExcelSpreadSheetGenerator.convertIso8601ToSimpleDateFormatQpitString(dataDomain.getUpdatedDate()));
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
}
