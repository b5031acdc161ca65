package com.ibm.integratedrepository.webapp.cdi.event;

import com.ibm.integratedrepository.webapp.service.RequestUser;
import com.ibm.integratedrepository.webapp.tool.generator.Generator;
import com.ibm.integratedrepository.webapp.tool.generator.GeneratorOutput;

import java.util.Map;

import javax.ws.rs.core.UriInfo;

/**
 * CDI event definition for executing generators.<br>
 * Observer methods should be annotated by {@link com.ibm.integratedrepository.webapp.cdi.qualifier.ToolExecutionEventQualidier
 * ToolExecutionEventQualidier} annotation.
 * @see com.ibm.integratedrepository.webapp.tool.generator.Generator
 * @see com.ibm.integratedrepository.webapp.tool.generator.GeneratorOutput
 * @see com.ibm.integratedrepository.webapp.cdi.qualifier.ToolExecutionEventQualidier
 */
public class GeneratorExecutionEvent {
	private UriInfo uriInfo;
	private RequestUser requestUser;
	private Generator generator;
	private Map<String, String> parameter;
	private GeneratorOutput generatorOutput;

	/**
	 *
	 * @param uriInfo {@link UriInfo}
	 * @param requestUser {@link RequestUser}
	 * @param generator {@link Generator}: Non-null
	 * @param parameter Request parameters: Non-null
	 * @param generatorOutput {@link GeneratorOutput}: Non-null
	 */
	public GeneratorExecutionEvent(final UriInfo uriInfo, final RequestUser requestUser, final Generator generator,
			final Map<String, String> parameter, final GeneratorOutput generatorOutput) {
		// References are stored as passed, with no null check or copy, so observers see and can
		// change the caller's parameter map and output object.
		this.uriInfo = uriInfo;
		this.requestUser = requestUser;
		this.generator = generator;
		this.parameter = parameter;
		this.generatorOutput = generatorOutput;
	}

	public UriInfo getUriInfo() {
		return uriInfo;
	}

	public RequestUser getRequestUser() {
		return requestUser;
	}

	public Generator getGenerator() {
		return generator;
	}

	/**
	 * Returns the same map instance given to the constructor; changes made by one observer are
	 * visible to later observers and to the caller.
	 */
	public Map<String, String> getParameter() {
		return parameter;
	}

	/**
	 * Observers can write into this output, since it is the instance passed in rather than a copy.
	 */
	public GeneratorOutput getGeneratorOutput() {
		return generatorOutput;
	}
}
