/*
 * Checks end to end that a viewer user created by the admin can get a token in two ways: a form
 * log-in through DeployedApp.login, or HTTP Basic on /token. Both tokens must resolve through
 * /tokeninfo to that user and its model type, and both must open a protected endpoint. The test
 * then expects 401 in four refusal cases: a wrong password for the new user or the admin, a
 * missing token, and an altered token. Every request reaches the program through DeployedApp,
 * which starts it on first use.
 */
package com.ibm.integratedrepository.webapp.it;

import static com.ibm.integratedrepository.webapp.it.DeployedApp.adminToken;
import static com.ibm.integratedrepository.webapp.it.DeployedApp.enc;
import static com.ibm.integratedrepository.webapp.it.DeployedApp.json;
import static com.ibm.integratedrepository.webapp.it.DeployedApp.login;
import static com.ibm.integratedrepository.webapp.it.DeployedApp.send;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;

/** Log-in: a token from the form or from HTTP Basic opens the other endpoints; bad credentials are refused. */
class AuthIT {

    /**
     * Sends a GET to /token with a Basic header of user:password, UTF-8 encoded and Base64'd. It
     * uses its own client because DeployedApp.send only adds Bearer headers. The whole body of a
     * 200 answer is used as the token below.
     */
    private static HttpResponse<String> basic(String user, String password) throws Exception {
        String auth = Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));
        return HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(DeployedApp.api() + "/token"))
                .header("Authorization", "Basic " + auth).build(), HttpResponse.BodyHandlers.ofString());
    }

    /**
     * Returns only the status, unlike DeployedApp.login, which throws on any status but 200, so
     * refused log-ins can be asserted.
     */
    private static int formLogin(String user, String password) {
        return send("POST", "/token", null, "application/x-www-form-urlencoded",
                ("username=" + enc(user) + "&password=" + enc(password)).getBytes(StandardCharsets.UTF_8)).status;
    }

    @Test
    void logInWithFormOrBasicAndUseTheToken() throws Exception {
        // The nanoTime suffix gives each run its own user name, so the create call does not meet
        // an existing user.
        String name = "auth-" + System.nanoTime();
        assertEquals(200, json("POST", "/usermodel/users", adminToken(),
                Map.of("name", name, "password", "s3:cret", "modelType", "viewer", "published", true)).status);

        String formToken = login(name, "s3:cret");
        HttpResponse<String> basic = basic(name, "s3:cret");
        assertEquals(200, basic.statusCode(), basic.body());
        // The form token is the content field of the JSON answer, while the Basic token is the raw
        // body; both must act alike.
        for (String token : new String[] {formToken, basic.body()}) {
            JsonNode info = send("GET", "/tokeninfo?token=" + token, null, null, null).json();
            assertEquals(name, info.get("subject").asText());
            assertEquals("viewer", info.get("userModelType").asText());
            assertEquals(200, json("GET", "/usermodel/users/" + enc(name) + "/exists?byName=true", token, null).status);
        }

        assertEquals(401, formLogin(name, "wrong"));
        assertEquals(401, basic(name, "wrong").statusCode());
        // The admin is configured through environment variables in DeployedApp.start, so its
        // refusal is checked separately from the created user.
        assertEquals(401, formLogin(DeployedApp.ADMIN, "wrong"));
        assertEquals(401, basic(DeployedApp.ADMIN, "wrong").statusCode());
        DeployedApp.Res noToken = json("GET", "/usermodel/users", null, null);
        assertEquals(401, noToken.status);
        // The whole header value is compared, so any extra parameter in WWW-Authenticate fails the
        // check.
        assertEquals("realm=\"token_required\"", noToken.header("WWW-Authenticate"));
        // One character appended to a valid token must make it unusable.
        assertEquals(401, json("GET", "/usermodel/users", formToken + "x", null).status);
    }
}
