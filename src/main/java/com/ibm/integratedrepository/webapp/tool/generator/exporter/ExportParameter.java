package com.ibm.integratedrepository.webapp.tool.generator.exporter;

/**
 * This interface is the exporter parameter from generator.
 *
 */
public interface ExportParameter {

}
