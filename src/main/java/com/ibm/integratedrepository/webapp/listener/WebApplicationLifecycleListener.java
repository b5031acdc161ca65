/*
 * Starts and stops the web application as a servlet context listener. On startup it loads
 * configuration files and reads each setting by name through SystemConfigFinderUtil, which is
 * given the stored ServletContext. It writes the settings into the injected WebApplicationConfig,
 * creates any missing databases, and then fires a post-initialized CDI event. Credentials for the
 * data model database come from DATA_DB variables or the older DATA_MODEL_DB ones, and the other
 * four databases fall back to those values unless their own variables are set. A
 * WebApplicationInitializationRuntimeException during startup is logged and rethrown before the
 * event fires, and shutdown fires a pre-destroy event.
 */
package com.ibm.integratedrepository.webapp.listener;

import com.ibm.integratedrepository.webapp.cdi.config.ConfigurationFileLoader;
import com.ibm.integratedrepository.webapp.cdi.event.WebApplicationLifecycleEvent;
import com.ibm.integratedrepository.webapp.cdi.event.WebApplicationLifecycleEventLiteral;
import com.ibm.integratedrepository.webapp.cdi.event.WebApplicationLifecycleEventType;
import com.ibm.integratedrepository.webapp.config.WebApplicationConfig;
import com.ibm.integratedrepository.webapp.constant.GlobalConstants;
import com.ibm.integratedrepository.webapp.database.DatabaseConfigurator;
import com.ibm.integratedrepository.webapp.database.DatabaseExistenceVerifier;
import com.ibm.integratedrepository.webapp.exception.WebApplicationInitializationRuntimeException;
import com.ibm.integratedrepository.webapp.util.StringUtil;
import com.ibm.integratedrepository.webapp.util.SystemConfigFinderUtil;
import com.ibm.integratedrepository.webapp.util.logger.Logger;
import com.ibm.integratedrepository.webapp.util.messagetext.MessageText;
import com.ibm.integratedrepository.webapp.util.messagetext.MessageTextFactory;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;
import java.util.Objects;

import javax.enterprise.event.Event;
import javax.inject.Inject;
import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.config.Configuration;
import org.apache.logging.log4j.core.config.LoggerConfig;

/**
 * ライフサイクルイベントをフックし、
 * プロジェクト設定の適用とDBの設定を行うクラス。
 * WebApplicationスコープでインスタンスが作成される。
 */
public class WebApplicationLifecycleListener implements ServletContextListener {

	/**
	 * メッセージテキストオブジェクト
	 */
	protected static final MessageText msgtext = MessageTextFactory.newInstance().createMessageText("messages");
	
	/**
	 * ロガー
	 */
	private static final Logger logger = Logger.getLogger(WebApplicationLifecycleListener.class);
	
	/**
	 * ServletContext
	 */
	protected ServletContext servletContext = null;
	
	/**
	 * システムコンフィグ読み込みオブジェクト
	 */
	@Inject
	protected WebApplicationConfig webApplicationConfig;
	
	/**
	 * 指定したデータベースの存在確認オブジェクト
	 */
	@Inject
	protected DatabaseExistenceVerifier databaseExistenceVeifier;
	
	/**
	 * データベースを初期化するオブジェクト
	 */
	@Inject
	protected DatabaseConfigurator databaseConfigurator;
	
	/**
	 * イベント発火オブジェクト
	 */
	@Inject
	protected Event<WebApplicationLifecycleEvent> event;
	
	/**
	 * Loads configuration files for the servlet context; contextInitialized calls it before any
	 * setting is read.
	 */
	@Inject
	private ConfigurationFileLoader configurationFileLoader;
	
