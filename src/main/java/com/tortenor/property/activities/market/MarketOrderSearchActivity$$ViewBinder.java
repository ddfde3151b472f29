/*
 * Connects the seven view fields of the search-history screen to its layout in bind and clears
 * them in unbind. Each view is looked up by resource id in the source and cast to the field type.
 * A missing view, or one of the wrong type, makes the finder fail with the field description
 * given. unbind sets the same seven fields to null, so both methods must change together whenever
 * a field is added or removed.
 */
package com.tortenor.property.activities.market;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.views.ClearEditText;

public class MarketOrderSearchActivity$$ViewBinder<T extends MarketOrderSearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.goback_iv, "field 'gobackIv'");
    target.gobackIv = finder.castView(view, R.id.goback_iv, "field 'gobackIv'");
    view = finder.findRequiredView(source, R.id.baobei_tv, "field 'baobeiTv'");
    target.baobeiTv = finder.castView(view, R.id.baobei_tv, "field 'baobeiTv'");
    // The field has the ClearEditText type, so the attention_search_edit view in the layout must
    // be of that class or the cast fails.
    view = finder.findRequiredView(source, R.id.attention_search_edit, "field 'mSearchEditText'");
    target.mSearchEditText = finder.castView(view, R.id.attention_search_edit, "field 'mSearchEditText'");
    view = finder.findRequiredView(source, R.id.search_friend_tv, "field 'searchFriendTv'");
    target.searchFriendTv = finder.castView(view, R.id.search_friend_tv, "field 'searchFriendTv'");
    view = finder.findRequiredView(source, R.id.attention_search_bar, "field 'attentionSearchBar'");
    target.attentionSearchBar = finder.castView(view, R.id.attention_search_bar, "field 'attentionSearchBar'");
    view = finder.findRequiredView(source, R.id.delete_iv, "field 'deleteIv'");
    target.deleteIv = finder.castView(view, R.id.delete_iv, "field 'deleteIv'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    target.gobackIv = null;
    target.baobeiTv = null;
    target.mSearchEditText = null;
    target.searchFriendTv = null;
    target.attentionSearchBar = null;
    target.deleteIv = null;
    target.recyclerView = null;
  }
}
