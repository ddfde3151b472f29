/*
 * Button styled once at construction from the theme: the background comes from the drawable
 * resource id that ThemeStyle returns, and the text uses its submit-text color.
 */
package com.ralmenix.lxj.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.ralmenix.lxj.ui.style.ThemeStyle;

public class SubmitButton extends AppCompatButton {

    public SubmitButton(Context context) {
        this(context, null);
    }

    public SubmitButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubmitButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // This replaces any background set in XML attributes.
        this.setBackground(getResources().getDrawable(ThemeStyle.getInstance().getSubmitBtnBackground()));
        this.setTextColor(ThemeStyle.getInstance().getSubmitBtnTextColor());
    }

}
