/*
 * Imports the "Tag" sheet. Each data row becomes an ImportOperation with a Tag to create, update
 * or delete, and the batch is written through TagPersister. getRequiredModels collects update ids
 * and create names from the rows and loads the matching tags in one OR query; only tags are
 * loaded. processRow starts an update from the stored tag and fills blank type and colour cells
 * with defaults.
 */
package com.ibm.integratedrepository.webapp.tool.uploader.importer.excel.impl;

import com.ibm.integratedrepository.webapp.cdi.event.ModelValidationEventType;
import com.ibm.integratedrepository.webapp.database.Result;
import com.ibm.integratedrepository.webapp.model.ModelCache;
import com.ibm.integratedrepository.webapp.model.ModelCategory;
import com.ibm.integratedrepository.webapp.model.query.ArrayConditionArgument;
import com.ibm.integratedrepository.webapp.model.query.ModelQueryFactory;
import com.ibm.integratedrepository.webapp.model.query.SelectorCondition;
import com.ibm.integratedrepository.webapp.model.tag.Tag;
import com.ibm.integratedrepository.webapp.model.tag.TagModelType;
import com.ibm.integratedrepository.webapp.model.tag.TagPersister;
import com.ibm.integratedrepository.webapp.tool.generator.exporter.excel.sheet.TagSheetConfig.ColumnName;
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

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

@RequestScoped
public class TagExcelImportCommand extends AbstractExcelImportCommand<Tag> {

	/**
	 * These are the colour defaults used when a COLOR or BACKGROUND_COLOR cell is blank.
	 */
	private static final String DEFAULT_COLOR = "#ffffff";
	private static final String DEFAULT_BACKGROUND_COLOR = "#c93a40";

	@Inject
	private TagPersister tagPersister;

	@Inject
	private ModelQueryFactory modelQueryFactory;

	public TagExcelImportCommand() {
		super();
		sheetName = "Tag";
		columnNames = Stream.of(ColumnName.values()).map(v -> v.get()).collect(Collectors.toList());
		operationColumnName = ColumnName.OPERATION.get();
	}

	@Override
	protected ModelCache getRequiredModels(Sheet sheet, Map<String, Integer> columnNameIndices, int startRowIndex,
			Map<String, Object> dependentSheetInfo, ModelCache modelCache, ImportParameter parameter) {

		// A single OR list is used: update rows add their _id and create rows their name, so both
		// are fetched by one query. Delete rows and rows before startRowIndex add nothing.
		ArrayConditionArgument tagArrayConditionArgument = ArrayConditionArgument.newInstance();
		sheet.rowIterator().forEachRemaining(row -> {
			if (row.getRowNum() < startRowIndex) {
				return;
			}
			final OperationType operationType = getOperationType(row, columnNameIndices);
			if (operationType == null) {
				return;
			}

			switch (operationType) {
			case UPDATE:
				addConditionArgument(tagArrayConditionArgument, "_id", row, columnNameIndices, ColumnName._ID.get());
				break;
			case CREATE:
				addConditionArgument(tagArrayConditionArgument, "name", row, columnNameIndices, ColumnName.NAME.get());
				break;
			default:
				break;
			}
		});

		ModelCache newModelCache = new ModelCache();
		newModelCache.setTags(tagPersister.find(modelQueryFactory.newQuery().addSelector(
				SelectorCondition.newInstance(SelectorCondition.Operator.or, tagArrayConditionArgument))));

		return newModelCache;
	}

	@Override
	protected ImportOperation processRow(OperationType operationType, Row row, Map<String, Integer> columnNameIndices,
			Map<String, Object> dependentSheetInfo, ModelCache modelCache, ImportParameter parameter) {
		ImportOperation importOperation = new ImportOperation();
		importOperation.setOperationType(operationType);

		Tag newModel = new Tag();
		// Published is true for creates, for deletes and for updates whose stored tag is missing.
		// A found stored tag keeps its own flag, since no column here sets it.
		newModel.setPublished(true);

		switch (operationType) {
		case UPDATE:
			final String _id = getTargetCellValue(row, columnNameIndices, ColumnName._ID.get());
			if (_id != null && !_id.trim().isEmpty()) {
				// The stored tag, found by trimmed _id, is converted through JsonUtil into the new
				// model, so columns absent from the header keep their stored values.
				final Tag oldModel = getOldModel(_id.trim(), modelCache.getTags());
				if (oldModel != null) {
					newModel = JsonUtil.convertValue(oldModel, Tag.class);
				}
			}
			break;
		case DELETE:
			// Deletes still pass through the column loop, which sets _id and _rev and also applies
			// the type and colour defaults.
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
			// The value is trimmed, or null when blank, e.g. " urgent " gives "urgent"; only
			// Description keeps the raw text.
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
				newModel.setDescription(cellValue);
				break;
			case TYPE:
				// A blank type falls back to the General tag model type, so every row whose header
				// has a TYPE column ends with a type set.
				if (correctedValue != null) {
					newModel.setModelType(correctedValue);
				} else {
					newModel.setModelType(TagModelType.General.getModelType());
				}
				break;
			case COLOR:
				// Defaults apply whenever the column exists but the cell is blank, including on
				// updates. A blank colour cell therefore resets a stored colour to the default
				// instead of keeping it.
				if (correctedValue != null) {
					newModel.setColor(correctedValue);
				} else {
					newModel.setColor(DEFAULT_COLOR);
				}
				break;
			case BACKGROUND_COLOR:
				if (correctedValue != null) {
					newModel.setBackgroundColor(correctedValue);
				} else {
					newModel.setBackgroundColor(DEFAULT_BACKGROUND_COLOR);
				}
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
		return ModelCategory.Tag;
	}

	@Override
	protected ModelValidationEventType getModelValidationEventType() {
		return ModelValidationEventType.TAG;
	}

	@Override
	protected List<Result> persistBulkModels(List<Tag> models) {
		// The whole batch is written in one bulk call.
		return tagPersister.bulk(models);
	}
}
