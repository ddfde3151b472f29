/*
 * Connects the market product list screen to its layout. bind looks up eighteen views by resource
 * id in the given source, casts each to the field's type and stores it in the target activity, and
 * unbind sets those same fields back to null. bind has to run after the layout is set, because
 * every lookup is required and the activity's setup reads these fields right after binding.
 */
package com.tortenor.property.activities.market;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.afngbd.ryuhgrty.R;

/**
 * The type bound lets this binder serve the list activity or any subclass. Fields are written
 * directly, so they cannot be private in the target.
 */
public class MarketProdListActivity$$ViewBinder<T extends com.tortenor.property.activities.market.MarketProdListActivity> implements ViewBinder<T> {
  /**
   * Each pair of calls finds the view, then casts it. The quoted text names the field in the
   * exception raised when a view is missing or of the wrong type, so a layout without any of these
   * ids fails here instead of leaving a null field.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    // Reused for every lookup; only the cast result is stored in the target.
    View view;
    view = finder.findRequiredView(source, R.id.back_iv, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.back_iv, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.attention_search_edit, "field 'clearEt'");
    target.clearEt = finder.castView(view, R.id.attention_search_edit, "field 'clearEt'");
    view = finder.findRequiredView(source, R.id.attention_search_bar, "field 'attentionSearchBar'");
    target.attentionSearchBar = finder.castView(view, R.id.attention_search_bar, "field 'attentionSearchBar'");
    view = finder.findRequiredView(source, R.id.empty_image, "field 'emptyImage'");
    target.emptyImage = finder.castView(view, R.id.empty_image, "field 'emptyImage'");
    view = finder.findRequiredView(source, R.id.search_tv, "field 'searchTv'");
    target.searchTv = finder.castView(view, R.id.search_tv, "field 'searchTv'");
    view = finder.findRequiredView(source, R.id.valume_selector_text, "field 'valumeSelectorText'");
    target.valumeSelectorText = finder.castView(view, R.id.valume_selector_text, "field 'valumeSelectorText'");
    view = finder.findRequiredView(source, R.id.valume_selector_layout, "field 'valumeSelectorLayout'");
    target.valumeSelectorLayout = finder.castView(view, R.id.valume_selector_layout, "field 'valumeSelectorLayout'");
    view = finder.findRequiredView(source, R.id.price_selector_text, "field 'priceSelectorText'");
    target.priceSelectorText = finder.castView(view, R.id.price_selector_text, "field 'priceSelectorText'");
    view = finder.findRequiredView(source, R.id.price_selector_layout, "field 'priceSelectorLayout'");
    target.priceSelectorLayout = finder.castView(view, R.id.price_selector_layout, "field 'priceSelectorLayout'");
    view = finder.findRequiredView(source, R.id.baobei_tv, "field 'baobeiTv'");
    target.baobeiTv = finder.castView(view, R.id.baobei_tv, "field 'baobeiTv'");
    view = finder.findRequiredView(source, R.id.composite_selector_text, "field 'compositeSelectorText'");
    target.compositeSelectorText = finder.castView(view, R.id.composite_selector_text, "field 'compositeSelectorText'");
    view = finder.findRequiredView(source, R.id.composite_selector_layout, "field 'compositeSelectorLayout'");
    target.compositeSelectorLayout = finder.castView(view, R.id.composite_selector_layout, "field 'compositeSelectorLayout'");
    view = finder.findRequiredView(source, R.id.sort_type_iv, "field 'sortTypeIv'");
    target.sortTypeIv = finder.castView(view, R.id.sort_type_iv, "field 'sortTypeIv'");
    // The list and its pull-to-refresh container are required lookups, so the activity can set
    // layout managers and listeners on them without null checks.
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.swiprefresh_view, "field 'swiprefreshView'");
    target.swiprefreshView = finder.castView(view, R.id.swiprefresh_view, "field 'swiprefreshView'");
    view = finder.findRequiredView(source, R.id.screen_selector_text, "field 'screenSelectorText'");
    target.screenSelectorText = finder.castView(view, R.id.screen_selector_text, "field 'screenSelectorText'");
    view = finder.findRequiredView(source, R.id.screen_selector_layout, "field 'screenSelectorLayout'");
    target.screenSelectorLayout = finder.castView(view, R.id.screen_selector_layout, "field 'screenSelectorLayout'");
    view = finder.findRequiredView(source, R.id.root_view, "field 'rootView'");
    target.rootView = finder.castView(view, R.id.root_view, "field 'rootView'");
  }

  /**
   * Clears exactly the eighteen fields assigned in bind, in the same order, so the activity holds
   * no view references afterward; reading any of them then gives null.
   */
  @Override public void unbind(T target) {
    target.ivBack = null;
    target.clearEt = null;
    target.attentionSearchBar = null;
    target.emptyImage = null;
    target.searchTv = null;
    target.valumeSelectorText = null;
    target.valumeSelectorLayout = null;
    target.priceSelectorText = null;
    target.priceSelectorLayout = null;
    target.baobeiTv = null;
    target.compositeSelectorText = null;
    target.compositeSelectorLayout = null;
    target.sortTypeIv = null;
    target.recyclerView = null;
    target.swiprefreshView = null;
    target.screenSelectorText = null;
    target.screenSelectorLayout = null;
    target.rootView = null;
  }
}
