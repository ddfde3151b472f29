/*
 * Connects the search screen's eleven views to the activity's fields in bind and nulls them in
 * unbind. These are the back icon, the keyword box, the search/cancel label, the search bar, the
 * clear-history text, the history grid, the product and store radio buttons, their group, and the
 * two indicator texts. Each lookup is by id in the inflated layout, so the activity must set its
 * content view first. The cast in each step has to agree with the declared field type, such as
 * ClearEditText for the keyword box.
 */
package com.tortenor.property.activities.market;

import android.view.View;

import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;

public class MarketSearchHistoryActivity$$ViewBinder<T extends com.tortenor.property.activities.market.MarketSearchHistoryActivity> implements ButterKnife.ViewBinder<T> {


  /**
   * Every view is required, so a layout lacking any listed id fails while binding instead of
   * leaving a null field for the click handlers to hit later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.goback_iv, "field 'gobackIv'");
    target.gobackIv = finder.castView(view, R.id.goback_iv, "field 'gobackIv'");
    view = finder.findRequiredView(source, R.id.attention_search_edit, "field 'mSearchEditText'");
    target.mSearchEditText = finder.castView(view, R.id.attention_search_edit, "field 'mSearchEditText'");
    view = finder.findRequiredView(source, R.id.search_friend_tv, "field 'mSearchTextView'");
    target.mSearchTextView = finder.castView(view, R.id.search_friend_tv, "field 'mSearchTextView'");
    view = finder.findRequiredView(source, R.id.attention_search_bar, "field 'attentionSearchBar'");
    target.attentionSearchBar = finder.castView(view, R.id.attention_search_bar, "field 'attentionSearchBar'");
    view = finder.findRequiredView(source, R.id.delete_iv, "field 'deleteIv'");
    target.deleteIv = finder.castView(view, R.id.delete_iv, "field 'deleteIv'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.btn_prod, "field 'btnProd'");
    target.btnProd = finder.castView(view, R.id.btn_prod, "field 'btnProd'");
    view = finder.findRequiredView(source, R.id.btn_store, "field 'btnStore'");
    target.btnStore = finder.castView(view, R.id.btn_store, "field 'btnStore'");
    // The segment_text id is bound to the radioGroup field, which the activity checks in
    // onCheckedChanged.
    view = finder.findRequiredView(source, R.id.segment_text, "field 'radioGroup'");
    target.radioGroup = finder.castView(view, R.id.segment_text, "field 'radioGroup'");
    view = finder.findRequiredView(source, R.id.left_textview, "field 'leftTextview'");
    target.leftTextview = finder.castView(view, R.id.left_textview, "field 'leftTextview'");
    view = finder.findRequiredView(source, R.id.right_textview, "field 'rightTextview'");
    target.rightTextview = finder.castView(view, R.id.right_textview, "field 'rightTextview'");
  }

  /**
   * Clears every field bind assigned, in the same order, so no view references outlive the
   * binding.
   */
  @Override public void unbind(T target) {
    target.gobackIv = null;
    target.mSearchEditText = null;
    target.mSearchTextView = null;
    target.attentionSearchBar = null;
    target.deleteIv = null;
    target.recyclerView = null;
    target.btnProd = null;
    target.btnStore = null;
    target.radioGroup = null;
    target.leftTextview = null;
    target.rightTextview = null;
  }
}
