/*
 * Exports Entity models to the "Entity" sheet and fills two dependent sheets, "Entity_Elements"
 * and "Entity_Element_Supplements", from the same list of entities. processRow writes one entity
 * per row into the columns the sheet actually has. processDependentSheets then writes one row per
 * non-null type reference, and one row per non-null supplement key-value pair. Both dependent
 * sheets start at the row index returned by getStartRowIndex. Rows created below that start row
 * copy its style. Element names are resolved through ModelCache, and only Entity and DataItem
 * references resolve to a name.
 */
package com.ibm.integratedrepository.webapp.tool.generator.exporter.excel.impl;

import com.ibm.integratedrepository.webapp.model.KeyValuePair;
import com.ibm.integratedrepository.webapp.model.ModelCache;
import com.ibm.integratedrepository.webapp.model.data.DataModelType;
import com.ibm.integratedrepository.webapp.model.data.Entity;
import com.ibm.integratedrepository.webapp.model.data.TypeReference;
import com.ibm.integratedrepository.webapp.tool.generator.exporter.ExportParameter;
import com.ibm.integratedrepository.webapp.tool.generator.exporter.excel.AbstractImportableExcelExportCommand;
import com.ibm.integratedrepository.webapp.tool.generator.exporter.excel.sheet.EntityElementSupplementsSheetConfig;
import com.ibm.integratedrepository.webapp.tool.generator.exporter.excel.sheet.EntityElementsSheetConfig;
import com.ibm.integratedrepository.webapp.tool.generator.exporter.excel.sheet.EntitySheetConfig;
import com.ibm.integratedrepository.webapp.util.Iso8601DateFormatter;
import com.ibm.integratedrepository.webapp.util.ModelCacheUtil;
import com.ibm.integratedrepository.webapp.util.PoiExcelUtli;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.enterprise.context.RequestScoped;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * One instance per CDI request, so the inherited sheet fields are not shared between requests.
 */
@RequestScoped
public class EntityExcelExportCommand extends AbstractImportableExcelExportCommand<Entity> {

    /**
     * Sets the main sheet name and builds the column names from EntitySheetConfig.ColumnName, in
     * declaration order.
     */
    public EntityExcelExportCommand() {
        super();

        sheetName = "Entity";
        columnNames = Stream.of(EntitySheetConfig.ColumnName.values()).map(v -> v.get())
                .collect(Collectors.toList());
    }

