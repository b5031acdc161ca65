package com.ibm.integratedrepository.webapp.tool.uploader.importer.excel.impl;

import com.ibm.integratedrepository.webapp.cdi.event.ModelValidationEventType;
import com.ibm.integratedrepository.webapp.database.Result;
import com.ibm.integratedrepository.webapp.model.KeyValuePair;
import com.ibm.integratedrepository.webapp.model.ModelCache;
import com.ibm.integratedrepository.webapp.model.ModelCategory;
import com.ibm.integratedrepository.webapp.model.config.ModelClassPersister;
import com.ibm.integratedrepository.webapp.model.data.DataItem;
import com.ibm.integratedrepository.webapp.model.data.DataItemPersister;
import com.ibm.integratedrepository.webapp.model.data.DataModelType;
import com.ibm.integratedrepository.webapp.model.data.Entity;
import com.ibm.integratedrepository.webapp.model.data.EntityPersister;
import com.ibm.integratedrepository.webapp.model.data.TypeReference;
import com.ibm.integratedrepository.webapp.model.query.ArrayConditionArgument;
import com.ibm.integratedrepository.webapp.model.query.ConditionArgument;
import com.ibm.integratedrepository.webapp.model.query.ModelQueryFactory;
import com.ibm.integratedrepository.webapp.model.query.SelectorCondition;
import com.ibm.integratedrepository.webapp.model.tag.TagPersister;
import com.ibm.integratedrepository.webapp.tool.generator.exporter.excel.sheet.EntityElementSupplementsSheetConfig;
import com.ibm.integratedrepository.webapp.tool.generator.exporter.excel.sheet.EntityElementsSheetConfig;
import com.ibm.integratedrepository.webapp.tool.generator.exporter.excel.sheet.EntitySheetConfig;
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

/**
 * This class implements a command to import entities via excel file
 */
@RequestScoped
public class EntityExcelImportCommand extends AbstractExcelImportCommand<Entity> {

	@Inject
	private TagPersister tagPersister;

	@Inject
	private ModelClassPersister modelClassPersister;

	@Inject
	private DataItemPersister dataItemPersister;

	@Inject
	private EntityPersister entityPersister;

	@Inject
	private ModelQueryFactory modelQueryFactory;

	/**
	 * C'tor
	 */
	public EntityExcelImportCommand() {
		super();
		// The main sheet and its column set. The operation column decides, for each row, which
		// operation is used.
		this.sheetName = "Entity";
		this.columnNames = Stream.of(EntitySheetConfig.ColumnName.values()).map(v -> v.get())
				.collect(Collectors.toList());
		this.operationColumnName = EntitySheetConfig.ColumnName.OPERATION.get();
	}

	/**
	 * This method processes supplements, etc which is saved into other sheets.
	 * 
	 * @param workbook The excel workbook
	 * @param modelCache The model cache which saves required models for this procedure
	 * @param parameter The import parameters
	 * 
	 * @return The dependent sheet information map
	 */
	@Override
	protected Map<String, Object> processDependentSheets(Workbook workbook, ModelCache modelCache,
			ImportParameter parameter) {

		// Keys are entity names and values are List<TypeReference>. This is the cast that later
		// readers of the map rely on.
		Map<String, Object> dependentSheetInfo = new HashMap<>();

		// The order matters. Supplements attach to the TypeReference lists that the elements sheet
		// puts into this map.
		processEntityElementsSheet(workbook, modelCache, parameter, dependentSheetInfo);

		processEntityElementSupplementsSheet(workbook, modelCache, parameter, dependentSheetInfo);

		return dependentSheetInfo;
	}

