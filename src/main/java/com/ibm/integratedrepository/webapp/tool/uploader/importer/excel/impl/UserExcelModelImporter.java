/*
 * Sets up the Excel import of users by registering the tag and user sheet commands with the base
 * importer, and adds no parameter validation.
 */
package com.ibm.integratedrepository.webapp.tool.uploader.importer.excel.impl;

import com.ibm.integratedrepository.webapp.tool.uploader.importer.ImportParameter;
import com.ibm.integratedrepository.webapp.tool.uploader.importer.excel.AbstractExcelModelImporter;

import javax.annotation.PostConstruct;
import javax.enterprise.context.RequestScoped;
import javax.inject.Inject;

@RequestScoped
public class UserExcelModelImporter extends AbstractExcelModelImporter {

	@Inject
	private TagExcelImportCommand tagExcelImportCommand;
	@Inject
	private UserExcelImportCommand userExcelImportCommand;
	
	/**
	 * Runs after injection, so both command fields are set by then. The tag command is added to
	 * the inherited list before the user command.
	 */
	@PostConstruct
	public void init() {
		excelImportCommands.add(tagExcelImportCommand);
		excelImportCommands.add(userExcelImportCommand);
	}
	
	@Override
	protected void validate(ImportParameter parameter) throws IllegalStateException {
		//do nothing
	}
}
