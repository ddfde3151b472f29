/*
 * Connects the search screen's views to fields of SecondHandSearchActivity. bind looks up each of
 * thirteen views by resource id in the source and casts it to the field's type, and unbind sets
 * the same thirteen fields back to null. Butter Knife finds this class by the activity's name plus
 * $$ViewBinder when the activity calls ButterKnife.bind(this) in onCreate, so the fields hold
 * views only after that call.
 */
package com.tortenor.property.activities.secondhandmarket;

import android.view.View;

import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;

/**
 * T is bounded by the activity so that both methods can assign its package-private fields
 * directly, which works only because this class shares the activity's package.
 */
public class SecondHandSearchActivity$$ViewBinder<T extends SecondHandSearchActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView throws instead of returning null when an id is missing from the layout, and
     * the quoted field description goes into that error. One local view is reused for every
     * lookup, and each pair writes a separate field, so the order of the pairs carries no meaning.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // castView converts the found View to the target field's type through its generic return,
        // and reports the same field description if the types disagree.
        view = finder.findRequiredView(source, R.id.back_iv, "field 'ivBack'");
        target.ivBack = finder.castView(view, R.id.back_iv, "field 'ivBack'");
        view = finder.findRequiredView(source, R.id.attention_search_edit, "field 'clearEt'");
        target.clearEt = finder.castView(view, R.id.attention_search_edit, "field 'clearEt'");
        view = finder.findRequiredView(source, R.id.attention_search_bar, "field 'attentionSearchBar'");
        target.attentionSearchBar = finder.castView(view, R.id.attention_search_bar, "field 'attentionSearchBar'");
        view = finder.findRequiredView(source, R.id.filter_view, "field 'mFilterView'");
        target.mFilterView = finder.castView(view, R.id.filter_view, "field 'mFilterView'");
        view = finder.findRequiredView(source, R.id.empty_image, "field 'emptyImage'");
        target.emptyImage = finder.castView(view, R.id.empty_image, "field 'emptyImage'");
        view = finder.findRequiredView(source, R.id.list_view, "field 'mListView'");
        target.mListView = finder.castView(view, R.id.list_view, "field 'mListView'");
        view = finder.findRequiredView(source, R.id.load_more_list_view_container, "field 'mLoadMoreListViewContainer'");
        target.mLoadMoreListViewContainer = finder.castView(view, R.id.load_more_list_view_container, "field 'mLoadMoreListViewContainer'");
        view = finder.findRequiredView(source, R.id.ptr_frame, "field 'mPtrFrameLayout'");
        target.mPtrFrameLayout = finder.castView(view, R.id.ptr_frame, "field 'mPtrFrameLayout'");
        view = finder.findRequiredView(source, R.id.search_tv, "field 'searchTv'");
        target.searchTv = finder.castView(view, R.id.search_tv, "field 'searchTv'");
        view = finder.findRequiredView(source, R.id.time_selector_text, "field 'timeSelectorText'");
        target.timeSelectorText = finder.castView(view, R.id.time_selector_text, "field 'timeSelectorText'");
        view = finder.findRequiredView(source, R.id.time_selector_layout, "field 'timeSelectorLayout'");
        target.timeSelectorLayout = finder.castView(view, R.id.time_selector_layout, "field 'timeSelectorLayout'");
        view = finder.findRequiredView(source, R.id.price_selector_text, "field 'priceSelectorText'");
        target.priceSelectorText = finder.castView(view, R.id.price_selector_text, "field 'priceSelectorText'");
        view = finder.findRequiredView(source, R.id.price_selector_layout, "field 'priceSelectorLayout'");
        target.priceSelectorLayout = finder.castView(view, R.id.price_selector_layout, "field 'priceSelectorLayout'");
    }

    /**
     * Drops every reference that bind set, so the activity stops holding its views; the views
     * themselves are left as they are.
     */
    @Override public void unbind(T target) {
        target.ivBack = null;
        target.clearEt = null;
        target.attentionSearchBar = null;
        target.mFilterView = null;
        target.emptyImage = null;
        target.mListView = null;
        target.mLoadMoreListViewContainer = null;
        target.mPtrFrameLayout = null;
        target.searchTv = null;
        target.timeSelectorText = null;
        target.timeSelectorLayout = null;
        target.priceSelectorText = null;
        target.priceSelectorLayout = null;
    }
}
