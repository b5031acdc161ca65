package com.ibm.integratedrepository.webapp.cdi.event;

import com.ibm.integratedrepository.webapp.service.RequestUser;
import com.ibm.integratedrepository.webapp.tool.uploader.UploadItem;
import com.ibm.integratedrepository.webapp.tool.uploader.Uploader;
import com.ibm.integratedrepository.webapp.tool.uploader.UploaderOutput;

import java.util.List;
import java.util.Map;

import javax.ws.rs.core.UriInfo;

/**
 * CDI event definition for executing uploaders.<br>
 * Observer methods should be annotated by {@link com.ibm.integratedrepository.webapp.cdi.qualifier.ToolExecutionEventQualidier
 * ToolExecutionEventQualidier} annotation.
 * @see com.ibm.integratedrepository.webapp.tool.uploader.Uploader
 * @see com.ibm.integratedrepository.webapp.tool.uploader.UploaderOutput
 * @see com.ibm.integratedrepository.webapp.cdi.qualifier.ToolExecutionEventQualidier
 */
public class UploaderExecutionEvent {
	/**
	 * Like GeneratorExecutionEvent, but also carries the list of items being uploaded.
	 */
	private UriInfo uriInfo;
	private RequestUser requestUser;
	private Uploader uploader;
	private List<UploadItem> uploadItems;
	private Map<String, String> parameter;
	private UploaderOutput uploaderOutput;

	/**
	 *
	 * @param uriInfo {@link UriInfo}
	 * @param requestUser {@link RequestUser}
	 * @param uploader {@link Uploader}: Non-null
	 * @param uploadItems List which has {@link UploadItem}: Non-null
	 * @param parameter Request parameters: Non-null
	 * @param uploaderOutput {@link UploaderOutput}: Non-null
	 */
	public UploaderExecutionEvent(final UriInfo uriInfo, final RequestUser requestUser, final Uploader uploader, final List<UploadItem> uploadItems,
			final Map<String, String> parameter, final UploaderOutput uploaderOutput) {
		// References are kept without copying, so observers share the caller's item list,
		// parameter map and output object.
		this.uriInfo = uriInfo;
		this.requestUser = requestUser;
		this.uploader = uploader;
		this.uploadItems = uploadItems;
		this.parameter = parameter;
		this.uploaderOutput = uploaderOutput;
	}

	public UriInfo getUriInfo() {
		return uriInfo;
	}

	public RequestUser getRequestUser() {
		return requestUser;
	}

	public Uploader getUploader() {
		return uploader;
	}

	/**
	 * Returns the list passed in; observers that change it affect the caller and later observers.
	 */
	public List<UploadItem> getUploadItems() {
		return uploadItems;
	}

	public Map<String, String> getParameter() {
		return parameter;
	}

	public UploaderOutput getUploaderOutput() {
		return uploaderOutput;
	}
}
