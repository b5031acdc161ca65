/*
 * Writes one spreadsheet row per model into a named sheet whose header and first data row come
 * from the template. execute finds the sheet and the column positions, makes sure the header row
 * and the start row exist, and lets the header hook run. It then hands each non-null model to
 * processRow with its own row, and finally calls the dependent-sheet hook with the same model
 * list. Subclasses only fill cells, while row placement and row styling are handled here.
 */
package com.ibm.integratedrepository.webapp.tool.generator.exporter.excel;

import com.ibm.integratedrepository.webapp.model.AbstractModel;
import com.ibm.integratedrepository.webapp.model.ModelCache;
import com.ibm.integratedrepository.webapp.tool.generator.exporter.ExportParameter;
import com.ibm.integratedrepository.webapp.util.PoiExcelUtli;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

/**
 *
 * common procedure of commands which export model data row by row into a sheet
 *
 */
public abstract class AbstractImportableExcelExportCommand<T extends AbstractModel>
    extends AbstractExcelExportCommand<T> {

    @Override
    public void execute(Workbook workbook, ModelCache modelCache, ExportParameter parameter) {

        try {

            List<T> models = getTargetModels(modelCache);
            
            Sheet sheet = PoiExcelUtli.getTargetSheet(workbook, sheetName);
            Map<String, Integer> columnNameIndices = this.getColumnNameIndices(sheet, columnNames);

            int headerRowIndex = getHeaderRowIndex(sheet, columnNames);
            Row headerRow = sheet.getRow(headerRowIndex);
            // The template may leave the header row empty, and POI returns null for a row never
            // created, so the row is created instead.
            if (headerRow == null) {
                headerRow = sheet.createRow(headerRowIndex);
            }
            
            processHeaderRow(headerRow, columnNameIndices, modelCache, parameter);
            
            int currentRowIndex = getStartRowIndex(sheet, columnNames);
            Row startRow = sheet.getRow(currentRowIndex);
            // The start row is ensured up front because newly created data rows copy their style
            // from it.
            if (startRow == null) {
                startRow = sheet.createRow(currentRowIndex);
            }

            
            for (T model : models) {
                
                // A null model is skipped without using up a row: for start index 5 and models [a,
                // null, b], a goes to row 5 and b to row 6.
                if (model == null) {
                    continue;
                }
                
                Row currentRow = sheet.getRow(currentRowIndex);
                
                // Rows already in the template keep their own formatting; only rows past the
                // template's end are created and styled like the start row.
                if (currentRow == null) {
                    
                    currentRow = sheet.createRow(currentRowIndex); 
                    
                    PoiExcelUtli.copyRowStyle(currentRow, startRow);
                }

                processRow(currentRow, columnNameIndices, model, modelCache, parameter);

                currentRowIndex++;
            }
            // Receives the list as returned by getTargetModels, nulls included.
            processDependentSheets(workbook, models, modelCache, parameter);
        }
        catch (Exception e) {
            String msg = msgtext.getMessageTextSafely("IRGN0300E", new Object[] { sheetName }, Locale.getDefault());
            if (logger.isErrorEnabled()) {
                logger.error(msg, e);
            }
            // Any failure, including one from a subclass hook, is logged and rethrown as
            // IllegalArgumentException with message IRGN0300E naming the sheet.
            throw new IllegalArgumentException(msg, e);
        }
    }

    /**
     * Does nothing by default; override it to write header cells once, before any data row.
     */
    protected void processHeaderRow(Row row, Map<String, Integer> columnNameIndices, ModelCache modelCache, ExportParameter parameter) {
        
        return;   
    }
    
    abstract protected void processRow(Row row, Map<String, Integer> columnNameIndices, T model, ModelCache modelCache, ExportParameter parameter);
    
    /**
     * 
     * process data of dependent sheets
     * 
     * @param workbook
     * @param targetExportedModels
     * @param modelCache
     * @param parameter
     */
    protected void processDependentSheets(Workbook workbook, List<T> targetExportedModels,
                                          ModelCache modelCache, ExportParameter parameter) {

        return;
    }
}
