package com.ibm.integratedrepository.webapp.tool.uploader.importer.excel;

import com.ibm.integratedrepository.webapp.cdi.event.MethodType;
import com.ibm.integratedrepository.webapp.cdi.event.ModelCategoryLiteral;
import com.ibm.integratedrepository.webapp.cdi.event.ModelOperationEventType;
import com.ibm.integratedrepository.webapp.cdi.event.ModelValidationEvent;
import com.ibm.integratedrepository.webapp.cdi.event.ModelValidationEventLiteral;
import com.ibm.integratedrepository.webapp.cdi.event.ModelValidationEventType;
import com.ibm.integratedrepository.webapp.cdi.event.ModelValidationOperatingType;
import com.ibm.integratedrepository.webapp.database.Result;
import com.ibm.integratedrepository.webapp.exception.ModelValidationRuntimeException;
import com.ibm.integratedrepository.webapp.model.AbstractModel;
import com.ibm.integratedrepository.webapp.model.ModelCache;
import com.ibm.integratedrepository.webapp.model.ModelCategory;
import com.ibm.integratedrepository.webapp.model.ResponseMessage;
import com.ibm.integratedrepository.webapp.model.ResponseMessageLevel;
import com.ibm.integratedrepository.webapp.model.config.Attribute;
import com.ibm.integratedrepository.webapp.model.config.ModelClass;
import com.ibm.integratedrepository.webapp.model.data.DataModelType;
import com.ibm.integratedrepository.webapp.model.query.ArrayConditionArgument;
import com.ibm.integratedrepository.webapp.model.query.ConditionArgument;
import com.ibm.integratedrepository.webapp.model.query.SelectorCondition;
import com.ibm.integratedrepository.webapp.model.tag.Tag;
import com.ibm.integratedrepository.webapp.service.RequestUser;
import com.ibm.integratedrepository.webapp.tool.uploader.importer.ImportOperation;
import com.ibm.integratedrepository.webapp.tool.uploader.importer.ImportParameter;
import com.ibm.integratedrepository.webapp.tool.uploader.importer.ModelValidator;
import com.ibm.integratedrepository.webapp.tool.uploader.importer.OperationType;
import com.ibm.integratedrepository.webapp.util.logger.Logger;
import com.ibm.integratedrepository.webapp.util.messagetext.MessageText;
import com.ibm.integratedrepository.webapp.util.messagetext.MessageTextFactory;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.enterprise.event.Event;
import javax.inject.Inject;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.Name;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;

/**
 * This is an abstract class of Excel model importing command.
 * 
 */
public abstract class AbstractExcelImportCommand<T extends AbstractModel> implements ExcelImportCommand {

    /**
     * Zero-based index, so row 1 is the second worksheet row, right under a one-row header.
     */
    public static final int DEFAULT_START_ROW_INDEX       = 1;
    public static final int DEFAULT_OPERATION_COLUMN_INDEX = 0;
    protected static final MessageText msgtext               = MessageTextFactory.newInstance().createMessageText("messages");

    protected final Logger logger = Logger.getLogger(getClass());

    protected String       sheetName           = null;
    protected List<String> columnNames = new ArrayList<>();
    protected String operationColumnName = null;
    protected List<ModelValidator<T>> modelValidators = new ArrayList<>();

    @Inject
    protected RequestUser requestUser;

    @Inject
    protected Event<ModelValidationEvent> modelValidationEventEmitter;

