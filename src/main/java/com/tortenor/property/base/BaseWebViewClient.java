/*
 * Links page JavaScript to Java handlers. The constructor enables JavaScript and installs a native
 * object, and after each page load BRIDGE_JS wraps it as window.WebViewJavascriptBridge. A page
 * call reaches NativeBridge, is posted to the UI thread, and is routed by dispatch to a handler by
 * name. A handler's responder answers by calling _respond in the page with the stored callback id.
 */
package com.tortenor.property.base;

import android.annotation.SuppressLint;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A WebViewClient with a JavaScript bridge: the page calls
 * {@code WebViewJavascriptBridge.send(data)} (handled by the default handler) or
 * {@code WebViewJavascriptBridge.callHandler(name, data, callback)} (handled by the handler
 * registered under that name); a handler answers the page through its responder.
 */
public class BaseWebViewClient extends WebViewClient {

    private static final String TAG = "BaseWebViewClient";
    /**
     * Shared with JsBridgeWebViewClient, so pages see one bridge name in both web views.
     */
    static final String NATIVE_NAME = "WebViewJavascriptBridgeNative";
    /** Defines window.WebViewJavascriptBridge on top of the native object. */
    static final String BRIDGE_JS = "javascript:(function(){if(window.WebViewJavascriptBridge)return;"
            + "var cbs={},n=0;window.WebViewJavascriptBridge={"
            + "send:function(d,cb){this.callHandler('',d,cb);},"
            + "callHandler:function(h,d,cb){var id='';if(cb){id='cb_'+(++n);cbs[id]=cb;}"
            + NATIVE_NAME + ".callHandler(h,typeof d==='string'?d:JSON.stringify(d),id);},"
            + "_respond:function(id,d){var cb=cbs[id];if(cb){delete cbs[id];cb(d);}}};"
            + "document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));})()";

    public interface JsHandler {
        void handle(Object data, JsResponder responder);
    }

    public interface JsResponder {
        void callback(Object data);
    }

    protected final WebView webView;
    private final JsHandler defaultHandler;
    private final Map<String, JsHandler> handlers = new HashMap<String, JsHandler>();
    private boolean logging;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public BaseWebViewClient(WebView webView, JsHandler handler) {
        this.webView = webView;
        this.defaultHandler = handler;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new NativeBridge(), NATIVE_NAME);
    }

    public void enableLogging() {
        logging = true;
    }

    public void registerHandler(String name, JsHandler handler) {
        handlers.put(name, handler);
    }

    /**
     * Same as registerHandler; a second registration under one name replaces the first.
     */
    public void registerJsHandler(String name, JsHandler handler) {
        registerHandler(name, handler);
    }

    public void addHandler(String name, JsHandler handler) {
        registerHandler(name, handler);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The bridge exists only after the page finishes loading, so page scripts should wait for
        // the WebViewJavascriptBridgeReady event.
        view.loadUrl(BRIDGE_JS);
    }

    private void dispatch(String handlerName, String data, final String callbackId) {
        if (logging) {
            Log.d(TAG, "js -> native " + handlerName + ": " + data);
        }
        // A null or empty name, which is what send uses, goes to the default handler. An unknown
        // name is dropped, and the page's callback never fires.
        JsHandler handler = handlerName == null || handlerName.length() == 0
                ? defaultHandler : handlers.get(handlerName);
        if (handler == null) {
            return;
        }
        // The page's data arrives as a String: objects were JSON-stringified on the JavaScript
        // side.
        handler.handle(data, new JsResponder() {
            @Override
            public void callback(Object answer) {
                if (callbackId != null && callbackId.length() > 0) {
                    // JSONObject.quote turns both values into JavaScript string literals.
                    // String.valueOf turns a null answer into the text "null". An empty id means
                    // the page passed no callback, so nothing is sent.
                    webView.loadUrl("javascript:WebViewJavascriptBridge._respond("
                            + JSONObject.quote(callbackId) + "," + JSONObject.quote(String.valueOf(answer)) + ")");
                }
            }
        });
    }

    class NativeBridge {
        @JavascriptInterface
        public void callHandler(final String handlerName, final String data, final String callbackId) {
            // JavaScript interface methods run on a background thread, so the call is posted to
            // the UI thread, where handlers and loadUrl must run.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    dispatch(handlerName, data, callbackId);
                }
            });
        }
    }
}
