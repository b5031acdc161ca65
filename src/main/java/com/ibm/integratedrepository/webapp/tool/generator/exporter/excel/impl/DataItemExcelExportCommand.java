/*
 * Exports DataItem models into the rows of an Excel sheet named "DataItem". The column set comes
 * from the DataItemSheetConfig enum. For each row, processRow writes one model's fields into
 * whichever of those columns the sheet actually has, looked up in the column-name-to-index map.
 * Tag names, element names and the model-class cells are resolved through the shared ModelCache.
 * Dates are converted from ISO 8601 into a simple date-format string before they are written.
 */
package com.ibm.integratedrepository.webapp.tool.generator.exporter.excel.impl;

import com.ibm.integratedrepository.webapp.model.ModelCache;
import com.ibm.integratedrepository.webapp.model.Reference;
import com.ibm.integratedrepository.webapp.model.data.DataItem;
import com.ibm.integratedrepository.webapp.model.data.DataModelType;
import com.ibm.integratedrepository.webapp.tool.generator.exporter.ExportParameter;
import com.ibm.integratedrepository.webapp.tool.generator.exporter.excel.AbstractImportableExcelExportCommand;
import com.ibm.integratedrepository.webapp.tool.generator.exporter.excel.sheet.DataItemSheetConfig;
import com.ibm.integratedrepository.webapp.util.Iso8601DateFormatter;
import com.ibm.integratedrepository.webapp.util.ModelCacheUtil;

import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.enterprise.context.RequestScoped;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;

/**
 * Request scoped, so each CDI request gets its own instance and the inherited sheetName and
 * columnNames fields are not shared between requests.
 */
@RequestScoped
public class DataItemExcelExportCommand extends AbstractImportableExcelExportCommand<DataItem> {

    /**
     * Sets the inherited sheet name and builds the column-name list from
     * DataItemSheetConfig.ColumnName, in the enum's declaration order.
     */
    public DataItemExcelExportCommand() {
        super();

        sheetName = "DataItem";
        columnNames = Stream.of(DataItemSheetConfig.ColumnName.values()).map(v -> v.get())
                .collect(Collectors.toList());
    }

    /**
     * Walks every known column and writes only those present in columnNameIndices, so a sheet that
     * lacks a column is skipped silently rather than failing. Each present column gets exactly one
     * value from the model.
     */
    @Override
    protected void processRow(Row row, Map<String, Integer> columnNameIndices, DataItem model,
            ModelCache modelCache, ExportParameter exportParam) {

        for (DataItemSheetConfig.ColumnName columnName : DataItemSheetConfig.ColumnName.values()) {
            if (columnNameIndices.containsKey(columnName.get())) {
                // CREATE_NULL_AS_BLANK creates a blank cell when the row has none at that index,
                // so the setCellValue calls below never hit null. A cell that already exists keeps
                // its content until it is overwritten.
                Cell cell = row.getCell(columnNameIndices.get(columnName.get()),
                        Row.MissingCellPolicy.CREATE_NULL_AS_BLANK);
                switch (columnName) {
                // The operation column gets no value; it is left as the sheet already had it.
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
                    cell.setCellValue(Boolean.toString(model.isPublished()));
                    break;
                case LOCKED:
                    cell.setCellValue(Boolean.toString(model.isLocked()));
                    break;
                case TAGS:
                    cell.setCellValue(ModelCacheUtil.getTagNameList(modelCache, model.getTagRefIds()));
                    break;
                case SHORT_NAME:
                    cell.setCellValue(model.getShortName());
                    break;
                case PRECISION:
                    // The null check avoids unboxing a missing precision. The cell then keeps its
                    // prior or blank content, and an int value goes through the numeric
                    // setCellValue overload.
                    if (model.getPrecision() != null) {
                        cell.setCellValue(model.getPrecision().intValue());
                    }
                    break;
                case SCALE:
                    if (model.getScale() != null) {
                        cell.setCellValue(model.getScale().intValue());
                    }
                    break;
                case CREATED_BY:
                    cell.setCellValue(model.getCreatedBy());
                    break;
                // Type and name both come from the model's type reference; a null reference yields
                // null for each.
                case ELEMENT_TYPE:
                    cell.setCellValue(getElementType(model.getTypeRef()));
                    break;
                case ELEMENT_NAME:
                    cell.setCellValue(getElementName(modelCache, model.getTypeRef()));
                    break;
                case CREATED_DATE:
                    cell.setCellValue(
                            Iso8601DateFormatter.convertIso8601ToSimpleDateFormatString(model.getCreatedDate()));
                    break;
                case UPDATED_BY:
                    cell.setCellValue(model.getUpdatedBy());
                    break;
                case UPDATED_DATE:
                    cell.setCellValue(
                            Iso8601DateFormatter.convertIso8601ToSimpleDateFormatString(model.getUpdatedDate()));
                    break;
                case PUBLISHED_BY:
                    cell.setCellValue(model.getPublishedBy());
                    break;
                case PUBLISHED_DATE:
                    cell.setCellValue(
                            Iso8601DateFormatter.convertIso8601ToSimpleDateFormatString(model.getPublishedDate()));
                    break;
                case MODEL_CLASS:
                    setModelClassCells(cell, modelCache, model);
                    break;
                // Any enum constant without a case above is marked with this placeholder text
                // rather than left blank.
                default:
                    cell.setCellValue("**NOT_SUPPORTED**");
                    break;
                }
            }
        }
    }

    /**
     * Resolves the referenced model's name only when its model type is DataDomain, Code or
     * PrimitiveType, looking it up in the cache by reference id. Any other type, or a null
     * reference, gives null. For example, a reference of type Code with id "c1" returns the
     * cache's Code name for "c1".
     */
    protected String getElementName(ModelCache modelCache, Reference reference) {
        String modelType = getElementType(reference);
        if (modelType == null) {
            return null;
        }

        String _id = reference.getRefId();
        if (modelType.equals(DataModelType.DataDomain.getModelType())) {
            return ModelCacheUtil.getDataModelName(modelCache, DataModelType.DataDomain, _id);
        } else if (modelType.equals(DataModelType.Code.getModelType())) {
            return ModelCacheUtil.getDataModelName(modelCache, DataModelType.Code, _id);
        } else if (modelType.equals(DataModelType.PrimitiveType.getModelType())) {
            return ModelCacheUtil.getDataModelName(modelCache, DataModelType.PrimitiveType, _id);
        }

        return null;
    }

    /**
     * Null-safe read of the referenced model type; a null reference returns null instead of
     * throwing.
     */
    private String getElementType(Reference reference) {
        return (reference != null) ? reference.getRefModelType() : null;
    }
}
