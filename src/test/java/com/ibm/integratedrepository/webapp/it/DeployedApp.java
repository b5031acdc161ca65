/*
 * Starts the program once per test JVM by running start.sh with two free ports and fixed
 * credentials in its environment, and waits until its /test endpoint answers 200. After that it
 * serves as the HTTP client that all integration tests share. api() starts it lazily under the
 * class lock, so the first caller from any test class pays for start-up and later callers reuse
 * base; adminToken() caches one admin log-in the same way. send builds every request, json wraps
 * send for JSON bodies, and Res carries the status, body and headers with helpers to read them.
 * Failures become AssertionError or IllegalStateException carrying the response or log text.
 */
package com.ibm.integratedrepository.webapp.it;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * The program as a user runs it: start.sh brings up pouchdb-server and the war on Payara Micro,
 * once for all integration tests, and the tests talk to it over HTTP.
 */
public final class DeployedApp {
    public static final String ADMIN = "admin";
    public static final String ADMIN_PASSWORD = "admin-secret";
    public static final String DISPLAY_NAME = "Integrated Repository IT";
    public static final ObjectMapper MAPPER = new ObjectMapper();
    /**
     * The 10-second limit covers connecting only; send adds a two-minute limit to each request.
     */
    private static final HttpClient CLIENT = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(10)).build();
    /**
     * Stays null until start sees a 200 from /test; read and written only inside the synchronized
     * api().
     */
    private static String base;
    /**
     * Set on the first adminToken() call and reused by every later caller; nothing resets it.
     */
    private static String adminToken;

    private DeployedApp() {
    }

    /** An HTTP answer. */
    public static final class Res {
        public final int status;
        public final byte[] body;
        public final Map<String, List<String>> headers;

        Res(HttpResponse<byte[]> r) {
            status = r.statusCode();
            body = r.body();
            // Header names keep whatever case the client reports, which is why header() matches
            // them ignoring case.
            headers = r.headers().map();
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        public JsonNode json() {
            try {
                return MAPPER.readTree(body);
            } catch (IOException e) {
                // A non-JSON answer fails the test with its status and body in the message.
                throw new AssertionError("not JSON (" + status + "): " + text(), e);
            }
        }

        /** The content of a ServerResponse. */
        public JsonNode content() {
            // Returns null when the JSON has no content field.
            return json().get("content");
        }

        public String header(String name) {
            // Takes the first value of the first header whose name matches ignoring case, or null
            // if there is none.
            return headers.entrySet().stream().filter(e -> e.getKey().equalsIgnoreCase(name))
                    .map(e -> e.getValue().get(0)).findFirst().orElse(null);
        }
    }

    /** The REST root, http://127.0.0.1:PORT/ibmirg-svc-webapp/api, starting the program on first use. */
    public static synchronized String api() {
        // A failed start throws and leaves base null, so the next call tries to start the program
        // again.
        if (base == null) {
            start();
        }
        return base;
    }

    public static synchronized String adminToken() {
        if (adminToken == null) {
            adminToken = login(ADMIN, ADMIN_PASSWORD);
        }
        return adminToken;
    }

    public static String login(String user, String password) {
        Res r = send("POST", "/token", null, "application/x-www-form-urlencoded",
                ("username=" + enc(user) + "&password=" + enc(password)).getBytes(StandardCharsets.UTF_8));
        // Any status but 200 fails here; tests that expect a refusal post the form themselves.
        if (r.status != 200) {
            throw new AssertionError("login of " + user + " failed: " + r.status + " " + r.text());
        }
        // The token is the text of the content field of the JSON answer.
        return r.content().asText();
    }

    public static String enc(String s) {
        // Form-encodes a value for a query string or form body; for example, a space becomes + and
        // a colon becomes %3A.
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    /** Sends a JSON body (a String as it is, anything else through Jackson) or none. */
    public static Res json(String method, String path, String token, Object body) {
        try {
            // A String is sent as it is, so it must already be JSON text; any other object, such
            // as a Map, is written by Jackson.
            byte[] bytes = body == null ? null
                    : body instanceof String ? ((String) body).getBytes(StandardCharsets.UTF_8) : MAPPER.writeValueAsBytes(body);
            // Content-Type is set only when there is a body.
            return send(method, path, token, bytes == null ? null : "application/json", bytes);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    public static Res send(String method, String path, String token, String contentType, byte[] body) {
        // Calling api() here means the first request of any test starts the program.
        HttpRequest.Builder b = HttpRequest.newBuilder(URI.create(api() + path)).timeout(Duration.ofMinutes(2))
                .method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofByteArray(body));
        if (token != null) {
            b.header("Authorization", "Bearer " + token);
        }
        if (contentType != null) {
            b.header("Content-Type", contentType);
        }
        try {
            return new Res(CLIENT.send(b.build(), HttpResponse.BodyHandlers.ofByteArray()));
        } catch (IOException | InterruptedException e) {
            // IO errors and interrupts become an AssertionError naming the method and path.
            throw new AssertionError(method + " " + path, e);
        }
    }

    private static void start() {
        try {
            // Each port comes from binding port 0 and closing the socket, then reaches start.sh
            // through the environment.
            int dbPort = freePort();
            int httpPort = freePort();
            File log = new File("target/it-app.log");
            // Standard output and errors go into one log file, which is read back if start-up
            // fails.
            ProcessBuilder pb = new ProcessBuilder("bash", "start.sh").redirectErrorStream(true)
                    .redirectOutput(log);
            Map<String, String> env = pb.environment();
            env.put("DB_PORT", String.valueOf(dbPort));
            env.put("HTTP_PORT", String.valueOf(httpPort));
            env.put("INTEGRATED_REPOSITORY_AUTH_TOKEN_SECRET", "integration-test-secret-0123456789abcdef");
            env.put("INTEGRATED_REPOSITORY_EXCEPTIONAL_USER_NAME", ADMIN);
            env.put("INTEGRATED_REPOSITORY_EXCEPTIONAL_USER_PASSWORD", ADMIN_PASSWORD);
            env.put("INTEGRATED_REPOSITORY_WEBAPP_DISPLAY_NAME", DISPLAY_NAME);
            Process p = pb.start();
            // The shutdown hook stops the processes started under bash before bash itself, so the
            // servers do not outlive the JVM.
            Runtime.getRuntime().addShutdownHook(new Thread(() -> {
                p.descendants().forEach(ProcessHandle::destroy);
                p.destroy();
            }));
            String url = "http://127.0.0.1:" + httpPort + "/ibmirg-svc-webapp/api";
            // Polls /test once a second for up to 300 seconds, and stops early if the script
            // exits.
            long deadline = System.currentTimeMillis() + 300_000;
            while (System.currentTimeMillis() < deadline && p.isAlive()) {
                try {
                    HttpResponse<String> r = CLIENT.send(HttpRequest.newBuilder(URI.create(url + "/test")).build(),
                            HttpResponse.BodyHandlers.ofString());
                    if (r.statusCode() == 200) {
                        // base is set only after a 200 answer, which is what lets api() return.
                        base = url;
                        return;
                    }
                } catch (IOException e) {
                    // not up yet
                }
                Thread.sleep(1000);
            }
            // Only the last 20000 characters of the log go into the exception message.
            String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
            throw new IllegalStateException("the program did not start; the end of target/it-app.log:\n"
                    + text.substring(Math.max(0, text.length() - 20000)));
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int freePort() throws IOException {
        // try-with-resources closes the socket, so the port is released before the script binds
        // it.
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }
}
