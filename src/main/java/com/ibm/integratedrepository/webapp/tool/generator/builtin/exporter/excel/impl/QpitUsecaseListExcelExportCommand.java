/*
 * Fills a usecase list workbook: the header sheet gets document metadata from the first supplied
 * usecase, and the list sheet gets one row per usecase. processTargetModels keeps usecases,
 * optionally only published ones, whose business category belongs to the project returned by
 * getProjectId. It sorts them by business category name followed by usecase ID and writes rows
 * downward from the start row, copying the start row's style onto rows it creates. Columns without
 * an index from getColumnNameIndices are skipped, and the header sheet is filled exactly as in the
 * screen list command.
 */
package com.ibm.integratedrepository.webapp.tool.generator.builtin.exporter.excel.impl;

import com.ibm.integratedrepository.webapp.model.ModelCache;
import com.ibm.integratedrepository.webapp.model.application.ApplicationModelType;
import com.ibm.integratedrepository.webapp.model.application.BusinessCategory;
import com.ibm.integratedrepository.webapp.model.application.Usecase;
import com.ibm.integratedrepository.webapp.tool.generator.builtin.document.AbstractQpitFormatExcelSpreadSheetGenerator;
import com.ibm.integratedrepository.webapp.tool.generator.builtin.exporter.excel.sheet.QpitHeaderSheetConfig;
import com.ibm.integratedrepository.webapp.tool.generator.builtin.exporter.excel.sheet.QpitUsecaseListSheetConfig;
import com.ibm.integratedrepository.webapp.tool.generator.exporter.ExportParameter;
import com.ibm.integratedrepository.webapp.tool.generator.exporter.excel.AbstractModelListExcelExportCommand;
import com.ibm.integratedrepository.webapp.util.ModelCacheUtil;
import com.ibm.integratedrepository.webapp.util.PoiExcelUtli;
import com.ibm.integratedrepository.webapp.util.StringUtil;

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
public class QpitUsecaseListExcelExportCommand extends AbstractModelListExcelExportCommand<Usecase> {

	/**
	 * Sets the inherited sheetName to the same literal that processTargetModels uses to look up
	 * the list sheet.
	 */
	public QpitUsecaseListExcelExportCommand() {
		sheetName = "\u30e6\u30fc\u30b9\u30b1\u30fc\u30b9\u4e00\u89a7";
	}

	@Override
	protected void processTargetModels(Workbook workbook, List<Usecase> models, ModelCache modelCache, ExportParameter parameter) {
		
		// Header metadata comes from the first usecase of the unfiltered list; with an empty list
		// the header sheet is left untouched.
		if (models.size() > 0)
			processHeaderSheet(workbook, modelCache, models.get(0));

		// PublishedOnlyの場合、Publishedステータスのモデルのみに絞り込み
		List<Usecase> _models = getPublishedOnly() ? getPublishedModels(models) : models;
		List<Usecase> models_by_Project =  new ArrayList<>();
		
		
		for (Usecase model : _models){
			// A usecase has a single business category reference, so it is added at most once and
			// needs no duplicate check; a null category or a null or empty project id excludes it.
			String _id = model.getBusinessCategoryRefId();
			BusinessCategory businessCategory = (BusinessCategory) ModelCacheUtil.getApplicationModel(modelCache,ApplicationModelType.BusinessCategory,_id);

			//業務カテゴリのProjectIDと指定のProjectIDが一致することで、ユースケースが一覧に含まれていると判断される。
			if(businessCategory != null && getProjectId() != null && !getProjectId().isEmpty() && getProjectId().equals(businessCategory.getProjectRefId())){
				models_by_Project.add(model);
			}
							
		}
		
		Sheet sheet = PoiExcelUtli.getTargetSheet(workbook, "\u30e6\u30fc\u30b9\u30b1\u30fc\u30b9\u4e00\u89a7");
		List<String> columnNames = Stream.of(QpitUsecaseListSheetConfig.ColumnName.values()).map(v -> v.get()).collect(Collectors.toList());
		Map<String, Integer> columnNameIndices = getColumnNameIndices(sheet, columnNames);
		// The comparator rebuilds both keys from the model cache on each comparison and compares
		// the concatenated strings, e.g. "Sales"+"UC01" sorts before "Sales"+"UC02".
		Collections.sort(models_by_Project, new Comparator<Usecase>(){
			public int compare(Usecase usecase1, Usecase usecase2){
				String name1 = getNameforSort(modelCache,usecase1);
				String name2 = getNameforSort(modelCache,usecase2);
				return name1.compareTo(name2);
			};
		});

		int currentRowIndex = getStartRowIndex(sheet, columnNames);
		// The start row is fetched or created first because its style is copied onto every row
		// created below.
		Row startRow = sheet.getRow(currentRowIndex);
		if (startRow == null)
			startRow = sheet.createRow(currentRowIndex);
			
		for (Usecase model : models_by_Project) {
			// Template rows that already exist are reused without restyling; only created rows
			// copy the start row's style.
			Row currentRow = sheet.getRow(currentRowIndex);
			if (currentRow == null) {
				currentRow = sheet.createRow(currentRowIndex);
				PoiExcelUtli.copyRowStyle(currentRow, startRow);
			}
	
			for (QpitUsecaseListSheetConfig.ColumnName columnName : QpitUsecaseListSheetConfig.ColumnName.values()) {
				if (columnNameIndices.containsKey(columnName.get())) {
					// CREATE_NULL_AS_BLANK guarantees a cell object for every mapped column, even
					// on a freshly created row.
					Cell cell = currentRow.getCell(columnNameIndices.get(columnName.get()), Row.MissingCellPolicy.CREATE_NULL_AS_BLANK);
					
					switch (columnName) {
					case ROWINDEX:
						// The number is the zero-based row index minus 5, e.g. row index 6 writes
						// 1.
						cell.setCellValue(cell.getRowIndex() - 5);
						break;
					case BUSINESS_CATEGORY:
						String businessCategoryName = ModelCacheUtil.getApplicationModelName(modelCache, ApplicationModelType.BusinessCategory, model.getBusinessCategoryRefId());
						cell.setCellValue(businessCategoryName);
						break;
					case TYPE:
						// Delegates the model class name to the inherited setModelClassName, which
						// writes into the cell itself.
						setModelClassName(modelCache, model, cell);
						break;
					case USECASE_ID:
						cell.setCellValue(getUsecaseId(model));
						break;
					case USECASE_NAME:
						String usecaseName = null;
						// A half-width alphanumeric name is already used as the usecase ID, so the
						// alias is shown as the display name; otherwise the name is shown.
						if (StringUtil.isHalfWidthAlphanumeric(model.getName())) {
							usecaseName = model.getAliasName();
						}
						else {
							usecaseName = model.getName();
						}
						cell.setCellValue(usecaseName);
						break;
					case DESCRIPTION:
						String des = model.getDescription() != null && !model.getDescription().isEmpty() ? model.getDescription() : "";
						cell.setCellValue(des);
						break;
					default:
						cell.setCellValue("**NOT_SUPPORTED**");
						break;
					}
				}
			}
			
			// The row index advances once per usecase, after all its columns are written.
			currentRowIndex++;
		}
	}