	@Override
	public void contextInitialized(ServletContextEvent contextInitializedEvent) throws WebApplicationInitializationRuntimeException {
		// Stored in a field because every parameter lookup below passes it to
		// SystemConfigFinderUtil, so the configure methods work only after this assignment.
		servletContext = contextInitializedEvent.getServletContext();
		
		if(logger.isInfoEnabled()) {
			logger.info(msgtext.getMessageTextSafely("IRCF0001I", new Object[] {this.getClass().getName()}));
		}
		
		// 設定ファイルロード
		configurationFileLoader.load(servletContext);
		
		// システムコンフィグ読み込みオブジェクトの確認
		Objects.requireNonNull(webApplicationConfig);
		
		// Order matters here. The log level is applied before later steps log at debug level, and
		// the database credentials must be in webApplicationConfig before configureDatabases reads
		// the database names back from it. The first failing step aborts the rest.
		try {
			// ユーザー認証に使用するトークンシークレットの設定
			configureAuthTokenSecret(webApplicationConfig);
			
			// ログレベル設定
			configureLogLevel(webApplicationConfig);
			
			// logコンポーネントの「例外的ユーザー名」設定
			configureExceptionalUserName(webApplicationConfig);
			
			// Webアプリケーション表示名設定
			configureApplicationDisplayName(webApplicationConfig);
			
			// CouchDB接続クレデンシャル設定
			configureDatabaseCredentials(webApplicationConfig);

			// CouchDB接続のクライアント設定
			configureDatabaseClientParameters(webApplicationConfig);

			// CouchDBのデータベーススキーマ初期化
			configureDatabases();
			
			// Reached only after every database step has succeeded, so observers receive a fully
			// populated webApplicationConfig.
			firePostInitializedEvent();
			
			if(logger.isInfoEnabled()) {
				logger.info(msgtext.getMessageTextSafely("IRCF0018I", new Object[] {this.getClass().getName()}));
			}
		} catch(WebApplicationInitializationRuntimeException e) {
			// Only this exception type is logged here; exceptions from the file load or null check
			// above propagate without this message.
			if(logger.isErrorEnabled()) {
				logger.error(msgtext.getMessageTextSafely("IRCF0017E", new Object[] {e.getMessage()}, Locale.getDefault()));
			}
			// Rethrown so the servlet container sees the startup failure instead of the
			// application running half configured.
			throw e;
		}
	}
	
	@Override
	public void contextDestroyed(ServletContextEvent destroyedEvent) {
		// Observers receive the event before the shutdown message is logged, carrying the same
		// configuration object that startup filled in.
		firePreDestroyEvent();
		
		if(logger.isInfoEnabled()) {
			logger.info(msgtext.getMessageTextSafely("IRCF0003I", new Object[] {this.getClass().getName()}));
		}
	}

	/**
	 * ユーザー認証に使用するトークンシークレットを設定する。
	 * 
	 * @param config 設定オブジェクト
	 */
	protected void configureAuthTokenSecret(WebApplicationConfig config) {
		// A null default makes the secret mandatory: with no value the helper throws IRCF0004E and
		// startup stops.
		final String authTokenSecret =
				findRequiredInitializationParameter("INTEGRATED_REPOSITORY_AUTH_TOKEN_SECRET", null);
		webApplicationConfig.setTokenSecret(authTokenSecret);
		
		if(logger.isDebugEnabled()) {
			// シークレットそのものはログに出さない
			logger.debug(msgtext.getMessageTextSafely("IRCF0007D", new Object[] {"********"}));
		}
	}
	
