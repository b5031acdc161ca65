/*
 * Fills a screen list workbook. The header sheet gets document metadata from the first supplied
 * screen, and the list sheet gets one row per screen and usecase reference. processTargetModels
 * narrows the screens, optionally to published ones, then to those linked through a usecase and
 * its business category to the inherited projectId. It sorts them by the ID from getScreenID and
 * writes rows downward from the start row through insertRow, which copies the start row's style
 * onto rows it creates. Columns without an index from getColumnNameIndices are skipped.
 */
package com.ibm.integratedrepository.webapp.tool.generator.builtin.exporter.excel.impl;

import com.ibm.integratedrepository.webapp.model.ModelCache;
import com.ibm.integratedrepository.webapp.model.application.ApplicationModelType;
import com.ibm.integratedrepository.webapp.model.application.BusinessCategory;
import com.ibm.integratedrepository.webapp.model.application.Screen;
import com.ibm.integratedrepository.webapp.model.application.Usecase;
import com.ibm.integratedrepository.webapp.model.config.ConfigModelType;
import com.ibm.integratedrepository.webapp.tool.generator.builtin.document.AbstractQpitFormatExcelSpreadSheetGenerator;
import com.ibm.integratedrepository.webapp.tool.generator.builtin.exporter.excel.sheet.QpitHeaderSheetConfig;
import com.ibm.integratedrepository.webapp.tool.generator.builtin.exporter.excel.sheet.QpitScreenListSheetConfig;
import com.ibm.integratedrepository.webapp.tool.generator.exporter.ExportParameter;
import com.ibm.integratedrepository.webapp.tool.generator.exporter.excel.AbstractModelListExcelExportCommand;
import com.ibm.integratedrepository.webapp.util.ModelCacheUtil;
import com.ibm.integratedrepository.webapp.util.PoiExcelUtli;
import com.ibm.integratedrepository.webapp.util.StringUtil;

import java.util.ArrayList;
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

@RequestScoped
public class QpitScreenListExcelExportCommand extends AbstractModelListExcelExportCommand<Screen> {
	
	/**
	 * Sets the inherited sheetName to the same literal that processTargetModels uses to look up
	 * the list sheet.
	 */
	public QpitScreenListExcelExportCommand() {
		sheetName = "\u753b\u9762\u4e00\u89a7";
	}

