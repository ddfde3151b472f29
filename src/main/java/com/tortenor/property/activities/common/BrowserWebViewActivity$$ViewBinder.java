/*
 * Connects BrowserWebViewActivity's annotated fields to its layout. bind looks up the web view and
 * the four navigation buttons by ID and casts each into the matching field. Each button gets a
 * DebouncingOnClickListener that forwards to the activity's onClick, so one handler serves all
 * four and a click arriving in the same frame as another is dropped. findRequiredView fails with
 * an error naming the field if a view is absent from the layout. unbind clears all five fields so
 * the activity no longer holds the views.
 */
package com.tortenor.property.activities.common;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.afngbd.ryuhgrty.R;

public class BrowserWebViewActivity$$ViewBinder<T extends BrowserWebViewActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.content_web, "field 'webView'");
    target.webView = finder.castView(view, R.id.content_web, "field 'webView'");
    view = (View) finder.findRequiredView(source, R.id.button_back, "field 'buttonBack' and method 'onClick'");
    target.buttonBack = finder.castView(view, R.id.button_back, "field 'buttonBack'");
    // The view variable is reused for every lookup, so each listener is attached right after its
    // own lookup, before the next one reassigns it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.button_forward, "field 'buttonForward' and method 'onClick'");
    target.buttonForward = finder.castView(view, R.id.button_forward, "field 'buttonForward'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.button_refresh, "field 'buttonRefresh' and method 'onClick'");
    target.buttonRefresh = finder.castView(view, R.id.button_refresh, "field 'buttonRefresh'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.button_home, "field 'buttonHome' and method 'onClick'");
    target.buttonHome = finder.castView(view, R.id.button_home, "field 'buttonHome'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.webView = null;
    target.buttonBack = null;
    target.buttonForward = null;
    target.buttonRefresh = null;
    target.buttonHome = null;
  }
}
