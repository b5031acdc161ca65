/*
 * Writes log messages to standard output, each line prefixed by a bracketed level tag and a space.
 * Every isXEnabled method returns true and init ignores its name, so nothing is filtered and all
 * instances behave alike. The overloads that take a Throwable append a colon and the stack trace
 * text built by getStackTraceAsString.
 */
package com.ibm.integratedrepository.webapp.util.logger.adapter;

import com.ibm.integratedrepository.webapp.util.logger.LoggerAdapter;

import java.io.PrintWriter;
import java.io.StringWriter;

public class SystemOutLoggerAdapter implements LoggerAdapter {

	/**
	 * Level tags placed before each message; for example, warn("disk low") prints "[*WARN*] disk
	 * low".
	 */
	private static String TRACE_LEVEL = "[*TRACE*]";
	private static String DEBUG_LEVEL = "[*DEBUG*]";
	private static String INFO_LEVEL = "[*INFO*]";
	private static String WARN_LEVEL = "[*WARN*]";
	private static String ERROR_LEVEL = "[*ERROR*]";
	private static String FATAL_LEVEL = "[*FATAL*]";
	
	
	@Override
	public void debug(Object message) {
		if (isDebugEnabled()) {
			// message.toString() is called directly, so a null message throws NullPointerException
			// instead of printing.
			System.out.println(DEBUG_LEVEL + " " + message.toString());
		}
		
	}

	@Override
	public void debug(Object message, Throwable t) {
		if (isDebugEnabled()) {
			// The trace follows the colon with no space: it starts with the throwable's own
			// toString line, then its frames.
			System.out.println(DEBUG_LEVEL + " " + message.toString() + ":" + getStackTraceAsString(t));
		}
	}

	@Override
	public void error(Object message) {
		if (isErrorEnabled()) {
			System.out.println(ERROR_LEVEL + " " + message.toString());
		}

	}

	@Override
	public void error(Object message, Throwable t) {
		if (isErrorEnabled()) {
			System.out.println(ERROR_LEVEL + " " + message.toString() + ":" + getStackTraceAsString(t));
		}
	}

	@Override
	public void fatal(Object message) {
		if (isFatalEnabled()) {
			System.out.println(FATAL_LEVEL + " " + message.toString());
		}
	}

	@Override
	public void fatal(Object message, Throwable t) {
		if (isFatalEnabled()) {
			System.out.println(FATAL_LEVEL + " " + message.toString() + ":" + getStackTraceAsString(t));
		}
	}

	@Override
	public void info(Object message) {
		if (isInfoEnabled()) {
			System.out.println(INFO_LEVEL + " " + message.toString());
		}
	}

	@Override
	public void info(Object message, Throwable t) {
		if (isInfoEnabled()) {
			System.out.println(INFO_LEVEL + " " + message.toString() + ":" + getStackTraceAsString(t));
		}
	}

	/**
	 * The logger name is not kept, so the output carries no source name.
	 */
	@Override
	public void init(String loggerName) {
		
	}

	@Override
	public boolean isDebugEnabled() {
		return true;
	}

	@Override
	public boolean isErrorEnabled() {
		return true;
	}

	@Override
	public boolean isFatalEnabled() {
		return true;
	}

	@Override
	public boolean isInfoEnabled() {
		return true;
	}

	@Override
	public boolean isTraceEnabled() {
		return true;
	}

	@Override
	public boolean isWarnEnabled() {
		return true;
	}

	@Override
	public void trace(Object message) {
		if (isTraceEnabled()) {
			System.out.println(TRACE_LEVEL + " " + message.toString());
		}
	}

	@Override
	public void trace(Object message, Throwable t) {
		if (isTraceEnabled()) {
			System.out.println(TRACE_LEVEL + " " + message.toString() + ":" + getStackTraceAsString(t));
		}
	}

	@Override
	public void warn(Object message) {
		if (isWarnEnabled()) {
			System.out.println(WARN_LEVEL + " " + message.toString());
		}
	}

	@Override
	public void warn(Object message, Throwable t) {
		if (isWarnEnabled()) {
			System.out.println(WARN_LEVEL + " " +  message.toString() + ":" + getStackTraceAsString(t));
		}
	}
	
	/**
	 * Renders the full stack trace of t into a String through a PrintWriter over a StringWriter.
	 * Any exception while printing is swallowed and null is returned. For a null t,
	 * printStackTrace throws, so the caller appends the text "null" after the colon.
	 */
	private static String getStackTraceAsString(Throwable t) {
		
		String retval = null;
		
		try {
			StringWriter stw = new StringWriter();
			PrintWriter pw = new PrintWriter(stw);
			t.printStackTrace(pw);
			retval = stw.toString();
		}
		catch (Exception e) {
			// Ignore
		}
	
		return(retval);
	}


}
