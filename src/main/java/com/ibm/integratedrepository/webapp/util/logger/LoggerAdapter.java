package com.ibm.integratedrepository.webapp.util.logger;

/**
 * Implementations are created through a no-argument constructor and receive their logger name only
 * through init, which is called once before any logging call.
 */
public interface LoggerAdapter {

	/**
	 * Initialize Adapter and makes preparation for logging.
	 * 
	 * @param name
	 */
	public void init(String name);

	/**
	 * is Trace level enabled.
	 * 
	 * @return boolean
	 */
	boolean isTraceEnabled();

	/**
	 * log Trace level message.
	 * 
	 * @param message
	 */
	public void trace(Object message);

	/**
	 * log Trace level message with Throwable.
	 * 
	 * @param message
	 * @param t
	 */
	void trace(Object message, Throwable t);

	/**
	 * is Debug level enabled.
	 * 
	 * @return boolean
	 */
	boolean isDebugEnabled();

	/**
	 * log Debug level message.
	 * 
	 * @param message
	 */
	void debug(Object message);

	/**
	 * log Debug level message with Throwable.
	 * 
	 * @param message
	 * @param t
	 */
	void debug(Object message, Throwable t);

	/**
	 * is Info level enabled.
	 * 
	 * @return boolean
	 */
	boolean isInfoEnabled();

	/**
	 * log Info level message.
	 * 
	 * @param message
	 */
	void info(Object message);

	/**
	 * log Info level message with Throwable.
	 * 
	 * @param message
	 * @param t
	 */
	void info(Object message, Throwable t);

	/**
	 * is Warn level enabled.
	 * 
	 * @return boolean
	 */
	boolean isWarnEnabled();

	/**
	 * log Warn level message.
	 * 
	 * @param message
	 */
	void warn(Object message);

	/**
	 * log Warn level message with Throwable.
	 * 
	 * @param message
	 * @param t
	 */
	void warn(Object message, Throwable t);

	/**
	 * is Error level enabled.
	 * 
	 * @return boolean
	 */
	boolean isErrorEnabled();

	/**
	 * log Error level message.
	 * 
	 * @param message
	 */
	void error(Object message);

	/**
	 * log Error level message with Throwable.
	 * 
	 * @param message
	 * @param t
	 */
	void error(Object message, Throwable t);

	/**
	 * is Fatal level enabled.
	 * 
	 * @return boolean
	 */
	boolean isFatalEnabled();

	/**
	 * log Fatal level message.
	 * 
	 * @param message
	 */
	void fatal(Object message);

	/**
	 * log Fatal level message with Throwable.
	 * 
	 * @param message
	 * @param t
	 */
	void fatal(Object message, Throwable t);
}
