/*
 * Builds the user model Excel download from a macro-enabled template. The constructor sets the
 * template path and the file name pattern. After injection, init registers the tag and user row
 * writers. getTargetModels loads users and tags into a fresh ModelCache, and
 * createDownloadFileName stamps the current time into the name.
 */
package com.ibm.integratedrepository.webapp.tool.generator.exporter.excel.impl;

import com.ibm.integratedrepository.webapp.model.ModelCache;
import com.ibm.integratedrepository.webapp.model.query.ModelQueryFactory;
import com.ibm.integratedrepository.webapp.model.tag.TagPersister;
import com.ibm.integratedrepository.webapp.model.user.UserPersister;
import com.ibm.integratedrepository.webapp.tool.generator.exporter.ExportParameter;
import com.ibm.integratedrepository.webapp.tool.generator.exporter.excel.AbstractExcelModelExporter;

import java.util.Date;

import javax.annotation.PostConstruct;
import javax.enterprise.context.RequestScoped;
import javax.inject.Inject;

@RequestScoped
public class UserExcelModelExporter extends AbstractExcelModelExporter {
	
	public static final String DEFAULT_TEMPLATE_EXCEL_FILE_RESOURCE_PATH = "classpath:/template/generator/builtin/systemtool/excel/ExportedUserModelTemplate.xlsm";
	/**
	 * The %< flag makes every field reuse the single Date argument, giving a name shaped like
	 * ExportedUserModel-yyyyMMdd-HHmmss.xlsm.
	 */
	public static final String DEFAULT_FILE_NAME_FORMAT = "ExportedUserModel-%tY%<tm%<td-%<tH%<tM%<tS.xlsm";
	
	
	@Inject
	private TagExcelExportCommand tagExcelExportCommand;
	
	@Inject
	private UserExcelExportCommand userExcelExportCommand;
	
	@Inject
	private TagPersister tagPersister;
	
	@Inject
	private UserPersister userPersister;
	
	@Inject
	private ModelQueryFactory modelQueryFactory;

	
	public UserExcelModelExporter() {
		this.templateExcelFileResourcePath = DEFAULT_TEMPLATE_EXCEL_FILE_RESOURCE_PATH;
		this.fileNameFormat = DEFAULT_FILE_NAME_FORMAT;
	}
	
	/**
	 * This runs after field injection, because both commands are still null in the constructor.
	 * The tag writer is added before the user writer.
	 */
	@PostConstruct
	public void init() {
		excelExportCommands.add(tagExcelExportCommand);
		excelExportCommands.add(userExcelExportCommand);
	}
	
	@Override
	protected void validate(ExportParameter exportParam) throws IllegalStateException {
		//always successful
	}

	
	@Override
	protected ModelCache getTargetModels() {
		// A new cache is built on each call, and only its users and tags are set.
		ModelCache modelCache = new ModelCache();
		
		modelCache.setUsers(
			userPersister.find(modelQueryFactory.newQuery()));
		modelCache.setTags(
			tagPersister.find(modelQueryFactory.newQuery()));
		
		return modelCache;
	}
	
	@Override
	protected String createDownloadFileName() {
		return String.format(getFileNameFormat(), new Date());
	}
}
