package com.ibm.integratedrepository.webapp.util.logger;

/**
 * Levels are ordered by levelNum, from TRACE 5000 and DEBUG 10000 up to FATAL 50000 in steps of
 * 10000, so a higher number means a more severe level.
 */
public enum LogLevel {
	/**
	 * LOGLEVEL:TRACE
	 */
	TRACE(5000, "TRACE"),
	
	/**
	 * LOGLEVEL:DEBUG
	 */
	DEBUG(10000, "DEBUG"),
	
	/**
	 * LOGLEVEL:INFO
	 */
	INFO(20000, "INFO"),
	
	/**
	 * LOGLEVEL:WARN
	 */
	WARN(30000, "WARN"),
	
	/**
	 * LOGLEVEL:ERROR
	 */
	ERROR(40000, "ERROR"),
	
	/**
	 * LOGLEVEL:FATAL
	 */
	FATAL(50000, "FATAL");
	
	private String name = null;
	private int levelNum = 0;

	LogLevel( int level, String name ) {
		this.levelNum = level;
		this.name = name;
	}
	
	/**
	 * Get the level name.
	 * @return name
	 */
	public String getName(){
		return name;
	}
	
	/**
	 * Get the level number.
	 * @return level
	 */
	public int getLevelNum(){
		return levelNum;
	}
	
	/**
	 * Convert a level name (case-insensitive) to a LogLevel.
	 * @param name
	 * @return the matching LogLevel, or null if none matches
	 */
	public static LogLevel toLogLevel(String name){
		if(name == null){
			return null;
		}
		
		// Matches are case-insensitive, so "warn" and "Warn" both give WARN; an unknown or empty
		// name falls through to null rather than throwing.
		if(TRACE.getName().equalsIgnoreCase(name)){
			return TRACE;
		}else if(DEBUG.getName().equalsIgnoreCase(name)){
			return DEBUG;
		}else if(INFO.getName().equalsIgnoreCase(name)){
			return INFO;
		}else if(WARN.getName().equalsIgnoreCase(name)){
			return WARN;
		}else if(ERROR.getName().equalsIgnoreCase(name)){
			return ERROR;
		}else if(FATAL.getName().equalsIgnoreCase(name)){
			return FATAL;
		}
		
		return null;
	}
	
}
