package com.tortenor.property.easemob.utils;

import android.content.Context;
import android.text.Spannable;

/**
 * Turns a chat text into the spannable the message rows show. No smiley images ship with the
 * app, so the text keeps its smiley codes as typed.
 */
public class SmileUtils {

    public static Spannable getSmiledText(Context context, CharSequence text) {
        return Spannable.Factory.getInstance().newSpannable(text == null ? "" : text);
    }
}
