/*
 * Copies eight views out of the shop fragment's inflated layout into its bound fields, and clears
 * them again. bind must run after the layout exists, and unbind drops every reference that bind
 * set.
 */
package com.tortenor.property.activities.market;

import android.view.View;

import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;

public class IntegralShopFragment$$ViewBinder<T extends IntegralShopFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up by id in source, where findRequiredView fails rather than returning
   * null when the id is absent. It is then cast to the field's declared type, and the string names
   * the field in any error message. The order follows the field order in the fragment.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.points_text, "field 'currentPointTV'");
    target.currentPointTV = finder.castView(view, R.id.points_text, "field 'currentPointTV'");
    view = finder.findRequiredView(source, R.id.see_history_text, "field 'seeHistoryText'");
    target.seeHistoryText = finder.castView(view, R.id.see_history_text, "field 'seeHistoryText'");
    view = finder.findRequiredView(source, R.id.type_recycler_view, "field 'mTypeRecyclerView'");
    target.mTypeRecyclerView = finder.castView(view, R.id.type_recycler_view, "field 'mTypeRecyclerView'");
    view = finder.findRequiredView(source, R.id.goods_grid_view, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.goods_grid_view, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.load_more_list_view_container, "field 'mLoadMoreGridViewContainer'");
    target.mLoadMoreGridViewContainer = finder.castView(view, R.id.load_more_list_view_container, "field 'mLoadMoreGridViewContainer'");
    view = finder.findRequiredView(source, R.id.ptr_frame, "field 'mPtrFrameLayout'");
    target.mPtrFrameLayout = finder.castView(view, R.id.ptr_frame, "field 'mPtrFrameLayout'");
    view = finder.findRequiredView(source, R.id.back_iv, "field 'backIv'");
    target.backIv = finder.castView(view, R.id.back_iv, "field 'backIv'");
    view = finder.findRequiredView(source, R.id.tabar_layout, "field 'tabarLayout'");
    target.tabarLayout = finder.castView(view, R.id.tabar_layout, "field 'tabarLayout'");
  }

  /**
   * Sets each of the eight fields that bind assigned back to null, so the fragment holds no views
   * once its layout goes away.
   */
  @Override public void unbind(T target) {
    target.currentPointTV = null;
    target.seeHistoryText = null;
    target.mTypeRecyclerView = null;
    target.gridView = null;
    target.mLoadMoreGridViewContainer = null;
    target.mPtrFrameLayout = null;
    target.backIv = null;
    target.tabarLayout = null;
  }
}
