/*
 * Imports the DataDomain sheet of an uploaded workbook as bulk changes to stored data domains.
 * getRequiredModels scans the rows once and loads into a new ModelCache only the data domains,
 * tags, model classes and primitive types they refer to. processRow then maps each row to an
 * ImportOperation, resolving references against that cache. Non-numeric PRECISION or SCALE text
 * yields an error message instead of a model. persistBulkModels writes the results through
 * DataDomainPersister.
 */
package com.ibm.integratedrepository.webapp.tool.uploader.importer.excel.impl;

import com.ibm.integratedrepository.webapp.cdi.event.ModelValidationEventType;
import com.ibm.integratedrepository.webapp.database.Result;
import com.ibm.integratedrepository.webapp.model.ModelCache;
import com.ibm.integratedrepository.webapp.model.ModelCategory;
import com.ibm.integratedrepository.webapp.model.ResponseMessage;
import com.ibm.integratedrepository.webapp.model.ResponseMessageLevel;
import com.ibm.integratedrepository.webapp.model.config.ModelClassPersister;
import com.ibm.integratedrepository.webapp.model.data.DataDomain;
import com.ibm.integratedrepository.webapp.model.data.DataDomainPersister;
import com.ibm.integratedrepository.webapp.model.data.DataModelType;
import com.ibm.integratedrepository.webapp.model.data.PrimitiveType;
import com.ibm.integratedrepository.webapp.model.data.PrimitiveTypePersister;
import com.ibm.integratedrepository.webapp.model.query.ArrayConditionArgument;
import com.ibm.integratedrepository.webapp.model.query.ModelQueryFactory;
import com.ibm.integratedrepository.webapp.model.query.SelectorCondition;
import com.ibm.integratedrepository.webapp.model.query.SelectorCondition.Operator;
import com.ibm.integratedrepository.webapp.model.tag.TagPersister;
import com.ibm.integratedrepository.webapp.tool.generator.exporter.excel.sheet.DataDomainSheetConfig.ColumnName;
import com.ibm.integratedrepository.webapp.tool.uploader.importer.ImportOperation;
import com.ibm.integratedrepository.webapp.tool.uploader.importer.ImportParameter;
import com.ibm.integratedrepository.webapp.tool.uploader.importer.OperationType;
import com.ibm.integratedrepository.webapp.tool.uploader.importer.excel.AbstractExcelImportCommand;
import com.ibm.integratedrepository.webapp.util.JsonUtil;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.enterprise.context.RequestScoped;
import javax.inject.Inject;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

@RequestScoped
public class DataDomainExcelImportCommand extends AbstractExcelImportCommand<DataDomain> {

    @Inject
    private TagPersister tagPersister;
    @Inject
    private ModelClassPersister modelClassPersister;
    @Inject
    private PrimitiveTypePersister primitiveTypePersister;
    @Inject
    private DataDomainPersister dataDomainPersister;

    @Inject
    private ModelQueryFactory modelQueryFactory;

    /**
     * Header names come from every DataDomainSheetConfig.ColumnName constant in declaration order.
     * The operation is read from the OPERATION column.
     */
    public DataDomainExcelImportCommand() {
        this.sheetName = "DataDomain";
        this.columnNames = Stream.of(ColumnName.values())
                .map(v -> v.get())
                .collect(Collectors.toList());
        this.operationColumnName = ColumnName.OPERATION.get();
    }

