/*
 * System tool that imports each uploaded Excel file through DataExcelModelImporter and reports a
 * localized completion message. The message carries a timestamp, the file's original name and the
 * number of import operations. Each file is read from its temporary path in try-with-resources, so
 * the stream is closed once that file's import ends. Output and response messages are set again on
 * the single UploaderOutput for every file. getModificationTargetModelCategories names the Tag,
 * Config and Data categories, and no uploader parameters are declared.
 */
package com.ibm.integratedrepository.webapp.tool.uploader.builtin.systemtool.excel;

import com.ibm.integratedrepository.webapp.exception.UploaderRuntimeException;
import com.ibm.integratedrepository.webapp.model.ModelCategory;
import com.ibm.integratedrepository.webapp.tool.uploader.UploadItem;
import com.ibm.integratedrepository.webapp.tool.uploader.Uploader;
import com.ibm.integratedrepository.webapp.tool.uploader.UploaderOutput;
import com.ibm.integratedrepository.webapp.tool.uploader.UploaderParameter;
import com.ibm.integratedrepository.webapp.tool.uploader.builtin.AbstractBuiltInUploader;
import com.ibm.integratedrepository.webapp.tool.uploader.importer.ImportResult;
import com.ibm.integratedrepository.webapp.tool.uploader.importer.excel.impl.DataExcelModelImporter;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.enterprise.context.RequestScoped;
import javax.inject.Inject;

@RequestScoped
public class DataModelUploader extends AbstractBuiltInUploader {

	@Inject
	private DataExcelModelImporter dataExcelModelImporter;

	protected UploaderOutput processUpload(final List<UploadItem> uploadItems, final Map<String, String> parameters)
			throws UploaderRuntimeException {

		final UploaderOutput uploaderOutput = createUploaderOutput();

		uploadItems.forEach(uploadItem -> {
			// Try-with-resources closes the stream even when the importer throws.
			try (final InputStream inputStream = new FileInputStream(uploadItem.getTemporaryFilePath().toFile())) {
				final ImportResult importResult = this.dataExcelModelImporter.doImport(inputStream, null);
				// The pattern gives year/month/day followed by 24-hour hour:minute:second. The
				// same Date is reused by each %< flag, and it is taken when the message is built.
				final String message = getBuiltInMessageText().getMessageTextSafely("DATA_MODEL_UPLOADER.COMPLETE_MESSAGE", new Object[] { //$NON-NLS-1$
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
		return getBuiltInMessageText().getMessageTextSafely("DATA_MODEL_UPLOADER.DISPLAY_NAME", //$NON-NLS-1$
				getRequestUser().getLocale());
	}

	protected String getDescription() {
		return getBuiltInMessageText().getMessageTextSafely("DATA_MODEL_UPLOADER.DESCRIPTION", //$NON-NLS-1$
				getRequestUser().getLocale());
	}

	/**
	 * A new list is built on each call, so callers may change it without affecting later calls.
	 */
	protected List<ModelCategory> getModificationTargetModelCategories() {
		final List<ModelCategory> modelCategories = new ArrayList<>();
		modelCategories.add(ModelCategory.Tag);
		modelCategories.add(ModelCategory.Config);
		modelCategories.add(ModelCategory.Data);
		return modelCategories;
	}

	/**
	 * No parameters are added, and the incoming list is returned unchanged.
	 */
	protected List<UploaderParameter> configureParameters(final List<UploaderParameter> parameters) {
		return parameters;
	}
}
