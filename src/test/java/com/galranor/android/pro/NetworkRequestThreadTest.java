/*
 * Integration tests run ApiClient.request against a local HttpServer on a free port, with
 * apiBaseUrl pointed at it, and capture each message posted to a SafeHandler as a what and obj
 * pair. The server handler records every request in seen, keeps the last exchange for header
 * checks, and answers with the mutable status and answer fields plus avatarUrl and language
 * response headers. The request completes on another thread, so waitFor polls and idles the main
 * looper until enough messages have arrived. The tests cover result shapes, error codes, the 401
 * logout and exit, empty or failing responses with repeated attempts, offline checks, parameter
 * encoding per mode, and signed headers.
 */
package com.galranor.android.pro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import com.galranor.android.pro.host.Device;
import com.galranor.android.pro.utilities.SafeHandler;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import unnamed.ApiClient;

@RunWith(RobolectricTestRunner.class)
public class NetworkRequestThreadTest {
    private HttpServer server;
    // Each request the server saw: "METHOD rawUri|body", with its headers in lastExchange.
    private final List<String> seen = new CopyOnWriteArrayList<>();
    /**
     * These volatile fields are written on the server's thread, or by the test before a call, and
     * read across threads.
     */
    private volatile HttpExchange lastExchange;
    private volatile int status = 200;
    private volatile String answer = "{}";
    /**
     * Appended by the handler on the main looper and read by the test only after waitFor has idled
     * that looper.
     */
    private final List<Integer> whats = new ArrayList<>();
    private final List<Object> objs = new ArrayList<>();
    private MainApplication app;
    private SafeHandler handler;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the OS choose a free port, which is read back when apiBaseUrl is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            seen.add(ex.getRequestMethod() + " " + ex.getRequestURI().getRawPath()
                    + (ex.getRequestURI().getRawQuery() == null ? "" : "?" + ex.getRequestURI().getRawQuery())
                    + "|" + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            lastExchange = ex;
            ex.getResponseHeaders().add("avatarUrl", "http://127.0.0.1/a.png");
            ex.getResponseHeaders().add("language", "en");
            byte[] b = answer.getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpExchange there is no response body, which the empty-body
            // test relies on.
            ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        server.start();
        app = (MainApplication) RuntimeEnvironment.getApplication();
        app.apiBaseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
        Device.wifi(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The callback ignores its second argument and records only the message's what and obj.
        handler = new SafeHandler(activity, (m, a) -> { whats.add(m.what); objs.add(m.obj); });
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Polls every 20 ms for up to 10 seconds, idling the main looper each time so posted messages
     * are delivered. It then fails with "timed out" if the condition still does not hold.
     */
    private void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Sends one request and waits for n messages; returns them as "what:obj" after clearing. */
    private List<String> call(String path, JSONObject params, int mode, int n) throws Exception {
        whats.clear();
        objs.clear();
        // The mode selects the HTTP verb and where the params go: 1 GET query, 2 POST form, 3 PUT
        // form, 4 DELETE with the value appended to the path.
        ApiClient.request(path, params, handler, app, app, mode);
        waitFor(() -> whats.size() >= n);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < whats.size(); i++) out.add(whats.get(i) + ":" + objs.get(i));
        return out;
    }

    /**
     * Shorthand that sets the response body, then sends an empty GET to v1/x.
     */
    private List<String> answer(String body, int n) throws Exception {
        answer = body;
        return call("v1/x", new JSONObject(), 1, n);
    }

    @Test
    public void successResultReachesHandler() throws Exception {
        // A result object arrives as what 0 with a JSONObject. The GET carries q=a in the query
        // and has an empty body.
        answer = "{\"result\": {\"id\": 7}}";
        assertEquals(List.of("0:{\"id\":7}"), call("v1/item", new JSONObject().put("q", "a"), 1, 1));
        assertTrue(objs.get(0) instanceof JSONObject);
        assertEquals(List.of("GET /api/v1/item?q=a|"), seen);
    }

    @Test
    public void resultVariantsMessageAndMemoSendWhatZero() throws Exception {
        // Array and string results also arrive as what 0. A message with a memo yields two what-0
        // messages: the message text, then the whole object.
        assertEquals(List.of("0:[1,2]"), answer("{\"result\": [1, 2]}", 1));
        assertTrue(objs.get(0) instanceof JSONArray);
        assertEquals(List.of("0:done"), answer("{\"result\": \"done\"}", 1));
        assertEquals(List.of("0:hi", "0:{\"message\":\"hi\",\"memo\":\"m\"}"),
                answer("{\"message\": \"hi\", \"memo\": \"m\"}", 2));
        assertTrue(objs.get(1) instanceof JSONObject);
    }

    @Test
    public void errorCodesSendWarningsAnd403TurnsPlayerOff() throws Exception {
        // Each error code produces a what-500 message with the error text. Only 406 adds the
        // "[406]" prefix, and an unrecognised code is passed through the same way.
        assertEquals(List.of("500:bad"), answer("{\"errorCode\": \"500\", \"error\": \"bad\"}", 1));
        assertEquals(List.of("500:odd"), answer("{\"errorCode\": \"123\", \"error\": \"odd\"}", 1));
        assertEquals(List.of("500:[406]no"), answer("{\"errorCode\": \"406\", \"error\": \"no\"}", 1));
        assertEquals(List.of("500:deny"), answer("{\"errorCode\": \"403\", \"error\": \"deny\"}", 1));
        // The 403 broadcast may arrive after the handler message, so it is polled for. The last
        // broadcast must carry status false.
        waitFor(() -> shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> i.getAction().equals("playerButtonStatus")));
        Intent intent = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("playerButtonStatus", intent.getAction());
        assertFalse(intent.getBooleanExtra("status", true));
    }

