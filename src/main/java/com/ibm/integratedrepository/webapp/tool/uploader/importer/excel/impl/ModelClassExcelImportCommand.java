/*
 * Imports the "ModelClass" sheet of a workbook. Each data row becomes an ImportOperation holding a
 * ModelClass to create, update or delete, and the models are written in bulk through
 * ModelClassPersister. getRequiredModels scans the rows once and returns a new ModelCache. It
 * loads the model classes, attribute types and tags that the rows refer to, using one OR query per
 * kind. processRow resolves stored models and references from the ModelCache it receives. An
 * update starts from the stored class and applies only the columns present in the header on top of
 * it.
 */
package com.ibm.integratedrepository.webapp.tool.uploader.importer.excel.impl;

import com.ibm.integratedrepository.webapp.cdi.event.ModelValidationEventType;
import com.ibm.integratedrepository.webapp.database.Result;
import com.ibm.integratedrepository.webapp.model.ModelCache;
import com.ibm.integratedrepository.webapp.model.ModelCategory;
import com.ibm.integratedrepository.webapp.model.config.AttributeType;
import com.ibm.integratedrepository.webapp.model.config.AttributeTypePersister;
import com.ibm.integratedrepository.webapp.model.config.ModelClass;
import com.ibm.integratedrepository.webapp.model.config.ModelClassPersister;
import com.ibm.integratedrepository.webapp.model.query.ArrayConditionArgument;
import com.ibm.integratedrepository.webapp.model.query.ModelQueryFactory;
import com.ibm.integratedrepository.webapp.model.query.SelectorCondition;
import com.ibm.integratedrepository.webapp.model.tag.TagPersister;
import com.ibm.integratedrepository.webapp.tool.generator.exporter.excel.sheet.ModelClassSheetConfig.ColumnName;
import com.ibm.integratedrepository.webapp.tool.uploader.importer.ImportOperation;
import com.ibm.integratedrepository.webapp.tool.uploader.importer.ImportParameter;
import com.ibm.integratedrepository.webapp.tool.uploader.importer.OperationType;
import com.ibm.integratedrepository.webapp.tool.uploader.importer.excel.AbstractExcelImportCommand;
import com.ibm.integratedrepository.webapp.util.JsonUtil;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.enterprise.context.RequestScoped;
import javax.inject.Inject;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

@RequestScoped
public class ModelClassExcelImportCommand extends AbstractExcelImportCommand<ModelClass> {

	@Inject
	private TagPersister tagPersister;

	@Inject
	private AttributeTypePersister attributeTypePersister;

	@Inject
	private ModelClassPersister modelClassPersister;

	@Inject
	private ModelQueryFactory modelQueryFactory;

	public ModelClassExcelImportCommand() {
		super();
		sheetName = "ModelClass";
		// The expected header names are taken from every ModelClassSheetConfig.ColumnName value,
		// so a column added to that enum is also expected here.
		columnNames = Stream.of(ColumnName.values()).map(v -> v.get()).collect(Collectors.toList());
		operationColumnName = ColumnName.OPERATION.get();
	}

	@Override
	protected ModelCache getRequiredModels(Sheet sheet, Map<String, Integer> columnNameIndices, int startRowIndex,
			Map<String, Object> dependentSheetInfo, ModelCache modelCache, ImportParameter parameter) {

		// There is one OR list per model kind, and every qualifying row adds its values, so each
		// kind costs a single query however many rows there are.
		ArrayConditionArgument modelClassArrayConditionArgument = ArrayConditionArgument.newInstance();
		ArrayConditionArgument attributeTypeArrayConditionArgument = ArrayConditionArgument.newInstance();
		ArrayConditionArgument tagArrayConditionArgument = ArrayConditionArgument.newInstance();
		sheet.rowIterator().forEachRemaining(row -> {
			// getRowNum is zero based, so with startRowIndex 2 rows 0 and 1 add nothing.
			if (row.getRowNum() < startRowIndex) {
				return;
			}
			final OperationType operationType = getOperationType(row, columnNameIndices);
			if (operationType == null) {
				return;
			}

			switch (operationType) {
			// An update row is found again by its _id, which processRow later passes to
			// getOldModel, while a create row is looked up by name. Both also need the attribute
			// types and tags they name.
			case UPDATE:
				addConditionArgument(modelClassArrayConditionArgument, "_id", row, columnNameIndices,
						ColumnName._ID.get());
				addConditionArgument(attributeTypeArrayConditionArgument, tagArrayConditionArgument, row,
						columnNameIndices);
				break;
			case CREATE:
				addConditionArgument(modelClassArrayConditionArgument, "name", row, columnNameIndices,
						ColumnName.NAME.get());
				addConditionArgument(attributeTypeArrayConditionArgument, tagArrayConditionArgument, row,
						columnNameIndices);
				break;
			// DELETE rows get no lookups; the tags and attribute types processRow reads from the
			// cache for them are not needed to delete.
			default:
				break;
			}
		});

		ModelCache newModelCache = new ModelCache();
		// Each query ORs all values gathered above, e.g. rows naming tags A and B give one query
		// matching A or B.
		newModelCache.setTags(tagPersister.find(modelQueryFactory.newQuery().addSelector(
				SelectorCondition.newInstance(SelectorCondition.Operator.or, tagArrayConditionArgument))));
		newModelCache.setAttributeTypes(attributeTypePersister.find(
				modelQueryFactory.newQuery().addSelector(SelectorCondition.newInstance(SelectorCondition.Operator.or,
						attributeTypeArrayConditionArgument))));
		newModelCache.setModelClasses(modelClassPersister.find(modelQueryFactory.newQuery().addSelector(
				SelectorCondition.newInstance(SelectorCondition.Operator.or, modelClassArrayConditionArgument))));

		return newModelCache;
	}

