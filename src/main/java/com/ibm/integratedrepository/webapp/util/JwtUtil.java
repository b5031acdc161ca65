package com.ibm.integratedrepository.webapp.util;

import com.ibm.integratedrepository.webapp.exception.ServiceRuntimeException;
import com.ibm.integratedrepository.webapp.model.user.UserModelType;
import com.ibm.integratedrepository.webapp.service.auth.AuthToken;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import org.jose4j.jws.JsonWebSignature;
import org.jose4j.jwt.JwtClaims;
import org.jose4j.jwt.MalformedClaimException;
import org.jose4j.jwt.consumer.InvalidJwtException;
import org.jose4j.jwt.consumer.JwtConsumer;
import org.jose4j.jwt.consumer.JwtConsumerBuilder;
import org.jose4j.keys.HmacKey;
import org.jose4j.lang.JoseException;

/**
 * JWT utility class.
 *
 */
public final class JwtUtil {

	private JwtUtil() {}
	
	/**
	 * To decode and verify a JWT, and then extract the user information from it.
	 * @param secret secret used to sign and verify the JWT
	 * @param jwt JWT to be decoded
	 * @return auth token holding the subject and user type of the JWT
	 * @throws IllegalArgumentException if the JWT is invalid
	 * @throws IllegalStateException if the JWT is valid but has a malformed claim
	 */
	public static final AuthToken decodeAsAuthToken(final String secret, final String jwt) throws IllegalArgumentException, IllegalStateException {
		
		try {
			// The secret's UTF-8 bytes serve directly as the HMAC key; it must meet the usual
			// HS256 minimum length.
			Key key = new HmacKey(secret.getBytes(StandardCharsets.UTF_8.name()));
			JwtConsumer jwtConsumer = new JwtConsumerBuilder()
					.setRequireExpirationTime()
					.setRequireSubject()
					.setExpectedIssuer("Integrated Repository WebApp")
					.setVerificationKey(key)
					.build();
			JwtClaims jwtClaims = jwtConsumer.processToClaims(jwt);
			
			//Extract information from JWT claims.
			String jwtClaimSubject = jwtClaims.getSubject();
			String jwtClaimUserType = (String)jwtClaims.getClaimValue("x-integratedrepository-user-model-type");
			Optional<UserModelType> optUserType = UserModelType.getEnum(jwtClaimUserType);
			
			// A missing or unknown user-type claim falls back to NormalUser instead of being
			// rejected.
			return new AuthToken(jwtClaimSubject, optUserType.orElse(UserModelType.NormalUser));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalArgumentException(e);
		} catch (InvalidJwtException e) {
			throw new IllegalArgumentException("invalid JWT", e);
		} catch (MalformedClaimException e) {
			throw new IllegalStateException("This JWT valid but has malformedClaim", e);
		}
	}
	
	public static final String generate(final String secret
			, final Optional<Float> expirationTimeMinutes
			, final String username
			, final Map<String, String> privateClaims) {

		Objects.requireNonNull(secret, "arg secret is required.");
		Objects.requireNonNull(username, "arg username is required");
		Objects.requireNonNull(privateClaims, "arg claimsMap is required");
		try {
			Key key = new HmacKey(secret.getBytes(StandardCharsets.UTF_8.name()));
			
			JwtClaims claims = new JwtClaims();
			claims.setIssuer("Integrated Repository WebApp");
			// With no expiration given the token carries no exp claim, and decodeAsAuthToken will
			// reject it.
			expirationTimeMinutes.ifPresent(f -> {
				claims.setExpirationTimeMinutesInTheFuture(f);
			});
			claims.setGeneratedJwtId();
			claims.setIssuedAtToNow();
			
			claims.setSubject(username);
			// Private claims are applied after the standard claims, so a key such as "sub" or
			// "iss" overrides them.
			privateClaims.forEach((k,v) -> {
				claims.setClaim(k, v);
			});
			
			JsonWebSignature jws = new JsonWebSignature();
			String claimsString = claims.toJson();
			jws.setPayload(claimsString);
			jws.setAlgorithmHeaderValue("HS256");
			jws.setKey(key);
			// Key-length validation is turned on, matching the setting on the
			// verification side.
			jws.setDoKeyValidation(true);
			
			return jws.getCompactSerialization();
		} catch (UnsupportedEncodingException e) {
			throw new IllegalArgumentException(e);
		} catch (JoseException e) {
			throw new ServiceRuntimeException(e);
		}
	}
}
