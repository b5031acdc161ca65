/*
 * Registers, once injection is done, the eight Excel import commands of the data model import in
 * the inherited command list: tags, attribute types, model classes, primitive types, codes, data
 * domains, data items and entities. Parameters pass through without any check.
 */
package com.ibm.integratedrepository.webapp.tool.uploader.importer.excel.impl;

import com.ibm.integratedrepository.webapp.tool.uploader.importer.ImportParameter;
import com.ibm.integratedrepository.webapp.tool.uploader.importer.excel.AbstractExcelModelImporter;

import javax.annotation.PostConstruct;
import javax.enterprise.context.RequestScoped;
import javax.inject.Inject;

/**
 * Class to import Data sheet.
 *
 */
@RequestScoped
public class DataExcelModelImporter extends AbstractExcelModelImporter {
    @Inject
    private TagExcelImportCommand tagExcelImportCommand;
    @Inject
    private AttributeTypeExcelImportCommand attributeTypeExcelImportCommand;
    @Inject
    private ModelClassExcelImportCommand modelClassExcelImportCommand;
    @Inject
    private PrimitiveTypeExcelImportCommand primitiveTypeExcelImportCommand;
    @Inject
    private CodeExcelImportCommand codeExcelImportCommand;
    @Inject
    private DataDomainExcelImportCommand dataDomainExcelImportCommand;
    @Inject
    private DataItemExcelImportCommand dataItemExcelImportCommand;
    @Inject
    private EntityExcelImportCommand entityExcelImportCommand;

    /**
     * Accepts every parameter, so this importer never raises IllegalStateException here.
     */
    @Override
    protected void validate(ImportParameter parameter) throws IllegalStateException {
        // do nothing
    }

    /**
     * Runs after the container has filled the injected fields, so each add below receives a
     * command instance, and the list order follows the order of the add calls.
     */
    @PostConstruct
    public void init() {
    	excelImportCommands.add(tagExcelImportCommand);
    	excelImportCommands.add(attributeTypeExcelImportCommand);
    	excelImportCommands.add(modelClassExcelImportCommand);
    	excelImportCommands.add(primitiveTypeExcelImportCommand);
    	excelImportCommands.add(codeExcelImportCommand);
    	excelImportCommands.add(dataDomainExcelImportCommand);
    	excelImportCommands.add(dataItemExcelImportCommand);
    	excelImportCommands.add(entityExcelImportCommand);
    }

}
