/*
 * Looks up every view the cart fragment needs in its layout by resource id, casts each one to its
 * field's type and stores it on the fragment. unbind clears those same fields. bind must run
 * before the fragment touches any of these fields, and unbind must not run while the fragment
 * still uses them.
 */
package com.tortenor.property.activities.market;

import android.view.View;

import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;

/**
 * Generic over the fragment type, so any subclass of MarketCartFragment is bound through the same
 * field assignments.
 */
public class MarketCartFragment$$ViewBinder<T extends MarketCartFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is filled in two steps: findRequiredView fetches the view from source, then
   * castView converts it to the field's declared type. The quoted text only names the field in
   * ButterKnife's error message, which is thrown when an id is missing from the layout or the view
   * has the wrong type. A failure stops binding at that field, so fields later in the sequence
   * stay unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The order of lookups has no effect on the result, since each id is fetched on its own.
    // Adding a field means adding a matching pair here and a null assignment in unbind.
    view = finder.findRequiredView(source, R.id.id_rl_cart_is_empty_image, "field 'idRlCartIsEmptyImage'");
    target.idRlCartIsEmptyImage = finder.castView(view, R.id.id_rl_cart_is_empty_image, "field 'idRlCartIsEmptyImage'");
    view = finder.findRequiredView(source, R.id.id_rl_cart_is_empty_text, "field 'idRlCartIsEmptyText'");
    target.idRlCartIsEmptyText = finder.castView(view, R.id.id_rl_cart_is_empty_text, "field 'idRlCartIsEmptyText'");
    view = finder.findRequiredView(source, R.id.id_rl_cart_is_empty, "field 'idRlCartIsEmpty'");
    target.idRlCartIsEmpty = finder.castView(view, R.id.id_rl_cart_is_empty, "field 'idRlCartIsEmpty'");
    view = finder.findRequiredView(source, R.id.id_elv_listview, "field 'expandableListView'");
    target.expandableListView = finder.castView(view, R.id.id_elv_listview, "field 'expandableListView'");
    view = finder.findRequiredView(source, R.id.progress, "field 'mProgress'");
    target.mProgress = finder.castView(view, R.id.progress, "field 'mProgress'");
    view = finder.findRequiredView(source, R.id.clean_failure_tv, "field 'cleanFailureTv'");
    target.cleanFailureTv = finder.castView(view, R.id.clean_failure_tv, "field 'cleanFailureTv'");
    view = finder.findRequiredView(source, R.id.id_cb_select_all, "field 'idCbSelectAll'");
    target.idCbSelectAll = finder.castView(view, R.id.id_cb_select_all, "field 'idCbSelectAll'");
    view = finder.findRequiredView(source, R.id.id_tv_totalPrice, "field 'idTvTotalPrice'");
    target.idTvTotalPrice = finder.castView(view, R.id.id_tv_totalPrice, "field 'idTvTotalPrice'");
    view = finder.findRequiredView(source, R.id.id_tv_totalCount_jiesuan, "field 'idTvTotalCountJiesuan'");
    target.idTvTotalCountJiesuan = finder.castView(view, R.id.id_tv_totalCount_jiesuan, "field 'idTvTotalCountJiesuan'");
    view = finder.findRequiredView(source, R.id.id_ll_normal_all_state, "field 'idLlNormalAllState'");
    target.idLlNormalAllState = finder.castView(view, R.id.id_ll_normal_all_state, "field 'idLlNormalAllState'");
    view = finder.findRequiredView(source, R.id.id_tv_delete_all, "field 'idTvDeleteAll'");
    target.idTvDeleteAll = finder.castView(view, R.id.id_tv_delete_all, "field 'idTvDeleteAll'");
    view = finder.findRequiredView(source, R.id.id_ll_editing_all_state, "field 'idLlEditingAllState'");
    target.idLlEditingAllState = finder.castView(view, R.id.id_ll_editing_all_state, "field 'idLlEditingAllState'");
    view = finder.findRequiredView(source, R.id.id_rl_foot, "field 'idRlFoot'");
    target.idRlFoot = finder.castView(view, R.id.id_rl_foot, "field 'idRlFoot'");
    view = finder.findRequiredView(source, R.id.to_view_tv, "field 'toViewTv'");
    target.toViewTv = finder.castView(view, R.id.to_view_tv, "field 'toViewTv'");
    view = finder.findRequiredView(source, R.id.edit_tv, "field 'editTv'");
    target.editTv = finder.castView(view, R.id.edit_tv, "field 'editTv'");
    view = finder.findRequiredView(source, R.id.tabar_layout, "field 'tabarLayout'");
    target.tabarLayout = finder.castView(view, R.id.tabar_layout, "field 'tabarLayout'");
    view = finder.findRequiredView(source, R.id.error_iv, "field 'errorIv'");
    target.errorIv = finder.castView(view, R.id.error_iv, "field 'errorIv'");
  }

  /**
   * Sets the same fields to null, in the same order as bind, so the fragment drops its view
   * references. A field added to bind but not here would keep its view after unbind.
   */
  @Override public void unbind(T target) {
    target.idRlCartIsEmptyImage = null;
    target.idRlCartIsEmptyText = null;
    target.idRlCartIsEmpty = null;
    target.expandableListView = null;
    target.mProgress = null;
    target.cleanFailureTv = null;
    target.idCbSelectAll = null;
    target.idTvTotalPrice = null;
    target.idTvTotalCountJiesuan = null;
    target.idLlNormalAllState = null;
    target.idTvDeleteAll = null;
    target.idLlEditingAllState = null;
    target.idRlFoot = null;
    target.toViewTv = null;
    target.editTv = null;
    target.tabarLayout = null;
    target.errorIv = null;
  }
}
