/*
 * Text view styled once, at construction, with the theme's main color. The text takes that color,
 * and a GradientDrawable background gets a 1 dp outline in it. The shorter constructors pass null
 * attributes and style 0 on to the full one.
 */
package com.ralmenix.lxj.ui.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.ralmenix.lxj.ui.style.ThemeStyle;
import com.ralmenix.lxj.ui.utils.DensityUtil;

public class MainColorTextView extends AppCompatTextView {

    public MainColorTextView(Context context) {
        this(context, null);
    }

    public MainColorTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainColorTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setTextColor(ThemeStyle.getInstance().getMainColor());
        try {
            // A background of any other type throws ClassCastException here, and the empty catch
            // swallows it, so the view keeps its background unchanged.
            GradientDrawable gradientDrawable = (GradientDrawable) getBackground();
            if (gradientDrawable!=null) gradientDrawable.setStroke(DensityUtil.dipToPx(1.0F), ThemeStyle.getInstance().getMainColor());
        } catch (Exception e) {

        }
    }

}
