/*
 * Generated ButterKnife binder that links the four view fields of MarketPinTuanActivity to views
 * found by id, and clears them again on unbind. For each field, bind finds the view with
 * findRequiredView and then casts it to the field's type with castView. The quoted description
 * names the field, so a lookup or cast failure can say which field it was.
 */
package com.tortenor.property.activities.market;

import android.view.View;

import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;

public class MarketPinTuanActivity$$ViewBinder<T extends MarketPinTuanActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.swiprefresh_view, "field 'swiprefreshView'");
    target.swiprefreshView = finder.castView(view, R.id.swiprefresh_view, "field 'swiprefreshView'");
    view = finder.findRequiredView(source, R.id.empty_img, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.empty_img, "field 'emptyView'");
    view = finder.findRequiredView(source, R.id.progress_img, "field 'progressView'");
    target.progressView = finder.castView(view, R.id.progress_img, "field 'progressView'");
  }

  /**
   * Nulls exactly the four fields bind assigned, so the activity keeps no view references after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.swiprefreshView = null;
    target.emptyView = null;
    target.progressView = null;
  }
}