    /**
     * Collects lookup keys row by row, then runs one OR-selector query per persister. It returns a
     * fresh ModelCache containing only what those keys select.
     */
    @Override
    protected ModelCache getRequiredModels(
            Sheet sheet, Map<String, Integer> columnNameIndices, int startRowIndex,
            Map<String, Object> dependentSheetInfo, ModelCache modelCache, ImportParameter parameter
    ) {
        ArrayConditionArgument dataDomainArrayConditionArgument = ArrayConditionArgument.newInstance();
        ArrayConditionArgument primitiveTypeArrayConditionArgument = ArrayConditionArgument.newInstance();
        ArrayConditionArgument modelClassArrayConditionArgument = ArrayConditionArgument.newInstance();
        ArrayConditionArgument tagArrayConditionArgument = ArrayConditionArgument.newInstance();

        sheet.rowIterator().forEachRemaining(row -> {
            if (row.getRowNum() < startRowIndex) {
                return;
            }

            // Rows whose operation cannot be read are skipped. DELETE rows reach the default
            // branch and add no keys.
            OperationType operationType = getOperationType(row, columnNameIndices);
            if (operationType == null) {
                return;
            }

            switch (operationType) {
            // An update locates the stored domain by the _id in the _ID column.
            case UPDATE:
                addConditionArgument(
                        dataDomainArrayConditionArgument, "_id",
                        row, columnNameIndices, ColumnName._ID.get()
                );

                addConditionArgument(
                        primitiveTypeArrayConditionArgument,
                        modelClassArrayConditionArgument,
                        tagArrayConditionArgument,
                        row, columnNameIndices
                );
                break;
            // A create looks domains up by name, so an existing domain with the same name is
            // brought into the cache.
            case CREATE:
                addConditionArgument(
                        dataDomainArrayConditionArgument, "name",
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

        // Each query ORs together only the values collected for its own type.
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
        newModelCache.setDataDomains(dataDomainPersister.find(
                modelQueryFactory.newQuery().addSelector(
                        SelectorCondition.newInstance(
                                Operator.or,
                                dataDomainArrayConditionArgument
                        )
                )
        ));
        return newModelCache;
    }

    /**
     * Gathers the name keys from one row's PRIMITIVE_TYPE, MODEL_CLASS and TAGS cells, shared by
     * the UPDATE and CREATE branches.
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
     * The model starts empty, from the cached domain passed through JsonUtil.convertValue on
     * update, or marked deleted on delete. The loop then overwrites the field of each column the
     * header contains, in enum order.
     */
    @Override
    protected ImportOperation processRow(
            OperationType operationType, Row row, Map<String, Integer> columnNameIndices,
            Map<String, Object> dependentSheetInfo, ModelCache modelCache, ImportParameter parameter
    ) {
        ImportOperation importOperation = new ImportOperation();
        importOperation.setOperationType(operationType);
        DataDomain newModel = new DataDomain();

        switch (operationType) {
        case UPDATE:
            // A blank _ID, or an id with no cached match, leaves the update working on an empty
            // DataDomain.
            String _id = getTargetCellValue(row, columnNameIndices, ColumnName._ID.get());
            if (_id != null && !_id.trim().isEmpty()) {
                DataDomain oldModel = getOldModel(_id.trim(), modelCache.getDataDomains());
                if (oldModel != null) {
                    newModel = JsonUtil.convertValue(oldModel, DataDomain.class);
                }
            }
            break;
        case DELETE:
            // The column loop still runs for deletes, so _id and _rev from the sheet reach the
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
            // Whitespace-only cells become null and others are trimmed; DESCRIPTION alone keeps
            // the untrimmed text.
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
                break;
            case ALIAS:
                newModel.setAliasName(correctedValue);
                break;
            case DESCRIPTION:
                newModel.setDescription(cellValue);
                break;
            case PUBLISHED:
                // Boolean.valueOf gives true only for "true" in any letter case, so blank, "Y" or
                // "1" become false.
                newModel.setPublished(Boolean.valueOf(correctedValue));
                break;
            case LOCKED:
                newModel.setLocked(Boolean.valueOf(correctedValue));
                break;
            case TAGS:
                setTags(newModel, correctedValue, modelCache);
                break;
            case PRECISION:
                try {
                    // Blank gives null and "12" gives 12. Text such as "12.5", "abc" or
                    // "3000000000" throws NumberFormatException, because Integer.valueOf accepts
                    // only whole numbers in int range.
                    Integer value = correctedValue != null ? Integer.valueOf(correctedValue) : null;
                    newModel.setPrecision(value);
                } catch (NumberFormatException e) {
                    // The message gets the sheet name and a one-based row number. POI counts rows
                    // from zero, so row index 9 is reported as row 10.
                    String msg = msgtext.getMessageTextSafely(
                            "IRUP0204E", new Object[] {
                                    sheetName, String.valueOf(row.getRowNum() + 1)
                            }, Locale.getDefault()
                    );
                    ResponseMessage responseMessage = new ResponseMessage(
                            ResponseMessageLevel.ERROR, msg
                    );
                    importOperation.addResponseMessage(responseMessage);
                    // Returning here leaves the operation with the error message and no model set,
                    // and skips every column after PRECISION in enum order.
                    return importOperation;
                }
                break;
            case SCALE:
                try {
                    // Same parsing as PRECISION; a failure reports IRUP0205E instead.
                    Integer value = correctedValue != null ? Integer.valueOf(correctedValue) : null;
                    newModel.setScale(value);
                } catch (NumberFormatException e) {
                    String msg = msgtext.getMessageTextSafely(
                            "IRUP0205E", new Object[] {
                                    sheetName, String.valueOf(row.getRowNum() + 1)
                            }, Locale.getDefault()
                    );
                    ResponseMessage responseMessage = new ResponseMessage(
                            ResponseMessageLevel.ERROR, msg
                    );
                    importOperation.addResponseMessage(responseMessage);
                    return importOperation;
                }
                break;
            case PRIMITIVE_TYPE:
                // The lookup uses an exact, case-sensitive name match among the cached primitive
                // types. No match, or a blank cell, sets the reference to null.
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
                // The raw Cell is passed on together with DataModelType.DataDomain and the row's
                // operation type.
                Cell cell = row.getCell(columnNameIndices.get(columnName.get()));
                setModelClass(newModel, operationType, cell, DataModelType.DataDomain, modelCache);
                break;
            default:
                break;
            }
        }

        importOperation.setModel(newModel);
        return importOperation;
    }

    @Override
    protected ModelCategory getModelCategory() {
        return ModelCategory.Data;
    }

    @Override
    protected ModelValidationEventType getModelValidationEventType() {
        return ModelValidationEventType.DATA_DOMAIN;
    }

    @Override
    protected List<Result> persistBulkModels(List<DataDomain> models) {
        return dataDomainPersister.bulk(models);
    }
}