    @Override
    public List<ImportOperation> execute(Workbook workbook, ModelCache modelCache, ImportParameter parameter) {
        // Any runtime failure is logged with the sheet name and then rethrown unchanged to the
        // caller.
        try {
            /** Import operation list */
            List<ImportOperation> importOperations = new ArrayList<>();

            /** Gets target worksheet */
            Sheet sheet = getTargetSheet(workbook, sheetName);

            /** Gets column indices */
            Map<String, Integer> columnNameIndices = getColumnNameIndices(sheet, columnNames);

            /** Has operation column */
            if (!columnNameIndices.containsKey(operationColumnName)) {
                // A sheet with no named operation column yields an empty list, and nothing is
                // persisted or validated.
                return importOperations;
            }

            /** Processes dependent worksheets to this one */
            Map<String, Object> dependentSheetInfo = processDependentSheets(workbook, modelCache, parameter);

            /** Gets data start row index */
            int startRowIndex = getStartRowIndex(sheet, columnNames);

            /** Extracts required models from worksheet cells */
            ModelCache requiredModelCache = getRequiredModels(sheet, columnNameIndices, startRowIndex, dependentSheetInfo, modelCache,
                    parameter);

            /** Processes worksheet rows */
            sheet.rowIterator().forEachRemaining(currentRow -> {
                /** Skip header rows */
                if (currentRow.getRowNum() < startRowIndex) {
                    // Rows above the header's last row are headers, so they are skipped even
                    // though the iterator yields them.
                    return;
                }

                /** Gets operation type */
                OperationType operationType = getOperationType(currentRow, columnNameIndices);
                if (operationType == null) {
                    // Rows whose operation cell is blank or unrecognised are left out of the
                    // result entirely.
                    return;
                }

                /** Processes the row */
                ImportOperation importOperation = processRow(operationType, currentRow, columnNameIndices, dependentSheetInfo,
                        requiredModelCache, parameter);

                /** Drops the model if validation fails */
                if (importOperation.getModel() != null &&
                        !validateImportOperation(importOperation, requiredModelCache, parameter)) {
                    // A failed row is still returned, with a null model and its messages, so only
                    // valid models reach persistence.
                    importOperation.setModel(null);
                }

                importOperations.add(importOperation);
            });

            /** Applies import operations */
            applyImportOperations(importOperations);

            return importOperations;
        } catch (RuntimeException e) {
            // Logs with the sheet name for context, then rethrows so the caller still sees the
            // original exception.
            String msg = msgtext.getMessageTextSafely("IRUP0200E", new Object[] { sheetName }, Locale.getDefault());
            if (logger.isErrorEnabled()) {
                logger.error(msg, e);
            }

            throw e;
        }
    }

    /**
     * Processes worksheets that are depended from this one. When processing one
     * import worksheet that depends another worksheet, the one should be processed
     * before this, and the result should be able to use in this one.
     * 
     * @param workbook    workbook
     * @param modelCache  model cache
     * @param parameter   import parameter
     * @return a map, key is dependent data name and value is dependent data object
     */
    protected Map<String, Object> processDependentSheets(Workbook workbook, ModelCache modelCache, ImportParameter parameter) {
        // Default has no dependent sheets and returns null, so subclasses reading this map must
        // allow for null.
        return null;
    }

    /**
     * Retrieves required models that are specified in each row of this worksheet and stores them in a model cache 
     * 
     * @param sheet target worksheet
     * @param columnNameIndices column name index mapping
     * @param startRowIndex a zero based data start row index
     * @param dependentSheetInfo object which stores information extracted by dependent worksheet processes
     * @param modelCache target model cache
     * @param parameter import parameter
     * @return a model cache that filled with models specified in the worksheet rows
     */
    protected ModelCache getRequiredModels(Sheet sheet, Map<String, Integer> columnNameIndices, int startRowIndex, Map<String, Object> dependentSheetInfo, ModelCache modelCache, ImportParameter parameter) {
        // Default returns an empty cache, so lookups by subclasses find nothing unless they
        // override this.
        return new ModelCache();
    }

    /**
     * Processes a model defined in the worksheet row
     * 
     * @param operationType operation type
     * @param row           data row
     * @param columnNameIndices column name index mapping
     * @param dependentSheetInfo object which stores information extracted by dependent worksheet processes
     * @param requiredModelCache cache of all models depended by this worksheet
     * @param parameter import parameter
     * @return processed import operation
     */
    protected abstract ImportOperation processRow(OperationType operationType, Row row, Map<String, Integer> columnNameIndices, Map<String, Object> dependentSheetInfo, ModelCache requiredModelCache, ImportParameter parameter);