	protected void processTargetModels(Workbook workbook, List<Screen> models, ModelCache modelCache, ExportParameter parameter) {
		
		// Header metadata comes from the first screen of the unfiltered list, so it can differ
		// from the first row written; with an empty list the header sheet is left untouched.
		if (models.size() > 0)
			processHeaderSheet(workbook, modelCache, models.get(0));

		// PublishedOnlyの場合、Publishedステータスのモデルのみに絞り込み
		List<Screen> _models = getPublishedOnly() ? getPublishedModels(models) : models;
		// Collects screens that pass the project check, in the order they first match.
		List<Screen> models_by_Project =  new ArrayList<>();
			
		for (Screen model : _models){
			List<String> list = model.getUsecaseRefIds();
			//UseCaseIDに従い、Screenを取得する場合
			if (list != null && !list.isEmpty()){
				// A screen is kept as soon as any one of its usecases sits in a business category
				// of the requested project. The contains check stops a screen with several
				// matching usecases from being added twice, e.g. usecases U1 and U2 both in the
				// project add the screen once. Screens without usecase references never pass this
				// filter.
				for(String _id : list){
					Usecase useCase = (Usecase) ModelCacheUtil.getApplicationModel(modelCache,ApplicationModelType.Usecase,_id);
					BusinessCategory businessCategory = (BusinessCategory) ModelCacheUtil.getApplicationModel(modelCache,ApplicationModelType.BusinessCategory,useCase.getBusinessCategoryRefId());
					//画面のProjectIDと指定のProjectIDが一致する、且つ画面が当該画面が重複ではない場合のみ、該当の画面がProjectIDと関連するUseCaseIDの一覧に含まれていると判断される。
					if(businessCategory != null && projectId != null && !projectId.isEmpty()&& projectId.equals(businessCategory.getProjectRefId()) && !models_by_Project.contains(model)){
						models_by_Project.add(model);
					}
				}
			}				
		}
		
		Sheet sheet = PoiExcelUtli.getTargetSheet(workbook, "\u753b\u9762\u4e00\u89a7");
		List<String> columnNames = Stream.of(QpitScreenListSheetConfig.ColumnName.values()).map(v -> v.get()).collect(Collectors.toList());
		Map<String, Integer> columnNameIndices = getColumnNameIndices(sheet, columnNames);
		
		// Orders by screen ID with String.compareTo; screens whose ID resolves to the empty string
		// sort ahead of the others.
		Collections.sort(models_by_Project, (screen1, screen2) -> getScreenID(screen1).compareTo(getScreenID(screen2)));
		
		int currentRowIndex = getStartRowIndex(sheet, columnNames);
		// The start row is fetched or created first because its style is the template copied onto
		// every row insertRow has to create.
		Row startRow = sheet.getRow(currentRowIndex);
		if (startRow == null)
			startRow = sheet.createRow(currentRowIndex);
			
		for (Screen model : models_by_Project) {
			
			 List<String> list = model.getUsecaseRefIds();
			//UseCaseIDに従い、Screenを取得する場合
			if (list != null && !list.isEmpty()){
				// Each kept screen produces one row per usecase reference, including usecases
				// whose business category belongs to another project, so a screen with three
				// references fills three consecutive rows.
				for(String _id : list){
					String usecaseName = ModelCacheUtil.getApplicationModelName(modelCache, ApplicationModelType.Usecase,_id);
					Usecase useCase = (Usecase) ModelCacheUtil.getApplicationModel(modelCache,ApplicationModelType.Usecase,_id);
					String businessCategoryName = ModelCacheUtil.getApplicationModelName(modelCache, ApplicationModelType.BusinessCategory, useCase.getBusinessCategoryRefId());
					insertRow(columnNameIndices, model, modelCache, sheet, currentRowIndex, startRow,businessCategoryName,usecaseName);
					currentRowIndex++;
				}
			}
			else{
				// Without usecase references the row is written with null business category and
				// usecase names.
				insertRow(columnNameIndices, model, modelCache, sheet, currentRowIndex, startRow, null, null);
				currentRowIndex++;
			}
		}
	}
	
