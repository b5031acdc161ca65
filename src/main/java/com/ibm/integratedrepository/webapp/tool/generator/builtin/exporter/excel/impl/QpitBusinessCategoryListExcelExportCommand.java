/*
 * Fills the business category list sheet and the header sheet of a template workbook.
 * processTargetModels writes the header from the first incoming model, keeps only models of the
 * inherited projectId, sorts them, and writes one row per model from the template's first data row
 * down. Columns are located by their header names, so template columns that are absent are
 * skipped.
 */
package com.ibm.integratedrepository.webapp.tool.generator.builtin.exporter.excel.impl;

import com.ibm.integratedrepository.webapp.model.ModelCache;
import com.ibm.integratedrepository.webapp.model.application.ApplicationModelType;
import com.ibm.integratedrepository.webapp.model.application.BusinessCategory;
import com.ibm.integratedrepository.webapp.tool.generator.builtin.document.AbstractQpitFormatExcelSpreadSheetGenerator;
import com.ibm.integratedrepository.webapp.tool.generator.builtin.exporter.excel.sheet.QpitBusinessCategoryListSheetConfig;
import com.ibm.integratedrepository.webapp.tool.generator.builtin.exporter.excel.sheet.QpitHeaderSheetConfig;
import com.ibm.integratedrepository.webapp.tool.generator.exporter.ExportParameter;
import com.ibm.integratedrepository.webapp.tool.generator.exporter.excel.AbstractModelListExcelExportCommand;
import com.ibm.integratedrepository.webapp.util.ModelCacheUtil;
import com.ibm.integratedrepository.webapp.util.PoiExcelUtli;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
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
public class QpitBusinessCategoryListExcelExportCommand  extends AbstractModelListExcelExportCommand<BusinessCategory> {
	public QpitBusinessCategoryListExcelExportCommand() {
		sheetName = "ビジネスカテゴリー一覧";
	}
	
	@Override
	protected void processTargetModels(Workbook workbook, List<BusinessCategory> models, ModelCache modelCache, ExportParameter parameter) {
		// Header audit values come from the first model of the unfiltered list, before the project
		// filter below; with no models the header sheet is left untouched.
		if(models.size()>0) {
			processHeaderSheet(workbook,modelCache,models.get(0));
		}
		List<BusinessCategory> models_by_Project = new ArrayList<BusinessCategory>();
		for(BusinessCategory model : models) {
			// A null or empty projectId keeps no model, so no data rows are written while the
			// header may still be filled.
			if(projectId!=null && !projectId.isEmpty() && projectId.equals(model.getProjectRefId())) {
				models_by_Project.add(model);
			}
		}
		// Orders by the concatenated sort key, for example project "Sales" and category "Orders"
		// give "SalesOrders"; String.compareTo compares UTF-16 code units, so case matters.
		Collections.sort(models_by_Project, new Comparator<BusinessCategory>() {
			public int compare(BusinessCategory businessCategory1, BusinessCategory businessCategory2) {
				String name1 = getNameforSort(modelCache,businessCategory1);
				String name2 = getNameforSort(modelCache,businessCategory2);
				return name1.compareTo(name2);
			}
		});
		Sheet sheet = PoiExcelUtli.getTargetSheet(workbook, "ビジネスカテゴリー一覧");
		
		// シートから対象カラムが存在しているかをチェック
		List<String> columnNames = Stream.of(QpitBusinessCategoryListSheetConfig.ColumnName.values()).map(v -> v.get())
				.collect(Collectors.toList());
		
		// 対象カラムが存在する場合は、対象カラムのインデックスを取得
		Map<String, Integer> columnNameIndices = getColumnNameIndices(sheet, columnNames);

		// 転記対象セルの位置を取得
		int currentRowIndex = getStartRowIndex(sheet, columnNames);
		Row currentRow;
		// The template's first data row is the style source for every row created later, and it is
		// created here when the template leaves it undefined.
		Row startRow = sheet.getRow(currentRowIndex);
		if (startRow == null) {
			startRow = sheet.createRow(currentRowIndex);
		}

		List<String> attributeColumnNames = getModelClassAttributeNames(models_by_Project,modelCache);
		
	    // Unboxing requires the template to contain the description column: if
	    // getColumnNameIndices has no entry for it, get returns null and a NullPointerException is
	    // thrown.
	    int description_colunm_index = columnNameIndices.get(QpitBusinessCategoryListSheetConfig.ColumnName.DESCRIPTION.get());
        // The returned map is consumed by the model class case below to place attribute values for
        // each row.
        Map<String, Integer> attributeColumnMap = setQpitAttributeColumn(workbook,sheet,description_colunm_index,columnNames,attributeColumnNames);

		// モデル分繰り返し
		for (BusinessCategory model : models_by_Project) {

			// 出力対象Rowを取得
			currentRow = sheet.getRow(currentRowIndex);
			// Rows past the template are created and take the start row's style so every written
			// row looks the same.
			if (currentRow == null) {
				currentRow = sheet.createRow(currentRowIndex);
				PoiExcelUtli.copyRowStyle(currentRow, startRow);
			}

			// カラム分繰り返し
			for (QpitBusinessCategoryListSheetConfig.ColumnName columnName : QpitBusinessCategoryListSheetConfig.ColumnName
					.values()) {

				// 素材がシート内に存在しない場合は、処理しない
				if (!columnNameIndices.containsKey(columnName.get())) {
					continue;
				}

				// CREATE_NULL_AS_BLANK makes POI return a new blank cell where none exists, so
				// cell is never null here.
				Cell cell = currentRow.getCell(columnNameIndices.get(columnName.get()),
						Row.MissingCellPolicy.CREATE_NULL_AS_BLANK);

				// カラム名ごとに値を設定
				switch (columnName) {
				case ROWINDEX:
					// Numbers rows relative to the sheet: zero-based row index 6 gives 1 and index
					// 7 gives 2.
					cell.setCellValue(cell.getRowIndex()-5);
					break;
				case PROJECT_NAME:
					String projectName = ModelCacheUtil.getApplicationModelName(modelCache, ApplicationModelType.Project, model.getProjectRefId());
					cell.setCellValue(projectName);					
					break;
				case BUSINESS_CATEGORY:
					cell.setCellValue(model.getName());	
					break;
				case MODEL_CLASS:
                    // Both helpers receive this cell; the second also gets attributeColumnMap,
                    // built before the loop, for the attribute columns.
                    setModelClassName(modelCache, model, cell);                    
                    setQpitModelClassAttributes(modelCache, model, attributeColumnMap, cell);					
					break;
				case DESCRIPTION:
					String des = (model.getDescription() != null && !model.getDescription().isEmpty()) ? model.getDescription() : "" ;
					cell.setCellValue(des);	
					break;
				default:
					cell.setCellValue("**NOT_SUPPORTED**");
				}
			}
			// 次の出力対象Rowに進む
			currentRowIndex++;
		}
	}
	
