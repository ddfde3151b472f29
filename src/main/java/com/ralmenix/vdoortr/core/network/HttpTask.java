/*
 * Runs one POST on an AsyncTask over a connection the caller has configured. doInBackground writes
 * the body, reads the status and returns the response text. onPostExecute passes a non-empty
 * response to onSuccess. Errors go to onFailure from the background thread. The first 200 reply
 * seen while no session is stored has its Set-Cookie values joined and saved to Prefs for later
 * requests.
 */
package com.ralmenix.vdoortr.core.network;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.ralmenix.vdoortr.data.ResponseCallback;
import com.ralmenix.vdoortr.util.Prefs;
import com.ralmenix.vdoortr.util.ProviderFactory;
import com.ralmenix.vdoortr.util.Tr069Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HttpTask extends AsyncTask<String, Void, String> {

    private static final String TAG = HttpTask.class.getSimpleName();

    private HttpURLConnection connection;

    private ResponseCallback callback;

    /**
     * Only 200 counts as success; any other status yields null data, which leads to onFailure.
     */
    private final int successCode = 200;

    public HttpTask(HttpURLConnection connection, ResponseCallback callback) {
        this.connection = connection;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... params) {
        return sendRequest(params);
    }

    protected String sendRequest(String... xml) {
        String response = "";
        // A task cancelled before it runs returns an empty string without sending anything.
        if (isCancelled()) {
            return response;
        }
        OutputStream os = null;
        try {
            os = connection.getOutputStream();
            // getBytes uses the default charset, the same one the requesters use to compute
            // Content-Length, so the header matches the bytes written.
            os.write(xml[0].getBytes());
            os.flush();
            connection.connect();
            int code = connection.getResponseCode();
            // A null or empty body throws, so the callback receives onFailure with a message such
            // as "HTTP 500 with empty response".
            if (!TextUtils.isEmpty(response = readResponse())) {
                return response;
            }
            throw new IOException("HTTP " + code + " with empty response");

        } catch (Exception e) {
            // response is empty on this path, so onPostExecute does not also call onSuccess.
            callback.onFailure(e.getMessage(), e);
            e.printStackTrace();
        } finally {
            // A failure to close the stream reports another onFailure.
            connection.disconnect();
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    callback.onFailure(e.getMessage(), e);
                    e.printStackTrace();
                }
            }
        }
        return response;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(String response) {
        deliverResult(response);
    }

    protected void deliverResult(String response) {
        super.onPostExecute(response);
        // Empty results were already reported as failures in the background, so nothing is
        // delivered here.
        if (!TextUtils.isEmpty(response)) {
            Tr069Log.info(TAG, "response : " + response);
            callback.onSuccess(response);
        }
    }

    @Override
    protected void onCancelled(String s) {
        handleCancel(s);
    }

    protected void handleCancel(String s) {
        super.onCancelled(s);
        Tr069Log.debug("connect task is cancel...");
        // After cancel, onCancelled runs instead of onPostExecute, so the callback gets neither
        // success nor failure from here.
        connection.disconnect();
    }

    /**
     * Returns 0 after calling onFailure when the status cannot be read, which makes readResponse
     * return null.
     */
    public int getResponseCode() {
        int responseCode = 0;
        try {
            responseCode = connection.getResponseCode();
        } catch (Exception e) {
            callback.onFailure(e.getMessage(), e);
            e.printStackTrace();
        }
        return responseCode;

    }

    public String readResponse() {
        String data = null;
        if (getResponseCode() == successCode) {
            // The cookie is captured only while no session is stored; for example, headers "a=1"
            // and "b=2" are saved as "a=1; b=2".
            if (TextUtils.isEmpty(Prefs.getString("key_session_id", ""))) {
                if (!TextUtils.isEmpty(connection.getHeaderField("Set-Cookie"))) {
                    //获取cookie
                    String session = "";
                    Map<String, List<String>> fields = connection.getHeaderFields();
                    Iterator<String> iterator = fields.get("Set-Cookie").iterator();
                    while (iterator.hasNext()) {
                        if (!session.isEmpty()) {
                            session += "; ";
                        }
                        session += iterator.next();
                    }
                    Tr069Log.debug(TAG, "获取拦截 seesionid");
                    Prefs.putString("key_session_id", session);
                }
            }

            // If the stream cannot be opened, onFailure has already been called and a null stream
            // is passed on.
            data = ProviderFactory.readString(openResponseStream());
        }
        return data;
    }

    public InputStream openResponseStream() {
        InputStream stream = null;
        try {
            stream = connection.getInputStream();
        } catch (IOException e) {
            callback.onFailure(e.getMessage(), e);
            e.printStackTrace();
        }
        return stream;
    }
}
