package com.tortenor.property.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The X5 web view the screens bind; the same view as X5WebView2.
 */
public class X5WebView extends X5WebView2 {

    public X5WebView(Context context) {
        super(context);
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
