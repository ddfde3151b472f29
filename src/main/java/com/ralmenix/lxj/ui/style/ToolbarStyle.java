/*
 * Holds toolbar appearance settings (title color and size, back icon, background color, height) in
 * one shared instance created on first getInstance. The constructor sets defaults, including title
 * color "#333333", size 17.0F and a height from DensityUtil.dp2px(44.0F); setters overwrite them
 * in place.
 */
package com.ralmenix.lxj.ui.style;

import android.graphics.Color;
import android.support.annotation.ColorInt;

import com.ralmenix.lxj.R;
import com.ralmenix.lxj.ui.utils.DensityUtil;

public class ToolbarStyle {
    private static ToolbarStyle instance;
    private int titleTextColor;
    /**
     * Stored as a plain float; no unit is attached here.
     */
    private float titleTextSize;
    private int toolbarBackIcon;
    private int toolbarColor;
    /**
     * Computed once when the instance is built; later setters replace it without conversion.
     */
    private int toolbarHeight;

    /**
     * Public, so a direct new ToolbarStyle() gets its own defaults apart from the shared instance.
     */
    public ToolbarStyle() {
        titleTextColor = Color.parseColor("#333333");
        titleTextSize = 17.0F;
        toolbarBackIcon = R.drawable.title_back_icon;
        toolbarColor = Color.parseColor("#FFFFFF");
        toolbarHeight = DensityUtil.dp2px(44.0F);
    }

    public static ToolbarStyle getInstance() {
        if(instance == null) {
            instance = new ToolbarStyle();
        }

        return instance;
    }

    public int getTitleTextColor() {
        return titleTextColor;
    }

    public void setTitleTextColor(@ColorInt int titleTextColor) {
        this.titleTextColor = titleTextColor;
    }

    public float getTitleTextSize() {
        return titleTextSize;
    }

    public void setTitleTextSize(float titleTextSize) {
        this.titleTextSize = titleTextSize;
    }

    public int getToolbarBackIcon() {
        return toolbarBackIcon;
    }

    public void setToolbarBackIcon(int toolbarBackIcon) {
        this.toolbarBackIcon = toolbarBackIcon;
    }

    public int getToolbarColor() {
        return toolbarColor;
    }

    public void setToolbarColor(@ColorInt int toolbarColor) {
        this.toolbarColor = toolbarColor;
    }

    public int getToolbarHeight() {
        return toolbarHeight;
    }

    public void setToolbarHeight(int toolbarHeight) {
        this.toolbarHeight = toolbarHeight;
    }
}
