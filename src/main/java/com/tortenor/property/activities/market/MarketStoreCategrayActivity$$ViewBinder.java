/*
 * Copies the views with ids recycler_view and progress_img from the bound source into the category
 * activity's recyclerView and progressView fields, and clears both fields again on unbind.
 */
package com.tortenor.property.activities.market;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;

public class MarketStoreCategrayActivity$$ViewBinder<T extends com.tortenor.property.activities.market.MarketStoreCategrayActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.progress_img, "field 'progressView'");
    target.progressView = (ImageView) finder.castView(view, R.id.progress_img, "field 'progressView'");
  }

  /**
   * Nulls the same two fields that bind set, so the target holds no view references after unbind.
   */
  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.progressView = null;
  }
}
