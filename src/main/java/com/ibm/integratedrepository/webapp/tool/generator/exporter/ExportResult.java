package com.ibm.integratedrepository.webapp.tool.generator.exporter;

import com.ibm.integratedrepository.webapp.model.ResponseMessage;

import java.io.InputStream;
import java.util.List;

/**
 * This interface is the result of exporter. 
 *
 */
public interface ExportResult {
	/**
	 *  Gets the export data. 
	 * @return InputStream
	 */
	public InputStream getInputStream();
	/**
	 *  Gets the list of responce messages.
	 * @return List of responce messages
	 */
	public List<ResponseMessage> getResponseMessages();
	/**
	 *  Gets the file name. 
	 * @return String file name
	 */
	public String getFileName();
}
