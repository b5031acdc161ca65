package com.ibm.integratedrepository.webapp.constant;

import java.io.Serializable;

/**
 * Global constants
 */
public class GlobalConstants
		implements Serializable {

	/**
	 * The fixed serialVersionUID keeps the serialized form's identity stable even if constants are
	 * added or removed. The class holds no instance fields, so there is no instance state to
	 * serialize.
	 */
	private static final long serialVersionUID = 2756330897217280986L;

	/**
	 * The private constructor keeps the class from being instantiated from outside; every member
	 * is a static constant. The public static final String and int fields with constant
	 * initializers are compile-time constants, so Java copies their values into the classes that
	 * use them. After changing one, recompile every dependent class or it keeps the old value. The
	 * Integer fields and the array fields are not compile-time constants, so they are read from
	 * this class at run time.
	 */
	private GlobalConstants() {
	}

	// App

	/** The default limit for find operations: {@value}. */
	public static final int FIND_LIMIT_DEFAULT = 999999;

	/** The logger name for this App. */
	public static final String LOGGER_NAME_FOR_APP = "com.ibm.integratedrepository";

	/** The message text resource bundle name. */
	public static final String MESSAGE_TEXT_RESOURCE = "messages";

	/** The message text resource bundle name for a builtin generator. */
	public static final String MESSAGE_TEXT_BUILTIN_GENERATOR_RESOURCE = "messages-builtin-generator";

	/** The message text resource bundle name for a builtin uploader. */
	public static final String MESSAGE_TEXT_BUILTIN_UPLOADER_RESOURCE = "messages-builtin-uploader";

	/** The message text resource bundle name for a builtin scheduler. */
	public static final String MESSAGE_TEXT_BUILTIN_SCHEDULER_RESOURCE = "messages-builtin-scheduler";

	// Http Header Names

	/** The HTTP request header name (X-INTEGRATED-REPOSITORY-TOKEN) for the Integrated Repository AuthToken. */
	public static final String HTTP_REQUEST_HEADER_NAME_X_INTEGRATED_REPOSITORY_TOKEN = "X-INTEGRATED-REPOSITORY-TOKEN"; //$NON-NLS-1$

	/** The HTTP request header name (Authorization) for Authorization(Basic or Bearer). */
	public static final String HTTP_REQUEST_HEADER_NAME_AUTHORIZATION = "Authorization";

	/** The HTTP request header value prefix (Basic) for Basic Authorization. */
	public static final String HTTP_REQUEST_HEADER_VALUE_BASIC_AUTHORIZATION_PREFIX = "Basic ";

	/** The separator (":") for Basic Authorization's value parts. */
	public static final String BASIC_AUTHORIZATION_VALUE_SEPARATOR = ":";

	/** The HTTP request header value prefix (Bearer) for Bearer Authorization. */
	public static final String HTTP_REQUEST_HEADER_VALUE_BEARER_AUTHORIZATION_PREFIX = "Bearer ";

	/** The HTTP response header name (WWW-Authenticate). */
	public static final String HTTP_RESPONSE_HEADER_NAME_WWW_AUTHENTICATE = "WWW-Authenticate";

	// CouchDB document field names

	/** The document field name (_id) for document id. */
	public static final String DOCUMENT_FIELD_ID = "_id";

	/** The document field name (_rev) for document revision. */
	public static final String DOCUMENT_FIELD_REV = "_rev";

	/** The document field name (modelCategory) that means model category. */
	public static final String DOCUMENT_FIELD_MODEL_CATEGORY = "modelCategory";
	/** The document field name (modelType) that means model type. */
	public static final String DOCUMENT_FIELD_MODEL_TYPE = "modelType";
	/** The document field name (modelClassRef) that means model class ref. */
	public static final String DOCUMENT_FIELD_MODEL_CLASS_REF = "modelClassRef";

	/** The document field name (name) that means name. */
	public static final String DOCUMENT_FIELD_NAME = "name";
	/** The document field name (aliasName) that means alias name. */
	public static final String DOCUMENT_FIELD_ALIAS_NAME = "aliasName";
	/** The document field name (description) that means description. */
	public static final String DOCUMENT_FIELD_DESCRIPTION = "description";

	/** The document field name (updatedBy) that means updatedBy. */
	public static final String DOCUMENT_FIELD_UPDATED_BY = "updatedBy";
	/** The document field name (updatedDate) that means updatedDate. */
	public static final String DOCUMENT_FIELD_UPDATED_DATE = "updatedDate";
	/** The document field name (createdBy) that means createdBy. */
	public static final String DOCUMENT_FIELD_CREATED_BY = "createdBy";
	/** The document field name (createdDate) that means createdDate. */
	public static final String DOCUMENT_FIELD_CREATED_DATE = "createdDate";
	/** The document field name (publishedBy) that means publishedBy. */
	public static final String DOCUMENT_FIELD_PUBLISHED_BY = "publishedBy";
	/** The document field name (publishedDate) that means publishedDate. */
	public static final String DOCUMENT_FIELD_PUBLISHED_DATE = "publishedDate";

	/** The User Name for System. */
	public static final String USER_NAME_SYSTEM = "$$SYSTEM$$";

	// Color codes

	/** The color code black: {@value}. */
	public static final String COLOR_CODE_BLACK = "#000000";
	/** The color code white: {@value}. */
	public static final String COLOR_CODE_WHITE = "#FFFFFF";

	// RegEx Patterns

	/** The Regular Expression Pattern for Name: {@value}. */
	public static final String REGEX_PATTERN_FOR_NAME = "^[^\\s\u3000]+$";
	/** The Regular Expression Pattern for ASCII: {@value}. */
	public static final String REGEX_PATTERN_FOR_ASCII = "^[a-zA-Z0-9_\\.\\-]+$";
	/** The Regular Expression Pattern for Color Code(HTML4 format): {@value}. */
	public static final String REGEX_PATTERN_FOR_COLOR_CODE = "^#([\\da-fA-F]{6}|[\\da-fA-F]{3})$";
	/** The Regular Expression Pattern for E-mail Address: {@value}. */
	public static final String REGEX_PATTERN_FOR_EMAIL = "[\\w\\.\\-]+@(?:[\\w\\-]+\\.)+[\\w\\-]+";
	/** The Regular Expression Pattern for Line Separator: {@value}. */
	public static final String REGEX_PATTERN_FOR_LINE_SEPARATOR = "\r\n|[\n\r\u2028\u2029\u0085]";

	/** The Regular Expression Pattern for Generator Name: {@value}. */
	public static final String REGEX_PATTERN_FOR_GENERATOR_NAME = "^[a-zA-Z0-9\\.]+$";
	/** The Regular Expression Pattern for Uploader Name: {@value}. */
	public static final String REGEX_PATTERN_FOR_UPLOADER_NAME = "^[a-zA-Z0-9\\.]+$";
	/** The Regular Expression Pattern for Scheduler Name: {@value}. */
	public static final String REGEX_PATTERN_FOR_SCHEDULER_NAME = "^[a-zA-Z0-9\\.]+$";

	// HTTP part names
	/** The Name for HTTP response header(Content-Disposition). */
	public static final String HTTP_RESPONSE_HEADER_PART_CONTENT_DISPOSITION = "Content-Disposition"; //$NON-NLS-1$
	/** The Name for HTTP part(filename). */
	public static final String FIELD_NAME_FILENAME = "filename="; //$NON-NLS-1$

	// File extensions
	/** The Extension for java file. */
	public static final String FILE_EXTENSION_JAVA = ".java"; //$NON-NLS-1$
	/** The Extension for properties file. */
	public static final String FILE_EXTENSION_PROPERTIES = ".properties"; //$NON-NLS-1$

	// Database connection parameter

	/** The Variable name is used for Database URL. */
	public static final String ENVIRONMENT_VARIABLE_NAME_INTEGRATED_REPOSITORY_DATA_DB_URL = "INTEGRATED_REPOSITORY_DATA_DB_URL"; //$NON-NLS-1$
	/** The Variable name is used for Database name. */
	public static final String ENVIRONMENT_VARIABLE_NAME_INTEGRATED_REPOSITORY_DATA_DB_NAME = "INTEGRATED_REPOSITORY_DATA_DB_NAME"; //$NON-NLS-1$
	/** The Variable name is used for Database API Key. */
	public static final String ENVIRONMENT_VARIABLE_NAME_INTEGRATED_REPOSITORY_DATA_DB_API_KEY = "INTEGRATED_REPOSITORY_DATA_DB_API_KEY"; //$NON-NLS-1$
	/** The Variable name is used for Database API Password. */
	public static final String ENVIRONMENT_VARIABLE_NAME_INTEGRATED_REPOSITORY_DATA_DB_API_PASSWORD = "INTEGRATED_REPOSITORY_DATA_DB_API_PASSWORD"; //$NON-NLS-1$

	/** The Default data model database name. */
	public static final String DEFAULT_INTEGRATED_REPOSITORY_DATA_MODEL_DB_NAME = "integrated_repository_data_model_db"; //$NON-NLS-1$
	/** The Default log database name. */
	public static final String DEFAULT_INTEGRATED_REPOSITORY_LOG_DB_NAME = "integrated_repository_log_db"; //$NON-NLS-1$

	/** The Variable name is used for Database URL. */
	public static final String ENVIRONMENT_VARIABLE_NAME_INTEGRATED_REPOSITORY_DATA_MODEL_DB_URL = "INTEGRATED_REPOSITORY_DATA_MODEL_DB_URL"; //$NON-NLS-1$
	/** The Variable name is used for Database name. */
	public static final String ENVIRONMENT_VARIABLE_NAME_INTEGRATED_REPOSITORY_DATA_MODEL_DB_NAME = "INTEGRATED_REPOSITORY_DATA_MODEL_DB_NAME"; //$NON-NLS-1$
	/** The Variable name is used for Database API Key. */
	public static final String ENVIRONMENT_VARIABLE_NAME_INTEGRATED_REPOSITORY_DATA_MODEL_DB_API_KEY = "INTEGRATED_REPOSITORY_DATA_MODEL_DB_API_KEY"; //$NON-NLS-1$
	/** The Variable name is used for Database API Password. */
	public static final String ENVIRONMENT_VARIABLE_NAME_INTEGRATED_REPOSITORY_DATA_MODEL_DB_API_PASSWORD = "INTEGRATED_REPOSITORY_DATA_MODEL_DB_API_PASSWORD"; //$NON-NLS-1$

	/** The Variable name is used for Database URL. */
	public static final String ENVIRONMENT_VARIABLE_NAME_INTEGRATED_REPOSITORY_APPLICATION_MODEL_DB_URL = "INTEGRATED_REPOSITORY_APPLICATION_MODEL_DB_URL"; //$NON-NLS-1$
	/** The Variable name is used for Database name. */
	public static final String ENVIRONMENT_VARIABLE_NAME_INTEGRATED_REPOSITORY_APPLICATION_MODEL_DB_NAME = "INTEGRATED_REPOSITORY_APPLICATION_MODEL_DB_NAME"; //$NON-NLS-1$
	/** The Variable name is used for Database API Key. */
	public static final String ENVIRONMENT_VARIABLE_NAME_INTEGRATED_REPOSITORY_APPLICATION_MODEL_DB_API_KEY = "INTEGRATED_REPOSITORY_APPLICATION_MODEL_DB_API_KEY"; //$NON-NLS-1$
	/** The Variable name is used for Database API Password. */
	public static final String ENVIRONMENT_VARIABLE_NAME_INTEGRATED_REPOSITORY_APPLICATION_MODEL_DB_API_PASSWORD = "INTEGRATED_REPOSITORY_APPLICATION_MODEL_DB_API_PASSWORD"; //$NON-NLS-1$

	/** The Variable name is used for Database URL. */
	public static final String ENVIRONMENT_VARIABLE_NAME_INTEGRATED_REPOSITORY_USER_DB_URL = "INTEGRATED_REPOSITORY_USER_DB_URL"; //$NON-NLS-1$
	/** The Variable name is used for Database name. */
	public static final String ENVIRONMENT_VARIABLE_NAME_INTEGRATED_REPOSITORY_USER_DB_NAME = "INTEGRATED_REPOSITORY_USER_DB_NAME"; //$NON-NLS-1$
	/** The Variable name is used for Database API Key. */
	public static final String ENVIRONMENT_VARIABLE_NAME_INTEGRATED_REPOSITORY_USER_DB_API_KEY = "INTEGRATED_REPOSITORY_USER_DB_API_KEY"; //$NON-NLS-1$
	/** The Variable name is used for Database API Password. */
	public static final String ENVIRONMENT_VARIABLE_NAME_INTEGRATED_REPOSITORY_USER_DB_API_PASSWORD = "INTEGRATED_REPOSITORY_USER_DB_API_PASSWORD"; //$NON-NLS-1$

	/** The Variable name is used for Database URL. */
	public static final String ENVIRONMENT_VARIABLE_NAME_INTEGRATED_REPOSITORY_CONFIG_DB_URL = "INTEGRATED_REPOSITORY_CONFIG_DB_URL"; //$NON-NLS-1$
	/** The Variable name is used for Database name. */
	public static final String ENVIRONMENT_VARIABLE_NAME_INTEGRATED_REPOSITORY_CONFIG_DB_NAME = "INTEGRATED_REPOSITORY_CONFIG_DB_NAME"; //$NON-NLS-1$
	/** The Variable name is used for Database API Key. */
	public static final String ENVIRONMENT_VARIABLE_NAME_INTEGRATED_REPOSITORY_CONFIG_DB_API_KEY = "INTEGRATED_REPOSITORY_CONFIG_DB_API_KEY"; //$NON-NLS-1$
	/** The Variable name is used for Database API Password. */
	public static final String ENVIRONMENT_VARIABLE_NAME_INTEGRATED_REPOSITORY_CONFIG_DB_API_PASSWORD = "INTEGRATED_REPOSITORY_CONFIG_DB_API_PASSWORD"; //$NON-NLS-1$

	/** The Variable name is used for Database URL. */
	public static final String ENVIRONMENT_VARIABLE_NAME_INTEGRATED_REPOSITORY_LOG_DB_URL = "INTEGRATED_REPOSITORY_LOG_DB_URL"; //$NON-NLS-1$
	/** The Variable name is used for Database name. */
	public static final String ENVIRONMENT_VARIABLE_NAME_INTEGRATED_REPOSITORY_LOG_DB_NAME = "INTEGRATED_REPOSITORY_LOG_DB_NAME"; //$NON-NLS-1$
	/** The Variable name is used for Database API Key. */
	public static final String ENVIRONMENT_VARIABLE_NAME_INTEGRATED_REPOSITORY_LOG_DB_API_KEY = "INTEGRATED_REPOSITORY_LOG_DB_API_KEY"; //$NON-NLS-1$
	/** The Variable name is used for Database API Password. */
	public static final String ENVIRONMENT_VARIABLE_NAME_INTEGRATED_REPOSITORY_LOG_DB_API_PASSWORD = "INTEGRATED_REPOSITORY_LOG_DB_API_PASSWORD"; //$NON-NLS-1$

	/** The Variable name is used for Suppressing DB configuration on startup. */
	public static final String ENVIRONMENT_VARIABLE_NAME_INTEGRATED_REPOSITORY_SUPPRESS_DB_CONFIGURATION_ON_STARTUP = "INTEGRATED_REPOSITORY_SUPPRESS_DB_CONFIGURATION_ON_STARTUP"; //$NON-NLS-1$

	/** The Variable name is used for Specifying Exceptional User Name. */
	public static final String ENVIRONMENT_VARIABLE_NAME_INTEGRATED_REPOSITORY_EXCEPTIONAL_USER_NAME = "INTEGRATED_REPOSITORY_EXCEPTIONAL_USER_NAME"; //$NON-NLS-1$

	/** The Variable name is used for Specifying app display name. */
	public static final String ENVIRONMENT_VARIABLE_NAME_INTEGRATED_REPOSITORY_APP_DISPLAY_NAME = "INTEGRATED_REPOSITORY_WEBAPP_DISPLAY_NAME"; //$NON-NLS-1$
	/** The Variable name is used for Specifying Auth Token Secret. */
	public static final String ENVIRONMENT_VARIABLE_NAME_INTEGRATED_REPOSITORY_AUTH_TOKEN_SECRET = "INTEGRATED_REPOSITORY_AUTH_TOKEN_SECRET"; //$NON-NLS-1$

	/** The Variable name is used for Specifying log level. */
	public static final String ENVIRONMENT_VARIABLE_NAME_INTEGRATED_REPOSITORY_LOG_LEVEL = "INTEGRATED_REPOSITORY_LOG_LEVEL"; //$NON-NLS-1$

	/** The Variable name is used for Specifying retry count of CouchDB on 'too many requests' error. */
	public static final String ENVIRONMENT_VARIABLE_NAME_COUCHDB_RETRY_COUNT_ON_TOO_MANY_REQUESTS_ERROR = "COUCHDB_RETRY_COUNT_ON_TOO_MANY_REQUESTS_ERROR"; //$NON-NLS-1$
	/** The Variable name is used for Specifying backing-off time of CouchDB on 'too many requests' error. */
	public static final String ENVIRONMENT_VARIABLE_NAME_COUCHDB_BACKOFF_TIME_ON_TOO_MANY_REQUESTS_ERROR = "COUCHDB_BACKOFF_TIME_ON_TOO_MANY_REQUESTS_ERROR"; //$NON-NLS-1$

	/** The Variable name is used for Specifying GZip Response Encoding Enabled. */
	public static final String ENVIRONMENT_VARIABLE_NAME_INTEGRATED_REPOSITORY_GZIP_RESPONSE_ENCODING_ENABLED = "INTEGRATED_REPOSITORY_WEBAPP_GZIP_RESPONSE_ENCODING_ENABLED"; //$NON-NLS-1$

	/** The Variable name is used for Specifying the instance index. */
	public static final String ENVIRONMENT_VARIABLE_NAME_CF_INSTANCE_INDEX = "CF_INSTANCE_INDEX"; //$NON-NLS-1$

	/** The Java system property name is used for Specifying the instance index. */
	public static final String JAVA_SYSTEM_PROPERTY_NAME_INSTANCE_INDEX = "com.ibm.integratedrepository.webapp.INSTANCE_INDEX"; //$NON-NLS-1$

	// Auth Token constants

	/** The Claim name is used for User Model Type for Auth Token. */
	public static final String AUTH_TOKEN_CLAIM_NAME_USER_MODEL_TYPE = "x-integratedrepository-user-model-type";

	/** The JWT Issuer. */
	public static final String JWT_ISSUER = "Integrated Repository WebApp";

	// InternalId

	/** The internalId Prefix for global_config. */
	public static final String INTERNAL_ID_PREFIX_GLOBAL_CONFIG = "$$global_config$$"; //$NON-NLS-1$
	/** The internalId Prefix for global_notification. */
	public static final String INTERNAL_ID_PREFIX_GLOBAL_NOTIFICATION = "$$global_notification$$"; //$NON-NLS-1$
	/** The internalId Prefix for attribute_type. */
	public static final String INTERNAL_ID_PREFIX_ATTRIBUTE_TYPE = "$$attribute_type$$"; //$NON-NLS-1$
	/** The internalId Prefix for model_class. */
	public static final String INTERNAL_ID_PREFIX_MODEL_CLASS = "$$model_class$$"; //$NON-NLS-1$
	/** The internalId Prefix for scheduler_config. */
	public static final String INTERNAL_ID_PREFIX_SCHEDULER_CONFIG = "$$scheduler_config$$"; //$NON-NLS-1$
	/** The internalId Prefix for primitive_type. */
	public static final String INTERNAL_ID_PREFIX_PRIMITIVE_TYPE = "$$primitive_type$$"; //$NON-NLS-1$
	/** The internalId Prefix for code. */
	public static final String INTERNAL_ID_PREFIX_CODE = "$$code$$"; //$NON-NLS-1$
	/** The internalId Prefix for data_domain. */
	public static final String INTERNAL_ID_PREFIX_DATA_DOMAIN = "$$data_domain$$"; //$NON-NLS-1$
	/** The internalId Prefix for data_item. */
	public static final String INTERNAL_ID_PREFIX_DATA_ITEM = "$$data_item$$"; //$NON-NLS-1$
	/** The internalId Prefix for entity. */
	public static final String INTERNAL_ID_PREFIX_ENTITY = "$$entity$$"; //$NON-NLS-1$
	/** The internalId Prefix for tag. */
	public static final String INTERNAL_ID_PREFIX_TAG = "$$tag$$"; //$NON-NLS-1$

	/** The internalId for global_config. */
	public static final String INTERNAL_ID_GLOBAL_CONFIG = INTERNAL_ID_PREFIX_GLOBAL_CONFIG + "GLOBAL_CONFIG"; //$NON-NLS-1$
	/** The internalId for global_notification. */
	public static final String INTERNAL_ID_GLOBAL_NOTIFICATION = INTERNAL_ID_PREFIX_GLOBAL_NOTIFICATION + "GLOBAL_NOTIFICATION"; //$NON-NLS-1$

	// CouchDB parameter

	/** The Default value of Data DB's since parameter (since=now). */
	public static final String COUCHDB_DEFAULT_SINCE_VALUE = "now";

	/** The Default value of retry count on 'too many requests' error (10 times). */
	public static final int COUCHDB_DEFAULT_RETRY_COUNT_ON_TOO_MANY_REQUESTS_ERROR = 10;
	/** The Default value of backing-off time on 'too many requests' error (250 milli sec). */
	public static final long COUCHDB_DEFAULT_BACKOFF_TIME_ON_TOO_MANY_REQUESTS_ERROR = 250L;

	// Data Model

	/** The default value of Data DB's changes feed polling interval: {@value}. */
	public static final Integer DEFAULT_DATA_DB_CHANGES_POLLING_INTERVAL_MINUTES = 10;

	// Schedulers

	/** The default value of Scheduler Config changes feed polling interval. */
	public static final Integer DEFAULT_SCHEDULER_CONFIG_CHANGES_POLLING_INTERVAL_MINUTES = 10;

	/** The name of the scheduler config management timer. */
	public static final String SCHEDULER_NAME_SCHEDULER_MANAGEMENT_TIMER = "__SCHEDULER_CONFIG_MANAGEMENT_TIMER_"; //$NON-NLS-1$

	// Fixed values (for setup data-loading)

	/** The model field name (fieldType). */
	public static final String MODEL_FIELD_NAME_FIELD_TYPE = "fieldType";

	/** The model field name (parameterType). */
	public static final String MODEL_FIELD_NAME_PARAMETER_TYPE = "parameterType";

	/** The resource path of "Initial Global Configuration" JSON File. */
	public static final String RESOURCE_PATH_INITIAL_GLOBAL_CONFIG_JSON = "setup/config/global-config/initial-global-config.json";

	/** The resource path array of "Initial ModelClass" JSON files. */
	public static final String[] RESOURCE_PATH_ARRAY_INITIAL_MODEL_CLASS_JSON = new String[] {
			"setup/config/model-class/entity-default.json",
			"setup/config/model-class/data-domain-default.json",
			"setup/config/model-class/data-item-default.json",
			"setup/config/model-class/data-domain-default.json",
			"setup/config/model-class/code-default.json",
			"setup/config/model-class/primitive-type-default.json",
			"setup/config/model-class/primitive-type-string.json",
			"setup/config/model-class/primitive-type-number.json",
			"setup/config/model-class/primitive-type-datetime.json",
			"setup/config/model-class/project-default.json",
			"setup/config/model-class/business-category-default.json",
			"setup/config/model-class/usecase-default.json",
			"setup/config/model-class/screen-default.json",
			"setup/config/model-class/component-default.json",
			"setup/config/model-class/operation-default.json",
			"setup/config/model-class/actor-default.json",
			"setup/config/model-class/usecase-scenario-default.json",
			"setup/config/model-class/testcase-default.json",
			"setup/config/model-class/testcase-scenario-default.json",
			"setup/config/model-class/file-default.json",
			"setup/config/model-class/report-default.json",
			"setup/config/model-class/i18n-text-default.json",
			"setup/config/model-class/event-default.json",
			"setup/config/model-class/system-interface-default.json",
			"setup/config/model-class/message-default.json" };

	/** The resource path array of "Initial AttributeType" JSON files. */
	public static final String[] RESOURCE_PATH_ARRAY_INITIAL_ATTRIBUTE_TYPE_JSON = new String[] {
			"setup/config/attribute-type/java-type.json",
			"setup/config/attribute-type/javascript-type.json",
			"setup/config/attribute-type/csharp-type.json",
			"setup/config/attribute-type/memo-text.json",
			"setup/config/attribute-type/completion-date.json",
			"setup/config/attribute-type/estimated-completion-date.json",
			"setup/config/attribute-type/ref-url-1.json",
			"setup/config/attribute-type/ref-url-2.json",
			"setup/config/attribute-type/sql.json",
			"setup/config/attribute-type/sql-db2.json",
			"setup/config/attribute-type/sql-oracle.json",
			"setup/config/attribute-type/schema-name.json",
			"setup/config/attribute-type/java-package-name.json",
			"setup/config/attribute-type/uri-path.json",
			"setup/config/attribute-type/http-method.json" };

	/** The resource path array of "Initial PrimitiveType" JSON files. */
	public static final String[] RESOURCE_PATH_ARRAY_INITIAL_PRIMITIVE_TYPE_JSON = new String[] {
			"setup/data/primitive-type/date.json",
			"setup/data/primitive-type/decimal.json",
			"setup/data/primitive-type/double.json",
			"setup/data/primitive-type/float.json",
			"setup/data/primitive-type/integer.json",
			"setup/data/primitive-type/long.json",
			"setup/data/primitive-type/short.json",
			"setup/data/primitive-type/string.json",
			"setup/data/primitive-type/character.json",
			"setup/data/primitive-type/timestamp.json" };

}
