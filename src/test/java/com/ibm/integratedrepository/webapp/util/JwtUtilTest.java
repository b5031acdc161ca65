/*
 * Checks that JwtUtil.generate and decodeAsAuthToken round-trip the subject and user-model-type
 * claim, with NormalUser as the default. Decoding refuses a token signed with another secret, an
 * expired one and one with no lifetime. Generating with a short secret fails.
 */
package com.ibm.integratedrepository.webapp.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Collections;
import java.util.Optional;

import org.junit.jupiter.api.Test;

import com.ibm.integratedrepository.webapp.exception.ServiceRuntimeException;
import com.ibm.integratedrepository.webapp.service.auth.AuthToken;
import com.ibm.integratedrepository.webapp.model.user.UserModelType;

/** The tokens that every authenticated job rests on. */
class JwtUtilTest {
    /**
     * At least 32 bytes long; a shorter secret makes generate throw.
     */
    private static final String SECRET = "unit-test-secret-of-32-bytes-or-more";

    @Test
    void aTokenCarriesItsUserAndFallsBackToNormalUser() {
        // The claim value is lower-case "administrator", yet it decodes to the enum constant
        // Administrator.
        String token = JwtUtil.generate(SECRET, Optional.of(10f), "alice",
                Collections.singletonMap("x-integratedrepository-user-model-type", "administrator"));
        AuthToken decoded = JwtUtil.decodeAsAuthToken(SECRET, token);
        assertEquals("alice", decoded.getSubject());
        assertEquals(UserModelType.Administrator, decoded.getUserModelType());
        String untyped = JwtUtil.generate(SECRET, Optional.of(10f), "bob", Collections.emptyMap());
        // A token with no user-model-type claim decodes as NormalUser rather than failing.
        assertEquals(UserModelType.NormalUser, JwtUtil.decodeAsAuthToken(SECRET, untyped).getUserModelType());
    }

    @Test
    void forgedExpiredOrUnboundedTokensAreRefused() {
        String token = JwtUtil.generate(SECRET, Optional.of(10f), "alice", Collections.emptyMap());
        // A signature check against the wrong secret fails with IllegalArgumentException, the same
        // type decoding throws for expiry.
        assertThrows(IllegalArgumentException.class,
                () -> JwtUtil.decodeAsAuthToken("another-secret-of-32-bytes-or-more", token));
        // Unlike decoding, a generation failure throws ServiceRuntimeException.
        assertThrows(ServiceRuntimeException.class,
                () -> JwtUtil.generate("short-secret", Optional.of(10f), "alice", Collections.emptyMap()));
        // A negative lifetime gives a token that is already expired when decoded.
        String expired = JwtUtil.generate(SECRET, Optional.of(-10f), "alice", Collections.emptyMap());
        assertThrows(IllegalArgumentException.class, () -> JwtUtil.decodeAsAuthToken(SECRET, expired));
        // Optional.empty() yields a token with no expiry, and decoding refuses it.
        String unbounded = JwtUtil.generate(SECRET, Optional.empty(), "alice", Collections.emptyMap());
        assertThrows(IllegalArgumentException.class, () -> JwtUtil.decodeAsAuthToken(SECRET, unbounded));
    }
}
