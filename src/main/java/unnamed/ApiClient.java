/*
 * The first request method only launches a NetworkRequestThread. The second performs one blocking
 * exchange with HttpURLConnection: it sets the timeouts, method and token/hash headers, writes a
 * url-encoded form for POST and PUT, throws IOException on a non-2xx status, and returns the UTF-8
 * body plus two response headers. Because it blocks, it must not run on the main thread.
 */
package unnamed;

import android.content.Context;

import com.galranor.android.pro.MainApplication;
import com.galranor.android.pro.utilities.SafeHandler;

import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.json.JSONObject;

/** Starts API requests on a worker thread and performs the HTTP call itself. */
public final class ApiClient {
    /**
     * The reply reaches handler through NetworkRequestThread, which resolves path against the
     * app's current apiBaseUrl.
     */
    public static void request(String path, JSONObject params, SafeHandler handler, MainApplication app, Context context, int mode) {
        // The base URL is read from app at this call and passed by value, and each request gets a
        // fresh StringBuffer.
        new NetworkRequestThread(app, handler, context, params, mode, path, app.apiBaseUrl, new StringBuffer()).start();
    }

    /**
     * Mode 1 is GET, 2 POST and 3 PUT (pairs as a url-encoded form), 4 DELETE. A status outside
     * 2xx throws, so the caller's retry loop counts it as a failed attempt.
     */
    public static ApiResult request(String url, byte mode, List<BasicNameValuePair> pairs, MainApplication app, String hash, String token, int timeoutMs) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // The limit applies to connecting and to each read separately, so a slow but steady
            // response can take longer than timeoutMs in total.
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            // Any mode other than 2, 3 or 4 falls back to GET.
            connection.setRequestMethod(mode == 2 ? "POST" : mode == 3 ? "PUT" : mode == 4 ? "DELETE" : "GET");
            connection.setRequestProperty("token", token);
            // The hash is null only when SHA-256 was unavailable; the header is then left out.
            if (hash != null) connection.setRequestProperty("hash", hash);
            // pairs are read only here, so GET and DELETE ignore them; for POST and PUT they must
            // be non-null.
            if (mode == 2 || mode == 3) {
                StringBuilder form = new StringBuilder();
                for (BasicNameValuePair pair : pairs) {
                    if (form.length() > 0) form.append('&');
                    // Name and value are each encoded in UTF-8: the pairs (a, "x y") and (b,
                    // "1&2") give a=x+y&b=1%262.
                    form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=').append(URLEncoder.encode(pair.getValue(), "UTF-8"));
                }
                byte[] formBytes = form.toString().getBytes(StandardCharsets.UTF_8);
                connection.setDoOutput(true);
                // This must come before getOutputStream connects, since a connected
                // HttpURLConnection rejects new request properties.
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(formBytes);
                }
            }
            // For modes without a body, this call sends the request and waits for the status line.
            int status = connection.getResponseCode();
            if (status < 200 || status >= 300) {
                throw new IOException("HTTP " + status + " for " + url);
            }
            // Bytes are collected first and decoded once, so a multi-byte character split across
            // two 8192-byte reads is not garbled.
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    body.write(buffer, 0, read);
                }
            }
            ApiResult result = new ApiResult();
            result.body = new String(body.toByteArray(), StandardCharsets.UTF_8);
            result.avatarUrl = connection.getHeaderField("avatarUrl");
            result.language = connection.getHeaderField("language");
            return result;
        } finally {
            // Runs on success and on every thrown exception, including the status check above.
            connection.disconnect();
        }
    }
}
