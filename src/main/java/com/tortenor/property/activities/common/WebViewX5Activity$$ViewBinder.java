/*
 * Connects WebViewX5Activity's views to its fields. bind looks up each required view by id in the
 * source and casts it into the matching field. For the four toolbar buttons, it also attaches a
 * debouncing listener that forwards the click to the activity's onClick. unbind nulls the same
 * five fields.
 */
package com.tortenor.property.activities.common;

import android.view.View;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.views.X5WebView;

public class WebViewX5Activity$$ViewBinder<T extends WebViewX5Activity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // This code is generated using Android Butter Knife.  Do not modify!
        View view;
        // The description string names the field and method, so Butter Knife's error can say which
        // binding failed when this id is missing from the layout.
        view = finder.findRequiredView(source, R.id.button_back, "field 'buttonBack' and method 'onClick'");
        target.buttonBack = finder.castView(view, R.id.button_back, "field 'buttonBack'");
        // Butter Knife's debouncing listener ignores further clicks until the main thread has run
        // its reset, so a quick double tap reaches onClick once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View clicked
                    ) {
                target.onClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.button_forward, "field 'buttonForward' and method 'onClick'");
        target.buttonForward = finder.castView(view, R.id.button_forward, "field 'buttonForward'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View clicked
                    ) {
                target.onClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.button_refresh, "field 'buttonRefresh' and method 'onClick'");
        target.buttonRefresh = finder.castView(view, R.id.button_refresh, "field 'buttonRefresh'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View clicked
                    ) {
                target.onClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.button_home, "field 'buttonHome' and method 'onClick'");
        target.buttonHome = finder.castView(view, R.id.button_home, "field 'buttonHome'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View clicked
                    ) {
                target.onClick(clicked);
            }
        });
        // Only the field is set for the web view. initialize later overwrites this reference with
        // an X5WebView created in code.
        view = finder.findRequiredView(source, R.id.x5webview, "field 'mWebView'");
        target.mWebView = finder.castView(view, R.id.x5webview, "field 'mWebView'");
    }

    /**
     * Clearing every bound field drops the activity's references to its views. The click listeners
     * attached in bind stay on the views.
     */
    @Override
    public void unbind(T target) {
        // This code is generated using Android Butter Knife.  Do not modify!
        target.buttonBack = null;
        target.buttonForward = null;
        target.buttonRefresh = null;
        target.buttonHome = null;
        target.mWebView = null;
    }
}
