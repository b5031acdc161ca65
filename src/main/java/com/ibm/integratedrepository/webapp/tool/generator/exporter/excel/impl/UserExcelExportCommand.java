/*
 * Writes one User as a row of the "User" sheet in an importable Excel export. The header texts
 * come from UserSheetConfig.ColumnName in declaration order. processRow finds each constant's
 * column through the given index map, reads the matching field from the User and resolves tag
 * reference ids to names through the ModelCache. The password column is never given a value.
 */
package com.ibm.integratedrepository.webapp.tool.generator.exporter.excel.impl;

import com.ibm.integratedrepository.webapp.model.ModelCache;
import com.ibm.integratedrepository.webapp.model.user.User;
import com.ibm.integratedrepository.webapp.tool.generator.exporter.ExportParameter;
import com.ibm.integratedrepository.webapp.tool.generator.exporter.excel.AbstractImportableExcelExportCommand;
import com.ibm.integratedrepository.webapp.tool.generator.exporter.excel.sheet.UserSheetConfig;
import com.ibm.integratedrepository.webapp.util.Iso8601DateFormatter;
import com.ibm.integratedrepository.webapp.util.ModelCacheUtil;

import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.enterprise.context.RequestScoped;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;

@RequestScoped
public class UserExcelExportCommand extends AbstractImportableExcelExportCommand<User> {

	public UserExcelExportCommand() {
		this.sheetName = "User";
		this.columnNames = Stream.of(UserSheetConfig.ColumnName.values())
								 .map(v -> v.get())
								 .collect(Collectors.toList());
	}

	@Override
	protected void processRow(
			Row row,
			Map<String, Integer> columnNameIndices,
			User model,
			ModelCache modelCache,
			ExportParameter exportParam) {
		
		// The loop runs over the enum, so any header with no matching constant is left alone.
		for(UserSheetConfig.ColumnName columnName : UserSheetConfig.ColumnName.values()) {
			// A column the sheet lacks is skipped, which avoids unboxing a null index.
			if(!columnNameIndices.containsKey(columnName.get())) {
				continue;
			}
			// CREATE_NULL_AS_BLANK supplies a blank cell when the row has none at that index.
			Cell cell = row.getCell(
					columnNameIndices.get(columnName.get()),
	        		Row.MissingCellPolicy.CREATE_NULL_AS_BLANK);
			
			switch(columnName) {
				// The operation and password cases share one empty branch, so neither cell is
				// written and no password text reaches the file.
				case OPERATION:
				case PASSWORD: {
					break;
				}
				case _ID: {
					cell.setCellValue(model.get_id());
					break;
				}
				case _REV: {
					cell.setCellValue(model.get_rev());
					break;
				}
				case NAME: {
					cell.setCellValue(model.getName());
					break;
				}
				case ALIAS: {
					cell.setCellValue(model.getAliasName());
					break;
				}
				case DESCRIPTION: {
					cell.setCellValue(model.getDescription());
					break;
				}
				case VALID: {
					cell.setCellValue(Boolean.toString(model.isPublished()));
					break;
				}
				// The tag names are looked up in the ModelCache passed in, so it must already hold
				// the tags.
				case TAGS: {
					cell.setCellValue(ModelCacheUtil.getTagNameList(modelCache, model.getTagRefIds()));
					break;
				}
				case ROLE: {
					cell.setCellValue(model.getModelType());
					break;
				}
				case EMAIL: {
					cell.setCellValue(model.getEmail());
					break;
				}				
				case CREATED_BY: {
					cell.setCellValue(model.getCreatedBy());
					break;
				}
				// Each date goes through Iso8601DateFormatter, and the updated and published dates
				// are treated the same way.
				case CREATED_DATE: {
					cell.setCellValue(Iso8601DateFormatter.convertIso8601ToSimpleDateFormatString(model.getCreatedDate()));
					break;
				}
				case UPDATED_BY: {
					cell.setCellValue(model.getUpdatedBy());
					break;
				}
				case UPDATED_DATE: {
					cell.setCellValue(Iso8601DateFormatter.convertIso8601ToSimpleDateFormatString(model.getUpdatedDate()));
					break;
				}
				case PUBLISHED_BY: {
					cell.setCellValue(model.getPublishedBy());
					break;
				}
				case PUBLISHED_DATE: {
					cell.setCellValue(Iso8601DateFormatter.convertIso8601ToSimpleDateFormatString(model.getPublishedDate()));
					break;
				}
				// A constant without its own case gets this marker text in its cell.
				default: {
					cell.setCellValue("**NOT_SUPPORTED**");
				}
			}
		}
	}
}
