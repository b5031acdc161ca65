package com.ibm.integratedrepository.webapp.tool.uploader.importer;

/**
 * This interface signifies that a class contains import-parameters.
 *
 */
public interface ImportParameter {
}
