/*
 * Turns rows of the "User" worksheet into user import operations for the Excel importer. Before
 * any row is processed, getRequiredModels scans the rows from the start index and collects the
 * user IDs of update rows, the user names of create rows and the tag names of both. It then loads
 * the matching users and tags into a fresh ModelCache with two OR queries. processRow builds one
 * User per row, starting from the cached user on update, and copies each present column onto it.
 * The resulting models are saved in one bulk call through the user persister.
 */
package com.ibm.integratedrepository.webapp.tool.uploader.importer.excel.impl;

import com.ibm.integratedrepository.webapp.cdi.event.ModelValidationEventType;
import com.ibm.integratedrepository.webapp.database.Result;
import com.ibm.integratedrepository.webapp.model.ModelCache;
import com.ibm.integratedrepository.webapp.model.ModelCategory;
import com.ibm.integratedrepository.webapp.model.query.ArrayConditionArgument;
import com.ibm.integratedrepository.webapp.model.query.ModelQueryFactory;
import com.ibm.integratedrepository.webapp.model.query.SelectorCondition;
import com.ibm.integratedrepository.webapp.model.tag.TagPersister;
import com.ibm.integratedrepository.webapp.model.user.User;
import com.ibm.integratedrepository.webapp.model.user.UserPersister;
import com.ibm.integratedrepository.webapp.tool.generator.exporter.excel.sheet.UserSheetConfig.ColumnName;
import com.ibm.integratedrepository.webapp.tool.uploader.importer.ImportOperation;
import com.ibm.integratedrepository.webapp.tool.uploader.importer.ImportParameter;
import com.ibm.integratedrepository.webapp.tool.uploader.importer.OperationType;
import com.ibm.integratedrepository.webapp.tool.uploader.importer.excel.AbstractExcelImportCommand;
import com.ibm.integratedrepository.webapp.util.JsonUtil;
import com.ibm.integratedrepository.webapp.util.SaltUtil;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.enterprise.context.RequestScoped;
import javax.inject.Inject;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

@RequestScoped
public class UserExcelImportCommand extends AbstractExcelImportCommand<User> {

	@Inject
	private TagPersister tagPersister;
	
	@Inject
	private UserPersister userPersister;
	
	@Inject
	private ModelQueryFactory modelQueryFactory;
	
	/**
	 * Header names come from the UserSheetConfig ColumnName enum, one per constant, in declaration
	 * order. The operation column is among them and is also kept separately so the base class can
	 * read each row's operation from it.
	 */
	public UserExcelImportCommand() {
		sheetName = "User";
		columnNames = Stream.of(ColumnName.values()).map(v -> v.get()).collect(Collectors.toList());
		operationColumnName = ColumnName.OPERATION.get();
	}
	
	@Override
	protected ModelCache getRequiredModels(Sheet sheet, Map<String, Integer> columnNameIndices, int startRowIndex, Map<String, Object> dependentSheetInfo, ModelCache modelCache, ImportParameter parameter) {
		
		ArrayConditionArgument userArrayConditionArgument = ArrayConditionArgument.newInstance();
		ArrayConditionArgument tagArrayConditionArgument  = ArrayConditionArgument.newInstance();
		
		sheet.rowIterator().forEachRemaining(row -> {
			
			// Rows before startRowIndex are skipped. So are rows whose operation cell yields no
			// OperationType.
			if (row.getRowNum() < startRowIndex) {
				return;
			}
			
			OperationType operationType = getOperationType(row, columnNameIndices);
			if (operationType == null) {
				return;
			}
			
			//add fetch required ID value.
			switch (operationType) {
			// Update rows are looked up by their _id and create rows by their name, and both
			// collect the row's tag names. Delete rows add nothing to either query.
			case UPDATE:
				addConditionArgument(userArrayConditionArgument, "_id", row, columnNameIndices, ColumnName._ID.get());
				addConditionArgument(tagArrayConditionArgument, "name", row, columnNameIndices, ColumnName.TAGS.get());
				break;
			case CREATE:
				addConditionArgument(userArrayConditionArgument, "name", row, columnNameIndices, ColumnName.NAME.get());
				addConditionArgument(tagArrayConditionArgument, "name", row, columnNameIndices, ColumnName.TAGS.get());
				break;
			case DELETE:
			default:
				break;
			}
		});
		
		// A new cache is built instead of filling the modelCache passed in, so it holds just the
		// results of the two queries below.
		ModelCache newModelCache = new ModelCache();
		
		/*
		 * find tags model and users model
		 */
		newModelCache.setTags(tagPersister.find(modelQueryFactory
				.newQuery()
				.addSelector(SelectorCondition.newInstance(SelectorCondition.Operator.or, tagArrayConditionArgument))));
		
		newModelCache.setUsers(userPersister.find(modelQueryFactory
				.newQuery()
				.addSelector(SelectorCondition.newInstance(SelectorCondition.Operator.or, userArrayConditionArgument))));
		
		return newModelCache;
	}

