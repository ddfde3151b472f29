/*
 * Binds the views of a PicketWebViewActivity to its fields and routes its four navigation buttons
 * to the activity's single onClick method. bind must run before those fields are used, and unbind
 * sets the same five fields back to null so the activity no longer holds its views.
 */
package com.tortenor.property.activities.common;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.afngbd.ryuhgrty.R;

public class PicketWebViewActivity$$ViewBinder<T extends PicketWebViewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws instead of returning null when the id is not in source, so a layout
    // without content_web stops binding here.
    view = finder.findRequiredView(source, R.id.content_web, "field 'webView'");
    target.webView = finder.castView(view, R.id.content_web, "field 'webView'");
    view = finder.findRequiredView(source, R.id.button_back, "field 'buttonBack' and method 'onClick'");
    target.buttonBack = finder.castView(view, R.id.button_back, "field 'buttonBack'");
    // DebouncingOnClickListener suppresses rapid repeat taps, so a double tap reaches onClick
    // once. The other three buttons share the same handler, and onClick tells them apart by view
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.button_forward, "field 'buttonForward' and method 'onClick'");
    target.buttonForward = finder.castView(view, R.id.button_forward, "field 'buttonForward'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.button_refresh, "field 'buttonRefresh' and method 'onClick'");
    target.buttonRefresh = finder.castView(view, R.id.button_refresh, "field 'buttonRefresh'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.button_home, "field 'buttonHome' and method 'onClick'");
    target.buttonHome = finder.castView(view, R.id.button_home, "field 'buttonHome'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Cleared in the same order and set as bind assigned them; after this, any use of these fields
   * before a new bind fails with a null reference.
   */
  @Override public void unbind(T target) {
    target.webView = null;
    target.buttonBack = null;
    target.buttonForward = null;
    target.buttonRefresh = null;
    target.buttonHome = null;
  }
}