	/**
	 * Applies INTEGRATED_REPOSITORY_LOG_LEVEL to both the root logger and the application's
	 * package logger, and turns debug mode on only for TRACE and DEBUG.
	 */
	protected void configureLogLevel(WebApplicationConfig config) {
		final String loglevel = findOptionalInitializationParameter("INTEGRATED_REPOSITORY_LOG_LEVEL", "");
		// With no value (the default is an empty string), Log4j levels stay as configured and only
		// the debug flag is cleared.
		if(StringUtil.isEmpty(loglevel)) {
			// 未設定の場合はデバッグモードを無効にするのみ
			webApplicationConfig.setDebug(false);
		} else {
			// The cast to the core LoggerContext gives access to its Configuration, whose
			// LoggerConfig levels are changed below.
			final LoggerContext ctx = (LoggerContext) LogManager.getContext(false);
			final Configuration logConfig = ctx.getConfiguration();
			final LoggerConfig rootLoggerConfig = logConfig.getLoggerConfig(LoggerConfig.ROOT);
			// Log4j's getLoggerConfig returns the nearest configured ancestor when no config
			// exists for this exact name, so both variables can refer to the root config.
			final LoggerConfig webAppLoggerConfig = logConfig.getLoggerConfig("com.ibm.integratedrepository");
			
			// The match ignores case. For example "debug" becomes DEBUG, sets debug mode true and
			// sets both levels to DEBUG, while "Warning" matches no case and fails startup.
			switch(loglevel.toUpperCase()) {
			case "TRACE":
				webApplicationConfig.setDebug(true);
				rootLoggerConfig.setLevel(Level.TRACE);
				webAppLoggerConfig.setLevel(Level.TRACE);
				break;
			case "DEBUG":
				webApplicationConfig.setDebug(true);
				rootLoggerConfig.setLevel(Level.DEBUG);
				webAppLoggerConfig.setLevel(Level.DEBUG);
				break;
			case "INFO":
				webApplicationConfig.setDebug(false);
				rootLoggerConfig.setLevel(Level.INFO);
				webAppLoggerConfig.setLevel(Level.INFO);
				break;
			case "WARN":
				webApplicationConfig.setDebug(false);
				rootLoggerConfig.setLevel(Level.WARN);
				webAppLoggerConfig.setLevel(Level.WARN);
				break;
			case "ERROR":
				webApplicationConfig.setDebug(false);
				rootLoggerConfig.setLevel(Level.ERROR);
				webAppLoggerConfig.setLevel(Level.ERROR);
				break;
			case "FATAL":
				webApplicationConfig.setDebug(false);
				rootLoggerConfig.setLevel(Level.FATAL);
				webAppLoggerConfig.setLevel(Level.FATAL);
				break;
			default:
				throw new WebApplicationInitializationRuntimeException("Unsupported log level[" + loglevel + "] as the value of environment variable '" + "INTEGRATED_REPOSITORY_LOG_LEVEL" + "'");
			}
			
			// Pushes the changed LoggerConfig levels out to the existing loggers, which otherwise
			// keep their old levels.
			ctx.updateLoggers();
		}
	}

	/**
	 * The exceptional user name is optional, and only when it is set is the matching password
	 * read; without a name, the password setting is not looked up at all.
	 */
	protected void configureExceptionalUserName(WebApplicationConfig config) {
		final String exceptionalUserName =
				findOptionalInitializationParameter("INTEGRATED_REPOSITORY_EXCEPTIONAL_USER_NAME", null);
		if(StringUtil.isNotEmpty(exceptionalUserName)) {
			config.setExceptionalUserName(exceptionalUserName);
			// Without a password the exceptional user cannot log in.
			config.setExceptionalUserPassword(
					findOptionalInitializationParameter("INTEGRATED_REPOSITORY_EXCEPTIONAL_USER_PASSWORD", null));
		} else {
			// With no name, the config keeps whatever exceptional user values it already held, and
			// only a debug message is logged.
			if(logger.isDebugEnabled()) {
				logger.debug(msgtext.getMessageTextSafely("IRCF0002D", new Object[] {}));
			}
		}
	}
	
