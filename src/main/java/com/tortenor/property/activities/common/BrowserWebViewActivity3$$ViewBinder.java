/*
 * Binds four toolbar buttons (back, forward, refresh, home) of a BrowserWebViewActivity3 into its
 * fields and sends their clicks to the activity's single onClick method. bind must run before any
 * of those fields is used. unbind clears the same four fields afterwards. Each button follows the
 * same steps: look the view up, cast it into the field, then attach a click listener.
 */
package com.tortenor.property.activities.common;

import android.view.View;

import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;

public class BrowserWebViewActivity3$$ViewBinder<T extends com.tortenor.property.activities.common.BrowserWebViewActivity3> implements butterknife.ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the given description when the id is missing from the
        // layout. As a result, every button in this method must exist in
        // activity_browser_web_view_3.
        view = finder.findRequiredView(source, R.id.button_back, "field 'buttonBack' and method 'onClick'");
        target.buttonBack = finder.castView(view, R.id.button_back, "field 'buttonBack'");
        // ButterKnife's DebouncingOnClickListener collapses rapid repeated taps, so onClick runs
        // once per tap burst, not once per touch.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.button_forward, "field 'buttonForward' and method 'onClick'");
        target.buttonForward = finder.castView(view, R.id.button_forward, "field 'buttonForward'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.button_refresh, "field 'buttonRefresh' and method 'onClick'");
        target.buttonRefresh = finder.castView(view, R.id.button_refresh, "field 'buttonRefresh'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.button_home, "field 'buttonHome' and method 'onClick'");
        target.buttonHome = finder.castView(view, R.id.button_home, "field 'buttonHome'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the field references are nulled. The click listeners set in bind stay attached to
        // the views.
        target.buttonBack = null;
        target.buttonForward = null;
        target.buttonRefresh = null;
        target.buttonHome = null;
    }
}