    /**
     * Validates an import operation
     * 
     * @param importOperation target import operation
     * @param modelCache      import target model cache
     * @param parameter       import parameter
     * @return true if the model is valid, otherwise false
     */
    @SuppressWarnings("unchecked")
    protected boolean validateImportOperation(ImportOperation importOperation, ModelCache modelCache, ImportParameter parameter) {
        /** Gets the model */
        T model = (T) importOperation.getModel();

        /** Gets model event type */
        ModelOperationEventType modelOperationEventType = null;
        // Each operation maps to the matching pre-event; any other type skips validation and
        // counts as valid.
        switch (importOperation.getOperationType()) {
        case CREATE:
            modelOperationEventType = ModelOperationEventType.PRE_CREATE;
            break;
        case UPDATE:
            modelOperationEventType = ModelOperationEventType.PRE_UPDATE;
            break;
        case DELETE:
            modelOperationEventType = ModelOperationEventType.PRE_DELETE;
            break;
        default:
            return true;
        }

        /** Validates the model using publishing events */
        try {
            /** Packing model-event-data for validation */
            ModelValidationEvent validateEventData = new ModelValidationEvent(requestUser,
                                                                              modelOperationEventType,
                                                                              MethodType.POST,
                                                                              ModelValidationOperatingType.PER_MODEL,
                                                                              model);
            /** Fires model-validation-event */
            modelValidationEventEmitter.select(new Annotation[] { new ModelCategoryLiteral(getModelCategory()), new ModelValidationEventLiteral(getModelValidationEventType()) }).fire(validateEventData);

            // Reaching here means no observer threw, which is taken as the model passing
            // validation.
            return true;
        } catch (ModelValidationRuntimeException e) {
            // Replaces any messages the row already carried with the validation error messages.
            importOperation.setResponseMessages(e.getValidationErrorMessages());
            return false;
        }
    }

    /**
     * Returns model category for this model
     * 
     * @return model category
     */
    protected abstract ModelCategory getModelCategory();

    /**
     * Returns model-validation-event-type
     * 
     * @return model-validation-event-type
     */
    protected abstract ModelValidationEventType getModelValidationEventType();

    /**
     * Applies import operations
     * 
     * @param importOperations import operation list
     */
    protected void applyImportOperations(List<ImportOperation> importOperations) {
        /** Packs models */
        List<T> models = new ArrayList<>();
        // Collected sequentially so models and validOperations stay in the same order, which the
        // result pairing below relies on.
        List<ImportOperation> validOperations = importOperations.stream().sequential().filter(ope -> {
            @SuppressWarnings("unchecked")
            T model = (T) ope.getModel();
            if (model != null) {
                models.add(model);
                return true;
            }
            return false;
        }).collect(Collectors.toList());

        /** Persists models */
        List<Result> results = persistBulkModels(models);

        /** Checks operation result */
        Iterator<Result> resultsIterator = results.iterator();
        // Pairs each result with its operation by position, so persistBulkModels must return
        // exactly one result per model in input order.
        validOperations.stream().forEachOrdered(importOperation -> {
            /** Gets result */
            Result result = resultsIterator.next();
            // Failed writes add an error message but keep the model, so callers must check
            // messages to spot failures.
            if (result.getError().isPresent()) {
                /** Adds response-message into import operation */
                importOperation.getResponseMessages().add(new ResponseMessage(ResponseMessageLevel.ERROR, (String) result.getError().get()));
            }
        });
    }

    /**
     * Applies model changes
     * 
     * @param models model list
     * @return one result per model
     */
    protected abstract List<Result> persistBulkModels(List<T> models);

    /**
     * Gets worksheet that should be imported
     * 
     * @param workbook workbook containing this worksheet
     * @param sheetName worksheet name to input data
     * @return result worksheet
     */
    protected Sheet getTargetSheet(Workbook workbook, String sheetName) {
        // A missing sheet is a hard error, since the whole import for this command depends on it.
        Sheet sheet = workbook.getSheet(sheetName);
        if (sheet == null) {
            String msg = msgtext.getMessageTextSafely("IRUP0201E", new Object[] { sheetName }, Locale.getDefault());
            if (logger.isErrorEnabled()) {
                logger.error(msg);
            }
            throw new IllegalStateException(msg);
        }

        return sheet;
    }