	/**
	 * 「ヘッダー」シートへのデータ書き込み
	 * @param workbook
	 * @param modelCache
	 * @param screen
	 */
	protected void processHeaderSheet(Workbook workbook, ModelCache modelCache, Screen screen) {

		Sheet headerSheet = PoiExcelUtli.getTargetSheet(workbook, "\u30d8\u30c3\u30c0\u30fc");
		List<String> columnNames = Stream.of(QpitHeaderSheetConfig.ColumnName.values()).map(v -> v.get()).collect(Collectors.toList());
		Map<String, Integer> columnNameIndices = getColumnNameIndices(headerSheet, columnNames);		
		Row row = null;
		Cell cell = null;;
		int currentRowIndex = 0;
		int currentColumnIndex = 0;
	
		// A header value is written only when the column has an index in the header sheet and a
		// named range of the same name exists in the workbook. The value goes into the last row of
		// that range at the mapped column, e.g. a range spanning rows 2 to 3 receives its value in
		// row 3.
		if (!columnNames.isEmpty()) {
			for (QpitHeaderSheetConfig.ColumnName clName : QpitHeaderSheetConfig.ColumnName.values()) {
				if (columnNameIndices.containsKey(clName.get())) {
					CellRangeAddress address = PoiExcelUtli.getNamedCellRangeAddress(headerSheet.getWorkbook(), clName.get());
					if (address != null) {
						currentRowIndex = address.getLastRow();
						currentColumnIndex = columnNameIndices.get(clName.get());
						// Neither the row nor the cell is created here, so the template must
						// already contain them.
						row = headerSheet.getRow(currentRowIndex);
						cell = row.getCell(currentColumnIndex);
						
						//IR名称_一覧作成リクエストからカラムの値設定
						switch (clName) {
						case SYSTEM_NAME:
							// The system name is the name of the project model whose id is
							// projectId; subsystem and document fields come straight from
							// inherited fields, and dates pass through the generator's ISO 8601
							// converter.
							String projectName = ModelCacheUtil.getApplicationModelName(modelCache, ApplicationModelType.Project, projectId);
							cell.setCellValue(projectName);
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
							cell.setCellValue(screen.getCreatedBy());
							break;
						case CREATED_DATE:
							cell.setCellValue(AbstractQpitFormatExcelSpreadSheetGenerator.convertIso8601ToSimpleDateFormatQpitString(screen.getCreatedDate()));
							break;
						case UPDATED_BY:
							cell.setCellValue(screen.getUpdatedBy());
							break;
						case UPDATED_DATE:
							cell.setCellValue(AbstractQpitFormatExcelSpreadSheetGenerator.convertIso8601ToSimpleDateFormatQpitString(screen.getUpdatedDate()));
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

	/**
	 * シートの行を生成して、画面データからExcelのバインディングを行う。
	 * @param columnNameIndices
	 * @param model
	 * @param modelCache
	 * @param sheet
	 * @param currentRowIndex
	 * @param startRow
	 * @param businessCategoryName 
	 * @param usecaseName 
	 */
	private void insertRow(Map<String, Integer> columnNameIndices, Screen model, ModelCache modelCache, Sheet sheet, int currentRowIndex, Row startRow, String businessCategoryName, String usecaseName) {
		// Rows already present in the template are reused as they are; only rows created here
		// receive the start row's style.
		Row currentRow = sheet.getRow(currentRowIndex);
		if (currentRow == null) {
			currentRow = sheet.createRow(currentRowIndex);
			
			// コピーするスタイルは、開始行の状態を使用
			PoiExcelUtli.copyRowStyle(currentRow, startRow);
		}

		for (QpitScreenListSheetConfig.ColumnName columnName : QpitScreenListSheetConfig.ColumnName.values()) {
			if (columnNameIndices.containsKey(columnName.get())) {
				// CREATE_NULL_AS_BLANK guarantees a cell object for every mapped column, even on a
				// freshly created row.
				Cell cell = currentRow.getCell(columnNameIndices.get(columnName.get()), Row.MissingCellPolicy.CREATE_NULL_AS_BLANK);
				
				switch (columnName) {
				case ROWINDEX:
					// The number is the zero-based row index minus 5, e.g. row index 6 writes 1.
					cell.setCellValue(cell.getRowIndex() - 5);
					break;
				case BUSINESS_CATEGORY:
					cell.setCellValue(businessCategoryName);
					break;
				case TYPE:
					String modelName = ModelCacheUtil.getConfigModelName(modelCache, ConfigModelType.ModelClass, model.getModelClassRefId());
					cell.setCellValue(modelName);
					break;
				case SCREEN_ID:
					cell.setCellValue(getScreenID(model));
					break;
				case SCREEN_NAME:
					String screenName = null;
					// When the name is half-width alphanumeric it serves as the screen ID (see
					// getScreenID), so the alias is shown as the screen name; otherwise the name
					// itself is shown.
					if (StringUtil.isHalfWidthAlphanumeric(model.getName())) {
						screenName = model.getAliasName();
					}
					else {
						screenName = model.getName();
					}
					cell.setCellValue(screenName);
					break;
				case DESCRIPTION:
					// A null or empty description is written as an empty string.
					String des = model.getDescription() != null && !model.getDescription().isEmpty() ? model.getDescription() : "";
					cell.setCellValue(des);
					break;
				case USE_CASE:
					cell.setCellValue(usecaseName);
					break;
				default:
					cell.setCellValue("**NOT_SUPPORTED**");
					break;
				}
			}
		}
	}

	
	/**
	 * Uses the name if it is half-width alphanumeric, else the alias if that is, else the empty
	 * string; e.g. name "SCR001" gives "SCR001", a name with other characters plus alias "SCR001"
	 * gives "SCR001", and neither gives "". The result is never null, which the sort comparator
	 * relies on.
	 */
	private String getScreenID(Screen model) {
		String _screenID = null;
		if (StringUtil.isHalfWidthAlphanumeric(model.getName())) {
			_screenID = model.getName();
		}
		else if (StringUtil.isHalfWidthAlphanumeric(model.getAliasName())) {
			_screenID = model.getAliasName();
		}
		if(_screenID == null){
			_screenID = "";
		}
		
		return _screenID;
	}

	
}
