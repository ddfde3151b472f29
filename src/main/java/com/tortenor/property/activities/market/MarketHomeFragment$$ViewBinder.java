/*
 * Copies the fragment's layout views into its fields and clears them again. bind looks up ten
 * views by resource id in source through the Finder, casts each to its field's type and stores it
 * on the target. findRequiredView fails when a view is absent. unbind sets the same ten fields to
 * null, so the target stops holding the views. bind must run before anything reads these fields.
 */
package com.tortenor.property.activities.market;

import android.view.View;

import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;

public class MarketHomeFragment$$ViewBinder<T extends MarketHomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup. The text passed with each id names the
    // field only for the message a failed lookup or cast reports.
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.swiprefresh_view, "field 'swiprefreshView'");
    target.swiprefreshView = finder.castView(view, R.id.swiprefresh_view, "field 'swiprefreshView'");
    view = finder.findRequiredView(source, R.id.empty_img, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.empty_img, "field 'emptyView'");
    view = finder.findRequiredView(source, R.id.progress_img, "field 'progressImg'");
    target.progressImg = finder.castView(view, R.id.progress_img, "field 'progressImg'");
    view = finder.findRequiredView(source, R.id.store_iv, "field 'storeIv'");
    target.storeIv = finder.castView(view, R.id.store_iv, "field 'storeIv'");
    view = finder.findRequiredView(source, R.id.store_name_tv, "field 'storeNameTv'");
    target.storeNameTv = finder.castView(view, R.id.store_name_tv, "field 'storeNameTv'");
    view = finder.findRequiredView(source, R.id.store_phone_iv, "field 'storePhoneIv'");
    target.storePhoneIv = finder.castView(view, R.id.store_phone_iv, "field 'storePhoneIv'");
    view = finder.findRequiredView(source, R.id.goback_iv, "field 'mGobackIv'");
    target.mGobackIv = finder.castView(view, R.id.goback_iv, "field 'mGobackIv'");
    view = finder.findRequiredView(source, R.id.attention_search_edit, "field 'mAttentionSearchEdit'");
    target.mAttentionSearchEdit = finder.castView(view, R.id.attention_search_edit, "field 'mAttentionSearchEdit'");
    view = finder.findRequiredView(source, R.id.attention_search_bar, "field 'mAttentionSearchBar'");
    target.mAttentionSearchBar = finder.castView(view, R.id.attention_search_bar, "field 'mAttentionSearchBar'");
  }

  /**
   * Clears exactly the fields bind set, so the two lists must be kept in step when a bound view is
   * added or removed.
   */
  @Override
  public void unbind(T target) {
    target.recyclerView = null;
    target.swiprefreshView = null;
    target.emptyView = null;
    target.progressImg = null;
    target.storeIv = null;
    target.storeNameTv = null;
    target.storePhoneIv = null;
    target.mGobackIv = null;
    target.mAttentionSearchEdit = null;
    target.mAttentionSearchBar = null;
  }
}
