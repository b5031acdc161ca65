package com.ibm.integratedrepository.webapp.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Helper class to convert ISO 8601 formatted text to java.util.Date and vice versa.
 */
public final class Iso8601DateFormatter {

	private static final String STRING_NULL = "null";
	/**
	 * A SimpleDateFormat instance is not thread-safe, so every use of these shared formatters is
	 * wrapped in synchronized on that instance.
	 */
	private static final SimpleDateFormat SDF = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
	/**
	 * The 'Z' is matched as a literal character, so the parser's time zone is set to UTC
	 * explicitly.
	 */
	private static final SimpleDateFormat SDFZ = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
	static {
		SDFZ.setTimeZone(TimeZone.getTimeZone("UTC"));
	}
	private static final SimpleDateFormat normalFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
	
	public static final String convertIso8601ToSimpleDateFormatString(String iso8601Str) {
		try {
			Date date = parseIso8601DateString(iso8601Str);
			if (date == null) {
				return "";
			}
			synchronized (normalFormat) {
				return normalFormat.format(date);
			}
		} catch (ParseException e) {
			// A parse failure returns a marker string instead of throwing, so the caller can show
			// the bad value as it is.
			return "INVALID DATA[" + iso8601Str + "]";
		}
	}
	
	public static final boolean isIso8601DateString(String value) {
		
		try {
			parseIso8601DateString(value);
			return true;
		} catch (ParseException e) {
			return false;
		}
	}
	
	public static final String convertSimpleDateFormatStringToIso8601(String simpleDateFormatString) {
		
		if (StringUtil.isEmpty(simpleDateFormatString) == true) {
			return null;
		}
		try {
			Date date = parseSimpleDateString(simpleDateFormatString);
			return format(date);
		} catch (ParseException e) {
			throw new IllegalArgumentException(e);
		}
	}
	
    /**
     * To parse ISO8601 formatted date-time String.
     * @param iso8601Str ISO8601 date time string for example "2012-04-20T11:12:23.045Z", "2012-04-20T11:12:23.045+09:00"
     * @return java.util.Date or null if iso8601Str equals null 
     * @throws ParseException if the string can't be parsed as ISO8601 format.
     */
    public static final Date parseIso8601DateString(String iso8601Str) throws ParseException{

		// The text "null" is treated as a null date, mirroring what format writes for a null Date.
		if(iso8601Str==null || STRING_NULL.equals(iso8601Str)){
			return null;
		}
   	
		// The last ':' is the separator inside a "+hh:mm" offset; the SDF branch removes it to get
		// "+hhmm", which the Z pattern can parse.
		int cidx = iso8601Str.lastIndexOf(':');
		if(cidx==-1){
			throw new ParseException("Invalid date format, expected for is '2011-01-31T17:16:38.500-05:00' instead of "+iso8601Str, 0);
		}
		
		if(iso8601Str.endsWith("Z")){
			synchronized(SDFZ){
				return SDFZ.parse(iso8601Str);
			}
		}
		else {
			synchronized(SDF){
				return SDF.parse(iso8601Str.substring(0, cidx) + iso8601Str.substring(cidx + 1));
			}
		}
    }

	public static final Date parseSimpleDateString(final String simpleDateStr) throws ParseException {
		if(simpleDateStr != null && STRING_NULL.equals(simpleDateStr) == false) {
			Date date = null;
			synchronized (normalFormat) {
				date = normalFormat.parse(simpleDateStr.trim());
			}
			return date;
		}
		return null;
	}

    private Iso8601DateFormatter() {}

	/**
	 * To format a date time by ISO 8601 format.
	 */
    public static final String format(Date date) {
		if(date==null){
			return STRING_NULL;
		}
		
		String iso = null;
		synchronized(SDF){
			iso = SDF.format(date);
		}
		// This puts the colon back into the offset, for example "...045+0900" becomes
		// "...045+09:00".
		return iso.substring(0, iso.length() - 2) + ":" + iso.substring(iso.length() - 2);
    }
}