	protected void processHeaderSheet(Workbook workbook, ModelCache modelCache, Usecase usecase) {
		
		Sheet headerSheet = PoiExcelUtli.getTargetSheet(workbook, "\u30d8\u30c3\u30c0\u30fc");
		List<String> columnNames = Stream.of(QpitHeaderSheetConfig.ColumnName.values()).map(v -> v.get()).collect(Collectors.toList());
		Map<String, Integer> columnNameIndices = getColumnNameIndices(headerSheet, columnNames);		
		Row row = null;
		Cell cell = null;;
		int currentRowIndex = 0;
		int currentColumnIndex = 0;
	
		if (!columnNames.isEmpty()) {
			for (QpitHeaderSheetConfig.ColumnName clName : QpitHeaderSheetConfig.ColumnName.values()) {
				if (columnNameIndices.containsKey(clName.get())) {
					// The value goes only where a named range of the column's name exists, into
					// that range's last row at the mapped column.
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
							// The system name is looked up with the projectId field, while the
							// filter above reads getProjectId().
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
							cell.setCellValue(usecase.getCreatedBy());
							break;
						case CREATED_DATE:
							cell.setCellValue(AbstractQpitFormatExcelSpreadSheetGenerator.convertIso8601ToSimpleDateFormatQpitString(usecase.getCreatedDate()));
							break;
						case UPDATED_BY:
							cell.setCellValue(usecase.getUpdatedBy());
							break;
						case UPDATED_DATE:
							cell.setCellValue(AbstractQpitFormatExcelSpreadSheetGenerator.convertIso8601ToSimpleDateFormatQpitString(usecase.getUpdatedDate()));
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
	 * EXCELシートに出力するUsecaseIDを応答する
	 * @param model
	 * @return 
	 */
	private String getUsecaseId(Usecase model) {
		String usecaseId = null;
		
		// Usecase名が半角英数のみで構成されている場合はUsecase名を、別名が半角英数のみの場合は別名をUsecaseIDとして使用する。
		// それ以外は、空欄を設定する。
		if (StringUtil.isHalfWidthAlphanumeric(model.getName()))
			usecaseId = model.getName();
		else if (StringUtil.isHalfWidthAlphanumeric(model.getAliasName()))
			usecaseId = model.getAliasName();
		
		// The result is never null, so getNameforSort always appends a string; e.g. name "UC01"
		// gives "UC01", and a name and alias both containing other characters give "".
		usecaseId = usecaseId == null ? "" : usecaseId;
		return usecaseId;
	}


	/**
	 * ソート用の文字列を応答する。
	 * 文字列は　BusinessCategory名 + UsecaseID
	 * @param modelCache
	 * @param model
	 * @return
	 */
	private String getNameforSort(ModelCache modelCache, Usecase model){
		// The sort key is the category name followed directly by the usecase ID, e.g. category
		// "Sales" and ID "UC01" give "SalesUC01".
		String businessCategoryName = ModelCacheUtil.getApplicationModelName(modelCache, ApplicationModelType.BusinessCategory, model.getBusinessCategoryRefId());
		String usecaseID = getUsecaseId(model);
		
		return businessCategoryName + usecaseID;
	}
	
	
}
