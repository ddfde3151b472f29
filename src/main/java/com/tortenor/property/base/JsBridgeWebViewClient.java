/*
 * Repeats BaseWebViewClient's bridge for Tencent's X5 WebView, reusing its native object name and
 * BRIDGE_JS so the page sees the same API. Page calls pass through NativeBridge onto the UI
 * thread. dispatch then picks the named or default handler, and a JsMessage answer runs _respond
 * in the page.
 */
package com.tortenor.property.base;

import android.annotation.SuppressLint;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The JavaScript bridge of BaseWebViewClient for the X5 web view: the page calls
 * {@code WebViewJavascriptBridge.send(data)} or {@code WebViewJavascriptBridge.callHandler(name, data, callback)}.
 */
public class JsBridgeWebViewClient extends WebViewClient {

    private static final String TAG = "JsBridgeWebViewClient";

    public interface JsHandler {
        void handle(Object data, JsMessage message);
    }

    /** The answer channel of one call from the page. */
    public interface JsMessage {
        void callback(Object data);
    }

    protected final WebView webView;
    private final JsHandler defaultHandler;
    private final Map<String, JsHandler> handlers = new HashMap<String, JsHandler>();
    private boolean logging;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public JsBridgeWebViewClient(WebView webView, JsHandler handler) {
        this.webView = webView;
        this.defaultHandler = handler;
        webView.getSettings().setJavaScriptEnabled(true);
        // The same name BRIDGE_JS expects; registering under another name would leave the injected
        // script calling an undefined object.
        webView.addJavascriptInterface(new NativeBridge(), BaseWebViewClient.NATIVE_NAME);
    }

    public void enableLogging() {
        logging = true;
    }

    public void registerHandler(String name, JsHandler handler) {
        handlers.put(name, handler);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Injected after every load; the script's own guard makes a repeat injection on one page
        // do nothing.
        view.loadUrl(BaseWebViewClient.BRIDGE_JS);
    }

    private void dispatch(String handlerName, String data, final String callbackId) {
        if (logging) {
            Log.d(TAG, "js -> native " + handlerName + ": " + data);
        }
        // A null or empty name goes to the default handler; an unregistered name is ignored, and
        // the page callback is never run.
        JsHandler handler = handlerName == null || handlerName.length() == 0
                ? defaultHandler : handlers.get(handlerName);
        if (handler == null) {
            return;
        }
        handler.handle(data, new JsMessage() {
            @Override
            public void callback(Object answer) {
                if (callbackId != null && callbackId.length() > 0) {
                    // Both strings are quoted as JavaScript literals. A null answer arrives as
                    // "null", and an empty id means no callback was requested.
                    webView.loadUrl("javascript:WebViewJavascriptBridge._respond("
                            + JSONObject.quote(callbackId) + "," + JSONObject.quote(String.valueOf(answer)) + ")");
                }
            }
        });
    }

    class NativeBridge {
        @JavascriptInterface
        public void callHandler(final String handlerName, final String data, final String callbackId) {
            // Moves the call from the JavaScript thread to the UI thread before any handler or
            // loadUrl runs.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    dispatch(handlerName, data, callbackId);
                }
            });
        }
    }
}
