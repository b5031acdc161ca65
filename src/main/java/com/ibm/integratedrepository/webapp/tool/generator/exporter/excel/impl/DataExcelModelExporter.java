/*
 * Exports the whole data model to an Excel file built from a macro-enabled template. After
 * injection, init registers one export command per model kind in the base class's command list.
 * getTargetModels loads every tag, attribute type, model class, primitive type, code, data domain,
 * data item and entity into one ModelCache. This is the cache the commands' row methods use to
 * turn reference ids into names. createDownloadFileName stamps the file name with the current
 * time.
 */
package com.ibm.integratedrepository.webapp.tool.generator.exporter.excel.impl;

import com.ibm.integratedrepository.webapp.model.ModelCache;
import com.ibm.integratedrepository.webapp.model.config.AttributeTypePersister;
import com.ibm.integratedrepository.webapp.model.config.ModelClassPersister;
import com.ibm.integratedrepository.webapp.model.data.CodePersister;
import com.ibm.integratedrepository.webapp.model.data.DataDomainPersister;
import com.ibm.integratedrepository.webapp.model.data.DataItemPersister;
import com.ibm.integratedrepository.webapp.model.data.EntityPersister;
import com.ibm.integratedrepository.webapp.model.data.PrimitiveTypePersister;
import com.ibm.integratedrepository.webapp.model.query.ModelQueryFactory;
import com.ibm.integratedrepository.webapp.model.tag.TagPersister;
import com.ibm.integratedrepository.webapp.tool.generator.exporter.ExportParameter;
import com.ibm.integratedrepository.webapp.tool.generator.exporter.excel.AbstractExcelModelExporter;

import java.util.Date;

import javax.annotation.PostConstruct;
import javax.enterprise.context.RequestScoped;
import javax.inject.Inject;

/**
 * データ モデルをExcelファイルとして出力する機能。
 *
 */
@RequestScoped
public class DataExcelModelExporter extends AbstractExcelModelExporter {

	/**
	 * Classpath location of the template workbook, assigned to the inherited field in the
	 * constructor.
	 */
	public static final String DEFAULT_TEMPLATE_EXCEL_FILE_RESOURCE_PATH = "classpath:/template/generator/builtin/systemtool/excel/ExportedDataModelTemplate.xlsm";
	/**
	 * The %<t conversions reuse the single Date argument, giving a name of the form
	 * ExportedDataModel-yyyyMMdd-HHmmss.xlsm, with 24-hour time.
	 */
	public static final String DEFAULT_FILE_NAME_FORMAT = "ExportedDataModel-%tY%<tm%<td-%<tH%<tM%<tS.xlsm";

	@Inject
	private TagExcelExportCommand tagExcelExportCommand;
	@Inject
	private AttributeTypeExcelExportCommand attributeTypeExcelExportCommand;
	@Inject
	private ModelClassExcelExportCommand modelClassExcelExportCommand;
	@Inject
	private PrimitiveTypeExcelExportCommand primitiveTypeExcelExportCommand;
	@Inject
	private CodeExcelExportCommand codeExcelExportCommand;
	@Inject
	private DataDomainExcelExportCommand dataDomainExcelExportCommand;
	@Inject
	private DataItemExcelExportCommand dataItemExcelExportCommand;
	@Inject
	private EntityExcelExportCommand entityExcelExportCommand;

	@Inject
	private TagPersister tagPersister;
	@Inject
	private AttributeTypePersister attributeTypePersister;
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
	private EntityPersister entityPersister;

	@Inject
	private ModelQueryFactory modelQueryFactory;

	/**
	 * Sets the inherited template path and file name format to this class's defaults.
	 */
	public DataExcelModelExporter() {
		templateExcelFileResourcePath = DEFAULT_TEMPLATE_EXCEL_FILE_RESOURCE_PATH;
		fileNameFormat = DEFAULT_FILE_NAME_FORMAT;
	}

	@PostConstruct
	public void init() {
		excelExportCommands.add(tagExcelExportCommand);
		excelExportCommands.add(attributeTypeExcelExportCommand);
		excelExportCommands.add(modelClassExcelExportCommand);
		excelExportCommands.add(primitiveTypeExcelExportCommand);
		excelExportCommands.add(codeExcelExportCommand);
		excelExportCommands.add(dataDomainExcelExportCommand);
		excelExportCommands.add(dataItemExcelExportCommand);
		excelExportCommands.add(entityExcelExportCommand);
	}

	@Override
	protected void validate(ExportParameter exportParam) throws IllegalStateException {
		// データ モデルをExcelファイルとして出力する場合の入力パラメータに対するバリデーション処理
		// 今回は特に無いため、未実装
	}

	@Override
	protected ModelCache getTargetModels() {
		// データ モデルをExcelファイルとして出力する対象のモデル群を取得する。
		ModelCache modelCache = new ModelCache();
		modelCache.setTags(tagPersister.find(modelQueryFactory.newQuery()));
		modelCache.setAttributeTypes(attributeTypePersister.find(modelQueryFactory.newQuery()));
		modelCache.setModelClasses(modelClassPersister.find(modelQueryFactory.newQuery()));
		modelCache.setPrimitiveTypes(primitiveTypePersister.find(modelQueryFactory.newQuery()));
		modelCache.setCodes(codePersister.find(modelQueryFactory.newQuery()));
		modelCache.setDataDomains(dataDomainPersister.find(modelQueryFactory.newQuery()));
		modelCache.setDataItems(dataItemPersister.find(modelQueryFactory.newQuery()));
		modelCache.setEntities(entityPersister.find(modelQueryFactory.newQuery()));
		return modelCache;
	}

	@Override
	protected String createDownloadFileName() {
		// Formats the current time with getFileNameFormat(), so a subclass or changed format
		// alters the name.
		return String.format(getFileNameFormat(), new Date());
	}
}
