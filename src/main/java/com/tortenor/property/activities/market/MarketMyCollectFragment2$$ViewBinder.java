/*
 * Sets and clears the seven view fields of MarketMyCollectFragment2 that carry @Bind. bind looks
 * up each id in the source through the finder and casts the view to the field's declared type, and
 * unbind sets the same fields back to null. ButterKnife.bind(this, layout) in the fragment's
 * onCreateView runs bind.
 */
package com.tortenor.property.activities.market;

import android.view.View;

import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;

public class MarketMyCollectFragment2$$ViewBinder<T extends MarketMyCollectFragment2> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is missing from the
    // source, so every id here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.empty_img, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.empty_img, "field 'emptyView'");
    view = finder.findRequiredView(source, R.id.progress_img, "field 'progressImg'");
    target.progressImg = finder.castView(view, R.id.progress_img, "field 'progressImg'");
    view = finder.findRequiredView(source, R.id.xrecycle_view, "field 'xrecycleView'");
    target.xrecycleView = finder.castView(view, R.id.xrecycle_view, "field 'xrecycleView'");
    view = finder.findRequiredView(source, R.id.all_check_box, "field 'allCheckBox'");
    target.allCheckBox = finder.castView(view, R.id.all_check_box, "field 'allCheckBox'");
    view = finder.findRequiredView(source, R.id.all_check_layout, "field 'allCheckLayout'");
    target.allCheckLayout = finder.castView(view, R.id.all_check_layout, "field 'allCheckLayout'");
    view = finder.findRequiredView(source, R.id.cancel_collect_tv, "field 'cancelCollectTv'");
    target.cancelCollectTv = finder.castView(view, R.id.cancel_collect_tv, "field 'cancelCollectTv'");
    view = finder.findRequiredView(source, R.id.collect_layout, "field 'collectLayout'");
    target.collectLayout = finder.castView(view, R.id.collect_layout, "field 'collectLayout'");
  }

  @Override
  public void unbind(T target) {
    // Releases the view references; the fragment's view fields stay null until bind runs again.
    target.emptyView = null;
    target.progressImg = null;
    target.xrecycleView = null;
    target.allCheckBox = null;
    target.allCheckLayout = null;
    target.cancelCollectTv = null;
    target.collectLayout = null;
  }
}
