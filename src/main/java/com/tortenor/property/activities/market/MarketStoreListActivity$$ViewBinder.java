/*
 * Connects the nine view fields of MarketStoreListActivity to the views in its inflated layout,
 * and later releases them. bind resolves each resource id through the Finder, casts the view it
 * finds to the field's declared type and assigns it straight into the target's package-visible
 * field. unbind sets those same fields back to null. bind has to run after the layout is set,
 * since every lookup is required.
 */
package com.tortenor.property.activities.market;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.views.ClearEditText;

public class MarketStoreListActivity$$ViewBinder<T extends com.tortenor.property.activities.market.MarketStoreListActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines first requires the view to be present in source and then casts it. The
   * quoted field description is what the Finder puts in its failure message. A layout missing any
   * of these ids, or holding a view of another type under one, stops binding at that field.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.swiprefresh_view, "field 'swiprefreshView'");
    target.swiprefreshView = finder.castView(view, R.id.swiprefresh_view, "field 'swiprefreshView'");
    view = finder.findRequiredView(source, R.id.empty_img, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.empty_img, "field 'emptyView'");
    view = finder.findRequiredView(source, R.id.progress_img, "field 'progressView'");
    target.progressView = finder.castView(view, R.id.progress_img, "field 'progressView'");
    view = finder.findRequiredView(source, R.id.back_iv, "field 'backIv'");
    target.backIv = finder.castView(view, R.id.back_iv, "field 'backIv'");
    view = finder.findRequiredView(source, R.id.baobei_tv, "field 'baobeiTv'");
    target.baobeiTv = finder.castView(view, R.id.baobei_tv, "field 'baobeiTv'");
    view = finder.findRequiredView(source, R.id.attention_search_edit, "field 'attentionSearchEdit'");
    target.attentionSearchEdit = finder.castView(view, R.id.attention_search_edit, "field 'attentionSearchEdit'");
    view = finder.findRequiredView(source, R.id.search_tv, "field 'searchTv'");
    target.searchTv = finder.castView(view, R.id.search_tv, "field 'searchTv'");
    view = finder.findRequiredView(source, R.id.attention_search_bar, "field 'attentionSearchBar'");
    target.attentionSearchBar = finder.castView(view, R.id.attention_search_bar, "field 'attentionSearchBar'");
  }

  /**
   * Clears exactly the fields bind assigned, in the same order, so the activity keeps no
   * references to these views once unbound.
   */
  @Override
  public void unbind(T target) {
    target.recyclerView = null;
    target.swiprefreshView = null;
    target.emptyView = null;
    target.progressView = null;
    target.backIv = null;
    target.baobeiTv = null;
    target.attentionSearchEdit = null;
    target.searchTv = null;
    target.attentionSearchBar = null;
  }
}
