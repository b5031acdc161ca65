package com.ibm.integratedrepository.webapp.util.logger;

import com.ibm.integratedrepository.webapp.util.logger.adapter.SystemOutLoggerAdapter;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

/**
 * A facade that forwards every call to a LoggerAdapter picked once per class load; only the name
 * is serialized and the adapter is rebuilt after deserialization.
 */
public class Logger implements Serializable {

	/** serialVersionUID */
	private static final long serialVersionUID = -2903063318896572678L;

	/**
	 * LOGADAPTER_CLASS_SYSTEM_PROP_KEY
	 */
	public static final String LOGADAPTER_CLASS_SYSTEM_PROP_KEY = "com.ibm.integratedrepository.webapp.util.logger.Logger.LoggerAdapter";
	public static final String LOGADAPTER_CLASS_SYSTEM_PROP_BATCH_KEY = "com.ibm.jp.common.logger.Logger.LoggerAdapter";

	/**
	 * LOG4J_LOGGER_ADAPTER_CLASSNAME
	 */
	protected static final String LOG4J_LOGGER_ADAPTER_CLASSNAME = "com.ibm.integratedrepository.webapp.util.logger.adapter.log4j.Log4JLoggerAdapter";
	protected static final String LOG4J_LOGGER_ADAPTER_BATCH_CLASSNAME = "com.ibm.jp.common.logger.adapter.Log4jLoggerAdapter";

	/**
	 * LOG4J2_LOGGER_ADAPTER_CLASSNAME
	 */
	protected static final String LOG4J2_LOGGER_ADAPTER_CLASSNAME = "com.ibm.integratedrepository.webapp.util.logger.adapter.log4j2.Log4j2LoggerAdapter";

	/**
	 * SLF4J_LOGGER_ADAPTER_CLASSNAME
	 */
	protected static final String SLF4J_LOGGER_ADAPTER_CLASSNAME = "com.ibm.integratedrepository.webapp.util.logger.adapter.slf4j.Slf4jLoggerAdapter";

	/**
	 * JUL_LOGGER_ADAPTER_CLASSNAME
	 */
	protected static final String JUL_LOGGER_ADAPTER_CLASSNAME = "com.ibm.integratedrepository.webapp.util.logger.adapter.JavaUtilLoggingLoggerAdapter";

	/**
	 * SYSTEMOUT_LOGGER_ADAPTER_CLASSNAME
	 */
	protected static final String SYSTEMOUT_LOGGER_ADAPTER_CLASSNAME = "com.ibm.integratedrepository.webapp.util.logger.adapter.SystemOutLoggerAdapter";

	/**
	 * DEFAULT_LOGGER_ADAPTER_CLASSNAME
	 */
	protected static final String DEFAULT_LOGGER_ADAPTER_CLASSNAME = JUL_LOGGER_ADAPTER_CLASSNAME;

	/**
	 * LOG4J_LOGGER_CLASSNAME
	 */
	protected static final String LOG4J_LOGGER_CLASSNAME = "org.apache.log4j.Logger";

	/**
	 * LOG4J2_LOGGER_CLASSNAME
	 */
	protected static final String LOG4J2_LOGGER_CLASSNAME = "org.apache.logging.log4j.Logger";

	/**
	 * JUL_LOGGER_CLASSNAME
	 */
	protected static final String JUL_LOGGER_CLASSNAME = "java.util.logging.Logger";

	/**
	 * PERIOD
	 */
	protected static final String PERIOD = ".";

	/**
	 * adapterClass
	 */
	protected static Class adapterClass = null;

	/**
	 * LogAdapterClassName
	 */
	protected static String adapterClassName = null;

	/**
	 * loggerAdapter
	 */
	protected transient LoggerAdapter loggerAdapter = null;

	/**
	 * LoggerName
	 */
	private String loggerName = null;

	static {
		// Runs once per class loading; later changes to the system properties have no effect on
		// adapterClass.
		initialize();
	}

	/**
	 * Constructor
	 * 
	 * @param name
	 */
	protected Logger(String name) {
		this.loggerName = name;
		this.loggerAdapter = getDelegateAdapter(name);
	}

	/**
	 * Recreate the transient adapter after deserialization.
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		// loggerAdapter is transient, so without this call a deserialized Logger would hold null
		// and every log call would throw NullPointerException.
		this.loggerAdapter = getDelegateAdapter(this.loggerName);
	}

	/**
	 * Get the LoggerAdapterClassName.
	 * 
	 * @return LoggerAdapterClassName
	 */
	public static String getAdapterClassName() {
		return adapterClassName;
	}

