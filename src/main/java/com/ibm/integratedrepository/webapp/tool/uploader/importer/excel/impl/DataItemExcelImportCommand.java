/*
 * Turns rows of the "DataItem" sheet into DataItem records. getRequiredModels first walks the rows
 * and, by operation, gathers the ids or names each row refers to into one OR condition per model
 * kind. It then queries each persister once and returns the results as a fresh ModelCache.
 * processRow builds one DataItem per row from its cells, starting from the cached stored item on
 * update and resolving the element type, tags and model class against the cache it receives. The
 * finished list is stored with a single bulk call.
 */
package com.ibm.integratedrepository.webapp.tool.uploader.importer.excel.impl;

import com.ibm.integratedrepository.webapp.cdi.event.ModelValidationEventType;
import com.ibm.integratedrepository.webapp.database.Result;
import com.ibm.integratedrepository.webapp.model.ModelCache;
import com.ibm.integratedrepository.webapp.model.ModelCategory;
import com.ibm.integratedrepository.webapp.model.Reference;
import com.ibm.integratedrepository.webapp.model.ResponseMessage;
import com.ibm.integratedrepository.webapp.model.ResponseMessageLevel;
import com.ibm.integratedrepository.webapp.model.config.ModelClassPersister;
import com.ibm.integratedrepository.webapp.model.data.Code;
import com.ibm.integratedrepository.webapp.model.data.CodePersister;
import com.ibm.integratedrepository.webapp.model.data.DataDomain;
import com.ibm.integratedrepository.webapp.model.data.DataDomainPersister;
import com.ibm.integratedrepository.webapp.model.data.DataItem;
import com.ibm.integratedrepository.webapp.model.data.DataItemPersister;
import com.ibm.integratedrepository.webapp.model.data.DataModelType;
import com.ibm.integratedrepository.webapp.model.data.PrimitiveType;
import com.ibm.integratedrepository.webapp.model.data.PrimitiveTypePersister;
import com.ibm.integratedrepository.webapp.model.query.ArrayConditionArgument;
import com.ibm.integratedrepository.webapp.model.query.ModelQueryFactory;
import com.ibm.integratedrepository.webapp.model.query.SelectorCondition;
import com.ibm.integratedrepository.webapp.model.tag.TagPersister;
import com.ibm.integratedrepository.webapp.tool.generator.exporter.excel.sheet.DataItemSheetConfig;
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

/**
 * Command to import DataItem sheet.
 *
 */
@RequestScoped
public class DataItemExcelImportCommand extends AbstractExcelImportCommand<DataItem> {

    @Inject
    private TagPersister tagPersister;
    @Inject
    private ModelClassPersister modelClassPersister;
    @Inject
    private PrimitiveTypePersister primitiveTypePersister;
    @Inject
    private CodePersister codePersister;
    @Inject
    private DataDomainPersister dataDomainPersister;
    @Inject
    private DataItemPersister dataItemPersister;
    @Inject
    private ModelQueryFactory modelQueryFactory;

    /**
     * Column names follow the declaration order of DataItemSheetConfig.ColumnName, and the
     * operation column tells whether each row creates, updates or deletes.
     */
    public DataItemExcelImportCommand() {
        this.sheetName = "DataItem";
        this.columnNames = Stream.of(DataItemSheetConfig.ColumnName.values())
                .map(v -> v.get())
                .collect(Collectors.toList());
        this.operationColumnName= DataItemSheetConfig.ColumnName.OPERATION.get();
    }

