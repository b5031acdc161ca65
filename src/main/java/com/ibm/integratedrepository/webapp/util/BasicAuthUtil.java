package com.ibm.integratedrepository.webapp.util;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Utility class for HTTP Basic Auth Username and Password.
 *
 */
public final class BasicAuthUtil {

	//TODO: Encapsulate basic auth header value and make the class can provide get username and password method.
	private BasicAuthUtil() {}
	
	/**
	 * To retrieve username and password from Base64 encoded text.
	 * @param base64encodedText an Authorization header string starting with "Basic" and then Base64 encoded text representing "username:password"
	 * @return username and password
	 */
	public static final String[] parseAuthorizationHeaderValue(String base64encodedText) {
		// The value must start with the six characters "Basic "; shorter input throws
		// StringIndexOutOfBoundsException and invalid Base64 throws IllegalArgumentException.
		String encodedPart = base64encodedText.substring(6); // 6 == "Basic ".length
		byte[] decodedByte = Base64.getDecoder().decode(encodedPart);
		try {
			String decodedText = new String(decodedByte, StandardCharsets.UTF_8.name());
			// The decoded text is split on the first ':' only, so the password may contain ':'.
			String[] userNameAndPassword = decodedText.split(":", 2);
			return userNameAndPassword;
		} catch (UnsupportedEncodingException e ) {
			throw new IllegalArgumentException(e);
		}
	}
	
	/**
	 * To create an Authorization header to use Basic Auth.
	 * @param username username
	 * @param password password
	 * @return value to be used for Authorization key in HTTP header 
	 */
	public static final String createAuthorizationHeaderValue(String username, String password) {
		// Empty values are rejected as well as null, even though the message says null.
		if(StringUtil.isEmpty(username)) {
			throw new IllegalArgumentException("arg username is null.");
		}
		if(StringUtil.isEmpty(password)) {
			throw new IllegalArgumentException("arg password is null.");
		}
		
		// Example: "bob" and "pw" become "bob:pw", which encodes to "Basic Ym9iOnB3".
		StringBuilder sb = new StringBuilder(username).append(":").append(password);
		try {
			String encoded = Base64.getEncoder().encodeToString(sb.toString().getBytes(StandardCharsets.UTF_8.name()));
			return "Basic " + encoded;
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
