/*
 * Binds the history search screen's six view fields to views from the layout and clears them
 * again. `bind` must run before the activity touches any of these fields, and `unbind` undoes
 * exactly the same set.
 */
package com.tortenor.property.activities.secondhandmarket;

import android.view.View;

import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;

public class SecondHandSearchHistoryActivity$$ViewBinder<T extends SecondHandSearchHistoryActivity> implements ButterKnife.ViewBinder<T> {

    /**
     * Each field is looked up by id in `source` and cast to the field's type. `findRequiredView`
     * fails with the quoted field description if the id is absent, so a layout missing any of the
     * six ids stops binding there.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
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
    }

    /**
     * Sets every field that `bind` assigned back to null. After this the target keeps no
     * references to the views.
     */
    @Override
    public void unbind(T target) {
        target.gobackIv = null;
        target.mSearchEditText = null;
        target.mSearchTextView = null;
        target.attentionSearchBar = null;
        target.deleteIv = null;
        target.recyclerView = null;
    }
}
