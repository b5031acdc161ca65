package com.ibm.integratedrepository.webapp.tool.uploader;

import com.ibm.integratedrepository.webapp.exception.UploaderRuntimeException;

import java.util.List;
import java.util.Map;

/**
 * This is the interface between uploader and host classes.
 * Whenever you want to create new uploader, create class
 * implements APIs defined in this class.
 *
 */
public interface Uploader
{
    /**
     * File uploader category.
     */
    public static enum Category {

        /**
         * This category is reserved for the uploaders that is introduced by default with Integrated Repository.
         */
        SystemTool("system_tool"),

        /**
         * This category is reserved for the uploaders that are introduced by default for sample purpose.
         */
        Sample("sample"),

        /**
         * This category is reserved for miscellaneous for uploaders.
         */
        Misc("misc"),

        /**
         * This category is reserved for uploaders without using this feature.
         */
        NotApplicable("not_applicable");

        /**
         * Short lowercase name used both as the displayed value and as the message key for the
         * localized category name.
         */
        private String category = null;

        private Category(String categoryName) {
            this.category = categoryName;
        }

        /**
         * Return category name.
         * @return Category name.
         */
        public String getName() {
            return this.category;
        }

        /**
         * Returns the short name rather than the constant name, for example "system_tool" for
         * SystemTool.
         */
        @Override
        public String toString() {
            return this.getName();
        }
    }

    /**
     * The enum type of uploader output type.
     *
     */
    public static enum OutputType {

        /**
         * If uploader outputs file,specify this type.
         */
        File("file"),

        /**
         * If uploader/scheduler outputs JSON object, specify this type.
         * The outputted object should be JSON string object.
         */
        JSON("json"),

        /**
         * If uploader/scheduler outputs list of strings, specify this type.
         * The outputted object should be list of string object.
         */
        ListOfStrings("list_of_strings"),

        /**
         * If uploader output type is dynamically changing,
         * specify this type.
         */
        Dynamic("dynamic");

        /**
         * Lowercase string exposed through toString, for example "list_of_strings" for
         * ListOfStrings.
         */
        private String type = null;

        private OutputType(String type) {
            this.type = type;
        }

        /**
         * Get type of string.
         * @return Type of string.
         */
        public String getType() {
            return this.type;
        }

        @Override
        public String toString() {
            return this.getType();
        }
    }

    /**
     * Return uploader information.
     * @return Uploader information.
     */
    public UploaderInformation getUploaderInformation();

    /**
     * Processes uploaded item.
     * @param uploadItems Uploading items.
     * @param parameters Uploader parameter. The key is parameter name, the value is the parameter value.
     * @return Uploader output.
     * @throws UploaderRuntimeException Uploader runtime exception you can throw.
     */
    public UploaderOutput upload(List<UploadItem> uploadItems, Map<String, String> parameters) throws UploaderRuntimeException;
}
