/*
 * Imports one Code sheet of an uploaded workbook as bulk changes to stored codes, with each code's
 * values read from a companion Code_Values sheet. processDependentSheets runs first and groups the
 * value rows by code name. getRequiredModels then scans the Code rows and loads only the codes,
 * tags, model classes and primitive types those rows refer to into a new ModelCache. processRow
 * turns each row into an ImportOperation, attaching the grouped values by the row's NAME and
 * resolving references against that cache. persistBulkModels writes the resulting models through
 * CodePersister.
 */
package com.ibm.integratedrepository.webapp.tool.uploader.importer.excel.impl;

import com.ibm.integratedrepository.webapp.cdi.event.ModelValidationEventType;
import com.ibm.integratedrepository.webapp.database.Result;
import com.ibm.integratedrepository.webapp.model.ModelCache;
import com.ibm.integratedrepository.webapp.model.ModelCategory;
import com.ibm.integratedrepository.webapp.model.config.ModelClassPersister;
import com.ibm.integratedrepository.webapp.model.data.Code;
import com.ibm.integratedrepository.webapp.model.data.CodePersister;
import com.ibm.integratedrepository.webapp.model.data.CodedValue;
import com.ibm.integratedrepository.webapp.model.data.DataModelType;
import com.ibm.integratedrepository.webapp.model.data.PrimitiveType;
import com.ibm.integratedrepository.webapp.model.data.PrimitiveTypePersister;
import com.ibm.integratedrepository.webapp.model.query.ArrayConditionArgument;
import com.ibm.integratedrepository.webapp.model.query.ModelQueryFactory;
import com.ibm.integratedrepository.webapp.model.query.SelectorCondition;
import com.ibm.integratedrepository.webapp.model.query.SelectorCondition.Operator;
import com.ibm.integratedrepository.webapp.model.tag.TagPersister;
import com.ibm.integratedrepository.webapp.tool.generator.exporter.excel.sheet.CodeSheetConfig.ColumnName;
import com.ibm.integratedrepository.webapp.tool.generator.exporter.excel.sheet.CodeValuesSheetConfig;
import com.ibm.integratedrepository.webapp.tool.uploader.importer.ImportOperation;
import com.ibm.integratedrepository.webapp.tool.uploader.importer.ImportParameter;
import com.ibm.integratedrepository.webapp.tool.uploader.importer.OperationType;
import com.ibm.integratedrepository.webapp.tool.uploader.importer.excel.AbstractExcelImportCommand;
import com.ibm.integratedrepository.webapp.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.enterprise.context.RequestScoped;
import javax.inject.Inject;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

@RequestScoped
public class CodeExcelImportCommand extends AbstractExcelImportCommand<Code> {

    @Inject
    private TagPersister tagPersister;
    @Inject
    private PrimitiveTypePersister primitiveTypePersister;
    @Inject
    private ModelClassPersister modelClassPersister;
    @Inject
    private CodePersister codePersister;

    @Inject
    private ModelQueryFactory modelQueryFactory;

    /**
     * Header names are taken from every CodeSheetConfig.ColumnName constant in declaration order,
     * and the column holding the operation is named by its OPERATION constant. The three inherited
     * fields are assigned in the constructor, so they are set before any import method runs.
     */
    public CodeExcelImportCommand() {
        this.sheetName = "Code";
        this.columnNames = Stream.of(ColumnName.values())
                .map(v -> v.get())
                .collect(Collectors.toList());
        this.operationColumnName = ColumnName.OPERATION.get();
    }