	/**
	 * Adds the names in the attribute-types and tags cells to their lists, so processRow can
	 * resolve them from the cache.
	 */
	private void addConditionArgument(ArrayConditionArgument attributeTypeArrayConditionArgument,
			ArrayConditionArgument tagArrayConditionArgument, Row row, Map<String, Integer> columnNameIndices) {
		addConditionArgument(attributeTypeArrayConditionArgument, "name", row, columnNameIndices,
				ColumnName.ATTRIBUTE_TYPES.get());
		addConditionArgument(tagArrayConditionArgument, "name", row, columnNameIndices, ColumnName.TAGS.get());
	}

	@Override
	protected ImportOperation processRow(OperationType operationType, Row row, Map<String, Integer> columnNameIndices,
			Map<String, Object> dependentSheetInfo, ModelCache modelCache, ImportParameter parameter) {
		ImportOperation importOperation = new ImportOperation();
		importOperation.setOperationType(operationType);

		ModelClass newModel = new ModelClass();
		// Published defaults to true for creates, for deletes and for updates whose stored class
		// is not found. An update that finds its stored class keeps the stored flag, since no
		// column here sets it.
		newModel.setPublished(true);

		switch (operationType) {
		case UPDATE:
			final String _id = getTargetCellValue(row, columnNameIndices, ColumnName._ID.get());
			if (_id != null && !_id.trim().isEmpty()) {
				// The stored class is read from the cache by trimmed _id and converted through
				// JsonUtil into the new model, so fields whose columns are absent from the header
				// keep their stored values. A blank or unknown _id leaves the fresh model.
				final ModelClass oldModel = getOldModel(_id.trim(), modelCache.getModelClasses());
				if (oldModel != null) {
					newModel = JsonUtil.convertValue(oldModel, ModelClass.class);
				}
			}
			break;
		case DELETE:
			// A delete still runs the column loop below, which fills _id and _rev from the row.
			newModel.set_deleted(true);
			break;
		default:
			break;
		}

		for (ColumnName columnName : ColumnName.values()) {
			// Columns missing from the header are skipped, so their fields are never cleared.
			if (!columnNameIndices.containsKey(columnName.get())) {
				continue;
			}
			final String cellValue = getTargetCellValue(row, columnNameIndices, columnName.get());
			// Trims the value and turns blank into null, e.g. "  Order " gives "Order" and "   "
			// gives null.
			final String correctedValue = (cellValue != null && !cellValue.trim().isEmpty()) ? cellValue.trim() : null;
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
				// Description and the three validation patterns take the untrimmed cell text,
				// keeping leading and trailing spaces.
				newModel.setDescription(cellValue);
				break;
			case LOCKED:
				// Boolean.valueOf is true only for "true" in any letter case; a blank cell, "yes"
				// or "1" give false.
				newModel.setLocked(Boolean.valueOf(correctedValue));
				break;
			case TAGS:
				setTags(newModel, correctedValue, modelCache);
				break;
			case TARGET_TYPE:
				newModel.setAssignableModelType(correctedValue);
				break;
			case ATTRIBUTE_TYPES:
				// Clearing first makes an update replace the stored references rather than add to
				// them, and a blank cell leaves the list empty.
				newModel.getAttributeTypeRefIds().clear();
				if (correctedValue != null) {
					// The trimmed value is split on runs of whitespace, so no empty first token
					// appears. Each name must match a cached attribute type exactly, and names not
					// found are dropped without error, e.g. "Size Weight" with only Size cached
					// stores one id.
					for (String attributeTypeName : correctedValue.split("\\s+")) {
						final Optional<AttributeType> optionalAttributeType = modelCache.getAttributeTypes().stream()
								.filter(m -> m.getName().equals(attributeTypeName)).findAny();
						if (optionalAttributeType.isPresent()) {
							newModel.getAttributeTypeRefIds().add(optionalAttributeType.get().get_id());
						}
					}
				}
				break;
			case NAME_VALIDATION:
				newModel.setNameValidationRegExp(cellValue);
				break;
			case ALIAS_VALIDATION:
				newModel.setAliasNameValidationRegExp(cellValue);
				break;
			case DESCRIPTION_VALIDATION:
				newModel.setDescriptionValidationRegExp(cellValue);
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
		return ModelCategory.Config;
	}

	@Override
	protected ModelValidationEventType getModelValidationEventType() {
		return ModelValidationEventType.MODEL_CLASS;
	}

	@Override
	protected List<Result> persistBulkModels(List<ModelClass> models) {
		// The whole batch goes to the persister in one bulk call.
		return modelClassPersister.bulk(models);
	}
}
