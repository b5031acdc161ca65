package com.ibm.integratedrepository.webapp.tool.uploader.importer;

import com.ibm.integratedrepository.webapp.util.logger.Logger;
import com.ibm.integratedrepository.webapp.util.messagetext.MessageText;
import com.ibm.integratedrepository.webapp.util.messagetext.MessageTextFactory;

import java.io.InputStream;

/**
 * This is an abstract class of a model importer.
 *
 */
public abstract class AbstractModelImporter implements ModelImporter {

    protected static final MessageText msgtext = MessageTextFactory.newInstance().createMessageText("messages");
    protected final Logger logger = Logger.getLogger(getClass());

    @Override
    public ImportResult doImport(InputStream inputStream, ImportParameter parameter) {
        // Validation runs first, so an invalid parameter throws IllegalStateException before the
        // stream is read.
        validate(parameter);

        return importModelData(inputStream, parameter);
    }

    /**
     * Validates import-parameter, and if invalid, throws exception
     * 
     * @param param import-parameter that to validate
     * @throws IllegalStateException if invalid
     */
    protected abstract void validate(ImportParameter param) throws IllegalStateException;

    /**
     * Imports model data
     * 
     * @param inputStream model data file as input stream
     * @param param       import-parameter
     * @return import result
     */
    protected abstract ImportResult importModelData(InputStream inputStream, ImportParameter param);
}