    /**
     * Reads the Code_Values sheet into a map from trimmed code name to the CodedValue rows naming
     * it; processRow later looks this map up by a Code row's trimmed NAME. Header positions and
     * the first data row are both derived from the CodeValuesSheetConfig column list, and rows
     * above that start are skipped.
     */
    @Override
    protected Map<String, Object> processDependentSheets(
            Workbook workbook, ModelCache modelCache, ImportParameter parameter
    ) {
        Map<String, Object> dependentSheetInfo = new HashMap<>();

        Sheet sheet = getTargetSheet(workbook, "Code_Values");
        List<String> columnNames = Stream.of(CodeValuesSheetConfig.ColumnName.values())
                .map(v -> v.get())
                .collect(Collectors.toList());
        Map<String, Integer> columnNameIndices = getColumnNameIndices(sheet, columnNames);
        int startRowIndex = getStartRowIndex(sheet, columnNames);

        sheet.rowIterator().forEachRemaining(currentRow -> {
            if (currentRow.getRowNum() < startRowIndex) {
                return;
            }

            // A fresh CodedValue is made for each row, and the CODE case stores this reference in
            // the map. Fields set for later columns therefore still reach the stored object,
            // whatever the enum order.
            CodedValue codedValue = new CodedValue();
            for (CodeValuesSheetConfig.ColumnName columnName : CodeValuesSheetConfig.ColumnName.values()) {
                if (!columnNameIndices.containsKey(columnName.get())) {
                    continue;
                }

                // A column whose header exists but whose cell is absent in this row leaves that
                // field unset on the CodedValue.
                Cell cell = currentRow.getCell(columnNameIndices.get(columnName.get()));
                if (cell == null) {
                    continue;
                }

                String cellValue = getTargetCellValue(currentRow, columnNameIndices, columnName.get());
                // Whitespace-only text becomes null and other text is trimmed, so "  RED " gives
                // "RED". VALUE and DESCRIPTION below keep the untrimmed cellValue instead.
                String correctedValue = cellValue != null && !cellValue.trim().isEmpty() ?
                        cellValue.trim() : null;

                switch (columnName) {
                // A blank CODE cell gives a null key, so rows with no code collect under null; a
                // null NAME in processRow looks up the same null key, which attaches those orphan
                // values to a code with no name. A row with no
                // CODE cell at all builds a CodedValue that is dropped.
                case CODE:
                    // Rows sharing a code name accumulate in one list in sheet order. Because keys
                    // are trimmed, rows with CODE "COLOR" and " COLOR " land in the same list.
                    if (!dependentSheetInfo.containsKey(correctedValue)) {
                        dependentSheetInfo.put(correctedValue, new ArrayList<>());
                    }
                    List<CodedValue> codedValues = (List<CodedValue>) dependentSheetInfo.get(correctedValue);
                    codedValues.add(codedValue);
                    break;

                case NAME:
                    codedValue.setName(correctedValue);
                    break;

                case ALIAS:
                    codedValue.setAliasName(correctedValue);
                    break;

                case VALUE:
                    // Stores the raw cell text, so leading or trailing spaces in a value survive.
                    codedValue.setValue(cellValue);
                    break;

                case DESCRIPTION:
                    codedValue.setDescription(cellValue);
                    break;

                default:
                    break;
                }
            }
        });
        return dependentSheetInfo;
    }

