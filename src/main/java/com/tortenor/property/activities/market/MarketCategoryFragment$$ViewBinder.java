/*
 * Binds five views of a MarketCategoryFragment to its fields by resource id and clears them again.
 * bind looks up each id with findRequiredView and casts the view to the field's declared type.
 * unbind sets the same five fields back to null.
 */
package com.tortenor.property.activities.market;

import android.view.View;

import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;

public class MarketCategoryFragment$$ViewBinder<T extends com.tortenor.property.activities.market.MarketCategoryFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // ButterKnife's findRequiredView throws if the id is absent from source, and the quoted field
    // name appears in that error. So a layout without any one of these five ids fails at bind time
    // rather than later with a null field.
    view = finder.findRequiredView(source, R.id.search_iv, "field 'searchIv'");
    target.searchIv = finder.castView(view, R.id.search_iv, "field 'searchIv'");
    view = finder.findRequiredView(source, R.id.left_recycle_view, "field 'leftRecycleView'");
    target.leftRecycleView = finder.castView(view, R.id.left_recycle_view, "field 'leftRecycleView'");
    view = finder.findRequiredView(source, R.id.right_recycle_view, "field 'rightRecycleView'");
    target.rightRecycleView = finder.castView(view, R.id.right_recycle_view, "field 'rightRecycleView'");
    view = finder.findRequiredView(source, R.id.empty_img, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.empty_img, "field 'emptyView'");
    view = finder.findRequiredView(source, R.id.progress_img, "field 'progressImg'");
    target.progressImg = finder.castView(view, R.id.progress_img, "field 'progressImg'");
  }

  /**
   * This clears exactly the fields assigned in bind. Any code that touches them after unbind sees
   * null.
   */
  @Override public void unbind(T target) {
    target.searchIv = null;
    target.leftRecycleView = null;
    target.rightRecycleView = null;
    target.emptyView = null;
    target.progressImg = null;
  }
}
