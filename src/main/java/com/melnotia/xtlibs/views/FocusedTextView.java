/*
 * A TextView that always reports itself focused, so a single-line marquee title keeps scrolling
 * even while another view holds focus.
 */
package com.melnotia.xtlibs.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 标题视图 主要用于跑马灯显示效果
 *
 */
public class FocusedTextView extends TextView {
    public FocusedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FocusedTextView(Context context) {
        super(context);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