    /**
     * Gets start data row index of this worksheet
     * 
     * @param sheet import target worksheet
     * @param columnNames column names that is used to get data start row index
     * @return a zero based worksheet data start row index
     */
    protected int getStartRowIndex(Sheet sheet, List<String> columnNames) {
        /** If specified column names exist, get header range */
        if (!columnNames.isEmpty()) {
            /** Gets cell address */
            CellRangeAddress address = getHeaderAddress(sheet.getWorkbook(), columnNames.get(0));
            if (address != null) {
                // Data starts just below the header range; a header named over A1:A3 gives start
                // index 3.
                return address.getLastRow() + 1;
            }
        }

        // Falls back to DEFAULT_START_ROW_INDEX when no column names exist or the first name is
        // undefined.
        return DEFAULT_START_ROW_INDEX;
    }

    /**
     * Returns the cell range address of a named header
     * 
     * @param workbook workbook to find header address
     * @param name  range-name to find header address
     * @return header address, or null if the name is not defined
     */
    protected CellRangeAddress getHeaderAddress(Workbook workbook, String name) {
        Name namedCell = workbook.getName(name);
        // Assumes the name refers to a single-range reference; a name that is not defined gives
        // null.
        return (namedCell != null) ? CellRangeAddress.valueOf(namedCell.getRefersToFormula()) : null;
    }

    /**
     * Returns a zero based column index mapping for the given header column names
     * 
     * @param sheet work-sheet to be parsed
     * @param columnNames header column names
     * @return column name index mapping
     */
    protected Map<String, Integer> getColumnNameIndices(Sheet sheet, List<String> columnNames) {
        /** Creates mapping */
        Map<String, Integer> columnNameIndices = new HashMap<>();
        for (String columnName : columnNames) {
            /** Gets cell address */
            CellRangeAddress address = getHeaderAddress(sheet.getWorkbook(), columnName);
            if (address != null) {
                // Only the first column of each named range is used; names not defined in the
                // workbook are left out of the map.
                columnNameIndices.put(columnName, address.getFirstColumn());
            }
        }

        return columnNameIndices;
    }

    /**
     * Returns operation type
     * 
     * @param row row to parse
     * @param columnNameIndices column index mapping
     * @return operation type
     */
    protected OperationType getOperationType(Row row, Map<String, Integer> columnNameIndices) {
        /** Gets operation column value */
        String cellValue = getTargetCellValue(row, columnNameIndices, operationColumnName);
        // Blank or whitespace-only cells mean no operation, so the row is skipped.
        if (cellValue == null || cellValue.trim().isEmpty()) {
            return null;
        }

        /** Parses operation column value */
        if (cellValue.trim().equalsIgnoreCase(OperationType.CREATE.getCode())) {
            return OperationType.CREATE;
        } else if (cellValue.trim().equalsIgnoreCase(OperationType.DELETE.getCode())) {
            return OperationType.DELETE;
        } else if (cellValue.trim().equalsIgnoreCase(OperationType.UPDATE.getCode())) {
            return OperationType.UPDATE;
        } else {
            return null;
        }
    }

    /**
     * Returns value of target cell from a row
     * 
     * @param row row to get target cell value
     * @param columnNameIndices column name index mapping
     * @param columnName column name
     * @return target cell value
     */
    protected String getTargetCellValue(Row row, Map<String, Integer> columnNameIndices, String columnName) {
        /** Targets column is without definition */
        if (!columnNameIndices.containsKey(columnName)) {
            // An undefined column reads as null, the same as an empty cell.
            return null;
        }

        /** Gets target cell */
        Cell cell = row.getCell(columnNameIndices.get(columnName));

        /** Gets cell value */
        return getCellValue(cell);
    }

    /**
     * Returns value of cell
     * 
     * @param cell cell to get cell value
     * @return cell value
     */
    protected String getCellValue(Cell cell) {
        /** Checks cell */
        if (cell == null) {
            return null;
        }
        
        /** Gets cell value */
        DataFormatter df = new DataFormatter();

        // Formulas are evaluated, so a formula cell yields its computed, formatted text rather
        // than the formula.
        FormulaEvaluator fe = cell.getSheet().getWorkbook().getCreationHelper().createFormulaEvaluator();
        /** Returns cell value */
        return df.formatCellValue(cell, fe);
    }