	/**
	 * Set the LoggerAdapterClassName.
	 * 
	 * @param adapterClassName
	 */
	public static void setAdapterClassName(String adapterClassName) {
		// Only the stored name changes; adapterClass, which is what getDelegateAdapter
		// instantiates, stays as chosen by initialize.
		Logger.adapterClassName = adapterClassName;
	}

	/**
	 * Get the LoggerName
	 * 
	 * @return LoggerName
	 */
	public String getLoggerName() {
		return this.loggerName;
	}

	/**
	 * Get the delegated adapter.
	 * 
	 * @return loggerAdapter
	 */
	public LoggerAdapter getLoggerAdapter() {
		return this.loggerAdapter;
	}

	/**
	 * is Trace level enabled.
	 * 
	 * @return boolean
	 */
	public boolean isTraceEnabled() {
		return this.loggerAdapter.isTraceEnabled();
	}

	/**
	 * log Trace level message.
	 * 
	 * @param message
	 */
	public void trace(Object message) {
		// The level is checked here as well as in the adapter, so messages below the enabled level
		// never reach the backend.
		if (this.isTraceEnabled()) {
			this.loggerAdapter.trace(message);
		}
	}

	/**
	 * log Trace level message with Throwable.
	 * 
	 * @param message
	 * @param t
	 */
	public void trace(Object message, Throwable t) {
		if (this.isTraceEnabled()) {
			this.loggerAdapter.trace(message, t);
		}
	}

	/**
	 * is Debug level enabled.
	 * 
	 * @return boolean
	 */
	public boolean isDebugEnabled() {
		return this.loggerAdapter.isDebugEnabled();
	}

	/**
	 * log Debug level message.
	 * 
	 * @param message
	 */
	public void debug(Object message) {
		if (this.isDebugEnabled()) {
			this.loggerAdapter.debug(message);
		}
	}

	/**
	 * log Debug level message with Throwable.
	 * 
	 * @param message
	 * @param t
	 */
	public void debug(Object message, Throwable t) {
		if (this.isDebugEnabled()) {
			this.loggerAdapter.debug(message, t);
		}
	}

	/**
	 * is Info level enabled.
	 * 
	 * @return boolean
	 */
	public boolean isInfoEnabled() {
		return this.loggerAdapter.isInfoEnabled();
	}

	/**
	 * log Info level message.
	 * 
	 * @param message
	 */
	public void info(Object message) {
		if (this.isInfoEnabled()) {
			this.loggerAdapter.info(message);
		}
	}

	/**
	 * log Info level message with Throwable.
	 * 
	 * @param message
	 * @param t
	 */
	public void info(Object message, Throwable t) {
		if (this.isInfoEnabled()) {
			this.loggerAdapter.info(message, t);
		}
	}

	/**
	 * is Warn level enabled.
	 * 
	 * @return boolean
	 */
	public boolean isWarnEnabled() {
		return this.loggerAdapter.isWarnEnabled();
	}

	/**
	 * log Warn level message.
	 * 
	 * @param message
	 */
	public void warn(Object message) {
		if (this.isWarnEnabled()) {
			this.loggerAdapter.warn(message);
		}
	}

	/**
	 * log Warn level message with Throwable.
	 * 
	 * @param message
	 * @param t
	 */
	public void warn(Object message, Throwable t) {
		if (this.isWarnEnabled()) {
			this.loggerAdapter.warn(message, t);
		}
	}

	/**
	 * is Error level enabled.
	 * 
	 * @return boolean
	 */
	public boolean isErrorEnabled() {
		return this.loggerAdapter.isErrorEnabled();
	}

	/**
	 * log Error level message.
	 * 
	 * @param message
	 */
	public void error(Object message) {
		if (this.isErrorEnabled()) {
			this.loggerAdapter.error(message);
		}
	}

	/**
	 * log Error level message with Throwable.
	 * 
	 * @param message
	 * @param t
	 */
	public void error(Object message, Throwable t) {
		if (this.isErrorEnabled()) {
			this.loggerAdapter.error(message, t);
		}
	}

	/**
	 * is Fatal level enabled.
	 * 
	 * @return boolean
	 */
	public boolean isFatalEnabled() {
		return this.loggerAdapter.isFatalEnabled();
	}

	/**
	 * log Fatal level message.
	 * 
	 * @param message
	 */
	public void fatal(Object message) {
		if (this.isFatalEnabled()) {
			this.loggerAdapter.fatal(message);
		}
	}