    @Override
    protected ModelCache getRequiredModels(Sheet sheet, Map<String, Integer> columnNameIndices, int startRowIndex,
            Map<String, Object> dependentSheetInfo, ModelCache modelCache, ImportParameter parameter) {
        // One condition list per model kind, filled while the rows are scanned.
        ArrayConditionArgument dataItemArrayConditionArgument = ArrayConditionArgument.newInstance();
        ArrayConditionArgument dataDomainArrayConditionArgument = ArrayConditionArgument.newInstance();
        ArrayConditionArgument codeArrayConditionArgument = ArrayConditionArgument.newInstance();
        ArrayConditionArgument primitiveTypeArrayConditionArgument = ArrayConditionArgument.newInstance();
        ArrayConditionArgument modelClassArrayConditionArgument = ArrayConditionArgument.newInstance();
        ArrayConditionArgument tagArrayConditionArgument = ArrayConditionArgument.newInstance();
        // Rows before startRowIndex, and rows whose operation cell yields no type, add nothing to
        // any lookup.
        sheet.rowIterator().forEachRemaining(row -> {
            if (row.getRowNum() < startRowIndex) {
                return;
            }
            OperationType operationType = getOperationType(row, columnNameIndices);
            if (operationType == null) {
                return;
            }
            switch (operationType) {
            // An update looks up the stored item by its _id cell and a create by its name cell,
            // and both also collect the referenced element, model class and tags.
            case UPDATE:
                addConditionArgument(dataItemArrayConditionArgument, "_id", row, columnNameIndices, DataItemSheetConfig.ColumnName._ID.get());
                addConditionArgument(dataDomainArrayConditionArgument, codeArrayConditionArgument,
                        primitiveTypeArrayConditionArgument, modelClassArrayConditionArgument, tagArrayConditionArgument, row, columnNameIndices);
                break;
            case CREATE:
                addConditionArgument(dataItemArrayConditionArgument, "name", row, columnNameIndices, DataItemSheetConfig.ColumnName.NAME.get());
                addConditionArgument(dataDomainArrayConditionArgument, codeArrayConditionArgument,
                        primitiveTypeArrayConditionArgument, modelClassArrayConditionArgument, tagArrayConditionArgument, row, columnNameIndices);
                break;
            // Delete rows and any other operation add no lookups, so their element, tag and model
            // class names are not fetched into the cache.
            default:
                break;
            }
        });

        // Each kind is fetched with one query whose OR selector joins every condition collected
        // above, so the number of queries stays at six however many rows the sheet has.
        ModelCache newModelCache = new ModelCache();
        newModelCache.setTags(tagPersister.find(
                modelQueryFactory.newQuery().addSelector(
                        SelectorCondition.newInstance(SelectorCondition.Operator.or, tagArrayConditionArgument))));
        newModelCache.setModelClasses(modelClassPersister.find(
                modelQueryFactory.newQuery().addSelector(
                        SelectorCondition.newInstance(SelectorCondition.Operator.or, modelClassArrayConditionArgument))));
        newModelCache.setPrimitiveTypes(primitiveTypePersister.find(
                modelQueryFactory.newQuery().addSelector(
                        SelectorCondition.newInstance(SelectorCondition.Operator.or, primitiveTypeArrayConditionArgument))));
        newModelCache.setCodes(codePersister.find(
                modelQueryFactory.newQuery().addSelector(
                        SelectorCondition.newInstance(SelectorCondition.Operator.or, codeArrayConditionArgument))));
        newModelCache.setDataDomains(dataDomainPersister.find(
                modelQueryFactory.newQuery().addSelector(
                        SelectorCondition.newInstance(SelectorCondition.Operator.or, dataDomainArrayConditionArgument))));
        newModelCache.setDataItems(dataItemPersister.find(
                modelQueryFactory.newQuery().addSelector(
                        SelectorCondition.newInstance(SelectorCondition.Operator.or, dataItemArrayConditionArgument))));
        return newModelCache;
    }

    /**
     * Sorts a row's references by target. The ELEMENT_NAME cell goes into the data domain, code or
     * primitive type condition according to the trimmed ELEMENT_TYPE cell, while the model class
     * and tag cells are collected for every row. For example, an element type equal to the Code
     * model type adds the element name to the code condition only, and an element type that is
     * blank or matches none of the three adds no element lookup.
     */
    private void addConditionArgument(ArrayConditionArgument dataDomainArrayConditionArgument,
            ArrayConditionArgument codeArrayConditionArgument,
            ArrayConditionArgument primitiveTypeArrayConditionArgument,
            ArrayConditionArgument modelClassArrayConditionArgument,
            ArrayConditionArgument tagArrayConditionArgument, Row row, Map<String, Integer> columnNameIndices) {
        String cellValue = getTargetCellValue(row, columnNameIndices,
                DataItemSheetConfig.ColumnName.ELEMENT_TYPE.get());
        if (cellValue != null && !cellValue.trim().isEmpty()) {
            if (cellValue.trim().equals(DataModelType.DataDomain.getModelType())) {
                addConditionArgument(dataDomainArrayConditionArgument, "name", row, columnNameIndices, DataItemSheetConfig.ColumnName.ELEMENT_NAME.get());
            }
            if (cellValue.trim().equals(DataModelType.Code.getModelType())) {
                addConditionArgument(codeArrayConditionArgument, "name", row, columnNameIndices, DataItemSheetConfig.ColumnName.ELEMENT_NAME.get());
            }
            if (cellValue.trim().equals(DataModelType.PrimitiveType.getModelType())) {
                addConditionArgument(primitiveTypeArrayConditionArgument, "name", row, columnNameIndices, DataItemSheetConfig.ColumnName.ELEMENT_NAME.get());
            }
        }

        addConditionArgument(modelClassArrayConditionArgument, "name", row, columnNameIndices, DataItemSheetConfig.ColumnName.MODEL_CLASS.get());
        addConditionArgument(tagArrayConditionArgument, "name", row, columnNameIndices, DataItemSheetConfig.ColumnName.TAGS.get());
    }