	/**
	 * データベース情報を設定オブジェクトに設定する
	 * @param config 設定オブジェクト
	 */
	protected void configureDatabaseCredentials(WebApplicationConfig config)
			throws WebApplicationInitializationRuntimeException {
		//////////////////////////////////////////////////////////////////////////
		// Data Model DB
		
		String dataModelDbUrl = findOptionalInitializationParameter("INTEGRATED_REPOSITORY_DATA_DB_URL", null);
		// Each value is read first from the DATA_DB variable and, if that is empty, from the
		// DATA_MODEL_DB variable. Startup fails only if both are empty, and the error names the
		// DATA_MODEL_DB variable.
		if(StringUtil.isEmpty(dataModelDbUrl)) {
			dataModelDbUrl = findOptionalInitializationParameter("INTEGRATED_REPOSITORY_DATA_MODEL_DB_URL", null);
			if(StringUtil.isEmpty(dataModelDbUrl)) {
				throw new WebApplicationInitializationRuntimeException(
					msgtext.getMessageTextSafely("IRCF0004E", new Object[] {"INTEGRATED_REPOSITORY_DATA_MODEL_DB_URL"}));
			}
		}
		
		String dataModelDbName = findOptionalInitializationParameter("INTEGRATED_REPOSITORY_DATA_DB_NAME", null);
		if(StringUtil.isEmpty(dataModelDbName)) {
			// Unlike the other three values, the name has a built-in default here, so this error
			// is raised only if the lookup still yields an empty value.
			dataModelDbName = findOptionalInitializationParameter("INTEGRATED_REPOSITORY_DATA_MODEL_DB_NAME", "integrated_repository_data_model_db");
			if(StringUtil.isEmpty(dataModelDbName)) {
				throw new WebApplicationInitializationRuntimeException(
					msgtext.getMessageTextSafely("IRCF0004E", new Object[] {"INTEGRATED_REPOSITORY_DATA_MODEL_DB_NAME"}));
			}
		}
		
		String dataModelDbApiKey = findOptionalInitializationParameter("INTEGRATED_REPOSITORY_DATA_DB_API_KEY", null);
		if(StringUtil.isEmpty(dataModelDbApiKey)) {
			dataModelDbApiKey = findOptionalInitializationParameter("INTEGRATED_REPOSITORY_DATA_MODEL_DB_API_KEY", null);
			if(StringUtil.isEmpty(dataModelDbApiKey)) {
				throw new WebApplicationInitializationRuntimeException(
					msgtext.getMessageTextSafely("IRCF0004E", new Object[] {"INTEGRATED_REPOSITORY_DATA_MODEL_DB_API_KEY"}));
			}
		}
		
		String dataModelDbApiPassword = findOptionalInitializationParameter("INTEGRATED_REPOSITORY_DATA_DB_API_PASSWORD", null);
		if(StringUtil.isEmpty(dataModelDbApiPassword)) {
			dataModelDbApiPassword = findOptionalInitializationParameter("INTEGRATED_REPOSITORY_DATA_MODEL_DB_API_PASSWORD", null);
			if(StringUtil.isEmpty(dataModelDbApiPassword)) {
				throw new WebApplicationInitializationRuntimeException(
					msgtext.getMessageTextSafely("IRCF0004E", new Object[] {"INTEGRATED_REPOSITORY_DATA_MODEL_DB_API_PASSWORD"}));
			}
		}
		
		// All four checks above run before any setter, so a missing value changes none of the data
		// model settings. The URL is parsed here but the raw string is passed on as the fallback
		// for the other databases, and a malformed value is wrapped so contextInitialized logs it.
		try {
			webApplicationConfig.setDataModelDbUrl(new URL(dataModelDbUrl));
		} catch(MalformedURLException e) {
			throw new WebApplicationInitializationRuntimeException(e);
		}
		webApplicationConfig.setDataModelDbName(dataModelDbName);
		webApplicationConfig.setDataModelDbApiKey(dataModelDbApiKey);
		webApplicationConfig.setDataModelDbApiPassword(dataModelDbApiPassword);
		
		//////////////////////////////////////////////////////////////////////////
		// Application Model DB
		
		configureApplicationModelDbCredential(dataModelDbUrl, dataModelDbName, dataModelDbApiKey, dataModelDbApiPassword);
		
		//////////////////////////////////////////////////////////////////////////
		// Config DB
		
		configureConfigDbCredential(dataModelDbUrl, dataModelDbName, dataModelDbApiKey, dataModelDbApiPassword);

		//////////////////////////////////////////////////////////////////////////
		// User DB
		
		configureUserDbCredential(dataModelDbUrl, dataModelDbName, dataModelDbApiKey, dataModelDbApiPassword);
		
		//////////////////////////////////////////////////////////////////////////
		// Log DB
		
		configureLogDbCredential(dataModelDbUrl, dataModelDbName, dataModelDbApiKey, dataModelDbApiPassword);
	}