    /**
     * Adds conditions into array-condition-argument
     * 
     * @param arrayConditionArgument argument to add conditions into
     * @param field field name
     * @param row pivot row
     * @param columnNameIndices column name index mapping
     * @param columnName target column name for data obtain
     */
    protected void addConditionArgument(ArrayConditionArgument arrayConditionArgument, String field, Row row, Map<String, Integer> columnNameIndices, String columnName) {
        /** Gets the values */
        String cellValue = getTargetCellValue(row, columnNameIndices, columnName);
        if (cellValue == null || cellValue.trim().isEmpty()) {
            return;
        }

        /** Adds the values as conditions into the input agreement */
        for (String value : cellValue.trim().split("\\s+")) {
            arrayConditionArgument.add(SelectorCondition.newInstance(field, null, new ConditionArgument(value)));
        }
    }

    /**
     * Gets corresponding old model
     * 
     * @param _id _id of the old model
     * @param oldModels model list to search
     * @return corresponding old model if exists, otherwise null
     */
    protected T getOldModel(String _id, List<T> oldModels) {
        // Any match is taken; a model with a null _id throws NullPointerException here.
        Optional<T> optional = oldModels.stream().filter(m -> (m.get_id().equals(_id))).findAny();

        return optional.isPresent() ? optional.get() : null;
    }

    /**
     * Sets tag reference ID into model
     * 
     * @param model target model
     * @param cellValue tag-name list. items should be separated by space
     * @param modelCache model cache envelopes model data list
     */
    protected void setTags(T model, String cellValue, ModelCache modelCache) {
        /** Clears current tagRefId list */
        model.getTagRefIds().clear();

        /** No tags are in cell */
        if (cellValue == null) {
            return;
        }

        // Unlike addConditionArgument this does not trim, so a leading space yields an empty first
        // name that matches no tag; unknown names are skipped silently.
        for (String tagName : cellValue.split("\\s+")) {
            /** Searches tag */
            Optional<Tag> optionalTag = modelCache.getTags().stream().filter(m -> (m.getName().equals(tagName))).findAny();
            if (optionalTag.isPresent()) {
                /** Gets and adds tagRefId */
                model.getTagRefIds().add(optionalTag.get().get_id());
            }
        }
    }

    /**
     * Sets model-class reference ID into model
     * 
     * @param model target model to set modelClassRefId
     * @param operationType import operation type
     * @param cell cell to get modelClass name
     * @param dataModelType data model type the model class must be assignable to
     * @param modelCache cache for modelclass 
     */
    protected void setModelClass(T model, OperationType operationType, Cell cell,DataModelType dataModelType,ModelCache modelCache){

        String cellValue = getCellValue(cell);

        // A missing cell leaves the model class and attributes unchanged.
        if (cellValue==null){
            return;
         }
        
        Optional<ModelClass> optionalModelClass=Optional.empty();
        // On create the class is found by name and must be assignable to dataModelType.
        if(operationType ==OperationType.CREATE){
           /** Searches modelClass using model class name   */
            optionalModelClass = modelCache.getModelClasses().stream().filter(m->(m.getName().equals(cellValue.trim())) && dataModelType.getModelType().equals(m.getAssignableModelType())).findAny();
        }
        // On update the class must match by name and also be the model's current class, so an
        // update cannot change it.
        if(operationType==OperationType.UPDATE){
            optionalModelClass =modelCache.getModelClasses().stream().filter(m->(m.getName().equals(cellValue.trim())) && m.get_id().equals(model.getModelClassRefId())).findAny();
        }
        // No match, or a DELETE operation, leaves the model class and attributes as they were.
        if (!optionalModelClass.isPresent()){
            return;
        }

        ModelClass modelClass= optionalModelClass.get();
        model.setModelClassRefId(modelClass.get_id());
        /** Removes all attributes of the model already set */
        model.getAttributes().clear();

        /** Attribute values follow the model-class cell, one column per attribute type */
        int colIndex = cell.getColumnIndex() +1;

        // Attributes are read from consecutive cells in the class's attribute order; a missing
        // cell adds an attribute with a null value.
        for(String attributeTypeRef : modelClass.getAttributeTypeRefIds()){
            Cell attributeCell = cell.getRow().getCell((colIndex));
            model.getAttributes().add(new Attribute( attributeTypeRef,getCellValue(attributeCell)));
            colIndex++;
        }
    }
}
