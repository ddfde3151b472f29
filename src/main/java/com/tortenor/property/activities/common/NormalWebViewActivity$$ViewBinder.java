/*
 * Copies the activity's views from the inflated layout into its fields and sends clicks on the
 * four navigation buttons to its single onClick method. unbind clears the same eight fields. Each
 * lookup goes through findRequiredView, so a layout without one of these ids fails during bind
 * with the quoted field description, and the field is never left null.
 */
package com.tortenor.property.activities.common;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.afngbd.ryuhgrty.R;

public class NormalWebViewActivity$$ViewBinder<T extends com.tortenor.property.activities.common.NormalWebViewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    target.webContainer = finder.castView(finder.findRequiredView(source, R.id.web_container, "field 'webContainer'"), R.id.web_container, "field 'webContainer'");
    target.webview = finder.castView(finder.findRequiredView(source, R.id.webview, "field 'webview'"), R.id.webview, "field 'webview'");
    View view;
    // The view is looked up once and used twice: it is cast into the field and it gets the click
    // listener. The debouncing listener suppresses rapid repeated taps before they reach onClick.
    view = finder.findRequiredView(source, R.id.button_back, "field 'buttonBack' and method 'onClick'");
    target.buttonBack = finder.castView(view, R.id.button_back, "field 'buttonBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.button_forward, "field 'buttonForward' and method 'onClick'");
    target.buttonForward = finder.castView(view, R.id.button_forward, "field 'buttonForward'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.button_refresh, "field 'buttonRefresh' and method 'onClick'");
    target.buttonRefresh = finder.castView(view, R.id.button_refresh, "field 'buttonRefresh'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.button_home, "field 'buttonHome' and method 'onClick'");
    target.buttonHome = finder.castView(view, R.id.button_home, "field 'buttonHome'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.bottomView = finder.castView(finder.findRequiredView(source, R.id.bottom_view, "field 'bottomView'"), R.id.bottom_view, "field 'bottomView'");
    target.main = finder.castView(finder.findRequiredView(source, R.id.main, "field 'main'"), R.id.main, "field 'main'");
  }

  /**
   * Nulls every field that bind assigned, so the activity stops referencing the views after
   * teardown. The click listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.webContainer = null;
    target.webview = null;
    target.buttonBack = null;
    target.buttonForward = null;
    target.buttonRefresh = null;
    target.buttonHome = null;
    target.bottomView = null;
    target.main = null;
  }
}