	/**
	 * データベース接続クライアントパラメータを設定オブジェクトに設定する
	 * @param config 設定オブジェクト
	 */
	protected void configureDatabaseClientParameters(WebApplicationConfig config) {
		// Defaults are turned into strings so that defaults and configured values share one parse
		// path. For example "5" parses to 5, while "5.0" or "abc" throws NumberFormatException,
		// which is wrapped below so startup fails.
		String retryCountOnTooManyRequests = findOptionalInitializationParameter("COUCHDB_RETRY_COUNT_ON_TOO_MANY_REQUESTS_ERROR", String.valueOf(GlobalConstants.COUCHDB_DEFAULT_RETRY_COUNT_ON_TOO_MANY_REQUESTS_ERROR));
		String backOffTimeOnTooManyRequests = findOptionalInitializationParameter("COUCHDB_BACKOFF_TIME_ON_TOO_MANY_REQUESTS_ERROR", String.valueOf(GlobalConstants.COUCHDB_DEFAULT_BACKOFF_TIME_ON_TOO_MANY_REQUESTS_ERROR));
		try {
			webApplicationConfig.setRetryCountOnCouchDbTooManyRequestsError(Integer.parseInt(retryCountOnTooManyRequests));
			webApplicationConfig.setBackOffTimeOnCouchDbTooManyRequestsError(Long.parseLong(backOffTimeOnTooManyRequests));
		} catch(NumberFormatException e) {
			throw new WebApplicationInitializationRuntimeException(e);
		}
	}
	
	/**
	 * Webアプリケーション表示名を設定オブジェクトに設定する
	 * @param config 設定オブジェクト
	 */
	protected void configureApplicationDisplayName(WebApplicationConfig config) {
		// No default is given, and an empty result leaves the existing display name unchanged, so
		// the message is logged only when a name is actually applied.
		String appDisplayName = SystemConfigFinderUtil.getProperty("INTEGRATED_REPOSITORY_WEBAPP_DISPLAY_NAME", servletContext, true);
		if(StringUtil.isNotEmpty(appDisplayName)) {
			config.setDisplayName(appDisplayName);
			if(logger.isInfoEnabled()) {
				logger.info(msgtext.getMessageTextSafely("IRCF0100I", new Object[] {appDisplayName}));
			}
		}
	}
	