	/**
	 * This method processes "Entity_Elements" sheet
	 * 
	 * @param workbook The excel workbook
	 * @param modelCache The model cache which saves required models for this procedure
	 * @param parameter The import parameters
	 * @param dependentSheetInfo The dependent sheet information map
	 */
	private void processEntityElementsSheet(Workbook workbook, ModelCache modelCache, ImportParameter parameter,
			Map<String, Object> dependentSheetInfo) {

		Sheet sheet = getTargetSheet(workbook, "Entity_Elements");

		List<String> columnNames = Stream.of(EntityElementsSheetConfig.ColumnName.values()).map(v -> v.get())
				.collect(Collectors.toList());

		// Get column name values and indices
		Map<String, Integer> columnNameIndices = getColumnNameIndices(sheet, columnNames);

		int startRowIndex = getStartRowIndex(sheet, columnNames);

		sheet.rowIterator().forEachRemaining(currentRow -> {

			// Check the start position of reading rows
			if (currentRow.getRowNum() < startRowIndex) {
				return;
			}

			TypeReference typeReference = new TypeReference();

			// The ENTITY column has to come before the other columns in the enum order, or not at
			// all. A row with no ENTITY cell builds a TypeReference that is never stored and is
			// dropped.
			for (EntityElementsSheetConfig.ColumnName columnName : EntityElementsSheetConfig.ColumnName.values()) {

				if (!columnNameIndices.containsKey(columnName.get())) {
					continue;
				}

				Cell cell = currentRow.getCell(columnNameIndices.get(columnName.get()));
				if (cell == null) {
					continue;
				}

				String cellValue = getTargetCellValue(currentRow, columnNameIndices, columnName.get());
				// Blank or whitespace-only cells become null. Free-text columns such as
				// INITIAL_VALUE and DESCRIPTION use the raw cellValue instead, so their
				// surrounding whitespace is kept.
				String correctedValue = (cellValue == null || cellValue.trim().isEmpty()) ? null : cellValue.trim();

				switch (columnName) {

				// Rows are grouped by the trimmed entity name. A blank cell groups under the null
				// key, which HashMap accepts. The same TypeReference is filled in by the later
				// columns of this row after it has been added to the list.
				case ENTITY: // This one is used for grouping type references
					if (!dependentSheetInfo.containsKey(correctedValue)) {
						dependentSheetInfo.put(correctedValue, new ArrayList<TypeReference>());
					}

					@SuppressWarnings("unchecked")
					List<TypeReference> typeReferences = (List<TypeReference>) dependentSheetInfo.get(correctedValue);
					typeReferences.add(typeReference);
					break;

				case TYPE:
					typeReference.setRefModelType(correctedValue);
					// Every element reference is marked with the Data model category, whatever its
					// TYPE says.
					typeReference.setRefModelCategory(ModelCategory.Data.getModelCategory());
					break;

				case NAME:
					typeReference.setRefId(correctedValue);
					break;

				case PROPERTY:
					typeReference.setPropertyName(correctedValue);
					break;

				case INITIAL_VALUE:
					typeReference.setInitialValue(cellValue);
					break;

				case PRIMARY_KEY:
					// Boolean.valueOf gives true only for "true" in any letter case, and gives
					// false for null or any other text.
					typeReference.setPrimaryKey(Boolean.valueOf(correctedValue));
					break;

				case REQUIRED:
					typeReference.setRequired(Boolean.valueOf(correctedValue));
					break;

				case MIN_OCCURS:
					typeReference.setMinOccurs(correctedValue);
					break;

				case MAX_OCCURS:
					typeReference.setMaxOccurs(correctedValue);
					break;

				case DESCRIPTION:
					typeReference.setDescription(cellValue);
					break;
				}
			}
		});
	}

