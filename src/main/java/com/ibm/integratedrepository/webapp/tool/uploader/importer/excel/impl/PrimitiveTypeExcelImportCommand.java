/*
 * Imports the "PrimitiveType" sheet. Each data row becomes an ImportOperation with a PrimitiveType
 * to create, update or delete, and the batch is written through PrimitiveTypePersister.
 * getRequiredModels gathers from the rows the primitive types to find again, plus the model
 * classes and tags they name. It loads each kind with one OR query into a new ModelCache.
 * processRow builds each model from such a cache, starting an update from the stored primitive
 * type and applying only the columns the header contains.
 */
package com.ibm.integratedrepository.webapp.tool.uploader.importer.excel.impl;

import com.ibm.integratedrepository.webapp.cdi.event.ModelValidationEventType;
import com.ibm.integratedrepository.webapp.database.Result;
import com.ibm.integratedrepository.webapp.model.ModelCache;
import com.ibm.integratedrepository.webapp.model.ModelCategory;
import com.ibm.integratedrepository.webapp.model.config.ModelClassPersister;
import com.ibm.integratedrepository.webapp.model.data.DataModelType;
import com.ibm.integratedrepository.webapp.model.data.PrimitiveType;
import com.ibm.integratedrepository.webapp.model.data.PrimitiveTypePersister;
import com.ibm.integratedrepository.webapp.model.query.ArrayConditionArgument;
import com.ibm.integratedrepository.webapp.model.query.ModelQueryFactory;
import com.ibm.integratedrepository.webapp.model.query.SelectorCondition;
import com.ibm.integratedrepository.webapp.model.tag.TagPersister;
import com.ibm.integratedrepository.webapp.tool.generator.exporter.excel.sheet.PrimitiveTypeSheetConfig.ColumnName;
import com.ibm.integratedrepository.webapp.tool.uploader.importer.ImportOperation;
import com.ibm.integratedrepository.webapp.tool.uploader.importer.ImportParameter;
import com.ibm.integratedrepository.webapp.tool.uploader.importer.OperationType;
import com.ibm.integratedrepository.webapp.tool.uploader.importer.excel.AbstractExcelImportCommand;
import com.ibm.integratedrepository.webapp.util.JsonUtil;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.enterprise.context.RequestScoped;
import javax.inject.Inject;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

@RequestScoped
public class PrimitiveTypeExcelImportCommand extends AbstractExcelImportCommand<PrimitiveType> {

	@Inject
	private TagPersister tagPersister;

	@Inject
	private ModelClassPersister modelClassPersister;

	@Inject
	private PrimitiveTypePersister primitiveTypePersister;

	@Inject
	private ModelQueryFactory modelQueryFactory;

	public PrimitiveTypeExcelImportCommand() {
		super();
		sheetName = "PrimitiveType";
		// Header names come from PrimitiveTypeSheetConfig.ColumnName, the same enum processRow
		// walks, so the two stay in step.
		columnNames = Stream.of(ColumnName.values()).map(v -> v.get()).collect(Collectors.toList());
		operationColumnName = ColumnName.OPERATION.get();
	}

	@Override
	protected ModelCache getRequiredModels(Sheet sheet, Map<String, Integer> columnNameIndices, int startRowIndex,
			Map<String, Object> dependentSheetInfo, ModelCache modelCache, ImportParameter parameter) {

		ArrayConditionArgument primitiveTypeArrayConditionArgument = ArrayConditionArgument.newInstance();
		ArrayConditionArgument modelClassArrayConditionArgument = ArrayConditionArgument.newInstance();
		ArrayConditionArgument tagArrayConditionArgument = ArrayConditionArgument.newInstance();
		sheet.rowIterator().forEachRemaining(row -> {
			// Rows before startRowIndex and rows with no operation add nothing to the queries, and
			// delete rows fall to the default case and add nothing either.
			if (row.getRowNum() < startRowIndex) {
				return;
			}
			final OperationType operationType = getOperationType(row, columnNameIndices);
			if (operationType == null) {
				return;
			}

			switch (operationType) {
			case UPDATE:
				// Updates are matched by _id for getOldModel and creates by name; both also add
				// the model class and tag names they mention.
				addConditionArgument(primitiveTypeArrayConditionArgument, "_id", row, columnNameIndices,
						ColumnName._ID.get());
				addConditionArgument(modelClassArrayConditionArgument, tagArrayConditionArgument, row,
						columnNameIndices);
				break;
			case CREATE:
				addConditionArgument(primitiveTypeArrayConditionArgument, "name", row, columnNameIndices,
						ColumnName.NAME.get());
				addConditionArgument(modelClassArrayConditionArgument, tagArrayConditionArgument, row,
						columnNameIndices);
				break;
			default:
				break;
			}
		});

		ModelCache newModelCache = new ModelCache();
		// There is one query per kind, each ORing every value collected above.
		newModelCache.setTags(tagPersister.find(modelQueryFactory.newQuery().addSelector(
				SelectorCondition.newInstance(SelectorCondition.Operator.or, tagArrayConditionArgument))));
		newModelCache.setModelClasses(modelClassPersister.find(modelQueryFactory.newQuery().addSelector(
				SelectorCondition.newInstance(SelectorCondition.Operator.or, modelClassArrayConditionArgument))));
		newModelCache.setPrimitiveTypes(primitiveTypePersister.find(modelQueryFactory.newQuery().addSelector(
				SelectorCondition.newInstance(SelectorCondition.Operator.or, primitiveTypeArrayConditionArgument))));

		return newModelCache;
	}