	/**
	 * データベースの存在チェックと
	 * 必要ならデータベースを生成して初期化する。
	 */
	protected void configureDatabases() {
		// The names are read back from webApplicationConfig, so configureDatabaseCredentials must
		// have run first.
		final String dataModelDbName = webApplicationConfig.getDataModelDbName();
		final String applicationModelDbName = webApplicationConfig.getApplicationModelDbName();
		final String configDbName = webApplicationConfig.getConfigDbName();
		final String userDbName = webApplicationConfig.getUserDbName();
		final String logDbName = webApplicationConfig.getLogDbName();
		// Set when any of the five databases is created in this run; it decides whether the setup
		// pass at the end runs.
		boolean beInitialized = false;

		final String suppressDatabaseConfigurationOnStartup =
				SystemConfigFinderUtil.getProperty("INTEGRATED_REPOSITORY_SUPPRESS_DB_CONFIGURATION_ON_STARTUP", "false", servletContext, true);
		// Boolean.parseBoolean turns suppression on only for a case-insensitive "true"; any other
		// text, such as "yes" or an empty value, means false.
		webApplicationConfig.setSuppressDatabaseConfigurationOnStartup(Boolean.parseBoolean(suppressDatabaseConfigurationOnStartup));
		
		// The five blocks follow the same rule: an existing database is only logged, and a missing
		// one either fails startup when suppression is on or is created. The checks run in order,
		// so a failure on a later database leaves earlier ones already created.
		if(databaseExistenceVeifier.existsDataModelDb(dataModelDbName)) {
			// データベースが既にある場合
			logger.info(msgtext.getMessageTextSafely("IRCF0008I", new Object[] {dataModelDbName}));
		} else {
			// データベースがない場合
			if(webApplicationConfig.isSuppressDatabaseConfigurationOnStartup()) {
				// データベース作成抑止オプション設定時
				throw new WebApplicationInitializationRuntimeException(msgtext.getMessageTextSafely("IRCF0010E", new Object[] {dataModelDbName}));
				
			} else {
				// データベースを新規生成する場合、データベースの初期化は生成時のみ行われるようにする。
				databaseConfigurator.createDataModelDb(dataModelDbName);
				
				beInitialized = true;
				
				logger.info(msgtext.getMessageTextSafely("IRCF0011I", new Object[] {dataModelDbName}));
			}
		}

		
		if(databaseExistenceVeifier.existsApplicationModelDb(applicationModelDbName)) {
			// データベースが既にある場合
			logger.info(msgtext.getMessageTextSafely("IRCF0023I", new Object[] {applicationModelDbName}));
		} else {
			// データベースがない場合
			if(webApplicationConfig.isSuppressDatabaseConfigurationOnStartup()) {
				// データベース作成抑止オプション設定時
				throw new WebApplicationInitializationRuntimeException(msgtext.getMessageTextSafely("IRCF0010E", new Object[] {applicationModelDbName}));
				
			} else {
				// データベースを新規生成する場合、データベースの初期化は生成時のみ行われるようにする。
				databaseConfigurator.createApplicationModelDb(applicationModelDbName);
				
				beInitialized = true;
				
				logger.info(msgtext.getMessageTextSafely("IRCF0035I", new Object[] {applicationModelDbName}));
			}
		}

		if(databaseExistenceVeifier.existsConfigDb(configDbName)) {
			// データベースが既にある場合
			logger.info(msgtext.getMessageTextSafely("IRCF0031I", new Object[] {configDbName}));
		} else {
			// データベースがない場合
			if(webApplicationConfig.isSuppressDatabaseConfigurationOnStartup()) {
				// データベース作成抑止オプション設定時
				throw new WebApplicationInitializationRuntimeException(msgtext.getMessageTextSafely("IRCF0010E", new Object[] {configDbName}));
				
			} else {
				// データベースを新規生成する場合、データベースの初期化は生成時のみ行われるようにする。
				databaseConfigurator.createConfigDb(configDbName);
				
				beInitialized = true;
				
				logger.info(msgtext.getMessageTextSafely("IRCF0032I", new Object[] {configDbName}));
			}
		}

		if(databaseExistenceVeifier.existsUserDb(userDbName)) {
			// データベースが既にある場合
			logger.info(msgtext.getMessageTextSafely("IRCF0009I", new Object[] {userDbName}));
		} else {
			// データベースがない場合
			if(webApplicationConfig.isSuppressDatabaseConfigurationOnStartup()) {
				// データベース作成抑止オプション設定時
				throw new WebApplicationInitializationRuntimeException(msgtext.getMessageTextSafely("IRCF0010E", new Object[] {userDbName}));
				
			} else {
				// データベースを新規生成する場合、データベースの初期化は生成時のみ行われるようにする。
				databaseConfigurator.createUserDb(userDbName);
				
				beInitialized = true;
				
				logger.info(msgtext.getMessageTextSafely("IRCF0012I", new Object[] {userDbName}));
			}
		}
		
		if(databaseExistenceVeifier.existsLogDb(logDbName)) {
			// データベースが既にある場合
			logger.info(msgtext.getMessageTextSafely("IRCF0022I", new Object[] {logDbName}));
		} else {
			// データベースがない場合
			if(webApplicationConfig.isSuppressDatabaseConfigurationOnStartup()) {
				// データベース作成抑止オプション設定時
				throw new WebApplicationInitializationRuntimeException(msgtext.getMessageTextSafely("IRCF0010E", new Object[] {logDbName}));
				
			} else {
				// データベースを新規生成する場合、データベースの初期化は生成時のみ行われるようにする。
				databaseConfigurator.createLogDb(logDbName);
				
				beInitialized = true;
				
				logger.info(msgtext.getMessageTextSafely("IRCF0013I", new Object[] {logDbName}));
			}
		}

		// If even one database was created, all five are configured, including ones that already
		// existed. For example, a new log database alone still triggers configuration of the
		// config, user, log, data model and application model databases, in that order; when none
		// were created, no configuration runs.
		if(beInitialized) {
			databaseConfigurator.configureConfigDb(configDbName);
			databaseConfigurator.configureUserDb(userDbName);
			databaseConfigurator.configureLogDb(logDbName);
			databaseConfigurator.configureDataModelDb(dataModelDbName);
			databaseConfigurator.configureApplicationModelDb(applicationModelDbName);
		}
	}
	
