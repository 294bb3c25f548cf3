/*
 * Tests AbTestClient.requestAbTest against local HttpServer instances on the loopback address,
 * using Robolectric for the main looper. Each test records every callback outcome as text and
 * every request's method, X-Game header and body in lists, then waits with SdkTestBase's await.
 * The cases check that one 200 answer gives one success carrying the posted params, that non-200
 * answers are retried until the attempts run out, and that a bad scheme gives an error while a
 * closed port gives a failure. Servers are stopped after each test.
 */
package com.core.winter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.raltetia.abtest.AbTestClient;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class AbTestClientTest extends SdkTestBase {
    /**
     * Copy-on-write lists, because server handler threads and callback threads add to them while
     * the test thread reads them.
     */
    private final List<String> results = new CopyOnWriteArrayList<>();
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private final List<HttpServer> abServers = new CopyOnWriteArrayList<>();

    /**
     * Turns each outcome into one string, so the asserts can compare exact text and tell error,
     * success and failure apart.
     */
    private final AbTestClient.ResultCallback callback = new AbTestClient.ResultCallback() {
        @Override
        public void onError(int code, String msg) {
            results.add("error " + code + " " + msg);
        }

        @Override
        public void onSuccess(InputStream data) {
            try {
                results.add("success " + new String(data.readAllBytes(), StandardCharsets.UTF_8));
            } catch (Exception e) {
                results.add("unreadable");
            }
        }

        @Override
        public void onFailure(String msg) {
            results.add("failure " + msg);
        }
    };

    /** A/B test server: answers each request with the next status, 200 with the group. */
    private String abServer(int... statuses) throws Exception {
        AtomicInteger calls = new AtomicInteger();
        // Port 0 lets the system pick a free port, and the loopback address keeps the server
        // local.
        HttpServer ab = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        ab.createContext("/abtest", exchange -> {
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("X-Game") + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // Worked example with statuses (500, 200): call 0 gets 500, call 1 gets 200, and any
            // later call stays on the last index and gets 200; with (500) alone every call gets
            // 500.
            int status = statuses[Math.min(calls.getAndIncrement(), statuses.length - 1)];
            byte[] body = "{\"group\":\"B\"}".getBytes(StandardCharsets.UTF_8);
            // The group body is sent even with a 500, so the outcome depends on the status and not
            // on the body.
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        ab.start();
        // Recorded so that stopAbServers stops every server, stop(0) doing so without waiting.
        abServers.add(ab);
        return "http://" + ab.getAddress().getAddress().getHostAddress() + ":" + ab.getAddress().getPort() + "/abtest";
    }

    @After
    public void stopAbServers() {
        for (HttpServer ab : abServers) {
            ab.stop(0);
        }
    }

    private static Map<String, Object> params() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", "u1");
        params.put("level", 3);
        return params;
    }

    @Test
    public void requestPostsTheParamsAndTheCallersHeaderAndA200AnswersSuccessAlone() throws Exception {
        Map<String, String> headers = new HashMap<>();
        headers.put("X-Game", "winterDemo");
        AbTestClient.requestAbTest(abServer(200), params(), callback, headers, 2000, 3, 10, true);
        await(() -> results.size() >= 1);
        // time for a second outcome, were there one
        Thread.sleep(300);
        // Running the main looper's pending tasks lets any outcome posted to the main thread
        // arrive before the asserts.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[success {\"group\":\"B\"}]", results.toString());
        assertEquals(1, requests.size());
        // A limit of 3 keeps the JSON body, which may contain spaces, whole as the third part.
        String[] request = requests.get(0).split(" ", 3);
        assertEquals("POST", request[0]);
        assertEquals("winterDemo", request[1]);
        JSONObject body = new JSONObject(request[2]);
        assertEquals("u1", body.getString("uid"));
        assertEquals(3, body.getInt("level"));
    }

    @Test
    public void aNon200AnswerIsRetriedUntilTheAttemptsRunOut() throws Exception {
        // With 500 and then 200, the first answer is retried and the second gives a single success
        // after two requests.
        AbTestClient.requestAbTest(abServer(500, 200), params(), callback, new HashMap<>(), 2000, 3, 10, false);
        await(() -> results.size() >= 1);
        assertEquals("success {\"group\":\"B\"}", results.get(0));
        assertEquals(2, requests.size());

        results.clear();
        requests.clear();
        // With every answer 500 and the same attempt count of 3 as above, three requests arrive
        // before the error, so that argument sets the number of attempts.
        AbTestClient.requestAbTest(abServer(500), params(), callback, new HashMap<>(), 2000, 3, 10, false);
        await(() -> results.size() >= 1);
        assertEquals("error 500 no response", results.get(0));
        assertEquals(3, requests.size());
    }

    @Test
    public void aBadUrlOrARefusedConnectionEndsInAnError() throws Exception {
        // The ftp scheme is rejected before any request is made, so the error arrives at once and
        // no await is needed before the assert.
        AbTestClient.requestAbTest("ftp://example.com/abtest", params(), callback, new HashMap<>(), 2000, 3, 10, false);
        assertEquals("[error 400 exception - invalid url: ftp://example.com/abtest]", results.toString());

        results.clear();
        String closed = abServer(200);
        // Stopping the server leaves its port closed, so the connection is refused, and that comes
        // back through onFailure, not through onError with an HTTP status.
        stopAbServers();
        AbTestClient.requestAbTest(closed, params(), callback, new HashMap<>(), 2000, 2, 10, false);
        await(() -> results.size() >= 1);
        assertTrue(results.get(0), results.get(0).startsWith("failure exception - "));
    }
}
