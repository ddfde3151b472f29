/*
 * Connects the five view fields of the order-list fragment to views in an inflated layout and lets
 * go of them again. bind looks up each view by resource id in the source and casts it to the
 * field's type. unbind sets the same fields back to null so the fragment no longer holds the
 * views.
 */
package com.tortenor.property.activities.market;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class MarketOrderFragment5$$ViewBinder<T extends MarketOrderFragment5> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required: the finder fails with the given field description if the id is
    // missing or the view has another type, so the layout and the field declarations must change
    // together.
    view = finder.findRequiredView(source, R.id.empty_img, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.empty_img, "field 'emptyView'");
    view = finder.findRequiredView(source, R.id.progress_img, "field 'progressImg'");
    target.progressImg = finder.castView(view, R.id.progress_img, "field 'progressImg'");
    view = finder.findRequiredView(source, R.id.xrecycle_view, "field 'xrecycleView'");
    target.xrecycleView = finder.castView(view, R.id.xrecycle_view, "field 'xrecycleView'");
    view = finder.findRequiredView(source, R.id.cancel_collect_tv, "field 'cancelCollectTv'");
    target.cancelCollectTv = finder.castView(view, R.id.cancel_collect_tv, "field 'cancelCollectTv'");
    view = finder.findRequiredView(source, R.id.collect_layout, "field 'collectLayout'");
    target.collectLayout = finder.castView(view, R.id.collect_layout, "field 'collectLayout'");
  }

  @Override public void unbind(T target) {
    // Clears every field that bind sets; a field added to bind must also be cleared here.
    target.emptyView = null;
    target.progressImg = null;
    target.xrecycleView = null;
    target.cancelCollectTv = null;
    target.collectLayout = null;
  }
}
