/*
 * Builds a QPIT-format Excel export for one kind of repository model, chosen by the dataType
 * string. The caller sets dataType first, then passParameter forwards the request values
 * (published-only flag, names, project id, document id and name) to the matching injected export
 * command. getTargetModels then registers that same command in the inherited excelExportCommands
 * list and fills a ModelCache with only the model kinds that command reads. Any dataType other
 * than the eight constants leaves the commands unconfigured, registers nothing and yields an empty
 * cache.
 */
package com.ibm.integratedrepository.webapp.tool.generator.builtin.exporter.excel.impl;

import com.ibm.integratedrepository.webapp.model.ModelCache;
import com.ibm.integratedrepository.webapp.model.application.ApplicationModelCacheCreator;
import com.ibm.integratedrepository.webapp.model.config.AttributeTypePersister;
import com.ibm.integratedrepository.webapp.model.config.ModelClassPersister;
import com.ibm.integratedrepository.webapp.model.data.CodePersister;
import com.ibm.integratedrepository.webapp.model.data.DataDomainPersister;
import com.ibm.integratedrepository.webapp.model.data.DataItemPersister;
import com.ibm.integratedrepository.webapp.model.data.EntityPersister;
import com.ibm.integratedrepository.webapp.model.data.PrimitiveTypePersister;
import com.ibm.integratedrepository.webapp.model.query.ModelQueryFactory;
import com.ibm.integratedrepository.webapp.tool.generator.exporter.ExportParameter;
import com.ibm.integratedrepository.webapp.tool.generator.exporter.excel.AbstractExcelModelExporter;

import java.util.Date;

import javax.enterprise.context.RequestScoped;
import javax.inject.Inject;

/**
 * Excel exporter for QPIT Excel spread sheet. 
 *
 */
@RequestScoped
public class QpitExcelModelExporter extends AbstractExcelModelExporter {

	/**
	 * One request-scoped command per supported sheet; passParameter configures exactly one of
	 * them, and getTargetModels must pick the same one so that the configured instance is the one
	 * that runs.
	 */
	@Inject
	private QpitEntityListExcelExportCommand qpitEntityListExcelExportCommand;
	@Inject
	private QpitDataDictionaryExcelExportCommand qpitDataDictionaryExcelExportCommand;
	@Inject
	private QpitDomainDefinitionExcelExportCommand qpitDomainDefinitionExcelExportCommand;
	@Inject
	private QpitCodeDefinitionExcelExportCommand qpitCodeDefinitionExcelExportCommand;
	@Inject
	private QpitScreenListExcelExportCommand qpitScreenListExcelExportCommand;
	@Inject
	private QpitUsecaseListExcelExportCommand qpitUsecaseListExcelExportCommand;
	@Inject
	private QpitBusinessCategoryListExcelExportCommand qpitBusinessCategoryListExcelExportCommand;
	@Inject
	private QpitOperationListExcelExportCommand qpitOperationListExcelExportCommand;

    /**
     * Persisters and the query factory are only used in getTargetModels, where each find call is
     * given a fresh query from modelQueryFactory.newQuery().
     */
    @Inject
    private EntityPersister entityPersister;
    @Inject
    private AttributeTypePersister attributeTypePersister;
    @Inject 
    private CodePersister codePersister;
    @Inject 
    private DataItemPersister dataItemPersister;
    
    @Inject
    private ModelQueryFactory modelQueryFactory;
	@Inject
	private DataDomainPersister dataDomainPersister;
	@Inject
	private PrimitiveTypePersister primitiveTypePersister;
	@Inject
	private ModelClassPersister modelClassPersister;
	@Inject
	private ApplicationModelCacheCreator appModelCacheCreator;

	/**
	 * Selects the sheet type; must hold one of the QPIT_* constants before passParameter or
	 * getTargetModels is called, since both switch on it and a null String in a switch throws
	 * NullPointerException.
	 */
	private String dataType;
	/**
	 * Recognised dataType values, matched by exact string equality in the two switch statements.
	 */
	public static final String QPIT_CODE = "QPIT_CODE";
	public static final String QPIT_DATAITEM = "QPIT_DATAITEM";
	public static final String QPIT_ENTITY = "QPIT_ENTITY";
	public static final String QPIT_SCREEN = "QPIT_SCREEN";
	public static final String QPIT_USER_CASE = "QPIT_USER_CASE";
	public static final String QPIT_BUSINESS_CATEGORY = "QPIT_BUSINESS_CATEGORY";
	public static final String QPIT_DATA_DOMAIN = "QPIT_DATA_DOMAIN";
	public static final String QPIT_OPERATION = "QPIT_OPERATION";