	/**
	 * Writes document metadata and the given category's audit fields into the header sheet. Each
	 * value goes to the last row of the workbook name that matches the column and to the column
	 * index found by getColumnNameIndices; columns lacking either are skipped.
	 */
	protected void processHeaderSheet(Workbook workbook, ModelCache modelCache, BusinessCategory businessCategory) {
		// テンプレートからヘッダー用シートを取得
		Sheet headerSheet = PoiExcelUtli.getTargetSheet(workbook, "ヘッダー");
		
		// シートから対象カラムが存在しているかをチェック
		List<String> columnNames = Stream.of(QpitHeaderSheetConfig.ColumnName.values()).map(v -> v.get())
				.collect(Collectors.toList());
		
		// 対象カラムが存在する場合は、対象カラムのインデックスを取得
		Map<String, Integer> columnNameIndices = getColumnNameIndices(headerSheet, columnNames);
		
		int currentRowIndex = 0, currentColumnIndex = 0;
		Row row = null;
		Cell cell = null;
		
		// 対象カラムが存在する場合のみ処理を行う
		if (columnNames.isEmpty() == false) {
			
			// 転記対象セルの位置を特定する。
			//		本クラスでは、各カラム名に対応したセル名を用意しているので、それをPOI側の機能で特定する
			// カラム分繰り返し
			for (QpitHeaderSheetConfig.ColumnName clName : QpitHeaderSheetConfig.ColumnName.values()) {

				// 素材がシート内に存在しない場合は、処理しない
				if (!columnNameIndices.containsKey(clName.get())) {
					continue;
				}

				// カラムなどを指定するCellRangeAddressを取得する
				CellRangeAddress address ;
				// Resolves the workbook-level defined name equal to the column name; a null result
				// means the template defines no such name.
				address = PoiExcelUtli.getNamedCellRangeAddress(headerSheet.getWorkbook(), clName.get());
				
                // 素材がシート内に存在しない場合は、処理しない
                if (address == null) {
                    continue;
                }

				currentRowIndex = address.getLastRow();
				currentColumnIndex = columnNameIndices.get(clName.get());
								
				row = headerSheet.getRow(currentRowIndex);
				cell = row.getCell(currentColumnIndex);
				
				// カラム名ごとに値を設定
				switch (clName) {
				case SYSTEM_NAME:
					// The system name cell shows the current project's name, resolved from the
					// inherited projectId.
					String projectName = ModelCacheUtil.getApplicationModelName(modelCache,ApplicationModelType.Project,projectId);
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
					cell.setCellValue(businessCategory.getCreatedBy());
					break;
				case CREATED_DATE:
					// Audit dates are converted from ISO 8601 text by the generator's helper
					// before writing.
					cell.setCellValue(AbstractQpitFormatExcelSpreadSheetGenerator.convertIso8601ToSimpleDateFormatQpitString(businessCategory.getCreatedDate()));
					break;
				case UPDATED_BY:
					cell.setCellValue(businessCategory.getUpdatedBy());
					break;
				case UPDATED_DATE:
					cell.setCellValue(AbstractQpitFormatExcelSpreadSheetGenerator.convertIso8601ToSimpleDateFormatQpitString(businessCategory.getUpdatedDate()));
					break;
				default:
					cell.setCellValue("**NOT_SUPPORTED**");
				}
			}
		}
	}
	   /**
	    * Builds the sort key by joining the project name and category name without a separator, so
	    * "AB" with "C" and "A" with "BC" compare equal.
	    */
	   private String getNameforSort(ModelCache modelCache,BusinessCategory model) {
	        String project = ModelCacheUtil.getApplicationModelName(modelCache, ApplicationModelType.Project, model.getProjectRefId());
	        String businessCategory = model.getName();
	        return project+businessCategory;
	    }
}
