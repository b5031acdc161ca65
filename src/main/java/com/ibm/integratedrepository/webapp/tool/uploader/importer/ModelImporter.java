package com.ibm.integratedrepository.webapp.tool.uploader.importer;

import java.io.InputStream;

/**
 * This interface signifies that a class is a model importer.
 * 
 */
public interface ModelImporter {
    /**
     * Imports model data
     * 
     * @param inputStream model data file as input stream
     * @param param       import-parameter
     * @return import result
     */
    ImportResult doImport(InputStream inputStream, ImportParameter param);
}