    /**
     * Copies request values into the command chosen by dataType; each command receives only the
     * values it has setters for, and unknown types fall through with no effect.
     */
    public void passParameter(Boolean publishedOnly,
    		String systemName,
    		String projectId,
    		String subSystemName,
    		String docID,
    		String docName
	){
		switch(dataType){
		case QPIT_ENTITY:
			qpitEntityListExcelExportCommand.setPublishedOnly(publishedOnly);
			qpitEntityListExcelExportCommand.setSubSystemName(subSystemName);
			qpitEntityListExcelExportCommand.setSystemName(systemName);
			qpitEntityListExcelExportCommand.setDocID(docID);
			qpitEntityListExcelExportCommand.setDocName(docName);
			break;
		case QPIT_DATAITEM:
			qpitDataDictionaryExcelExportCommand.setPublishedOnly(publishedOnly);
			qpitDataDictionaryExcelExportCommand.setSubSystemName(subSystemName);
			qpitDataDictionaryExcelExportCommand.setSystemName(systemName);
			qpitDataDictionaryExcelExportCommand.setDocID(docID);
			qpitDataDictionaryExcelExportCommand.setDocName(docName);
			break;
		// Domain definitions get the system name but no subsystem name.
		case QPIT_DATA_DOMAIN:
			qpitDomainDefinitionExcelExportCommand.setPublishedOnly(publishedOnly);
			qpitDomainDefinitionExcelExportCommand.setSystemName(systemName);
			qpitDomainDefinitionExcelExportCommand.setDocID(docID);;
			qpitDomainDefinitionExcelExportCommand.setDocName(docName);
			break;
		case QPIT_CODE:
			qpitCodeDefinitionExcelExportCommand.setPublishedOnly(publishedOnly);
			qpitCodeDefinitionExcelExportCommand.setSubSystemName(subSystemName);
			qpitCodeDefinitionExcelExportCommand.setSystemName(systemName);
			qpitCodeDefinitionExcelExportCommand.setDocID(docID);
			qpitCodeDefinitionExcelExportCommand.setDocName(docName);
			break;
		// Screen, use case and operation sheets are scoped by projectId rather than system and
		// subsystem names.
		case QPIT_SCREEN:
			qpitScreenListExcelExportCommand.setPublishedOnly(publishedOnly);
			qpitScreenListExcelExportCommand.setProjectId(projectId);
			qpitScreenListExcelExportCommand.setDocID(docID);
			qpitScreenListExcelExportCommand.setDocName(docName);
			break;
		case QPIT_USER_CASE:
			qpitUsecaseListExcelExportCommand.setPublishedOnly(publishedOnly);
			qpitUsecaseListExcelExportCommand.setProjectId(projectId);
			qpitUsecaseListExcelExportCommand.setDocID(docID);
			qpitUsecaseListExcelExportCommand.setDocName(docName);
			break;
		// Business categories receive the project id and document fields but no published-only
		// flag.
		case QPIT_BUSINESS_CATEGORY:
			qpitBusinessCategoryListExcelExportCommand.setProjectId(projectId);
			qpitBusinessCategoryListExcelExportCommand.setDocID(docID);
			qpitBusinessCategoryListExcelExportCommand.setDocName(docName);
			break;
		case QPIT_OPERATION:
			qpitOperationListExcelExportCommand.setPublishedOnly(publishedOnly);
			qpitOperationListExcelExportCommand.setProjectId(projectId);
			qpitOperationListExcelExportCommand.setDocID(docID);
			qpitOperationListExcelExportCommand.setDocName(docName);
			break;
		}
    }
	/**
	 * @see com.ibm.integratedrepository.webapp.tool.generator.exporter.excel.AbstractExcelModelExporter#validate(com.ibm.integratedrepository.webapp.tool.generator.exporter.ExportParameter)
	 */
	@Override
	protected void validate(ExportParameter exportParam) throws IllegalStateException {
		
	}

