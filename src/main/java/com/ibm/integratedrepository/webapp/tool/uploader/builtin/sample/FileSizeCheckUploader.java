/*
 * Sample uploader that reports the size of each uploaded file as one string per file, in the order
 * of the upload items. configureParameters declares an optional single-selection unit parameter
 * whose candidates are the three FileSizeUnit names. processUpload reads that parameter back and
 * falls back to KB when it is missing or empty. It then measures each temporary file and formats
 * the byte count through convertFileSizeString. The display texts are localized to the request
 * user's locale.
 */
package com.ibm.integratedrepository.webapp.tool.uploader.builtin.sample;

import com.ibm.integratedrepository.webapp.exception.UploaderRuntimeException;
import com.ibm.integratedrepository.webapp.model.KeyValuePair;
import com.ibm.integratedrepository.webapp.model.config.AttributeModelType;
import com.ibm.integratedrepository.webapp.tool.uploader.UploadItem;
import com.ibm.integratedrepository.webapp.tool.uploader.Uploader;
import com.ibm.integratedrepository.webapp.tool.uploader.UploaderOutput;
import com.ibm.integratedrepository.webapp.tool.uploader.UploaderParameter;
import com.ibm.integratedrepository.webapp.tool.uploader.builtin.AbstractBuiltInUploader;
import com.ibm.integratedrepository.webapp.util.StringUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.enterprise.context.RequestScoped;

@RequestScoped
public class FileSizeCheckUploader extends AbstractBuiltInUploader {

	/**
	 * The same key is used to declare the parameter in configureParameters and to read its value
	 * in processUpload.
	 */
	public static final String PARAM_UNIT_SIZE = "FILE_SIZE_UNIT"; //$NON-NLS-1$

	/**
	 * File size units
	 */
	public enum FileSizeUnit {
		/**
		 * Constant names serve both as the parameter's selectable values and as the unit suffix in
		 * the output, so renaming one changes both.
		 */
		Bytes,
		KB,
		MB
	}

	protected UploaderOutput processUpload(final List<UploadItem> uploadItems, final Map<String, String> parameters)
			throws UploaderRuntimeException {

		final UploaderOutput uploaderOutput = createUploaderOutput();
		final List<String> outputdata = new ArrayList<String>();

        String unitSize = parameters.get(PARAM_UNIT_SIZE);
        // A missing or empty value means KB. Any other value must match a constant name exactly,
        // including case, or valueOf throws IllegalArgumentException before any file is measured.
        unitSize = StringUtil.isEmpty(unitSize) ? FileSizeUnit.KB.name() : unitSize;
        final FileSizeUnit unit = FileSizeUnit.valueOf(unitSize);

		uploadItems.forEach(uploadItem -> {
			// File.length returns 0 for a file that does not exist rather than throwing.
			final long filesize = uploadItem.getTemporaryFilePath().toFile().length();
			outputdata.add(convertFileSizeString(filesize, unit));
		});
		uploaderOutput.setOutput(outputdata);
		return uploaderOutput;
	}

	/**
	 * Creates string of file size
	 * @param filesize file size in bytes
	 * @param unit {@link FileSizeUnit} constant value
	 * @return string to print file size
	 */
	protected static String convertFileSizeString(final long filesize, final FileSizeUnit unit) {
		switch (unit) {
		case Bytes:
			return filesize + " " + unit.name(); //$NON-NLS-1$
		case KB:
			// Scale 3 with HALF_UP keeps three decimals, and toPlainString avoids exponent
			// notation. For example, 1536 bytes gives 1.500 KB.
			return BigDecimal.valueOf(filesize).divide(BigDecimal.valueOf(1024),
					3, RoundingMode.HALF_UP).toPlainString() + ' ' + unit.name();
		case MB:
			// 1024 * 1024 is 1048576 and fits in an int. For example, 2500000 bytes gives
			// 2.38418... MB, which rounds to 2.384 MB.
			return BigDecimal.valueOf(filesize).divide(BigDecimal.valueOf(1024 * 1024),
					3, RoundingMode.HALF_UP).toPlainString() + ' ' + unit.name();
		}
		// Not reached for the three current constants. It is reached only if a constant is added
		// to FileSizeUnit without a matching case.
		throw new IllegalArgumentException("failsafe"); //$NON-NLS-1$
	}

	protected Category getCategory() {
		return Uploader.Category.Sample;
	}

	protected OutputType getOutputType() {
		return Uploader.OutputType.ListOfStrings;
	}

	protected String getDisplayName() {
		return getBuiltInMessageText().getMessageTextSafely("FILE_SIZE_CHECK.DISPLAY_NAME", //$NON-NLS-1$
				getRequestUser().getLocale());
	}

	protected String getDescription() {
		return getBuiltInMessageText().getMessageTextSafely("FILE_SIZE_CHECK.DESCRIPTION", //$NON-NLS-1$
				getRequestUser().getLocale());
	}

	protected List<UploaderParameter> configureParameters(final List<UploaderParameter> parameters) {
		final UploaderParameter paramUnitsize = createUploaderParameter();
		paramUnitsize.setName(PARAM_UNIT_SIZE);
		paramUnitsize.setDisplayName(getBuiltInMessageText().getMessageTextSafely(
				"FILE_SIZE_CHECK.PARAM.UNIT_SIZE.DISPLAY_NAME", getRequestUser().getLocale())); //$NON-NLS-1$
		paramUnitsize.setDescription(getBuiltInMessageText().getMessageTextSafely(
				"FILE_SIZE_CHECK.PARAM.UNIT_SIZE.DESCRIPTION", getRequestUser().getLocale())); //$NON-NLS-1$
		paramUnitsize.setType(AttributeModelType.StringSingleSelection);
		// Optional because processUpload supplies KB when no value is given.
		paramUnitsize.setRequired(false);

		final List<KeyValuePair> valueCandidates = new ArrayList<KeyValuePair>();
		// Key and display value are both the enum name, so the submitted value is accepted by
		// FileSizeUnit.valueOf.
		valueCandidates.add(new KeyValuePair(FileSizeUnit.Bytes.name(), FileSizeUnit.Bytes.name(), null));
		valueCandidates.add(new KeyValuePair(FileSizeUnit.KB.name(), FileSizeUnit.KB.name(), null));
		valueCandidates.add(new KeyValuePair(FileSizeUnit.MB.name(), FileSizeUnit.MB.name(), null));
		paramUnitsize.setValueCandidates(valueCandidates);

		parameters.add(paramUnitsize);
		return parameters;
	}
}
