/*
 * Writes a list of entities into a template workbook as an entity list. processTargetModels fills
 * the header sheet from the first entity, optionally keeps only published entities and sorts them
 * by name. It then writes one row per entity from the row getStartRowIndex returns. Only columns
 * found in the template are written. The model class column is resolved from configuration models
 * in the cache, and the subsystem column repeats the inherited subSystemName.
 */
package com.ibm.integratedrepository.webapp.tool.generator.builtin.exporter.excel.impl;

import com.ibm.integratedrepository.webapp.model.ModelCache;
import com.ibm.integratedrepository.webapp.model.config.ConfigModelType;
import com.ibm.integratedrepository.webapp.model.data.Entity;
import com.ibm.integratedrepository.webapp.tool.generator.builtin.document.AbstractQpitFormatExcelSpreadSheetGenerator;
import com.ibm.integratedrepository.webapp.tool.generator.builtin.exporter.excel.sheet.QpitEntityListSheetConfig;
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
 * Excel エクスポートコマンドクラス（エンティティー一覧）
 *
 */
@RequestScoped
public class QpitEntityListExcelExportCommand extends AbstractModelListExcelExportCommand<Entity> {

	/**
	 * Sets the inherited sheetName; processTargetModels looks up the same sheet title.
	 */
	public QpitEntityListExcelExportCommand() {
		sheetName = "エンティティー一覧";
	}

	/**
	 * Header fields come from the first element of the list as passed in, before filtering and
	 * sorting; an empty list skips the header and writes no data rows.
	 */
	@Override
	protected void processTargetModels(Workbook workbook, List<Entity> models, ModelCache modelCache,
			ExportParameter parameter) {
		if(models.size()>0) {
			processHeaderSheet(workbook, models.get(0));
		}
		List<Entity> _models = getPublishedOnly() ? getPublishedModels(models) : models;
		Sheet sheet = PoiExcelUtli.getTargetSheet(workbook, "エンティティー一覧");
		List<String> columnNames = Stream.of(QpitEntityListSheetConfig.ColumnName.values()).map(v -> v.get()).collect(Collectors.toList());
		Map<String, Integer> columnNameIndices = getColumnNameIndices(sheet, columnNames);
		// In-place, case-sensitive sort by name; when getPublishedOnly() is false the caller's
		// list is reordered.
		Collections.sort(_models, (entityName1, entityName2) -> getName(entityName1).compareTo(getName(entityName2)));
		int currentRowIndex = getStartRowIndex(sheet, columnNames);
		// Ensures a style source row exists before any rows are appended.
		Row startRow = sheet.getRow(currentRowIndex);
		if (startRow == null) {
			startRow = sheet.createRow(currentRowIndex);
		}
		for(Entity model : _models) {
			// Existing template rows are reused; only newly created rows receive the start row's
			// style.
			Row currentRow = sheet.getRow(currentRowIndex);
			if (currentRow == null) {
				currentRow = sheet.createRow(currentRowIndex);
				PoiExcelUtli.copyRowStyle(currentRow, startRow);
			}
			for (QpitEntityListSheetConfig.ColumnName columnName : QpitEntityListSheetConfig.ColumnName.values()) {
				if (columnNameIndices.containsKey(columnName.get())) {
					// A missing cell is created blank rather than returned as null.
					Cell cell = currentRow.getCell(columnNameIndices.get(columnName.get()), Row.MissingCellPolicy.CREATE_NULL_AS_BLANK);
					switch (columnName) {
					case ROWINDEX:
						// Zero-based row index minus 5; a row at index 5 shows 0.
						cell.setCellValue(cell.getRowIndex() - 5);
						break;
					case SUBSYSTEM_NAME:
						// Every row gets the same inherited subSystemName, not a value taken from
						// the entity.
						cell.setCellValue(subSystemName);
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
					case DESCRIPTION:
						// Null or empty descriptions are written as the empty string.
						String des = model.getDescription()!=null && !model.getDescription().isEmpty()?
								model.getDescription() : "";
						cell.setCellValue(des);
						break;
					case MODEL_CLASS:
						// Looks up the name of the entity's model class among the cached
						// configuration models by its ref id.
						String _id = model.getModelClassRefId();
						cell.setCellValue(ModelCacheUtil.getConfigModelName(modelCache, ConfigModelType.ModelClass, _id));
						break;
					default:
						// Marker for any column constant the switch does not handle.
						cell.setCellValue("**NOT_SUPPORTED**");
						break;
					}
				}
			}
			currentRowIndex++;
		}
	}

	/**
	 * Fills the header sheet from the inherited system, subsystem and document values and from the
	 * given entity's created and updated fields. Each field needs both a matching column and a
	 * same-named range. The value is written in that range's last row, and dates pass through
	 * convertIso8601ToSimpleDateFormatQpitString.
	 */
	protected void processHeaderSheet(Workbook workbook, Entity entity) {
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
						// No missing-cell policy is passed, so this cell must already exist in the
						// header template.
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
							cell.setCellValue(entity.getCreatedBy());
							break;
						case CREATED_DATE:
							cell.setCellValue(AbstractQpitFormatExcelSpreadSheetGenerator.convertIso8601ToSimpleDateFormatQpitString(entity.getCreatedDate()));
							break;
						case UPDATED_BY:
							cell.setCellValue(entity.getUpdatedBy());
							break;
						case UPDATED_DATE:
							cell.setCellValue(AbstractQpitFormatExcelSpreadSheetGenerator.convertIso8601ToSimpleDateFormatQpitString(entity.getUpdatedDate()));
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

	private String getName(Entity model) {
		return model.getName();
	}

}