	/**
	 * Return ModelCache object containing target models for the current data type.
	 */
	@Override
	protected ModelCache getTargetModels() {
		// Starts as an empty cache; application-model cases replace it with the one from
		// appModelCacheCreator and then add model classes on top.
		ModelCache modelCache = new ModelCache();
		// Each case loads only what its command needs, e.g. the data dictionary also loads
		// domains, primitive types and codes to resolve an item's type and code references.
		switch (dataType) {
		case QPIT_ENTITY:
			// Adding here is what makes the command run; if this method were called twice in one
			// request, the list would gain a second entry for the same command.
			excelExportCommands.add(qpitEntityListExcelExportCommand);
			modelCache.setModelClasses(modelClassPersister.find(modelQueryFactory.newQuery()));
			modelCache.setEntities(entityPersister.find(modelQueryFactory.newQuery()));
			break;
		case QPIT_DATAITEM:
			excelExportCommands.add(qpitDataDictionaryExcelExportCommand);
			modelCache.setDataItems(dataItemPersister.find(modelQueryFactory.newQuery()));
			modelCache.setDataDomains(dataDomainPersister.find(modelQueryFactory.newQuery()));
			modelCache.setPrimitiveTypes(primitiveTypePersister.find(modelQueryFactory.newQuery()));
			modelCache.setCodes(codePersister.find(modelQueryFactory.newQuery()));
			break;
		case QPIT_DATA_DOMAIN:
			excelExportCommands.add(qpitDomainDefinitionExcelExportCommand);
			modelCache.setDataDomains(dataDomainPersister.find(modelQueryFactory.newQuery()));
			modelCache.setPrimitiveTypes(primitiveTypePersister.find(modelQueryFactory.newQuery()));
			modelCache.setModelClasses(modelClassPersister.find(modelQueryFactory.newQuery()));
			modelCache.setAttributeTypes(attributeTypePersister.find(modelQueryFactory.newQuery()));
			break;
		case QPIT_CODE:
			excelExportCommands.add(qpitCodeDefinitionExcelExportCommand);
			modelCache.setCodes(codePersister.find(modelQueryFactory.newQuery()));
			break;
		case QPIT_SCREEN:
			excelExportCommands.add(qpitScreenListExcelExportCommand);
			// The application cache is created first so the model classes set on the next line are
			// not discarded by the reassignment.
			modelCache = appModelCacheCreator.createApplicationModelCache();
			modelCache.setModelClasses(modelClassPersister.find(modelQueryFactory.newQuery()));
			break;
		case QPIT_USER_CASE:
			excelExportCommands.add(qpitUsecaseListExcelExportCommand);
			modelCache = appModelCacheCreator.createApplicationModelCache();
			modelCache.setModelClasses(modelClassPersister.find(modelQueryFactory.newQuery()));
			break;
		case QPIT_BUSINESS_CATEGORY:
			excelExportCommands.add(qpitBusinessCategoryListExcelExportCommand);
			modelCache = appModelCacheCreator.createApplicationModelCache();
			modelCache.setModelClasses(modelClassPersister.find(modelQueryFactory.newQuery()));
			modelCache.setAttributeTypes(attributeTypePersister.find(modelQueryFactory.newQuery()));
			break;
		case QPIT_OPERATION:
			excelExportCommands.add(qpitOperationListExcelExportCommand);
			modelCache = appModelCacheCreator.createApplicationModelCache();
			modelCache.setModelClasses(modelClassPersister.find(modelQueryFactory.newQuery()));
			modelCache.setAttributeTypes(attributeTypePersister.find(modelQueryFactory.newQuery()));
			break;
		}
		
		// For an unrecognised dataType this is the empty cache built at the start, and no command
		// has been added.
		return modelCache;
	}
	
	/**
	 * Make file name for downloaded file.
	 */
	@Override
	protected String createDownloadFileName() {
		// The inherited file-name pattern is formatted with the current time as its only argument,
		// so date conversions such as %1$tY in the pattern expand to today's values.
		return String.format(getFileNameFormat(), new Date());
	}
	
	public String getDataType() {
		return dataType;
	}
	/**
	 * Must be set before passParameter and getTargetModels, which read it.
	 */
	public void setDataType(String dataType) {
		this.dataType = dataType;
	}
	
}
