/*
 * Wires the views of a Repair2WebViewActivity to its fields and forwards clicks to it, in the form
 * Butter Knife's ViewBinder expects. bind looks up each view by resource id in the source and
 * casts it to the field's type. It gives each of the back, forward, refresh and home buttons a
 * debouncing listener that calls the same target.onClick, which then tells the buttons apart by
 * view id. unbind only clears the field references.
 */
package com.tortenor.property.activities.common;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.views.X5WebView;

public class Repair2WebViewActivity$$ViewBinder<T extends Repair2WebViewActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is missing from the
    // layout, so every bound view must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.web_container, "field 'webContainer'");
    target.webContainer = finder.castView(view, R.id.web_container, "field 'webContainer'");
    view = finder.findRequiredView(source, R.id.x5webview, "field 'x5webview'");
    target.x5webview = finder.castView(view, R.id.x5webview, "field 'x5webview'");
    view = finder.findRequiredView(source, R.id.webview, "field 'webview'");
    target.webview = finder.castView(view, R.id.webview, "field 'webview'");
    view = finder.findRequiredView(source, R.id.button_back, "field 'buttonBack' and method 'onClick'");
    target.buttonBack = finder.castView(view, R.id.button_back, "field 'buttonBack'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap triggers one
    // navigation; doClick passes the tapped view so onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.button_forward, "field 'buttonForward' and method 'onClick'");
    target.buttonForward = finder.castView(view, R.id.button_forward, "field 'buttonForward'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.button_refresh, "field 'buttonRefresh' and method 'onClick'");
    target.buttonRefresh = finder.castView(view, R.id.button_refresh, "field 'buttonRefresh'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.button_home, "field 'buttonHome' and method 'onClick'");
    target.buttonHome = finder.castView(view, R.id.button_home, "field 'buttonHome'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.bottom_view, "field 'bottomView'");
    target.bottomView = finder.castView(view, R.id.bottom_view, "field 'bottomView'");
    view = finder.findRequiredView(source, R.id.main, "field 'main'");
    target.main = finder.castView(view, R.id.main, "field 'main'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the activity's references to its views; the click listeners set in
    // bind stay attached to the views.
    target.webContainer = null;
    target.x5webview = null;
    target.webview = null;
    target.buttonBack = null;
    target.buttonForward = null;
    target.buttonRefresh = null;
    target.buttonHome = null;
    target.bottomView = null;
    target.main = null;
  }
}
