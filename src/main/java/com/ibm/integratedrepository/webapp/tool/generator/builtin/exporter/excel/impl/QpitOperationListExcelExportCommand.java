/*
 * Writes the operation list sheet and the header sheet of a QPIT Excel template.
 * processTargetModels fills the header sheet from the first operation, keeps operations that have
 * no component or whose component belongs to projectId, and sorts them by component name plus
 * operation name. It then locates the template's header columns, adds columns for model-class
 * attributes and writes one row per operation through insertRow, reusing the first data row's
 * style for newly created rows. The project id, subsystem name and document fields must have been
 * set by the caller beforehand.
 */
package com.ibm.integratedrepository.webapp.tool.generator.builtin.exporter.excel.impl;

import com.ibm.integratedrepository.webapp.model.ModelCache;
import com.ibm.integratedrepository.webapp.model.application.ApplicationModelType;
import com.ibm.integratedrepository.webapp.model.application.Component;
import com.ibm.integratedrepository.webapp.model.application.Operation;
import com.ibm.integratedrepository.webapp.model.config.ConfigModelType;
import com.ibm.integratedrepository.webapp.tool.generator.builtin.document.AbstractQpitFormatExcelSpreadSheetGenerator;
import com.ibm.integratedrepository.webapp.tool.generator.builtin.exporter.excel.sheet.QpitHeaderSheetConfig;
import com.ibm.integratedrepository.webapp.tool.generator.builtin.exporter.excel.sheet.QpitOperationListSheetConfig;
import com.ibm.integratedrepository.webapp.tool.generator.exporter.ExportParameter;
import com.ibm.integratedrepository.webapp.tool.generator.exporter.excel.AbstractExcelExportCommand;
import com.ibm.integratedrepository.webapp.tool.generator.exporter.excel.AbstractModelListExcelExportCommand;
import com.ibm.integratedrepository.webapp.util.ModelCacheUtil;
import com.ibm.integratedrepository.webapp.util.PoiExcelUtli;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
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
 * QPIT List format Excel spread sheet exporter class
 * 
 */
@RequestScoped
public class QpitOperationListExcelExportCommand extends AbstractModelListExcelExportCommand<Operation>{
	
	/**
	 * The sheet name is fixed here, while the sheet itself is looked up by the same literal in
	 * processTargetModels.
	 */
	public QpitOperationListExcelExportCommand() {
		this.sheetName = "オペレーション一覧";
	}
	
	/**
	 * Export data into the Excel spread sheet.
	 * 
	 * @param workbook
	 * @param models
	 * @param modelCache
	 * @param parameter
	 */
	@Override
	protected void processTargetModels(Workbook workbook, List<Operation> models, ModelCache modelCache, ExportParameter parameter) {
		// The header uses the first operation of the unfiltered list; with an empty list the
		// header sheet is left as the template has it.
		if(models.size() > 0) {
			processHeaderSheet(workbook, modelCache, models.get(0));
		}

		List<Operation> _models = getPublishedOnly() ? getPublishedModels(models) : models;
		List<Operation> models_by_Project = new ArrayList<Operation>();
		
		// Operations with a null or empty component reference are always kept; others only when
		// their component is found in the cache and its project equals a non-empty projectId.
		for(Operation model:_models) {
			String _id = model.getComponentRefId();
			if(_id != null && !_id.isEmpty()) {
				Component component = (Component) ModelCacheUtil.getApplicationModel(modelCache, ApplicationModelType.Component, _id);
				if(component != null && projectId != null && !projectId.isEmpty() && projectId.equals(component.getProjectRefId())) {
					models_by_Project.add(model);
				}
			} else {
				models_by_Project.add(model);
			}
		}
		
		// Sorts on the concatenated component and operation names, so component "A" with operation
		// "bc" and component "Ab" with operation "c" both give "Abc" and compare equal.
		Collections.sort(models_by_Project, new Comparator<Operation>() {
			@Override
			public int compare(Operation operation1, Operation operation2) {
				String name1 = getNameforSort(modelCache, operation1);
				String name2 = getNameforSort(modelCache, operation2);
				return name1.compareTo(name2);
			}
		});

		// Get First Process for Application Model List sheet.
		Sheet sheet = PoiExcelUtli.getTargetSheet(workbook, "オペレーション一覧");
		
		// Column captions come from the sheet config enum and are matched against header cells in
		// the template to find each column's index.
		List<String> columnNames = Stream.of(QpitOperationListSheetConfig.ColumnName.values()).map(v -> v.get()).collect(Collectors.toList());
		
		Map<String, Integer> columnNameIndices = getColumnNameIndices(sheet, columnNames);
		// Data rows start at the index getStartRowIndex finds below the header, and each operation
		// takes the next row.
		int currentRowIndex = getStartRowIndex(sheet, columnNames);
		
		// This row serves as the style template for any rows insertRow has to create, so it is
		// created if the template lacks it.
		Row startRow = sheet.getRow(currentRowIndex); 
		if(startRow == null) {
			startRow = sheet.createRow(currentRowIndex);
		}

		// Collects the attribute names used by the kept operations' model classes so one column
		// can be added per attribute.
		List<String> attributeColumnNames = getModelClassAttributeNames(models_by_Project, modelCache);		
		// Unboxing this lookup throws NullPointerException if the template has no DESCRIPTION
		// header; the index is passed on as the position the attribute columns are placed against.
		int description_colunm_index =  columnNameIndices.get(QpitOperationListSheetConfig.ColumnName.DESCRIPTION.get());
		Map<String, Integer> attributeColumnMap = setQpitAttributeColumn(workbook, sheet, description_colunm_index, columnNames, attributeColumnNames);
		
		// Rows are written in sorted order; the component is looked up again per row so that
		// insertRow can show its names or the not-applicable text when it is missing.
		for(Operation model : models_by_Project) {
		
			String _id = model.getComponentRefId();
			Component component = (Component) ModelCacheUtil.getApplicationModel(modelCache, ApplicationModelType.Component, _id);
			
			insertRow(columnNameIndices, model, modelCache, sheet, currentRowIndex, startRow, component, attributeColumnMap);
			
			currentRowIndex++;
		}
	}
	