	private void addConditionArgument(ArrayConditionArgument modelClassArrayConditionArgument,
			ArrayConditionArgument tagArrayConditionArgument, Row row, Map<String, Integer> columnNameIndices) {
		// The MODEL_CLASS cell is looked up by model class name, so the named classes are in the
		// cache that processRow hands to setModelClass.
		addConditionArgument(modelClassArrayConditionArgument, "name", row, columnNameIndices,
				ColumnName.MODEL_CLASS.get());
		addConditionArgument(tagArrayConditionArgument, "name", row, columnNameIndices, ColumnName.TAGS.get());
	}

	@Override
	protected ImportOperation processRow(OperationType operationType, Row row, Map<String, Integer> columnNameIndices,
			Map<String, Object> dependentSheetInfo, ModelCache modelCache, ImportParameter parameter) {
		ImportOperation importOperation = new ImportOperation();
		importOperation.setOperationType(operationType);

		// Nothing is published by default here; a new type is published only when the PUBLISHED
		// cell reads true.
		PrimitiveType newModel = new PrimitiveType();

		switch (operationType) {
		case UPDATE:
			final String _id = getTargetCellValue(row, columnNameIndices, ColumnName._ID.get());
			if (_id != null && !_id.trim().isEmpty()) {
				// A found stored type is converted through JsonUtil into the new model, so columns
				// absent from the header keep their stored values. A blank or unknown _id leaves a
				// fresh model.
				final PrimitiveType oldModel = getOldModel(_id.trim(), modelCache.getPrimitiveTypes());
				if (oldModel != null) {
					newModel = JsonUtil.convertValue(oldModel, PrimitiveType.class);
				}
			}
			break;
		case DELETE:
			// The column loop still runs for deletes and sets _id and _rev.
			newModel.set_deleted(true);
			break;
		default:
			break;
		}

		for (ColumnName columnName : ColumnName.values()) {
			if (!columnNameIndices.containsKey(columnName.get())) {
				continue;
			}
			final String cellValue = getTargetCellValue(row, columnNameIndices, columnName.get());
			// This is the trimmed value, or null when blank, e.g. " int " gives "int".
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
				// Description keeps the raw, untrimmed cell text.
				newModel.setDescription(cellValue);
				break;
			case PUBLISHED:
				// A blank PUBLISHED cell gives false, so an update with that column blank
				// unpublishes the stored type; only "true" in any case gives true.
				newModel.setPublished(Boolean.valueOf(correctedValue));
				break;
			case LOCKED:
				newModel.setLocked(Boolean.valueOf(correctedValue));
				break;
			case TAGS:
				setTags(newModel, correctedValue, modelCache);
				break;
			case MODEL_CLASS:
				// get cannot return null here because the containsKey check has already skipped
				// absent columns. The raw Cell, which POI returns as null when it was never
				// written, goes to setModelClass together with the operation,
				// DataModelType.PrimitiveType and the cache.
				final Cell cell = row.getCell(columnNameIndices.get(columnName.get()));
				setModelClass(newModel, operationType, cell, DataModelType.PrimitiveType, modelCache);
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
		return ModelValidationEventType.PRIMITIVE_TYPE;
	}

	@Override
	protected List<Result> persistBulkModels(List<PrimitiveType> models) {
		// The whole batch is written in one bulk call, and the persister's results are returned as
		// they are.
		return primitiveTypePersister.bulk(models);
	}
}