    /**
     * Writes only the enum columns found in columnNameIndices, so absent columns are skipped.
     * Missing cells are created blank before they are written.
     */
    @Override
    protected void processRow(Row row, Map<String, Integer> columnNameIndices, Entity model,
            ModelCache modelCache, ExportParameter exportParam) {
        for (EntitySheetConfig.ColumnName columnName : EntitySheetConfig.ColumnName.values()) {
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
                // All of the entity's element names go into one cell, one per line; see
                // getElementNameList.
                case ELEMENTS:
                    cell.setCellValue(getElementNameList(modelCache, model.getTypeRefs()));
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
                case MODEL_CLASS:
                    setModelClassCells(cell, modelCache, model);
                    break;
                default:
                    cell.setCellValue("**NOT_SUPPORTED**");
                    break;
                }
            }
        }
    }

    /**
     * The elements sheet is written before the supplements sheet. Each method finds its own sheet,
     * columns and start row, so they share no row counter.
     */
    @Override
    protected void processDependentSheets(Workbook workbook, List<Entity> models, ModelCache modelCache,
            ExportParameter parameter) {

        processEntityElementsSheet(workbook, models, modelCache, parameter);
        processEntityElementSupplementsSheet(workbook, models, modelCache, parameter);
    }

    /**
     * Writes one row per element of every entity, listing the entities in order. The row index
     * runs on across entities, so all rows form one contiguous block. Entities without type
     * references add no rows.
     */
    private void processEntityElementsSheet(Workbook workbook, List<Entity> models, ModelCache modelCache,
            ExportParameter parameter) {
        Sheet sheet = PoiExcelUtli.getTargetSheet(workbook, "Entity_Elements");
        List<String> columnNames = Stream.of(EntityElementsSheetConfig.ColumnName.values()).map(v -> v.get())
                .collect(Collectors.toList());
        Map<String, Integer> columnNameIndices = getColumnNameIndices(sheet, columnNames);

        // The first data row is reused or created here and serves as the style template for every
        // row added below it.
        int currentRowIndex = getStartRowIndex(sheet, columnNames);
        Row startRow = sheet.getRow(currentRowIndex);
        if (startRow == null) {
            startRow = sheet.createRow(currentRowIndex);
        }

        for (Entity model : models) {
            List<TypeReference> typeReferences = model.getTypeRefs();
            if ((typeReferences == null) || typeReferences.isEmpty()) {
                continue;
            }

            String entityName = model.getName();
            for (TypeReference typeReference : typeReferences) {
                // A null reference is skipped without advancing currentRowIndex, so it leaves no
                // gap in the sheet.
                if (typeReference == null) {
                    continue;
                }

                // An existing row is overwritten in place. A new row first copies the start row's
                // style so that it formats like the template.
                Row currentRow = sheet.getRow(currentRowIndex);
                if (currentRow == null) {
                    currentRow = sheet.createRow(currentRowIndex);
                    PoiExcelUtli.copyRowStyle(currentRow, startRow);
                }

                for (EntityElementsSheetConfig.ColumnName columnName : EntityElementsSheetConfig.ColumnName.values()) {
                    if (columnNameIndices.containsKey(columnName.get())) {
                        Cell cell = currentRow.getCell(columnNameIndices.get(columnName.get()),
                                Row.MissingCellPolicy.CREATE_NULL_AS_BLANK);
                        switch (columnName) {
                        case ENTITY:
                            cell.setCellValue(entityName);
                            break;
                        case TYPE:
                            cell.setCellValue(typeReference.getRefModelType());
                            break;
                        case NAME:
                            cell.setCellValue(getElementName(modelCache, typeReference));
                            break;
                        case PROPERTY:
                            cell.setCellValue(typeReference.getPropertyName());
                            break;
                        case INITIAL_VALUE:
                            cell.setCellValue(typeReference.getInitialValue());
                            break;
                        case PRIMARY_KEY:
                            cell.setCellValue(Boolean.toString(typeReference.isPrimaryKey()));
                            break;
                        case REQUIRED:
                            cell.setCellValue(Boolean.toString(typeReference.isRequired()));
                            break;
                        case MIN_OCCURS:
                            cell.setCellValue(typeReference.getMinOccurs());
                            break;
                        case MAX_OCCURS:
                            cell.setCellValue(typeReference.getMaxOccurs());
                            break;
                        case DESCRIPTION:
                            cell.setCellValue(typeReference.getDescription());
                            break;
                        default:
                            cell.setCellValue("**NOT_SUPPORTED**");
                            break;
                        }
                    }
                }

                // Advances once per written element. Example: with start index 3, entity A with
                // two references and entity B with one, rows 3 and 4 hold A and row 5 holds B.
                currentRowIndex++;
            }
        }
    }

    /**
     * Writes one row per supplement key-value pair, for each type reference of each entity. It
     * uses the same contiguous-row and style-template scheme as the elements sheet.
     */
    private void processEntityElementSupplementsSheet(Workbook workbook, List<Entity> models, ModelCache modelCache,
            ExportParameter parameter) {
        Sheet sheet = PoiExcelUtli.getTargetSheet(workbook, "Entity_Element_Supplements");
        List<String> columnNames = Stream.of(EntityElementSupplementsSheetConfig.ColumnName.values()).map(v -> v.get())
                .collect(Collectors.toList());
        Map<String, Integer> columnNameIndices = getColumnNameIndices(sheet, columnNames);

        int currentRowIndex = getStartRowIndex(sheet, columnNames);
        Row startRow = sheet.getRow(currentRowIndex);
        if (startRow == null) {
            startRow = sheet.createRow(currentRowIndex);
        }

        for (Entity model : models) {
            List<TypeReference> typeReferences = model.getTypeRefs();
            if ((typeReferences == null) || typeReferences.isEmpty()) {
                continue;
            }

            String entityName = model.getName();
            for (TypeReference typeReference : typeReferences) {
                // A null reference yields a null list and is skipped here. This guard is what
                // makes the typeReference calls after it safe.
                List<KeyValuePair> keyValuePairs = (typeReference != null) ? typeReference.getSupplements() : null;
                if ((keyValuePairs == null) || keyValuePairs.isEmpty()) {
                    continue;
                }

                // Type and name are resolved once per reference and repeated on every supplement
                // row of that element.
                String elementType = typeReference.getRefModelType();
                String elementName = getElementName(modelCache, typeReference);
                for (KeyValuePair keyValuePair : keyValuePairs) {
                    if (keyValuePair == null) {
                        continue;
                    }

                    Row currentRow = sheet.getRow(currentRowIndex);
                    if (currentRow == null) {
                        currentRow = sheet.createRow(currentRowIndex);
                        PoiExcelUtli.copyRowStyle(currentRow, startRow);
                    }

                    for (EntityElementSupplementsSheetConfig.ColumnName columnName : EntityElementSupplementsSheetConfig.ColumnName
                            .values()) {
                        if (columnNameIndices.containsKey(columnName.get())) {
                            Cell cell = currentRow.getCell(columnNameIndices.get(columnName.get()),
                                    Row.MissingCellPolicy.CREATE_NULL_AS_BLANK);
                            switch (columnName) {
                            case ENTITY_NAME:
                                cell.setCellValue(entityName);
                                break;
                            case ELEMENT_TYPE:
                                cell.setCellValue(elementType);
                                break;
                            case ELEMENT_NAME:
                                cell.setCellValue(elementName);
                                break;
                            case NAME:
                                cell.setCellValue(keyValuePair.getKey());
                                break;
                            case VALUE:
                                cell.setCellValue(keyValuePair.getValue());
                                break;
                            case DESCRIPTION:
                                cell.setCellValue(keyValuePair.getDescription());
                                break;
                            default:
                                cell.setCellValue("**NOT_SUPPORTED**");
                                break;
                            }
                        }
                    }

                    // Only non-null pairs consume a row, so skipped pairs leave no blank rows.
                    currentRowIndex++;
                }
            }
        }
    }

    /**
     * Joins the resolved names with newlines, keeping the reference order. Null references and
     * references whose name does not resolve are dropped. A null or empty list returns null, but a
     * list where no name resolves returns an empty string. Example: Entity "e1", a null entry and
     * DataItem "d1" give "<e1 name>\n<d1 name>".
     */
    protected String getElementNameList(ModelCache modelCache, List<TypeReference> typeRefs) {
        if ((typeRefs == null) || typeRefs.isEmpty()) {
            return null;
        }

        return typeRefs.stream().sequential().filter(Objects::nonNull)
                .map(typeReference -> getElementName(modelCache, typeReference)).filter(Objects::nonNull)
                .collect(Collectors.joining("\n"));
    }

    /**
     * Only the Entity and DataItem model types are looked up in the cache by reference id. A null
     * reference, a null type or any other type gives null.
     */
    protected String getElementName(ModelCache modelCache, TypeReference typeReference) {
        if (typeReference == null) {
            return null;
        }

        String _id = typeReference.getRefId();
        String modelType = typeReference.getRefModelType();
        if (modelType == null) {
            return null;
        }

        if (modelType.equals(DataModelType.Entity.getModelType())) {
            return ModelCacheUtil.getDataModelName(modelCache, DataModelType.Entity, _id);
        } else if (modelType.equals(DataModelType.DataItem.getModelType())) {
            return ModelCacheUtil.getDataModelName(modelCache, DataModelType.DataItem, _id);
        }

        return null;
    }
}
