/*
 * Walks a user's life cycle in order: the administrator creates the user, who logs in, changes the
 * password and edits the profile. The user is then deleted, and a user with an empty password is
 * refused. Each step needs the one before, since the tokens and the revision used later come from
 * earlier answers.
 */
package com.ibm.integratedrepository.webapp.it;

import static com.ibm.integratedrepository.webapp.it.DeployedApp.adminToken;
import static com.ibm.integratedrepository.webapp.it.DeployedApp.enc;
import static com.ibm.integratedrepository.webapp.it.DeployedApp.json;
import static com.ibm.integratedrepository.webapp.it.DeployedApp.login;
import static com.ibm.integratedrepository.webapp.it.DeployedApp.send;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.stream.StreamSupport;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;

/** Users: an administrator creates a user, who changes the password and the profile, and is deleted. */
class UserIT {

    /**
     * Posts a form-encoded login and returns only the status, so a refused login can be asserted
     * as 401; login is used where success is expected.
     */
    private static int formLogin(String user, String password) {
        return send("POST", "/token", null, "application/x-www-form-urlencoded",
                ("username=" + enc(user) + "&password=" + enc(password)).getBytes(StandardCharsets.UTF_8)).status;
    }

    @Test
    void createChangePasswordUpdateProfileAndDelete() {
        // nanoTime makes a name that differs from earlier runs.
        String name = "user-" + System.nanoTime();
        DeployedApp.Res created = json("POST", "/usermodel/users", adminToken(),
                Map.of("name", name, "password", "first", "modelType", "administrator", "published", true));
        assertEquals(200, created.status, created.text());
        // The create answer must not echo the password.
        assertTrue(created.content().get("password").isNull());

        String token = login(name, "first");
        DeployedApp.Res changed = json("POST", "/usermodel/users/password", token,
                Map.of("oldPassword", "first", "newPassword", "second"));
        assertEquals(200, changed.status, changed.text());
        // Once the password is changed, the old one is refused with 401.
        assertEquals(401, formLogin(name, "first"));
        token = login(name, "second");

        DeployedApp.Res profile = json("PUT", "/usermodel/users/profile/" + name, token,
                Map.of("aliasName", "Alias", "description", "about me", "email", "me@example.com"));
        assertEquals(200, profile.status, profile.text());
        // The user reads the user list with their own token and picks themself out by name.
        JsonNode user = json("GET", "/usermodel/users", token, null).content();
        user = StreamSupport.stream(user.spliterator(), false)
                .filter(u -> name.equals(u.get("name").asText())).findFirst().orElseThrow();
        assertEquals("Alias", user.get("aliasName").asText());
        assertEquals("about me", user.get("description").asText());
        assertEquals("me@example.com", user.get("email").asText());
        assertTrue(user.get("password").isNull());
        // Logging in again checks that the profile update left the password working.
        login(name, "second");

        // A delete needs the current _rev, taken from the latest read after the profile update.
        DeployedApp.Res deleted = json("DELETE", "/usermodel/users/" + user.get("_id").asText() + "?rev="
                + user.get("_rev").asText(), adminToken(), null);
        assertEquals(200, deleted.status, deleted.text());
        // A deleted user can no longer log in.
        assertEquals(401, formLogin(name, "second"));

        DeployedApp.Res empty = json("POST", "/usermodel/users", adminToken(),
                Map.of("name", name + "-empty", "password", "", "modelType", "viewer", "published", true));
        // An empty password is rejected with 400 and this exact summary message.
        assertEquals(400, empty.status);
        assertEquals("The password must not be empty.", empty.json().get("responseMessages").get(0).get("summaryMessage").asText());
    }
}