	/**
	 * This method processes "Entity_Element_Supplements" sheet
	 * 
	 * @param workbook The excel workbook
	 * @param modelCache The model cache which saves required models for this procedure
	 * @param parameter The import parameters
	 * @param dependentSheetInfo The dependent sheet information map
	 */
	private void processEntityElementSupplementsSheet(Workbook workbook, ModelCache modelCache,
			ImportParameter parameter, Map<String, Object> dependentSheetInfo) {

		Sheet sheet = getTargetSheet(workbook, "Entity_Element_Supplements");

		List<String> columnNames = Stream.of(EntityElementSupplementsSheetConfig.ColumnName.values()).map(v -> v.get())
				.collect(Collectors.toList());

		// Get column name values and indices
		Map<String, Integer> columnNameIndices = getColumnNameIndices(sheet, columnNames);

		int startRowIndex = getStartRowIndex(sheet, columnNames);

		sheet.rowIterator().forEachRemaining(currentRow -> {

			// Check the start position of reading rows
			if (currentRow.getRowNum() < startRowIndex) {
				return;
			}

			String entityName = null;
			String entityElementType = null;
			String entityElementName = null;

			KeyValuePair supplement = new KeyValuePair();

			for (EntityElementSupplementsSheetConfig.ColumnName columnName : EntityElementSupplementsSheetConfig.ColumnName
					.values()) {

				if (!columnNameIndices.containsKey(columnName.get())) {
					continue;
				}

				Cell cell = currentRow.getCell(columnNameIndices.get(columnName.get()));
				if (cell == null) {
					continue;
				}

				String cellValue = getTargetCellValue(currentRow, columnNameIndices, columnName.get());
				String correctedValue = (cellValue == null || cellValue.trim().isEmpty()) ? null : cellValue.trim();

				switch (columnName) {

				case ENTITY_NAME:
					entityName = correctedValue;
					break;

				case ELEMENT_TYPE:
					entityElementType = correctedValue;
					break;

				case ELEMENT_NAME:
					entityElementName = correctedValue;
					break;

				case NAME:
					supplement.setKey(correctedValue);
					break;

				case VALUE:
					supplement.setValue(cellValue);
					break;

				case DESCRIPTION:
					supplement.setDescription(cellValue);
					break;
				}
			}

			addTypeReferenceSupplement(dependentSheetInfo, entityName, entityElementType, entityElementName,
					supplement);
		});
	}

	/**
	 * This method adds a supplement data into type reference object of the entity
	 * 
	 * @param dependentSheetInfo The dependent sheet information map
	 * @param entityName The entity name
	 * @param entityElementType The entity element type
	 * @param entityElementName The entity element name
	 * @param supplement The supplement to be added
	 */
	@SuppressWarnings("unchecked")
	private void addTypeReferenceSupplement(Map<String, Object> dependentSheetInfo, String entityName,
			String entityElementType, String entityElementName, KeyValuePair supplement) {

		String supplementName = supplement.getKey();

		// A supplement is dropped without notice when any key column is blank, or when its entity
		// has no rows in Entity_Elements. This sheet must therefore be read after
		// processEntityElementsSheet.
		if ((entityName == null) || (entityElementType == null) || (entityElementName == null)
				|| (supplementName == null) || !dependentSheetInfo.containsKey(entityName)) {
			return;
		}

		List<TypeReference> typeReferences = (List<TypeReference>) dependentSheetInfo.get(entityName);

		// Matching uses the element's TYPE and NAME exactly as read from the sheet, before
		// processRow replaces refId with the referenced model's _id. If an entity lists the same
		// type and name twice, the supplement goes to any one of them.
		Optional<TypeReference> optionalTypeReference = typeReferences.stream()
				.filter(typeReference -> (entityElementType.equals(typeReference.getRefModelType())
						&& entityElementName.equals(typeReference.getRefId())))
				.findAny();

		if (optionalTypeReference.isPresent()) {
			optionalTypeReference.get().getSupplements().add(supplement);
		}
	}