	/**
	 *  Webアプリケーション初期化完了イベントを発火する。
	 */
	protected void firePostInitializedEvent() {
		final WebApplicationLifecycleEvent postInitializedEventData =
				new WebApplicationLifecycleEvent(webApplicationConfig);
		// The qualifier literal limits delivery to observers of the POST_INITIALIZED type, and the
		// payload wraps the populated config.
		event.select(new WebApplicationLifecycleEventLiteral(WebApplicationLifecycleEventType.POST_INITIALIZED))
				.fire(postInitializedEventData);
	}

	/**
	 *  WebApplicationオブジェクト破棄前イベントを発火する。
	 */
	protected void firePreDestroyEvent() {
		final WebApplicationLifecycleEvent preDestroyEventData =
				new WebApplicationLifecycleEvent(webApplicationConfig);
		// Same mechanism as the post-initialized event, selecting observers of the PRE_DESTROY
		// type.
		event.select(new WebApplicationLifecycleEventLiteral(WebApplicationLifecycleEventType.PRE_DESTROY))
				.fire(preDestroyEventData);
	}

	// ある必須設定情報を取り出して初期化パラメータとして取得する。
	private String findRequiredInitializationParameter(String paramName, String defautVlaue) throws WebApplicationInitializationRuntimeException {
		// The name is trimmed both for the lookup and for the error message, and the value is
		// trimmed only on success. A null or empty result, including one from a null default,
		// throws IRCF0004E.
		Objects.requireNonNull(paramName);
		final String paramValue = SystemConfigFinderUtil.getProperty(paramName.trim(), defautVlaue, servletContext, true);
		if(StringUtil.isNotEmpty(paramValue)) {
			return paramValue.trim();
		} else {
			throw new WebApplicationInitializationRuntimeException(
				msgtext.getMessageTextSafely("IRCF0004E", new Object[] {paramName.trim()}));
		}
	}

	// あるオプション設定情報を取り出して初期化パラメータとして取得する。
	private String findOptionalInitializationParameter(String paramName, String defaultValue) {
		Objects.requireNonNull(paramName);
		final String paramValue = SystemConfigFinderUtil.getProperty(paramName.trim(), defaultValue, servletContext, true);
		// Unlike the required lookup, this never throws for a missing value. It returns null when
		// both the setting and the default are null, so callers must check the result.
		return paramValue != null ? paramValue.trim() : null;
	}

	private void configureApplicationModelDbCredential(String dataModelDbUrl, String dataModelDbName, String dataModelDbApiKey, String dataModelApiPassword) {
		// Each value falls back to the matching data model value, so with no application model
		// variables set, this database uses the data model URL, name, key and password. The URL is
		// parsed separately, so a malformed override fails startup here.
		String appDbUrl = findOptionalInitializationParameter("INTEGRATED_REPOSITORY_APPLICATION_MODEL_DB_URL", dataModelDbUrl);
		String appDbName = findOptionalInitializationParameter("INTEGRATED_REPOSITORY_APPLICATION_MODEL_DB_NAME", dataModelDbName);
		String appDbApiKey = findOptionalInitializationParameter("INTEGRATED_REPOSITORY_APPLICATION_MODEL_DB_API_KEY", dataModelDbApiKey);
		String appDbApiPassword = findOptionalInitializationParameter("INTEGRATED_REPOSITORY_APPLICATION_MODEL_DB_API_PASSWORD", dataModelApiPassword);

		try {
			webApplicationConfig.setApplicationModelDbUrl(new URL(appDbUrl));
		} catch(MalformedURLException e) {
			throw new WebApplicationInitializationRuntimeException(e);
		}
		webApplicationConfig.setApplicationModelDbName(appDbName);
		webApplicationConfig.setApplicationModelDbApiKey(appDbApiKey);
		webApplicationConfig.setApplicationModelDbApiPassword(appDbApiPassword);
	}