    /**
     * Scans the Code sheet once to collect lookup keys, then runs one OR-selector query per
     * persister. It returns a new ModelCache holding just the tags, model classes, primitive types
     * and codes those keys select.
     */
    @Override
    protected ModelCache getRequiredModels(
            Sheet sheet, Map<String, Integer> columnNameIndices, int startRowIndex,
            Map<String, Object> dependentSheetInfo, ModelCache modelCache, ImportParameter parameter
    ) {
        ArrayConditionArgument codeArrayConditionArgument = ArrayConditionArgument.newInstance();
        ArrayConditionArgument primitiveTypeArrayConditionArgument = ArrayConditionArgument.newInstance();
        ArrayConditionArgument modelClassArrayConditionArgument = ArrayConditionArgument.newInstance();
        ArrayConditionArgument tagArrayConditionArgument = ArrayConditionArgument.newInstance();

        sheet.rowIterator().forEachRemaining(row -> {
            if (row.getRowNum() < startRowIndex) {
                return;
            }

            // Rows without a recognised operation add nothing. DELETE also falls to the default
            // branch, so codes marked for deletion are not looked up here.
            OperationType operationType = getOperationType(row, columnNameIndices);
            if (operationType == null) {
                return;
            }

            switch (operationType) {
            // For an update, the existing code is found by the stored _id taken from the _ID
            // column.
            case UPDATE:
                addConditionArgument(
                        codeArrayConditionArgument, "_id",
                        row, columnNameIndices, ColumnName._ID.get()
                );

                addConditionArgument(
                        primitiveTypeArrayConditionArgument,
                        modelClassArrayConditionArgument,
                        tagArrayConditionArgument,
                        row, columnNameIndices
                );
                break;
            // For a create, codes are looked up by name, so any stored code already using that
            // name is loaded into the cache.
            case CREATE:
                addConditionArgument(
                        codeArrayConditionArgument, "name",
                        row, columnNameIndices, ColumnName.NAME.get()
                );

                addConditionArgument(
                        primitiveTypeArrayConditionArgument,
                        modelClassArrayConditionArgument,
                        tagArrayConditionArgument,
                        row, columnNameIndices
                );
                break;
            default:
                break;
            }
        });

        // Each of the four queries selects by an OR of the values gathered above for its own type
        // only.
        ModelCache newModelCache = new ModelCache();
        newModelCache.setTags(tagPersister.find(
                modelQueryFactory.newQuery().addSelector(
                        SelectorCondition.newInstance(
                                Operator.or,
                                tagArrayConditionArgument
                        )
                )
        ));
        newModelCache.setModelClasses(modelClassPersister.find(
                modelQueryFactory.newQuery().addSelector(
                        SelectorCondition.newInstance(
                                Operator.or,
                                modelClassArrayConditionArgument
                        )
                )
        ));
        newModelCache.setPrimitiveTypes(primitiveTypePersister.find(
                modelQueryFactory.newQuery().addSelector(
                        SelectorCondition.newInstance(
                                Operator.or,
                                primitiveTypeArrayConditionArgument
                        )
                )
        ));
        newModelCache.setCodes(codePersister.find(
                modelQueryFactory.newQuery().addSelector(
                        SelectorCondition.newInstance(
                                Operator.or,
                                codeArrayConditionArgument
                        )
                )
        ));
        return newModelCache;
    }

    /**
     * Adds name conditions from one row's PRIMITIVE_TYPE, MODEL_CLASS and TAGS columns. Both
     * UPDATE and CREATE rows use it, so both load the types, classes and tags they reference.
     */
    private void addConditionArgument(
            ArrayConditionArgument primitiveTypeArrayConditionArgument,
            ArrayConditionArgument modelClassArrayConditionArgument,
            ArrayConditionArgument tagArrayConditionArgument,
            Row row, Map<String, Integer> columnNameIndices
    ) {
        addConditionArgument(
                primitiveTypeArrayConditionArgument, "name",
                row, columnNameIndices, ColumnName.PRIMITIVE_TYPE.get()
        );

        addConditionArgument(
                modelClassArrayConditionArgument, "name",
                row, columnNameIndices, ColumnName.MODEL_CLASS.get()
        );

        addConditionArgument(
                tagArrayConditionArgument, "name",
                row, columnNameIndices, ColumnName.TAGS.get()
        );
    }