	/**
	 * This method fetches all models from database which will be modified or referred during entity import.
	 * These objects will be put into model cache.
	 * 
	 * @param sheet The excel sheet
	 * @param columnNameIndices The column name and index list
	 * @param startRowIndex The start row index for the row iterator
	 * @param dependentSheetInfo The dependent sheet information map
	 * @param modelCache The model cache which saves required models for this procedure
	 * @param parameter The import parameters
	 * 
	 * @return The model cache including the required models for this procedure
	 */
	@Override
	protected ModelCache getRequiredModels(Sheet sheet, Map<String, Integer> columnNameIndices, int startRowIndex,
			Map<String, Object> dependentSheetInfo, ModelCache modelCache, ImportParameter parameter) {

		ArrayConditionArgument entityArrayConditionArgument = ArrayConditionArgument.newInstance();
		ArrayConditionArgument dataItemArrayConditionArgument = ArrayConditionArgument.newInstance();
		ArrayConditionArgument modelClassArrayConditionArgument = ArrayConditionArgument.newInstance();
		ArrayConditionArgument tagArrayConditionArgument = ArrayConditionArgument.newInstance();

		sheet.rowIterator().forEachRemaining(row -> {

			// Check the start position of reading rows
			if (row.getRowNum() < startRowIndex) {
				return;
			}

			// Rows with no operation are skipped. DELETE rows and any other operation fall to the
			// default branch, so they add nothing to the prefetch.
			OperationType operationType = getOperationType(row, columnNameIndices);

			// If no operation is given, skip this row
			if (operationType == null) {
				return;
			}

			switch (operationType) {

			case UPDATE:
				// On UPDATE the existing entity is looked up by _id. On CREATE it is looked up by
				// name. Both branches also prefetch the referenced entities, data items, model
				// class and tags.
				addConditionArgument(entityArrayConditionArgument, "_id", row, columnNameIndices,
						EntitySheetConfig.ColumnName._ID.get());

				addConditionArgument(entityArrayConditionArgument, dataItemArrayConditionArgument,
						modelClassArrayConditionArgument,
						tagArrayConditionArgument, row, columnNameIndices, dependentSheetInfo);
				break;

			case CREATE:
				addConditionArgument(entityArrayConditionArgument, "name", row, columnNameIndices,
						EntitySheetConfig.ColumnName.NAME.get());

				addConditionArgument(entityArrayConditionArgument, dataItemArrayConditionArgument,
						modelClassArrayConditionArgument,
						tagArrayConditionArgument, row, columnNameIndices, dependentSheetInfo);
				break;

			default: // Do nothing
				break;
			}
		});

		// Create new model cache
		ModelCache newModelCache = new ModelCache();

		// Set the tags cache
		newModelCache.setTags(tagPersister
				.find(modelQueryFactory.newQuery()
						.addSelector(
								SelectorCondition.newInstance(SelectorCondition.Operator.or, tagArrayConditionArgument))));

		// Set the model classes cache
		newModelCache.setModelClasses(modelClassPersister.find(modelQueryFactory.newQuery().addSelector(
				SelectorCondition.newInstance(SelectorCondition.Operator.or, modelClassArrayConditionArgument))));

		// Set the data items cache
		newModelCache.setDataItems(dataItemPersister.find(modelQueryFactory.newQuery().addSelector(
				SelectorCondition.newInstance(SelectorCondition.Operator.or, dataItemArrayConditionArgument))));

		// Set the entities cache
		newModelCache.setEntities(entityPersister.find(modelQueryFactory.newQuery().addSelector(
				SelectorCondition.newInstance(SelectorCondition.Operator.or, entityArrayConditionArgument))));

		return newModelCache;
	}

