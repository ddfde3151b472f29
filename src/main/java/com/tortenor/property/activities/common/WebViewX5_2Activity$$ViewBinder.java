/*
 * Binds the activity's four navigation buttons and its X5WebView2 field to views looked up by id.
 * Each button's clicks go through a debouncing listener to the activity's shared onClick. bind
 * must run before any of those fields is used, and unbind clears them so the activity no longer
 * holds the views.
 */
package com.tortenor.property.activities.common;

import android.view.View;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.views.X5WebView2;

public class WebViewX5_2Activity$$ViewBinder<T extends WebViewX5_2Activity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        //1.绑定视图
        View view = null;

        //back
        view = (View) finder.findRequiredView(source, R.id.button_back, "field 'buttonBack' and method 'onClick'");
        target.buttonBack = (ImageButton) finder.castView(view, R.id.button_back, "field 'buttonBack'");
        // DebouncingOnClickListener drops clicks that come too close together, so a rapid double
        // tap calls onClick once. All four buttons share one target method, which tells them apart
        // by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        //forward
        view = (View) finder.findRequiredView(source, R.id.button_forward, "field 'buttonForward' and method 'onClick'");
        target.buttonForward = (ImageButton) finder.castView(view, R.id.button_forward, "field 'buttonForward'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        //refresh
        view = (View) finder.findRequiredView(source, R.id.button_refresh, "field 'buttonRefresh' and method 'onClick'");
        target.buttonRefresh = (ImageButton) finder.castView(view, R.id.button_refresh, "field 'buttonRefresh'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        //home
        view = (View) finder.findRequiredView(source, R.id.button_home, "field 'buttonHome' and method 'onClick'");
        target.buttonHome = (ImageButton) finder.castView(view, R.id.button_home, "field 'buttonHome'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {

                target.onClick(v);
            }
        });
        //webview
        view = (View) finder.findRequiredView(source, R.id.x5webview, "field 'mWebView'");
        target.mWebView = (X5WebView2) finder.castView(view, R.id.x5webview, "field 'mWebView'");
    }


    @Override
    public void unbind(T target) {
        // Every field set in bind is nulled here so the views are released after unbinding.
        target.buttonBack = null;
        target.buttonForward = null;
        target.buttonRefresh = null;
        target.buttonHome = null;
        target.mWebView = null;
    }
}