    /**
     * Builds one ImportOperation per row. The model starts empty, from the cached code passed
     * through JsonUtil.convertValue for UPDATE, or flagged deleted for DELETE. Each column present
     * in the header then overwrites its field; columns missing from the header leave the starting
     * value in place.
     */
    @Override
    protected ImportOperation processRow(
            OperationType operationType, Row row, Map<String, Integer> columnNameIndices,
            Map<String, Object> dependentSheetInfo, ModelCache modelCache, ImportParameter parameter
    ) {
        ImportOperation importOperation = new ImportOperation();
        importOperation.setOperationType(operationType);
        Code newModel = new Code();

        switch (operationType) {
        case UPDATE:
            // If the _ID cell is blank or no cached code has the trimmed id, the update proceeds
            // from an empty Code.
            String _id = getTargetCellValue(row, columnNameIndices, ColumnName._ID.get());
            if (_id != null && !_id.trim().isEmpty()) {
                Code oldModel = getOldModel(_id.trim(), modelCache.getCodes());
                if (oldModel != null) {
                    newModel = JsonUtil.convertValue(oldModel, Code.class);
                }
            }
            break;
        case DELETE:
            // A delete still runs the column loop, so the sheet's _id and _rev are set on the
            // deleted model.
            newModel.set_deleted(true);
            break;
        default:
            break;
        }

        for (ColumnName columnName : ColumnName.values()) {
            if (!columnNameIndices.containsKey(columnName.get())) {
                continue;
            }

            String cellValue = getTargetCellValue(row, columnNameIndices, columnName.get());
            String correctedValue = cellValue != null && !cellValue.trim().isEmpty() ?
                    cellValue.trim() : null;

            switch (columnName) {
            case _ID:
                newModel.set_id(correctedValue);
                break;
            case _REV:
                newModel.set_rev(correctedValue);
                break;
            case NAME:
                newModel.setName(correctedValue);

                // The coded values are rebuilt from Code_Values for every row that has a NAME
                // column, clearing existing ones even on update. NAME "COLOR" then picks up every
                // value row whose CODE is "COLOR", and a name with no value rows ends with an
                // empty list.
                newModel.getCodedValues().clear();
                List<CodedValue> codedValues = (List<CodedValue>) dependentSheetInfo.get(correctedValue);
                if (codedValues != null) {
                    newModel.getCodedValues().addAll(codedValues);
                }
                break;
            case ALIAS:
                newModel.setAliasName(correctedValue);
                break;
            case DESCRIPTION:
                newModel.setDescription(cellValue);
                break;
            case PUBLISHED:
                // Boolean.valueOf is true only for "true" in any letter case. A blank cell (null),
                // "yes" or "1" all give false.
                newModel.setPublished(Boolean.valueOf(correctedValue));
                break;
            case LOCKED:
                newModel.setLocked(Boolean.valueOf(correctedValue));
                break;
            case TAGS:
                setTags(newModel, correctedValue, modelCache);
                break;
            case PRIMITIVE_TYPE:
                // The match is by exact, case-sensitive name against the cached primitive types. A
                // blank cell or an unknown name sets the reference to null rather than keeping a
                // value copied from the old model.
                Optional<PrimitiveType> optionalPrimitiveType = modelCache.getPrimitiveTypes()
                        .stream()
                        .filter(m -> m.getName().equals(correctedValue))
                        .findAny();
                if (optionalPrimitiveType.isPresent()) {
                    newModel.setPrimitiveTypeRefId(optionalPrimitiveType.get().get_id());
                } else {
                    newModel.setPrimitiveTypeRefId(null);
                }
                break;
            case MODEL_CLASS:
                // setModelClass gets the raw Cell rather than the trimmed text, together with the
                // operation type and DataModelType.Code.
                Cell cell = row.getCell(columnNameIndices.get(columnName.get()));
                setModelClass(newModel, operationType, cell, DataModelType.Code, modelCache);
                break;
            default:
                break;
            }
        }

        importOperation.setModel(newModel);
        return importOperation;
    }

    /**
     * Codes are filed under the Data model category.
     */
    @Override
    protected ModelCategory getModelCategory() {
        return ModelCategory.Data;
    }

    @Override
    protected ModelValidationEventType getModelValidationEventType() {
        return ModelValidationEventType.CODE;
    }

    /**
     * All collected codes go to codePersister in one bulk call, and its results are returned as
     * they are.
     */
    @Override
    protected List<Result> persistBulkModels(List<Code> models) {
        return codePersister.bulk(models);
    }
}
