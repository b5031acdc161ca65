package com.ibm.integratedrepository.webapp.tool.generator;

import com.ibm.integratedrepository.webapp.model.ResponseMessage;

import java.util.List;

/**
 * The generator output to the client.
 */
public interface GeneratorOutput  {

	/**
	 * Is the generator success.
	 * @return success or not
	 */
	public boolean isSuccess();
	/**
	 * Set if the generator success.
	 * @param success generator success or not
	 */
	public void setSuccess(boolean success) ;
	/**
	 * Gets the list of responce messages to the client.
	 * @return List of responce messages
	 */
	public List<ResponseMessage> getResponseMessages();
	/**
	 * Sets the list of responce messages to the client.
	 * @param responseMessages List of responce messages
	 */
	public void setResponseMessages(List<ResponseMessage> responseMessages);
	/**
	 * Adds the responce message to the client.
	 * @param responseMessage responce message
	 */
	public void addResponseMessage(ResponseMessage responseMessage);
	/**
	 * Clears the responce message 
	 */
	public void clearResponseMessages();

	
	/**
	 * Gets the output type of the generator
	 * @return Output type
	 */
	public Generator.OutputType getOutputType();
	/**
	 * Sets the output type of the generator
	 * @param outputType output type
	 */
	public void setOutputType(Generator.OutputType outputType);
	/**
	 * Gets the file name of the generator output
	 * @return output file name
	 */
	public String getFileName() ;
	/**
	 * Sets the file name of the generator output
	 * @param fileName file name
	 */
	public void setFileName(String fileName) ;
	/**
	 * Sets the output of the generator
	 * @param output to the client
	 */
	public void setOutput(Object output);
	/**
	 * Gets the output of the generator
	 * @return object of the output
	 */
	public Object getOutput();
	

}