    @Test
    public void unauthorizedLogsOutAndExits() throws Exception {
        SharedPreferences prefs = app.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("autoLogin", true).putString("encriptPwd", "secret").commit();
        AtomicInteger exit = new AtomicInteger(-1);
        // Intercepts System.exit by recording the code and throwing. checkPermission permits
        // everything else so the test can run and later remove the manager in finally.
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission perm) {}
            @Override public void checkExit(int code) {
                exit.set(code);
                throw new SecurityException("exit");
            }
        });
        try {
            // 401 also sends the error text as what 500, and then exits with code 0 after clearing
            // autoLogin and emptying encriptPwd.
            assertEquals("500:gone", answer("{\"errorCode\": \"401\", \"error\": \"gone\"}", 1).get(0));
            waitFor(() -> exit.get() != -1);
        } finally {
            System.setSecurityManager(null);
        }
        assertEquals(0, exit.get());
        assertFalse(prefs.getBoolean("autoLogin", true));
        assertEquals("", prefs.getString("encriptPwd", null));
    }

    @Test
    public void emptyOrUnreadableBodyWarnsAndFourFailuresReportError() throws Exception {
        // An empty body reports the network warning. Non-JSON, or an errorCode without error,
        // reports the fault message.
        assertEquals(List.of("500:" + app.getString(R.string.warning_not_comportable_network)), answer("", 1));
        String fault = "500:" + app.getString(R.string.json_communicator_cannot_show_fault_message);
        assertEquals(List.of(fault), answer("not json", 1));
        assertEquals(List.of(fault), answer("{\"errorCode\": \"500\"}", 1));
        seen.clear();
        // With status 503 the client tries four times, the server sees four requests, and one
        // what-400 communication error is reported.
        status = 503;
        assertEquals(List.of("400:" + app.getString(R.string.json_communicator_communication_error)),
                answer("{\"result\": {}}", 1));
        assertEquals(4, seen.size());
    }

    @Test
    public void offlineReportsStatusAndSendsNothing() throws Exception {
        // Offline yields two what-400 messages: a status code string, then the check-network
        // warning.
        String check = "400:" + app.getString(R.string.warning_check_network);
        Device.offline(app);
        assertEquals(List.of("400:chkStatus::no_active_network", check), answer("{}", 2));
        Device.wifi(app);
        // Even after wifi is restored and capabilities with wifi transport and internet are set,
        // the request is refused with no_capabilities. In neither case does any request reach the
        // server.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        assertEquals(List.of("400:chkStatus::no_capabilities", check), answer("{}", 2));
        assertEquals(List.of(), seen);
    }

    @Test
    public void paramsGoToQueryOrForm() throws Exception {
        answer = "{\"result\": {}}";
        // Form bodies keep every key in insertion order: spaces become '+', '&' becomes %26,
        // numbers become text, an empty value is kept, and the nested object is sent as encoded
        // JSON. The GET query keeps only q plus the nested object's x=1. Mode 4 with an empty key
        // appends 42/d to the path unencoded.
        JSONObject p = new JSONObject().put("q", "a b&c").put("n", 5).put("e", "").put("o", new JSONObject().put("x", "1"));
        call("v1/s", p, 1, 1);
        call("v1/item/", new JSONObject().put("", "42/d"), 4, 1);
        call("v1/f", p, 2, 1);
        call("v1/f", p, 3, 1);
        String form = "|q=a+b%26c&n=5&e=&o=%7B%22x%22%3A%221%22%7D";
        assertEquals(List.of("GET /api/v1/s?q=a+b%26c&x=1|", "DELETE /api/v1/item/42/d|",
                "POST /api/v1/f" + form, "PUT /api/v1/f" + form), seen);
    }

    @Test
    public void headersCarryTokenAndHashAndUpdateSession() throws Exception {
        answer = "{\"result\": {}}";
        // The hash header must equal the lowercase hex SHA-256 of the token, a newline and the
        // lowercased language; the token is at least twelve digits. The avatarUrl and language
        // response headers then overwrite the app's fields.
        app.language = "KO";
        app.avatarUrl = "old";
        call("v1/x", new JSONObject(), 1, 1);
        String token = lastExchange.getRequestHeaders().getFirst("token");
        assertTrue(token.matches("\\d{12,}"));
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest((token + "\nko").getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        assertEquals(hex.toString(), lastExchange.getRequestHeaders().getFirst("hash"));
        assertEquals("http://127.0.0.1/a.png", app.avatarUrl);
        assertEquals("en", app.language);
    }
}