	@Override
	protected ImportOperation processRow(OperationType operationType, Row row, Map<String, Integer> columnNameIndices,
			Map<String, Object> dependentSheetInfo, ModelCache modelCache, ImportParameter parameter) {
		
		ImportOperation importOperation = new ImportOperation();
		importOperation.setOperationType(operationType);
		
		User newModel = new User();
		// Update starts from the cached user that has the row's trimmed _id. If the _id is blank
		// or not in the cache, the model stays an empty User. Create starts empty, and delete
		// starts empty but marked deleted; the column loop below applies to all three.
		switch (operationType) {
		case UPDATE:
		{
			String _id = getTargetCellValue(row, columnNameIndices, ColumnName._ID.get());
			if (_id == null || _id.trim().isEmpty() == true) {
				//do nothing
			} else {
				User oldModel = getOldModel(_id.trim(), modelCache.getUsers());
				if (oldModel != null) {
					newModel = JsonUtil.convertValue(oldModel, User.class);
				}
			}
			break;
		}
		case DELETE:
			newModel.set_deleted(true);
			break;
		default:
			break;
		}
		
		/*
		 * update fields specified.
		 */
		for (ColumnName columnName: ColumnName.values()) {
			// Columns missing from the header are skipped, so on update the cached value survives.
			// A column that is present with a blank cell sets the field to null.
			if (columnNameIndices.containsKey(columnName.get()) == false) {
				continue;
			}
			String cellValue = getTargetCellValue(row, columnNameIndices, columnName.get());
			// Example: "  alice " becomes "alice", and "   " becomes null.
			String correctedValue = (cellValue == null || cellValue.trim().isEmpty() == true) ? null : cellValue.trim(); 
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
			case VALID:
				// Boolean.valueOf is true only for "true" in any letter case, so a blank cell
				// (null) or "yes" gives false.
				newModel.setPublished(Boolean.valueOf(correctedValue));
				break;
			case TAGS:
				setTags(newModel, correctedValue, modelCache);
				break;
			case ROLE:
				newModel.setModelType(correctedValue);
				break;
			case PASSWORD:
				// The password is salted with the user name, so a hash is set only when a name is
				// already on the model. That name comes either from the cached user or from a NAME
				// column handled earlier in enum order. A blank password cell leaves any existing
				// hash in place.
				if (correctedValue != null && newModel.getName() != null) {
					String hashedPassword = SaltUtil.getSaltedPassword(correctedValue, newModel.getName());
					newModel.setPassword(hashedPassword);	
				}
				break;
			case EMAIL:
				newModel.setEmail(correctedValue);
				break;
			case OPERATION: //already processed
			default:
				break;
			}
		}
		
		importOperation.setModel(newModel);
		return importOperation;
	}
	
	@Override
	protected ModelCategory getModelCategory() {
		return ModelCategory.User;
	}

	@Override
	protected ModelValidationEventType getModelValidationEventType() {
		return ModelValidationEventType.USER;
	}

	/**
	 * All rows' models are saved in one userPersister.bulk call, and its results are returned as
	 * they are.
	 */
	@Override
	protected List<Result> persistBulkModels(List<User> models) {
		return userPersister.bulk(models);
	}
}