	private void configureConfigDbCredential(String dataModelDbUrl, String dataModelDbName, String dataModelDbApiKey, String dataModelDbApiPassword) {
		// Same fallback as the application model database: each config setting that is not set
		// takes the data model value.
		String configDbUrl = findOptionalInitializationParameter("INTEGRATED_REPOSITORY_CONFIG_DB_URL", dataModelDbUrl);
		String configDbName = findOptionalInitializationParameter("INTEGRATED_REPOSITORY_CONFIG_DB_NAME", dataModelDbName);
		String configDbApiKey = findOptionalInitializationParameter("INTEGRATED_REPOSITORY_CONFIG_DB_API_KEY", dataModelDbApiKey);
		String configDbApiPassword = findOptionalInitializationParameter("INTEGRATED_REPOSITORY_CONFIG_DB_API_PASSWORD", dataModelDbApiPassword);
		
		try {
			webApplicationConfig.setConfigDbUrl(new URL(configDbUrl));
		} catch(MalformedURLException e) {
			throw new WebApplicationInitializationRuntimeException(e);
		}
		webApplicationConfig.setConfigDbName(configDbName);
		webApplicationConfig.setConfigDbApiKey(configDbApiKey);
		webApplicationConfig.setConfigDbApiPassword(configDbApiPassword);
	}

	private void configureUserDbCredential(String dataModelDbUrl, String dataModelName, String dataModelDbApiKey, String dataModelDbApiPassword) {
		// Same fallback again; with only the DATA_DB variables set, the user database gets the
		// data model name as well as its URL and credentials.
		String userDbUrl = findOptionalInitializationParameter("INTEGRATED_REPOSITORY_USER_DB_URL", dataModelDbUrl);
		String userDbName = findOptionalInitializationParameter("INTEGRATED_REPOSITORY_USER_DB_NAME", dataModelName);
		String userDbApiKey = findOptionalInitializationParameter("INTEGRATED_REPOSITORY_USER_DB_API_KEY", dataModelDbApiKey);
		String userDbApiPassword = findOptionalInitializationParameter("INTEGRATED_REPOSITORY_USER_DB_API_PASSWORD", dataModelDbApiPassword);
		
		try {
			webApplicationConfig.setUserDbUrl(new URL(userDbUrl));
		} catch(MalformedURLException e) {
			throw new WebApplicationInitializationRuntimeException(e);
		}
		webApplicationConfig.setUserDbName(userDbName);
		webApplicationConfig.setUserDbApiKey(userDbApiKey);
		webApplicationConfig.setUserDbApiPassword(userDbApiPassword);
	}

	private void configureLogDbCredential(String dataModelDbUrl, String dataModelDbName, String dataModelDbApiKey, String dataModelDbApiPassword) {
		String logDbUrl = findOptionalInitializationParameter("INTEGRATED_REPOSITORY_LOG_DB_URL", dataModelDbUrl);
		// Unlike the other credentials, the log database name falls back to the fixed name
		// integrated_repository_log_db rather than the data model name, while URL, key and
		// password still fall back to data model values.
		String logDbName = findOptionalInitializationParameter("INTEGRATED_REPOSITORY_LOG_DB_NAME", "integrated_repository_log_db");
		String logDbApiKey = findOptionalInitializationParameter("INTEGRATED_REPOSITORY_LOG_DB_API_KEY", dataModelDbApiKey);
		String logDbApiPassword = findOptionalInitializationParameter("INTEGRATED_REPOSITORY_LOG_DB_API_PASSWORD", dataModelDbApiPassword);
	
		try {
			webApplicationConfig.setLogDbUrl(new URL(logDbUrl));
		} catch(MalformedURLException e) {
			throw new WebApplicationInitializationRuntimeException(e);
		}
		webApplicationConfig.setLogDbName(logDbName);
		webApplicationConfig.setLogDbApiKey(logDbApiKey);
		webApplicationConfig.setLogDbApiPassword(logDbApiPassword);
	}

}