	/**
	 * log Fatal level message with Throwable.
	 * 
	 * @param message
	 * @param t
	 */
	public void fatal(Object message, Throwable t) {
		if (this.isFatalEnabled()) {
			this.loggerAdapter.fatal(message, t);
		}
	}

	/**
	 * Get a logger by name.
	 * 
	 * @param name
	 * @return
	 */
	public static Logger getLogger(String name) {
		return new Logger(name);
	}

	/**
	 * Get a logger named "name.suffix".
	 * 
	 * @param name
	 * @param suffix
	 * @return
	 */
	public static Logger getLogger(String name, String suffix) {
		// For example, name "app" and suffix "db" give the logger name "app.db"; a null suffix
		// gives "app.null".
		return new Logger(name + Logger.PERIOD + suffix);
	}

	/**
	 * Get a logger named after the class.
	 * 
	 * @param clazz
	 * @return
	 */
	public static Logger getLogger(Class<?> clazz) {
		return new Logger(clazz.getName());
	}

	/**
	 * Get a logger named after the class with a suffix.
	 * 
	 * @param clazz
	 * @param suffix
	 * @return
	 */
	public static Logger getLogger(Class<?> clazz, String suffix) {
		return new Logger(clazz.getName() + Logger.PERIOD + suffix);
	}

	/**
	 * Create and initialize the delegate adapter, falling back to
	 * SystemOutLoggerAdapter on failure.
	 * 
	 * @return delegateAdapter
	 */
	protected static LoggerAdapter getDelegateAdapter(String name) {

		LoggerAdapter adapter = null;

		try {
			// Needs a public no-argument constructor; any of the three failures below falls back
			// to SystemOutLoggerAdapter, which is then initialized with the name like any other.
			adapter = (LoggerAdapter) adapterClass.newInstance();
		} catch (InstantiationException e1) {
			adapter = new SystemOutLoggerAdapter();
		} catch (IllegalAccessException e1) {
			adapter = new SystemOutLoggerAdapter();
		} catch (ClassCastException e1) {
			adapter = new SystemOutLoggerAdapter();
		}

		// A null name always replaces the adapter with an uninitialized SystemOutLoggerAdapter and
		// prints the failure message, even when instantiation succeeded.
		if (null == name) {

			System.err.println("!! Failed to initialize LoggerAdapter : "
					+ adapter + "!!");

			adapter = new SystemOutLoggerAdapter();

		} else {

			// Any Throwable from init, Errors included, is swallowed so that building a Logger
			// never fails because of its backend.
			try {
				adapter.init(name);
			} catch (Throwable e) {

				System.err.println("!! Failed to initialize LoggerAdapter : "
						+ adapter + "!!");

				adapter = new SystemOutLoggerAdapter();

			}

		}

		return adapter;
	}

