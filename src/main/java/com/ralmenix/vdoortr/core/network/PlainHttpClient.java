/*
 * Sends POST requests with no proxy, running each one on a new HttpTask. request cancels any
 * running task and, after the first call, opens a new connection. It adds the caller's headers,
 * Content-Length and any stored session, logs the request with the session masked, and executes
 * the task. isReady cancels the current task.
 */
package com.ralmenix.vdoortr.core.network;

import android.text.TextUtils;

import com.ralmenix.vdoortr.core.network.method.HttpMethod;
import com.ralmenix.vdoortr.data.HttpRequester;
import com.ralmenix.vdoortr.data.ResponseCallback;
import com.ralmenix.vdoortr.util.Prefs;
import com.ralmenix.vdoortr.util.Tr069Log;

import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

public class PlainHttpClient implements HttpRequester {

    private static final String TAG = PlainHttpClient.class.getSimpleName();

    private HttpURLConnection connection;

    private String method = HttpMethod.POST.toString();

    private String url = "";

    private HttpTask task;

    private ResponseCallback callback;

    public PlainHttpClient(String url) {
        open(method, url);
    }

    private void open(String method, String url) {
        this.url = url;
        URL u;
        try {
            u = new URL(url);
            // The cast to HttpURLConnection holds for both http and https URLs.
            connection = (HttpURLConnection) u.openConnection(Proxy.NO_PROXY);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod(method);
            connection.setDoInput(true);
            connection.setDoOutput(true);
        } catch (Exception e) {
            // Failures are only printed, leaving connection unset on the first open.
            e.printStackTrace();
        }
    }

    @Override
    public void request(Hashtable<String, String> requestProperty, String content, ResponseCallback callback) {
        isReady();
        // The first request uses the connection made in the constructor; each later one gets a new
        // connection because the old one has already sent its request.
        if (task != null) {
            open(method, url);
        }
        this.callback = callback;
        if (requestProperty != null && requestProperty.size() > 0) {
            Enumeration<String> enumeration = requestProperty.keys();
            String key;
            while (enumeration.hasMoreElements()) {
                key = enumeration.nextElement();
                connection.addRequestProperty(key, requestProperty.get(key));
            }
        }
        // Whitespace-only content is sent as an empty body with Content-Length 0; otherwise the
        // length is counted in default-charset bytes.
        if (content != null && content.trim().length() > 0) {
            connection.addRequestProperty("Content-Length", Integer.toString(content.getBytes().length));
        } else {
            connection.addRequestProperty("Content-Length", "0");
            content = "";
        }

        String session = Prefs.getString("key_session_id", "");
        if (!TextUtils.isEmpty(session)) {
            // The stored session is sent both as Cookie and as a Set-Cookie request header.
            connection.addRequestProperty("Cookie", session);
            connection.addRequestProperty("Set-Cookie", session);
        }

        Tr069Log.info(TAG,
                "request method : " + method +
                        "\n session: " + (TextUtils.isEmpty(session) ? "" : "***") +
                        "\n url: " + url +
                        "\n content: " + content + "\n");
        task = new HttpTask(connection, this.callback);
        task.execute(content);
    }

    @Override
    public boolean isReady() {
        if(task != null){
            // Returns false when no task exists or it has already finished.
            return task.cancel(true);
        }
        return false;
    }
}
