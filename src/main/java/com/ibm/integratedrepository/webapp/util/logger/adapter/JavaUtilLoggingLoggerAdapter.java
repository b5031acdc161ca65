/*
 * Routes the LoggerAdapter calls to a java.util.logging Logger, mapping the six adapter levels
 * onto JUL levels: trace to FINER, debug to FINE, info to INFO, warn to WARNING, and both error
 * and fatal to SEVERE. init must run first, because it is the only place the logger field is set
 * and every other method dereferences it. Each write method checks its matching isXEnabled method
 * first, so the message's toString is called only when that level would be logged. A null message
 * is passed on as a null string rather than converted.
 */
package com.ibm.integratedrepository.webapp.util.logger.adapter;

import com.ibm.integratedrepository.webapp.util.logger.LoggerAdapter;

import java.util.logging.Level;
import java.util.logging.Logger;

public class JavaUtilLoggingLoggerAdapter implements LoggerAdapter {
	
	/**
	 * Stays null until init is called, so calling any level method before then throws
	 * NullPointerException.
	 */
	private Logger logger = null;

	@Override
	public void init(String loggerName) {
		// Logger.getLogger returns the same shared instance for the same name, so adapters
		// initialised with one name share its level and handlers.
		this.logger = Logger.getLogger(loggerName);
	}

	@Override
	public boolean isTraceEnabled() {
		return this.logger.isLoggable(Level.FINER);
	}
	
	@Override
	public void trace(Object message) {
		if (isTraceEnabled()) {
			this.logger.finer((message == null) ? null : message.toString());
		}
	}

	@Override
	public void trace(Object message, Throwable t) {
		if (isTraceEnabled()) {
			this.logger.log(Level.FINER, (message == null) ? null : message.toString(), t);
		}
	}
	
	@Override
	public boolean isDebugEnabled() {
		return this.logger.isLoggable(Level.FINE); 
	}

	@Override
	public void debug(Object message) {
		if (isDebugEnabled()) {
			this.logger.fine((message == null) ? null : message.toString());
		}
	}

	@Override
	public void debug(Object message, Throwable t) {
		if (isDebugEnabled()) {
			this.logger.log(Level.FINE, (message == null) ? null : message.toString(), t);
		}
	}

	@Override
	public boolean isInfoEnabled() {
		return this.logger.isLoggable(Level.INFO);
	}

	@Override
	public void info(Object message) {
		if (isInfoEnabled()) {
			this.logger.info((message == null) ? null : message.toString());
		}
	}

	@Override
	public void info(Object message, Throwable t) {
		if (isInfoEnabled()) {
			this.logger.log(Level.INFO, (message == null) ? null : message.toString(), t);
		}
	}

	@Override
	public boolean isWarnEnabled() {
		return this.logger.isLoggable(Level.WARNING);
	}

	@Override
	public void warn(Object message) {
		if (isWarnEnabled()) {
			this.logger.warning((message == null) ? null : message.toString());
		}
	}

	@Override
	public void warn(Object message, Throwable t) {
		if (isWarnEnabled()) {
			this.logger.log(Level.WARNING, (message == null) ? null : message.toString(), t);
		}
	}

	@Override
	public boolean isErrorEnabled() {
		return this.logger.isLoggable(Level.SEVERE);
	}

	@Override
	public void error(Object message) {
		if (isErrorEnabled()) {
			this.logger.severe((message == null) ? null : message.toString());
		}
	}

	@Override
	public void error(Object message, Throwable t) {
		if (isErrorEnabled()) {
			this.logger.log(Level.SEVERE, (message == null) ? null : message.toString(), t);
		}
	}

	@Override
	public boolean isFatalEnabled() {
		// Uses the same SEVERE check as isErrorEnabled, so fatal and error are always enabled
		// together and are written at one level.
		return this.logger.isLoggable(Level.SEVERE);
	}

	@Override
	public void fatal(Object message) {
		if (isFatalEnabled()) {
			this.logger.severe((message == null) ? null : message.toString());
		}
	}

	@Override
	public void fatal(Object message, Throwable t) {
		if (isFatalEnabled()) {
			this.logger.log(Level.SEVERE, (message == null) ? null : message.toString(), t);
		}
	}

}
