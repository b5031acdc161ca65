/*
 * Implements LoggerAdapter by forwarding every level check and log call to a Log4j 2 Logger. init
 * looks the logger up by name and stores it, and all the other methods read that field, so init
 * must run before any of them.
 */
package com.ibm.integratedrepository.webapp.util.logger.adapter.log4j2;

import com.ibm.integratedrepository.webapp.util.logger.LoggerAdapter;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Log4j 2 に委譲する LoggerAdapter.
 * <p>
 * 6 つのレベルは Log4j 2 の同名のレベルにそのまま対応する。
 * </p>
 */
public class Log4j2LoggerAdapter implements LoggerAdapter {

	/**
	 * init が呼ばれるまでは null
	 */
	private Logger logger = null;

	@Override
	public void init(String loggerName) {
		// Log4j 2 keeps loggers by name, so two adapters initialised with the same name write
		// through the same Logger.
		this.logger = LogManager.getLogger(loggerName);
	}

	@Override
	public boolean isTraceEnabled() {
		// Until init has run the field is null, so this and every other forwarding call would
		// throw a NullPointerException.
		return this.logger.isTraceEnabled();
	}

	@Override
	public void trace(Object message) {
		// Each level has a message-only form and a message-plus-Throwable form; both pass their
		// arguments through unchanged to the Log4j 2 method of the same name.
		this.logger.trace(message);
	}

	@Override
	public void trace(Object message, Throwable t) {
		this.logger.trace(message, t);
	}

	@Override
	public boolean isDebugEnabled() {
		return this.logger.isDebugEnabled();
	}

	@Override
	public void debug(Object message) {
		this.logger.debug(message);
	}

	@Override
	public void debug(Object message, Throwable t) {
		this.logger.debug(message, t);
	}

	@Override
	public boolean isInfoEnabled() {
		return this.logger.isInfoEnabled();
	}

	@Override
	public void info(Object message) {
		this.logger.info(message);
	}

	@Override
	public void info(Object message, Throwable t) {
		this.logger.info(message, t);
	}

	@Override
	public boolean isWarnEnabled() {
		return this.logger.isWarnEnabled();
	}

	@Override
	public void warn(Object message) {
		this.logger.warn(message);
	}

	@Override
	public void warn(Object message, Throwable t) {
		this.logger.warn(message, t);
	}

	@Override
	public boolean isErrorEnabled() {
		return this.logger.isErrorEnabled();
	}

	@Override
	public void error(Object message) {
		this.logger.error(message);
	}

	@Override
	public void error(Object message, Throwable t) {
		this.logger.error(message, t);
	}

	@Override
	public boolean isFatalEnabled() {
		return this.logger.isFatalEnabled();
	}

	@Override
	public void fatal(Object message) {
		this.logger.fatal(message);
	}

	@Override
	public void fatal(Object message, Throwable t) {
		this.logger.fatal(message, t);
	}

}