	/**
	 * This method adds a condition argument to related lists
	 * 
	 * @param entityArrayConditionArgument The entity condition arguments
	 * @param dataItemArrayConditionArgument The data item condition arguments
	 * @param modelClassArrayConditionArgument The model class condition arguments
	 * @param tagArrayConditionArgument The tag condition arguments
	 * @param row The target row
	 * @param columnNameIndices The column name and index list
	 * @param dependentSheetInfo The dependent sheet information map
	 */
	private void addConditionArgument(ArrayConditionArgument entityArrayConditionArgument,
			ArrayConditionArgument dataItemArrayConditionArgument,
			ArrayConditionArgument modelClassArrayConditionArgument, ArrayConditionArgument tagArrayConditionArgument,
			Row row, Map<String, Integer> columnNameIndices, Map<String, Object> dependentSheetInfo) {

		// The row's entity name is the key into dependentSheetInfo, so only references grouped
		// under that exact trimmed name are prefetched.
		String cellValue = getTargetCellValue(row, columnNameIndices, EntitySheetConfig.ColumnName.NAME.get());
		String correctedValue = (cellValue == null || cellValue.trim().isEmpty()) ? null : cellValue.trim();

		@SuppressWarnings("unchecked")
		List<TypeReference> typeReferences = (List<TypeReference>) dependentSheetInfo.get(correctedValue);

		if (typeReferences != null) {
			for (final TypeReference typeReference : typeReferences) {

				// Only Entity and DataItem reference types are prefetched. Any other type is later
				// left out of the entity in processRow.
				if (DataModelType.Entity.getModelType().equals(typeReference.getRefModelType())) {

					entityArrayConditionArgument.add(SelectorCondition.newInstance("name", null,
							new ConditionArgument(typeReference.getRefId())));
				}

				if (DataModelType.DataItem.getModelType().equals(typeReference.getRefModelType())) {
					dataItemArrayConditionArgument.add(SelectorCondition.newInstance("name", null,
							new ConditionArgument(typeReference.getRefId())));
				}
			}
		}

		addConditionArgument(modelClassArrayConditionArgument, "name", row, columnNameIndices,
				EntitySheetConfig.ColumnName.MODEL_CLASS.get());

		addConditionArgument(tagArrayConditionArgument, "name", row, columnNameIndices,
				EntitySheetConfig.ColumnName.TAGS.get());
	}

