/*
 * A WebView from the QbSdk web library. When built from XML, it keeps link navigation inside
 * itself and enables scripting, DOM storage, zoom and file access, with cache use turned off. Each
 * child it draws is overlaid with red text showing the package name, the process id, which engine
 * is active, and the device maker and model.
 */
package com.tortenor.property.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.os.Process;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class X5WebView2 extends WebView {
    private WebViewClient urlLoadClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // Loads every requested url in this same view and returns true so that the default
            // handling is skipped.
            webView.loadUrl(url);
            return true;
        }
    };
    TextView debugTextView;

    public X5WebView2(Context context) {
        // When built in code, the view only gets a background color; the client and settings are
        // applied only by the attribute-set constructor.
        super(context);
        setBackgroundColor(85621);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public X5WebView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setWebViewClient(urlLoadClient);
        initWebViewSettings();
        this.getView().setClickable(true);

    }

    private void initWebViewSettings() {
        WebSettings webSetting = this.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(true);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // LOAD_NO_CACHE makes pages load from the network rather than the cache, even though the
        // app cache is enabled above with a Long.MAX_VALUE size.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // The child is drawn first, so the text lands on top of the page content.
        boolean ret = super.drawChild(canvas, child, drawingTime);
        canvas.save();
        Paint paint = new Paint();
        // The color is in ARGB form; alpha 0x7f makes the red text about half transparent.
        paint.setColor(0x7fff0000);
        paint.setTextSize(24.f);
        paint.setAntiAlias(true);
        // A non-null extension means the X5 engine is in use, so its version from QbSdk is shown;
        // otherwise the text "Sys Core" marks the system engine.
        if (getX5WebViewExtension() != null) {
            canvas.drawText(this.getContext().getPackageName() + "-pid:"
                    + Process.myPid(), 10, 50, paint);
            canvas.drawText(
                    "X5  Core:" + QbSdk.getTbsVersion(this.getContext()), 10,
                    100, paint);
        } else {
            canvas.drawText(this.getContext().getPackageName() + "-pid:"
                    + Process.myPid(), 10, 50, paint);
            canvas.drawText("Sys Core", 10, 100, paint);
        }
        canvas.drawText(Build.MANUFACTURER, 10, 150, paint);
        canvas.drawText(Build.MODEL, 10, 200, paint);
        // Restores the canvas state saved before the text was drawn.
        canvas.restore();
        return ret;
    }
}
