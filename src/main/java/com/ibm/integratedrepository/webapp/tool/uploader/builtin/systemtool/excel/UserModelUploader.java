/*
 * System tool that imports each uploaded Excel file into user models through
 * UserExcelModelImporter. It follows the same per-file steps as the data model uploader: the
 * stream is opened from the temporary path, the import runs, and a localized completion message
 * with a timestamp, the original name and the count of import operations is written to the shared
 * UploaderOutput. Output and response messages are set again for each file. No parameters are
 * declared.
 */
package com.ibm.integratedrepository.webapp.tool.uploader.builtin.systemtool.excel;

import com.ibm.integratedrepository.webapp.exception.UploaderRuntimeException;
import com.ibm.integratedrepository.webapp.tool.uploader.UploadItem;
import com.ibm.integratedrepository.webapp.tool.uploader.Uploader;
import com.ibm.integratedrepository.webapp.tool.uploader.UploaderOutput;
import com.ibm.integratedrepository.webapp.tool.uploader.UploaderParameter;
import com.ibm.integratedrepository.webapp.tool.uploader.builtin.AbstractBuiltInUploader;
import com.ibm.integratedrepository.webapp.tool.uploader.importer.ImportResult;
import com.ibm.integratedrepository.webapp.tool.uploader.importer.excel.impl.UserExcelModelImporter;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.enterprise.context.RequestScoped;
import javax.inject.Inject;

@RequestScoped
public class UserModelUploader extends AbstractBuiltInUploader {

	@Inject
	private UserExcelModelImporter userExcelModelImporter;

	protected UploaderOutput processUpload(final List<UploadItem> uploadItems, final Map<String, String> parameters)
			throws UploaderRuntimeException {

		final UploaderOutput uploaderOutput = createUploaderOutput();

		uploadItems.forEach(uploadItem -> {
			// The stream is closed after each file's import, whether the import returns or throws.
			try (final InputStream inputStream = new FileInputStream(uploadItem.getTemporaryFilePath().toFile())) {

				// The second argument passed to the importer is null.
				final ImportResult importResult = this.userExcelModelImporter.doImport(inputStream, null);
				// The arguments fill the message's placeholders in order: the time as
				// year/month/day 24-hour hour:minute:second, then the original file name, then the
				// operation count as a string.
				final String message = getBuiltInMessageText().getMessageTextSafely("USER_MODEL_UPLOADER.COMPLETE_MESSAGE", new Object[] { //$NON-NLS-1$
						String.format("%tY/%<tm/%<td %<tH:%<tM:%<tS", new Date()), //$NON-NLS-1$
						uploadItem.getOriginalName(), String.valueOf(importResult.getImportOperations().size()) },
						getRequestUser().getLocale());

				uploaderOutput.setOutput(message);
				uploaderOutput.setResponseMessages(importResult.getResponseMessages());
			} catch (final IOException e) {
				e.printStackTrace();
			}
		});

		return uploaderOutput;
	}

	protected Category getCategory() {
		return Uploader.Category.SystemTool;
	}

	protected OutputType getOutputType() {
		return Uploader.OutputType.ListOfStrings;
	}

	protected String getDisplayName() {
		return getBuiltInMessageText().getMessageTextSafely("USER_MODEL_UPLOADER.DISPLAY_NAME", //$NON-NLS-1$
				getRequestUser().getLocale());
	}

	protected String getDescription() {
		return getBuiltInMessageText().getMessageTextSafely("USER_MODEL_UPLOADER.DESCRIPTION", //$NON-NLS-1$
				getRequestUser().getLocale());
	}

	/**
	 * Declares no parameters of its own and returns the incoming list as is.
	 */
	protected List<UploaderParameter> configureParameters(final List<UploaderParameter> parameters) {
		return parameters;
	}
}
