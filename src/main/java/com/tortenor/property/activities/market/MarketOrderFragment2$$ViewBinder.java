/*
 * Copies the three views with ids empty_img, progress_img and xrecycle_view from the source onto
 * the fragment's fields. findRequiredView fails when an id is absent, and the quoted field name
 * goes into that failure. unbind clears the same fields again.
 */
package com.tortenor.property.activities.market;

import android.view.View;

import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;

public class MarketOrderFragment2$$ViewBinder<T extends MarketOrderFragment2> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.emptyView = finder.castView((View) finder.findRequiredView(source, R.id.empty_img, "field 'emptyView'"), R.id.empty_img, "field 'emptyView'");
    target.progressImg = finder.castView((View) finder.findRequiredView(source, R.id.progress_img, "field 'progressImg'"), R.id.progress_img, "field 'progressImg'");
    target.xrecycleView = finder.castView((View) finder.findRequiredView(source, R.id.xrecycle_view, "field 'xrecycleView'"), R.id.xrecycle_view, "field 'xrecycleView'");
  }

  /**
   * Nulls the same three fields, so the fragment keeps no view references after unbinding.
   */
  @Override public void unbind(T target) {
    target.emptyView = null;
    target.progressImg = null;
    target.xrecycleView = null;
  }
}
