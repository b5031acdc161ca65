/*
 * Exports ModelClass configuration models to the "ModelClass" sheet, one model per row. Columns
 * come from the ModelClassSheetConfig enum and are written only where the sheet has them. Tag
 * names come from ModelCacheUtil, and attribute type ids are turned into names by scanning the
 * cache's attribute types. Dates are converted from ISO 8601 into a simple date-format string.
 */
package com.ibm.integratedrepository.webapp.tool.generator.exporter.excel.impl;

import com.ibm.integratedrepository.webapp.model.ModelCache;
import com.ibm.integratedrepository.webapp.model.config.AttributeType;
import com.ibm.integratedrepository.webapp.model.config.ModelClass;
import com.ibm.integratedrepository.webapp.tool.generator.exporter.ExportParameter;
import com.ibm.integratedrepository.webapp.tool.generator.exporter.excel.AbstractImportableExcelExportCommand;
import com.ibm.integratedrepository.webapp.tool.generator.exporter.excel.sheet.ModelClassSheetConfig;
import com.ibm.integratedrepository.webapp.util.Iso8601DateFormatter;
import com.ibm.integratedrepository.webapp.util.ModelCacheUtil;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.enterprise.context.RequestScoped;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;

/**
 * Request scoped, so each CDI request gets its own instance.
 */
@RequestScoped
public class ModelClassExcelExportCommand extends AbstractImportableExcelExportCommand<ModelClass> {

    /**
     * Sets the sheet name and builds the column names from ModelClassSheetConfig.ColumnName, in
     * declaration order.
     */
    public ModelClassExcelExportCommand() {
        super();

        sheetName = "ModelClass";
        columnNames = Stream.of(ModelClassSheetConfig.ColumnName.values()).map(v -> v.get())
                .collect(Collectors.toList());
    }

    /**
     * Writes each enum column present in columnNameIndices, creating missing cells as blank first.
     * Columns that are absent from the sheet are skipped.
     */
    @Override
    protected void processRow(Row row, Map<String, Integer> columnNameIndices, ModelClass model,
            ModelCache modelCache, ExportParameter exportParam) {

        for (ModelClassSheetConfig.ColumnName columnName : ModelClassSheetConfig.ColumnName.values()) {
            if (columnNameIndices.containsKey(columnName.get())) {
                Cell cell = row.getCell(columnNameIndices.get(columnName.get()),
                        Row.MissingCellPolicy.CREATE_NULL_AS_BLANK);
                switch (columnName) {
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
                    cell.setCellValue(Boolean.toString(model.isLocked()));
                    break;
                case TAGS:
                    cell.setCellValue(ModelCacheUtil.getTagNameList(modelCache, model.getTagRefIds()));
                    break;
                case TARGET_TYPE:
                    cell.setCellValue(model.getAssignableModelType());
                    break;
                // The attribute type ids are converted to names and written into one cell, one
                // name per line.
                case ATTRIBUTE_TYPES:
                    cell.setCellValue(getElementNameList(modelCache, model.getAttributeTypeRefIds()));
                    break;
                case NAME_VALIDATION:
                    cell.setCellValue(model.getNameValidationRegExp());
                    break;
                case ALIAS_VALIDATION:
                    cell.setCellValue(model.getAliasNameValidationRegExp());
                    break;
                case DESCRIPTION_VALIDATION:
                    cell.setCellValue(model.getDescriptionValidationRegExp());
                    break;
                case CREATED_BY:
                    cell.setCellValue(model.getCreatedBy());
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
                default:
                    cell.setCellValue("**NOT_SUPPORTED**");
                    break;
                }
            }
        }
    }

    /**
     * Maps each non-null attribute type id to the name of the matching entry in
     * modelCache.getAttributeTypes(), keeping the input order. Ids with no match are dropped. A
     * null or empty list returns null, while a list where no id matches returns an empty string.
     */
    protected String getElementNameList(ModelCache modelCache, List<String> attributeRefIds) {
        if ((attributeRefIds == null) || attributeRefIds.isEmpty()) {
            return null;
        }

        // Each id scans the whole attribute-type list, so the cost grows as ids times cached
        // types. If two entries share an id, findAny may return either one.
        return attributeRefIds.stream().sequential().filter(Objects::nonNull).map(_id -> {
            Optional<AttributeType> optional = modelCache.getAttributeTypes().stream()
                    .filter(attributeType -> _id.equals(attributeType.get_id())).findAny();
            return (optional.isPresent() ? optional.get().getName() : null);
        }).filter(Objects::nonNull).collect(Collectors.joining("\n"));
    }
}
