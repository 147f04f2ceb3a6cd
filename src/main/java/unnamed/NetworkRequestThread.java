/*
 * Performs one HTTP call to baseUrl plus path on its own thread and reports each outcome to a
 * SafeHandler as messages whose what is 0, 400 or 500. It first checks that the active network is
 * validated for internet over Wi-Fi, cellular or Ethernet. If that check fails, it sends a status
 * check and a 400 message. Otherwise it turns params into a query string or name-value pairs,
 * hashes a timestamp token with the app language, and tries ApiClient.request up to four times. It
 * appends the body to the shared response buffer, then parses it and sends one message per
 * recognised JSON field.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Message;

import com.galranor.android.pro.MainApplication;
import com.galranor.android.pro.R;
import com.galranor.android.pro.utilities.SafeHandler;

import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NetworkRequestThread extends Thread {
    /**
     * Message what codes seen by the handler: 0 carries data, 400 a communication failure, 500 a
     * warning.
     */
    private static final int JSON_COMMUNICATOR_MSG_SUCCESS = 0;
    private static final int JSON_COMMUNICATOR_MSG_ERROR = 400;
    private static final int JSON_COMMUNICATOR_MSG_WARNING = 500;

    public final MainApplication app;
    public final JSONObject params;
    /**
     * Stored as a byte. Modes 1 and 4 put the query on the URL, while modes 2 and 3 send
     * name-value pairs.
     */
    public final byte mode;
    public final SafeHandler handler;
    public final Context context;
    public final String path;
    /**
     * Supplied by the caller and only appended to, so any text already in it becomes part of the
     * JSON that gets parsed.
     */
    public final StringBuffer response;
    public final String baseUrl;

    public NetworkRequestThread(MainApplication app, SafeHandler handler, Context context, JSONObject params, int mode, String path, String baseUrl, StringBuffer response) {
        this.app = app;
        this.handler = handler;
        this.context = context;
        this.params = params;
        this.mode = (byte) mode;
        this.path = path;
        this.baseUrl = baseUrl;
        this.response = response;
    }


    @Override
    public final void run() {
        boolean canReachInernet = false;

        // Last reported status, used in the exception report
        String strReport = "no_active_network";
        try {
            ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network activeNetwork = manager.getActiveNetwork();
            if (activeNetwork == null) {
                MainApplication.sendStatusCheck(handler, strReport);
            } else {
                NetworkCapabilities capabilities = manager.getNetworkCapabilities(activeNetwork);
                if (capabilities == null
                        || !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                        || !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                    strReport = "no_capabilities";
                    MainApplication.sendStatusCheck(handler, strReport);
                } else {
                    strReport = capabilities.toString();
                    // A validated network whose transports include none of these three counts as
                    // unreachable.
                    canReachInernet = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                            || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                            || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET);
                    if (!canReachInernet) {
                        MainApplication.sendStatusCheck(handler, strReport);
                    }
                }
            }
        } catch (Exception e) {
            canReachInernet = false;
            e.printStackTrace();
            // Any failure in the check counts as no connection, and the report is prefixed, for
            // example "chkStatus::Exception::no_active_network".
            MainApplication.sendStatusCheck(handler, "chkStatus::Exception::".concat(strReport));
        }

        if (canReachInernet) {
            String query = "";
            String curToken = "";


            Iterator<String> it = params.keys();
            StringBuffer uri = new StringBuffer();
            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();

            try {

                // The query starts with "?", and pairs are appended as key=value&.
                uri.append("?");
                while (it.hasNext()) {
                    String curKey = it.next().toString();

                    Object obj = params.get(curKey);

                    String nm = "";

                    // A non-empty string under a named key is URL-encoded, so {"q":"a b"} gives
                    // "?q=a+b&". Empty strings are left out.
                    if (obj instanceof String) {
                        final String objAsString = params.get(curKey).toString();
                        if (!curKey.equals("")) {
                            if (objAsString != null) {
                                nm = objAsString;
                                if (!nm.equalsIgnoreCase("")) {
                                    String eNm = nm;
                                    try {
                                        eNm = URLEncoder.encode(eNm, "UTF-8");
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                    uri.append(curKey);
                                    uri.append("=");
                                    uri.append(eNm);
                                    uri.append("&");
                                }
                            }
                        } else {
                            // Under an empty key, the raw value is appended without encoding,
                            // after deleting the buffer's first character, which is the leading
                            // "?" the first time this happens.
                            if (objAsString != null && !objAsString.equalsIgnoreCase("")) {
                                nm = objAsString;
                                uri.delete(0, 1);
                                uri.append(nm);
                            }
                        }
                    }

                    // Nested objects are flattened one level: their own keys and unencoded values
                    // are appended, and the outer key is not written.
                    if (obj instanceof JSONObject) {
                        Iterator<String> k = ((JSONObject) obj).keys();
                        while (k.hasNext()) {
                            String curK = k.next().toString();
                            Object j = ((JSONObject) obj).get(curK);
                            uri.append(curK);
                            uri.append("=");
                            uri.append(j);
                            uri.append("&");
                        }
                    }

                    // In modes 2 and 3, every top-level entry of any type also becomes a pair
                    // whose value is its toString text.
                    switch (mode) {
                        case 1: {
                            break;
                        }
                        case 2: {
                            nameValuePairs.add(new BasicNameValuePair(curKey, params.get(curKey).toString()));
                            break;
                        }
                        case 3: {
                            nameValuePairs.add(new BasicNameValuePair(curKey, params.get(curKey).toString()));
                            break;
                        }
                        case 4: {
                            break;
                        }
                        default: {
                            break;
                        }
                    }

                }
                query = uri.toString();
                // Drops one trailing "&" or "?", so empty params give "" and "?q=1&" gives "?q=1".
                if (query.endsWith("&") || query.endsWith("?")) {
                    query = query.substring(0, query.length() - 1);
                }

            } catch (JSONException e1) {
                // A JSON error leaves the query empty, but pairs already collected stay in the
                // list.
                query = "";
                e1.printStackTrace();
            }


            // The token is the current epoch time in milliseconds as decimal text, and it is sent
            // along with its hash.
            curToken = String.valueOf(System.currentTimeMillis());

            if (app.avatarUrl != null && app.avatarUrl.equalsIgnoreCase("")) {
                app.avatarUrl = "";
            }

            if (app.language != null && app.language.equalsIgnoreCase("")) {
                app.language = "";
            }

            String location = app.language;

            // A null language is stored back as "", so the hash input and later reads agree.
            if (location == null) {
                location = "";
                app.language = location;
            }


            MessageDigest md;
            String hash = null;
            try {
                md = MessageDigest.getInstance("SHA-256");
                // Hashes the token, a newline and the lower-cased language, using the platform's
                // default charset.
                String text = curToken + "\n" + location.toLowerCase();
                md.update(text.getBytes());
                byte[] b = md.digest();

                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < b.length; i++) {
                    // Adding 0x100 and dropping the first digit keeps a leading zero: byte 0x0a
                    // gives "10a", which becomes "0a".
                    sb.append(Integer.toString((b[i] & 0xff) + 0x100, 16).substring(1));
                }
                hash = sb.toString();
            } catch (NoSuchAlgorithmException e) {
                // If SHA-256 is unavailable, hash stays null and is passed on as null.
                e.printStackTrace();
            }


            // The timeout is 15 s by default, and 120000 ms for the search-queue path.
            int connectionTimeout = 15000;


            if (path.equals("v1/search/que")) {
                connectionTimeout = 2 * 60 * 1000;
            }

            Exception exception = null;


            // Up to four attempts; only the last failure is reported
            for (int retryCount = 0; ; retryCount++) {
                try {
                    String url = baseUrl + path;
                    if (mode == 1 || mode == 4) {
                        url += query;
                    }
                    ApiResult result = ApiClient.request(url, mode, nameValuePairs, app, hash, curToken, connectionTimeout);
                    // The body is appended only after a request returns. Avatar URL and language
                    // on the app are replaced only by non-null values.
                    response.append(result.body);

                    String r = result.avatarUrl;
                    if (r != null) {
                        app.avatarUrl = r;
                    }

                    r = result.language;
                    if (r != null) {
                        app.language = r;
                    }

                    break;
                } catch (Exception e) {
                    if (retryCount == 3) {
                        exception = e;
                        break;
                    }
                }
            }

            if (exception != null) {
                exception.printStackTrace();
                final Context context = this.context;
                // Sends 400 with the localized communication-error text. The exception's message
                // is used only when that text is null.
                final String msg = context.getString(R.string.json_communicator_communication_error);

                Message message = handler.obtainMessage(JSON_COMMUNICATOR_MSG_ERROR);
                if (msg != null) {
                    message.obj = msg;
                } else {
                    message.obj = exception.getMessage() != null ? exception.getMessage() : context.getString(R.string.json_communicator_no_message_from_exception);
                }
                SafeHandler h = handler;
                h.sendMessage(message);

                return;
            }


            final SafeHandler h = handler;
            try {

				/*
                 * Catch the received data and check for errors
				 */
                Message message = null;

                String lastResponse = response.toString();

                if (lastResponse != null && !lastResponse.equalsIgnoreCase("")) {
                    try {
                        JSONObject jsonObj = new JSONObject(lastResponse);

                        // The result, errorCode, message and memo fields are checked independently
                        // and in this order, so one response can produce several messages.
                        if (jsonObj.has("result")) {
                            message = h.obtainMessage(JSON_COMMUNICATOR_MSG_SUCCESS);
                            if (jsonObj.get("result") instanceof JSONArray) {
                                message.obj = jsonObj.getJSONArray("result");

                            } else if (jsonObj.get("result") instanceof String) {
                                message.obj = jsonObj.getString("result");
                            } else {
                                // Any other result type, such as {"result":5}, makes getJSONObject
                                // throw, which leads to the fallback warning instead.
                                message.obj = jsonObj.getJSONObject("result");
                            }

                            h.sendMessage(message);
                        }


                        // Codes are compared as strings. A missing "error" field throws after any
                        // earlier messages were already sent, so the fallback warning follows
                        // them.
                        if (jsonObj.has("errorCode")) {
                            message = h.obtainMessage(JSON_COMMUNICATOR_MSG_WARNING);

							/*
							 * Code 401
							 * Action session end
							 */
                            if (jsonObj.getString("errorCode").equals("401")) {
                                message.obj = jsonObj.get("error").toString();
                                h.sendMessage(message);

                                // After the warning is sent, this background thread sleeps 1500 ms
                                // and then calls logoutAndExit.
                                Thread.sleep(1500L);

                                app.logoutAndExit();
                            } else if (jsonObj.getString("errorCode").equals("500")) {
                                message.obj = jsonObj.get("error").toString();
                                h.sendMessage(message);
                            } else if (jsonObj.getString("errorCode").equals("406")) {
                                // The text is sent with a "[406]" prefix, so error "x" arrives as
                                // "[406]x".
                                message.obj = "[406]" + jsonObj.get("error").toString();
                                h.sendMessage(message);
                            } else if (jsonObj.getString("errorCode").equals("403")) {
                                message.obj = jsonObj.get("error").toString();
                                h.sendMessage(message);

								/*
                                 * Code 403
								 * Broadcast player button status false
								 */

                                Intent intent = new Intent("playerButtonStatus");
                                intent.putExtra("status", false);
                                context.sendBroadcast(intent);
                            } else {
                                message.obj = jsonObj.get("error").toString();
                                h.sendMessage(message);
                            }
                        }

                        if (jsonObj.has("message")) {

                            message = h.obtainMessage(JSON_COMMUNICATOR_MSG_SUCCESS);
                            message.obj = jsonObj.getString("message");
                            h.sendMessage(message);
                        }

                        if (jsonObj.has("memo")) {
                            message = h.obtainMessage(JSON_COMMUNICATOR_MSG_SUCCESS);
                            // The whole parsed object is sent, not just the memo value.
                            message.obj = jsonObj;
                            h.sendMessage(message);
                        }
                    } catch (JSONException e) {
                        // Unparseable JSON, or a missing "error" field, goes on to the fallback
                        // warning below.
                        throw e;
                    }
                } else {
                    final Context context = this.context;
                    // An empty body becomes a 500 warning rather than a parse error.
                    final String msg = context.getString(R.string.warning_not_comportable_network);

                    message = h.obtainMessage(JSON_COMMUNICATOR_MSG_WARNING);
                    message.obj = msg;
                    h.sendMessage(message);
                }

                // Returning here skips the fallback below, which runs only for exceptions, such as
                // a JSON error or an interrupted sleep.
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }

            final Context context = this.context;
            // Reached only when parsing or the 401 sleep throws, and it sends a generic 500
            // warning.
            final String msg = context.getString(R.string.json_communicator_cannot_show_fault_message);

            Message message = h.obtainMessage(JSON_COMMUNICATOR_MSG_WARNING);
            message.obj = msg;
            h.sendMessage(message);
        } else {
            try {
                final Context context = this.context;
                // The unreachable path has already sent a status check, and this adds a 400
                // message with the check-network text.
                final String msg = context.getString(R.string.warning_check_network);

                Message message = handler.obtainMessage(JSON_COMMUNICATOR_MSG_ERROR);
                message.obj = msg;
                handler.sendMessage(message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