    /**
     * Builds one import operation for a row. On update the item starts as the stored one from the
     * cache, so columns missing from the header keep their stored values. On create it starts
     * empty, and on delete it starts empty but marked deleted. Each column present in the sheet
     * then overwrites its field, with a blank cell becoming null.
     */
    @Override
    protected ImportOperation processRow(OperationType operationType, Row row, Map<String, Integer> columnNameIndices,
            Map<String, Object> dependentSheetInfo, ModelCache modelCache, ImportParameter parameter) {
        ImportOperation importOperation = new ImportOperation();
        importOperation.setOperationType(operationType);
        DataItem newModel = new DataItem();

        switch (operationType) {
        case UPDATE:
            String _id = getTargetCellValue(row, columnNameIndices, DataItemSheetConfig.ColumnName._ID.get());
            if (_id != null && !_id.trim().isEmpty()) {
                // If the _id is blank or not found in the cache, the row is built on an empty
                // DataItem, just as on create.
                DataItem oldModel = getOldModel(_id.trim(), modelCache.getDataItems());
                if (oldModel != null) {
                    newModel = JsonUtil.convertValue(oldModel, DataItem.class);
                }
            }
            break;
        case DELETE:
            // A deleted row still has its columns read below, so its _id and _rev come from the
            // sheet.
            newModel.set_deleted(true);
            break;
        default:
            break;
        }

        // Only columns that exist in the header map are applied, and the loop follows enum order,
        // which matters for ELEMENT_NAME below.
        for (DataItemSheetConfig.ColumnName columnName : DataItemSheetConfig.ColumnName.values()) {
            if (!columnNameIndices.containsKey(columnName.get())) {
                continue;
            }
            String cellValue = getTargetCellValue(row, columnNameIndices, columnName.get());
            // Holds the trimmed value, or null for an empty or whitespace-only cell; for example "
            // A1 " becomes "A1".
            String correctedValue = (cellValue != null && !cellValue.trim().isEmpty()) ? cellValue.trim() : null;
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
                // Description keeps the raw cell text, including surrounding spaces and an empty
                // string.
                newModel.setDescription(cellValue);
                break;
            case PUBLISHED:
                // Boolean.valueOf gives true only for "true" in any letter case, so a blank cell
                // (null) or text such as "yes" yields false.
                newModel.setPublished(Boolean.valueOf(correctedValue));
                break;
            case LOCKED:
                newModel.setLocked(Boolean.valueOf(correctedValue));
                break;
            case TAGS:
                // The tag cell value is resolved with the cache by the inherited setTags.
                setTags(newModel, correctedValue, modelCache);
                break;
            case SHORT_NAME:
                newModel.setShortName(correctedValue);
                break;
            case PRECISION:
                // A blank cell gives a null precision and "12" gives 12, while "1.5" or "abc"
                // stops the row.
                try {
                    Integer value = correctedValue != null ? Integer.valueOf(correctedValue) : null;
                    newModel.setPrecision(value);
                } catch (NumberFormatException e) {
                    // The message carries the sheet name and the 1-based row number, so POI row
                    // index 4 is reported as 5. The operation is returned with no model, and the
                    // rest of the row is not read.
                    String msg = msgtext.getMessageTextSafely("IRUP0204E", new Object[] { sheetName, String.valueOf(row.getRowNum() + 1) }, Locale.getDefault());
                    importOperation.addResponseMessage(new ResponseMessage(ResponseMessageLevel.ERROR, msg));
                    return importOperation;
                }
                break;
            case SCALE:
                try {
                    Integer value = correctedValue != null ? Integer.valueOf(correctedValue) : null;
                    newModel.setScale(value);
                } catch (NumberFormatException e) {
                    // Same handling as precision, with its own message code for scale.
                    String msg = msgtext.getMessageTextSafely("IRUP0205E", new Object[] { sheetName, String.valueOf(row.getRowNum() + 1) }, Locale.getDefault());
                    importOperation.addResponseMessage(new ResponseMessage(ResponseMessageLevel.ERROR, msg));
                    return importOperation;
                }
                break;
            case ELEMENT_TYPE:
                // Creates a new reference that carries only the model type, and ELEMENT_NAME fills
                // in the id, revision and category later.
                Reference newReference = new Reference();
                newReference.setRefModelType(correctedValue);
                newModel.setTypeRef(newReference);
                break;
            case ELEMENT_NAME:
                // Uses the reference set by ELEMENT_TYPE earlier in this loop or, on an update
                // without an ELEMENT_TYPE column, the stored item's reference. With no reference
                // the name is ignored.
                Reference reference = newModel.getTypeRef();
                if (reference != null) {
                    if (DataModelType.DataDomain.getModelType().equals(reference.getRefModelType())) {
                        // Matches by exact name among the cached data domains. findAny picks one
                        // if names repeat, and with no match or a blank name (null) the reference
                        // keeps no id.
                        Optional<DataDomain> optionalDataDomain = modelCache.getDataDomains().stream()
                                .filter(m -> m.getName().equals(correctedValue))
                                .findAny();
                                if (optionalDataDomain.isPresent()) {
                                    DataDomain dataDomain = optionalDataDomain.get();
                                    reference.setRefId(dataDomain.get_id());
                                    reference.setRefRev(dataDomain.get_rev());
                                    reference.setRefModelCategory(dataDomain.getModelCategory());
                                }
                    }
                    if (DataModelType.Code.getModelType().equals(reference.getRefModelType())) {
                        // Same name lookup, among the cached codes.
                        Optional<Code> optionalCode = modelCache.getCodes().stream()
                                .filter(m -> m.getName().equals(correctedValue))
                                .findAny();
                                if (optionalCode.isPresent()) {
                                    Code code = optionalCode.get();
                                    reference.setRefId(code.get_id());
                                    reference.setRefRev(code.get_rev());
                                    reference.setRefModelCategory(code.getModelCategory());
                                }
                    }
                    if (DataModelType.PrimitiveType.getModelType().equals(reference.getRefModelType())) {
                        // Same name lookup, among the cached primitive types.
                        Optional<PrimitiveType> optionalPrimitiveType = modelCache.getPrimitiveTypes().stream()
                                .filter(m -> m.getName().equals(correctedValue))
                                .findAny();
                                if (optionalPrimitiveType.isPresent()) {
                                    PrimitiveType primitiveType = optionalPrimitiveType.get();
                                    reference.setRefId(primitiveType.get_id());
                                    reference.setRefRev(primitiveType.get_rev());
                                    reference.setRefModelCategory(primitiveType.getModelCategory());
                                }
                    }
                }
                break;
            case MODEL_CLASS:
                // The index lookup cannot be null because the loop skipped columns missing from
                // the map. The raw cell and the operation type go to setModelClass together with
                // the cache.
                Cell cell = row.getCell(columnNameIndices.get(columnName.get()).intValue());
                setModelClass(newModel, operationType, cell, DataModelType.DataItem, modelCache);
                break;
            default:
                break;
            }
        }

        // Only reached when precision and scale parsed, so rows with an error never carry a model.
        importOperation.setModel(newModel);
        return importOperation;
    }

    /**
     * Marks these models as belonging to the Data category.
     */
    @Override
    protected ModelCategory getModelCategory() {
        return ModelCategory.Data;
    }

    @Override
    protected ModelValidationEventType getModelValidationEventType() {
        return ModelValidationEventType.DATA_ITEM;
    }

    /**
     * All built items are written in one bulk call, and the persister's results are returned as
     * they come.
     */
    @Override
    protected List<Result> persistBulkModels(List<DataItem> models) {
        return dataItemPersister.bulk(models);
    }
}