	/**
	 * Set informations of ヘッダー sheet before call Excel export process.
	 * @param workbook
	 * @param modelCache
	 * @param operation 
	 */
	protected void processHeaderSheet(Workbook workbook, ModelCache modelCache, Operation operation) {
		
		// Each header field is written only if its caption is found on the sheet and a workbook
		// name with that caption exists.
		Sheet headerSheet = PoiExcelUtli.getTargetSheet(workbook, "ヘッダー");
		
		List<String> columnNames = Stream.of(QpitHeaderSheetConfig.ColumnName.values()).map(v -> v.get()).collect(Collectors.toList());
		
		Map<String, Integer> columnNameIndices = getColumnNameIndices(headerSheet, columnNames);
		
		int currentRowIndex;
		int currentColumnIndex = 0;
				
		if (!columnNames.isEmpty()){
			for(QpitHeaderSheetConfig.ColumnName clName : QpitHeaderSheetConfig.ColumnName.values()) {
				if(columnNameIndices.containsKey(clName.get())) {					
					// The named range gives the row and the caption search gives the column; the
					// value goes in the range's last row.
					CellRangeAddress address = PoiExcelUtli.getNamedCellRangeAddress(headerSheet.getWorkbook(), clName.get());					
					
					if (address != null ) {
						currentRowIndex = address.getLastRow();
						currentColumnIndex	= columnNameIndices.get(clName.get());
						
						Row row = headerSheet.getRow(currentRowIndex);
						Cell cell = row.getCell(currentColumnIndex);
						
						switch(clName) {
							// The system-name cell is filled with the name of the project
							// identified by projectId, not with a system name.
							case SYSTEM_NAME:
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
								// Author and timestamps come from the first operation passed in;
								// dates are converted from ISO 8601 text to the QPIT date string.
								cell.setCellValue(operation.getCreatedBy());;
								break;
							case CREATED_DATE:
								cell.setCellValue(AbstractQpitFormatExcelSpreadSheetGenerator.convertIso8601ToSimpleDateFormatQpitString(operation.getCreatedDate()));
								break;
							case UPDATED_BY:
								cell.setCellValue(operation.getUpdatedBy());
								break;
							case UPDATED_DATE:
								cell.setCellValue(AbstractQpitFormatExcelSpreadSheetGenerator.convertIso8601ToSimpleDateFormatQpitString(operation.getUpdatedDate()));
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
	 * Insert one row which is corrensponding to targetModel using currentRowIndex, startRow.
	 * @param columnNameIndices
	 * @param model
	 * @param modelCache
	 * @param sheet
	 * @param currentRowIndex
	 * @param startRow
	 */
	private void insertRow(Map<String, Integer> columnNameIndices, Operation model, ModelCache modelCache, Sheet sheet, int currentRowIndex,
			Row startRow, Component component, Map<String, Integer> attributeColumnMap) {
		
		// Get current Row. if the row is null, then create new row.
		Row currentRow = sheet.getRow(currentRowIndex);
		// A row missing from the template is created and given startRow's cell styles so written
		// rows look alike.
		if(currentRow == null) {
			currentRow = sheet.createRow(currentRowIndex);
			PoiExcelUtli.copyRowStyle(currentRow, startRow);
		}
		
		for(QpitOperationListSheetConfig.ColumnName columnName : QpitOperationListSheetConfig.ColumnName.values()) {				
			if(columnNameIndices.containsKey(columnName.get())) {
				// Missing cells are created blank so every mapped column can be written.
				Cell cell = currentRow.getCell(columnNameIndices.get(columnName.get()), Row.MissingCellPolicy.CREATE_NULL_AS_BLANK);
				switch(columnName) {
					case ROWINDEX:
						// Gives a running number from the zero-based row index, e.g. row index 6
						// becomes 1.
						cell.setCellValue(cell.getRowIndex() - 5);
						break;
					case COMPONENT_NAME:
						// Without a resolved component, the component name columns get the
						// localized not_applicable text.
						if ( component != null ) 
							cell.setCellValue(component.getName());
						else 
							cell.setCellValue(AbstractExcelExportCommand.msgtext.getMessageText("not_applicable", Locale.getDefault()));
						
						break;
					case COMPONENT_OTHER_NAME:
						if ( component != null )
							cell.setCellValue(component.getAliasName());
						else
							cell.setCellValue(AbstractExcelExportCommand.msgtext.getMessageText("not_applicable", Locale.getDefault()));
						break;
					case COMPONENT_MODELCLASS_NAME:
						// Prefers the model class alias and falls back to its name when the alias
						// is empty.
						if( component != null && component.getModelClassRefId() != null && ! component.getModelClassRefId().isEmpty()) {
							String modelAliasName = getConfigModelAliasName(modelCache, ConfigModelType.ModelClass, component.getModelClassRefId());
							if(!modelAliasName.isEmpty()) {
								cell.setCellValue(modelAliasName);
							} else {
								String modelName = ModelCacheUtil.getConfigModelName(modelCache, ConfigModelType.ModelClass, component.getModelClassRefId());
								cell.setCellValue(modelName);
							}
						} else {
							cell.setCellValue(AbstractExcelExportCommand.msgtext.getMessageText("not_applicable", Locale.getDefault()));
						}
						break;
					case OPERATION_NAME:
						cell.setCellValue(model.getName());
						break;
					case OPERATION_OTHER_NAME:
						cell.setCellValue(model.getAliasName());
						break;
					case OPERATION_MODELCLASS_NAME:
						if( model.getModelClassRefId() != null && !model.getModelClassRefId().isEmpty()) {
							String modelAliasName = getConfigModelAliasName(modelCache, ConfigModelType.ModelClass, model.getModelClassRefId());
							if(!modelAliasName.isEmpty()) {
								cell.setCellValue(modelAliasName);
							} else {
								String modelName = ModelCacheUtil.getConfigModelName(modelCache, ConfigModelType.ModelClass, model.getModelClassRefId());
								cell.setCellValue(modelName);
							}
						} else {							
							cell.setCellValue(AbstractExcelExportCommand.msgtext.getMessageText("not_applicable", Locale.getDefault()));
						}
						// After the model-class name is written, the model class's attribute
						// values are written into the columns mapped in attributeColumnMap.
						setQpitModelClassAttributes(modelCache, model, attributeColumnMap, cell);
						break;					
					case DESCRIPTION:
						// A null description is written as an empty string.
						String des = model.getDescription() != null && !model.getDescription().isEmpty() ? model.getDescription(): "";
						cell.setCellValue(des);
						break;
					default:
						cell.setCellValue("**NOT_SUPPORTED**");
						break;
				}
			}
		}
	}
	
	/**
	 * @fn getNameforSort
	 * @param modelCache
	 * @param model
	 * @return
	 */
	private String getNameforSort(ModelCache modelCache, Operation model) {
		
		// Concatenation turns a null component name into the text "null", so the sort comparator
		// never gets a null string.
		String componentName = ModelCacheUtil.getApplicationModelName(modelCache, ApplicationModelType.Component, model.getComponentRefId());
		String operationName = model.getName();
		return componentName + operationName;
	}
}