	/**
	 * LogAdapterClassNameを検索します。
	 */
	protected static void initialize() {

		// Adapter search order: first system property, second system property, Log4j 2, Log4j 1,
		// the second Log4j adapter, SLF4J, java.util.logging, then System.out; the first class
		// that loads wins.
		ClassLoader cl = Logger.class.getClassLoader();
		String specifiedAdapterClassName = null;
		ClassNotFoundException cause = null;
		try {

			specifiedAdapterClassName = System.getProperty(LOGADAPTER_CLASS_SYSTEM_PROP_KEY);

			if (specifiedAdapterClassName != null
					&& specifiedAdapterClassName.trim().length() != 0) {
				// system property に指定されている場合にロードを試みる
				Class clazz = cl.loadClass(specifiedAdapterClassName);
				// A class that loads but does not implement LoggerAdapter is ignored without a
				// message, and the search goes on to the next source.
				if (clazz != null && LoggerAdapter.class.isAssignableFrom(clazz)) {
					// LoggerAdapterを継承しているクラスが指定されていた場合に採用する。
					adapterClassName = specifiedAdapterClassName;
					adapterClass = clazz;
					return;
				}
			}
		} catch (ClassNotFoundException e) {
			System.err.println("LogAdapterClassName ["
					+ specifiedAdapterClassName + "] is not found.");
			cause = e;
		}

		// This second property is read only when the first is unset, blank, unloadable or not a
		// LoggerAdapter.
		try {

			specifiedAdapterClassName = System.getProperty(LOGADAPTER_CLASS_SYSTEM_PROP_BATCH_KEY);

			if (specifiedAdapterClassName != null
					&& specifiedAdapterClassName.trim().length() != 0) {
				// system property に指定されている場合にロードを試みる
				Class clazz = cl.loadClass(specifiedAdapterClassName);
				if (clazz != null && LoggerAdapter.class.isAssignableFrom(clazz)) {
					// LoggerAdapterを継承しているクラスが指定されていた場合に採用する。
					adapterClassName = specifiedAdapterClassName;
					adapterClass = clazz;
					return;
				}
			}
		} catch (ClassNotFoundException e) {
			System.err.println("LogAdapterClassName ["
					+ specifiedAdapterClassName + "] is not found.");
			cause = e;
		}

		if (cause != null) {
			System.err.println("try to load Log4jLoggerAdapter.");
		}

		try {
			// Only the presence of the library's Logger class is checked here; if the adapter
			// class itself is missing, the ClassNotFoundException from this second load also skips
			// to the next step.
			Class clazz = cl.loadClass(LOG4J2_LOGGER_CLASSNAME);
			if (clazz != null) {
				adapterClassName = LOG4J2_LOGGER_ADAPTER_CLASSNAME;
				adapterClass = cl.loadClass(LOG4J2_LOGGER_ADAPTER_CLASSNAME);
				return;
			}

		} catch (ClassNotFoundException e) {
			// log4j2がなかったときにこのパスに入るがerrorログは不要
		}

		try {

			Class clazz = cl.loadClass(LOG4J_LOGGER_CLASSNAME);
			if (clazz != null) {
				adapterClassName = LOG4J_LOGGER_ADAPTER_CLASSNAME;
				adapterClass = cl.loadClass(LOG4J_LOGGER_ADAPTER_CLASSNAME);
				return;
			}

		} catch (ClassNotFoundException e) {
			// log4jがなかったときにこのパスに入るがerrorログは不要
		}

		try {

			// This step checks for the adapter class itself rather than a library class, so it is
			// taken whenever that adapter is on the classpath.
			Class clazz = cl.loadClass(LOG4J_LOGGER_ADAPTER_BATCH_CLASSNAME);
			if (clazz != null) {
				adapterClassName = LOG4J_LOGGER_ADAPTER_BATCH_CLASSNAME;
				adapterClass = cl.loadClass(LOG4J_LOGGER_ADAPTER_BATCH_CLASSNAME);
				return;
			}

		} catch (ClassNotFoundException e) {
			// バッチ用Log4jLoggerAdapterがなかったときにこのパスに入るがerrorログは不要
		}

		try {

			Class clazz = cl.loadClass(SLF4J_LOGGER_ADAPTER_CLASSNAME);
			if (clazz != null) {
				adapterClassName = SLF4J_LOGGER_ADAPTER_CLASSNAME;
				adapterClass = cl.loadClass(SLF4J_LOGGER_ADAPTER_CLASSNAME);
				return;
			}

		} catch (ClassNotFoundException e) {
			// slf4jがなかったときにこのパスに入るがerrorログは不要
		}

		try {
			Class clazz = cl.loadClass(JUL_LOGGER_CLASSNAME);
			if (clazz != null) {
				adapterClassName = JUL_LOGGER_ADAPTER_CLASSNAME;
				adapterClass = cl.loadClass(JUL_LOGGER_ADAPTER_CLASSNAME);
				return;
			}

		} catch (ClassNotFoundException e) {
			// このパスに入った場合異常ケースであるため実装上は何もしない
			System.err.println("JavaUtilLoggingLoggerAdapter is not found. load SystemOutLoggerAdapter.");
		}

		try {
			Class clazz = cl.loadClass(SYSTEMOUT_LOGGER_ADAPTER_CLASSNAME);
			if (clazz != null) {
				adapterClassName = SYSTEMOUT_LOGGER_ADAPTER_CLASSNAME;
				adapterClass = cl.loadClass(SYSTEMOUT_LOGGER_ADAPTER_CLASSNAME);
				return;
			}

		} catch (ClassNotFoundException e) {
			// このパスに入った場合異常ケースであるため実装上は何もしない
			System.err.println("SystemOutLoggerAdapter is not found! nothing to do anymore! give up and throw IllegalStateException.");
		}

		// Reached only when not even SystemOutLoggerAdapter loads; since this runs from the static
		// initializer, the class then fails to initialize and every later use of Logger fails as
		// well.
		throw new IllegalStateException("failed to load any LoggerAdapter implementation classes.");

	}
}
