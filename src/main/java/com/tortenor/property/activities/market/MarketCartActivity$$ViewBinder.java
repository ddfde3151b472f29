/*
 * Binds the cart screen's view fields to the views of its inflated layout and later releases them.
 * When ButterKnife.bind is called on a MarketCartActivity it reaches bind, which looks up each
 * view by resource id in the source. Each view is cast to its declared widget type and stored in
 * the matching package-private field of the activity. unbind sets the same eighteen fields back to
 * null. Keeping the two methods in step means that a field added to one belongs in the other as
 * well.
 */
package com.tortenor.property.activities.market;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;

/**
 * The type parameter lets this binder fill a subclass of the activity too, because it only touches
 * fields declared on MarketCartActivity.
 */
public class MarketCartActivity$$ViewBinder<T extends MarketCartActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each pair of calls first finds the view by id in source, then casts it. The quoted field
     * name only feeds the error thrown when the id is absent from the layout or the view has
     * another type.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        // Scratch variable reused for every lookup before its cast into the typed field.
        View view;
        view = (View) finder.findRequiredView(source, R.id.goback_iv, "field 'goBackIv'");
        target.goBackIv = (ImageView) finder.castView(view, R.id.goback_iv, "field 'goBackIv'");
        view = (View) finder.findRequiredView(source, R.id.id_rl_cart_is_empty_image, "field 'idRlCartIsEmptyImage'");
        target.idRlCartIsEmptyImage = (ImageView) finder.castView(view, R.id.id_rl_cart_is_empty_image, "field 'idRlCartIsEmptyImage'");
        view = (View) finder.findRequiredView(source, R.id.id_rl_cart_is_empty_text, "field 'idRlCartIsEmptyText'");
        target.idRlCartIsEmptyText = (TextView) finder.castView(view, R.id.id_rl_cart_is_empty_text, "field 'idRlCartIsEmptyText'");
        view = (View) finder.findRequiredView(source, R.id.id_rl_cart_is_empty, "field 'idRlCartIsEmpty'");
        target.idRlCartIsEmpty = (RelativeLayout) finder.castView(view, R.id.id_rl_cart_is_empty, "field 'idRlCartIsEmpty'");
        // The list is a required view like the others, so a layout without id_elv_listview fails
        // here at bind time rather than later, when the activity sets its adapter.
        view = (View) finder.findRequiredView(source, R.id.id_elv_listview, "field 'expandableListView'");
        target.expandableListView = (ExpandableListView) finder.castView(view, R.id.id_elv_listview, "field 'expandableListView'");
        view = (View) finder.findRequiredView(source, R.id.progress, "field 'mProgress'");
        target.mProgress = (ImageView) finder.castView(view, R.id.progress, "field 'mProgress'");
        view = (View) finder.findRequiredView(source, R.id.clean_failure_tv, "field 'cleanFailureTv'");
        target.cleanFailureTv = (TextView) finder.castView(view, R.id.clean_failure_tv, "field 'cleanFailureTv'");
        view = (View) finder.findRequiredView(source, R.id.id_cb_select_all, "field 'idCbSelectAll'");
        target.idCbSelectAll = (CheckBox) finder.castView(view, R.id.id_cb_select_all, "field 'idCbSelectAll'");
        view = (View) finder.findRequiredView(source, R.id.id_tv_totalPrice, "field 'idTvTotalPrice'");
        target.idTvTotalPrice = (TextView) finder.castView(view, R.id.id_tv_totalPrice, "field 'idTvTotalPrice'");
        view = (View) finder.findRequiredView(source, R.id.id_tv_totalCount_jiesuan, "field 'idTvTotalCountJiesuan'");
        target.idTvTotalCountJiesuan = (TextView) finder.castView(view, R.id.id_tv_totalCount_jiesuan, "field 'idTvTotalCountJiesuan'");
        view = (View) finder.findRequiredView(source, R.id.id_ll_normal_all_state, "field 'idLlNormalAllState'");
        target.idLlNormalAllState = (LinearLayout) finder.castView(view, R.id.id_ll_normal_all_state, "field 'idLlNormalAllState'");
        view = (View) finder.findRequiredView(source, R.id.id_tv_delete_all, "field 'idTvDeleteAll'");
        target.idTvDeleteAll = (TextView) finder.castView(view, R.id.id_tv_delete_all, "field 'idTvDeleteAll'");
        view = (View) finder.findRequiredView(source, R.id.id_ll_editing_all_state, "field 'idLlEditingAllState'");
        target.idLlEditingAllState = (LinearLayout) finder.castView(view, R.id.id_ll_editing_all_state, "field 'idLlEditingAllState'");
        view = (View) finder.findRequiredView(source, R.id.id_rl_foot, "field 'idRlFoot'");
        target.idRlFoot = (RelativeLayout) finder.castView(view, R.id.id_rl_foot, "field 'idRlFoot'");
        view = (View) finder.findRequiredView(source, R.id.to_view_tv, "field 'toViewTv'");
        target.toViewTv = (TextView) finder.castView(view, R.id.to_view_tv, "field 'toViewTv'");
        view = (View) finder.findRequiredView(source, R.id.edit_tv, "field 'editTv'");
        target.editTv = (TextView) finder.castView(view, R.id.edit_tv, "field 'editTv'");
        view = (View) finder.findRequiredView(source, R.id.tabar_layout, "field 'tabarLayout'");
        target.tabarLayout = (LinearLayout) finder.castView(view, R.id.tabar_layout, "field 'tabarLayout'");
        // Fields are assigned in order, so a lookup that throws earlier leaves this and every
        // later field unset.
        view = (View) finder.findRequiredView(source, R.id.error_iv, "field 'errorIv'");
        target.errorIv = (ImageView) finder.castView(view, R.id.error_iv, "field 'errorIv'");
    }

    /**
     * Drops every view reference so the activity no longer holds the hierarchy. Any access to
     * these fields after this call finds null.
     */
    @Override
    public void unbind(T target) {
        target.goBackIv = null;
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