	/**
	 * This method processes a row
	 * 
	 * @param operationType The operation type of this import operation
	 * @param row The target row
	 * @param columnNameIndices The column name and index list
	 * @param dependentSheetInfo The dependent sheet information map
	 * @param modelCache The model cache which saves required models for this procedure
	 * @param parameter The import parameters
	 * 
	 * @return The import operation to be performed to persist a model
	 */
	@Override
	protected ImportOperation processRow(OperationType operationType, Row row, Map<String, Integer> columnNameIndices,
			Map<String, Object> dependentSheetInfo, ModelCache modelCache, ImportParameter parameter) {

		ImportOperation importOperation = new ImportOperation();
		importOperation.setOperationType(operationType);

		Entity newModel = new Entity();

		switch (operationType) {

		case UPDATE:
			String _id = getTargetCellValue(row, columnNameIndices, EntitySheetConfig.ColumnName._ID.get());

			// If _id is blank or unknown, the update starts from an empty Entity rather than the
			// stored one.
			if (_id != null && !_id.trim().isEmpty()) {

				Entity oldModel = getOldModel(_id.trim(), modelCache.getEntities());

				if (oldModel != null) {
					// The stored model is converted into a new instance through JSON, so changing
					// fields does not touch the object held in the model cache.
					newModel = JsonUtil.convertValue(oldModel, Entity.class);
				}
			}
			break;

		case DELETE:
			// DELETE marks the model with _deleted. The remaining columns are still applied to the
			// same object afterwards.
			newModel.set_deleted(true);
			break;

		default:
			break;
		}

		for (EntitySheetConfig.ColumnName columnName : EntitySheetConfig.ColumnName.values()) {

			// Columns missing from the sheet header are skipped, so on UPDATE the copied old
			// values stay as they were.
			if (!columnNameIndices.containsKey(columnName.get())) {
				continue;
			}

			String cellValue = getTargetCellValue(row, columnNameIndices, columnName.get());
			String correctedValue = (cellValue == null || cellValue.trim().isEmpty()) ? null : cellValue.trim();

			switch (columnName) {

			case _ID:
				// A present but blank _ID or _REV cell sets the field to null. On UPDATE this
				// overwrites the values copied from the old model.
				newModel.set_id(correctedValue);
				break;

			case _REV:
				newModel.set_rev(correctedValue);
				break;

			case NAME:
				newModel.setName(correctedValue);

				// Type references from the old model are dropped and rebuilt only from the
				// Entity_Elements rows for this name. An entity with no rows there ends up with no
				// type references, even on UPDATE.
				newModel.getTypeRefs().clear();

				// Get result from related dependent sheets to set/update entity/data item list
				@SuppressWarnings("unchecked")
				List<TypeReference> typeReferences = (List<TypeReference>) dependentSheetInfo.get(correctedValue);
				if (typeReferences != null) {

					// Each reference's refId comes in as the referenced model's name and is
					// replaced here by its _id, with refRev set to the matching _rev. A name not
					// found in the model cache leaves the reference out of the entity.
					for (TypeReference typeReference : typeReferences) {

						if (DataModelType.Entity.getModelType().equals(typeReference.getRefModelType())) {

							// The lookup is by name against the cache built in getRequiredModels,
							// so the names added to the entity selector there must cover every
							// Entity reference used here.
							Optional<Entity> optionalEntity = modelCache.getEntities().stream()
									.filter(m -> m.getName().equals(typeReference.getRefId())).findAny();

							if (optionalEntity.isPresent()) {
								typeReference.setRefId(optionalEntity.get().get_id());
								typeReference.setRefRev(optionalEntity.get().get_rev());

								newModel.getTypeRefs().add(typeReference);
							}
						}

						if (DataModelType.DataItem.getModelType().equals(typeReference.getRefModelType())) {

							Optional<DataItem> optionalDataItem = modelCache.getDataItems().stream()
									.filter(m -> m.getName().equals(typeReference.getRefId())).findAny();

							if (optionalDataItem.isPresent()) {
								typeReference.setRefId(optionalDataItem.get().get_id());
								typeReference.setRefRev(optionalDataItem.get().get_rev());

								newModel.getTypeRefs().add(typeReference);
							}
						}
					}
				}
				break;

			case ALIAS:
				newModel.setAliasName(correctedValue);
				break;

			case DESCRIPTION:
				newModel.setDescription(cellValue);
				break;

			case PUBLISHED:
				newModel.setPublished(Boolean.valueOf(correctedValue));
				break;

			case LOCKED:
				newModel.setLocked(Boolean.valueOf(correctedValue));
				break;

			case TAGS:
				setTags(newModel, correctedValue, modelCache);
				break;

			case SHORT_NAME:
				newModel.setShortName(correctedValue);
				break;

			case MODEL_CLASS:

				// The raw cell is passed on, not its string value, so setModelClass reads the cell
				// itself. The cell may be null if it is empty.
				Cell cell = row.getCell(columnNameIndices.get(columnName.get()));

				setModelClass(newModel, operationType, cell, DataModelType.Entity, modelCache);
				break;
			}
		}

		importOperation.setModel(newModel);

		return importOperation;
	}

	/**
	 * This method returns the model category of this excel sheet.
	 * 
	 * @return The model category
	 */
	@Override
	protected ModelCategory getModelCategory() {
		return ModelCategory.Data;
	}

	/**
	 * This method returns the model validation event type.
	 * 
	 * @return The model validation event type
	 */
	@Override
	protected ModelValidationEventType getModelValidationEventType() {
		return ModelValidationEventType.ENTITY;
	}

	/**
	 * This method persists the bulk models to database
	 * 
	 * @param models The models to be persisted at one time
	 * 
	 * @return The result
	 */
	@Override
	protected List<Result> persistBulkModels(List<Entity> models) {
		// All models are sent to the persister together in a single bulk call.
		return entityPersister.bulk(models);
	}
}
