/*
 * Connects the three view fields of MarketOrderFragment3 to views in an inflated layout, then
 * clears them again.
 */
package com.tortenor.property.activities.market;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

// Generated code from Butter Knife. Do not modify!
public class MarketOrderFragment3$$ViewBinder<T extends com.tortenor.property.activities.market.MarketOrderFragment3> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout without empty_img, progress_img or xrecycle_view makes
   * binding fail instead of leaving a field null. castView returns the view as the field's
   * declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.empty_img, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.empty_img, "field 'emptyView'");
    view = finder.findRequiredView(source, R.id.progress_img, "field 'progressImg'");
    target.progressImg = finder.castView(view, R.id.progress_img, "field 'progressImg'");
    view = finder.findRequiredView(source, R.id.xrecycle_view, "field 'xrecycleView'");
    target.xrecycleView = finder.castView(view, R.id.xrecycle_view, "field 'xrecycleView'");
  }

  /**
   * Drops all three view references so the target no longer holds the views of a destroyed layout.
   */
  @Override public void unbind(T target) {
    target.emptyView = null;
    target.progressImg = null;
    target.xrecycleView = null;
  }
}
