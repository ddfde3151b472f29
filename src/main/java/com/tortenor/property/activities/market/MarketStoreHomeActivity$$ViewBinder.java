/*
 * Fills the nine view fields of a MarketStoreHomeActivity from a layout source and clears them
 * again. bind looks up each view by its resource id through the ButterKnife finder, casts it to
 * the field's declared type and assigns it. unbind sets each of those same fields back to null.
 * bind must run before the activity touches any of these fields. After unbind they are null again
 * until the next bind.
 */
package com.tortenor.property.activities.market;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.property.app.R;

public class MarketStoreHomeActivity$$ViewBinder<T extends MarketStoreHomeActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // Every lookup is required. The finder gets the field description, so a missing view, or a
        // view of the wrong type, is reported with that field named instead of leaving a null
        // field behind.
        target.recyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'"), R.id.recycler_view, "field 'recyclerView'");
        target.swiprefreshView = (SwipeRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.swiprefresh_view, "field 'swiprefreshView'"), R.id.swiprefresh_view, "field 'swiprefreshView'");
        target.gobackIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.goback_iv, "field 'gobackIv'"), R.id.goback_iv, "field 'gobackIv'");
        target.attentionSearchEdit = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.attention_search_edit, "field 'attentionSearchEdit'"), R.id.attention_search_edit, "field 'attentionSearchEdit'");
        target.sortTypeIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.sort_type_iv, "field 'sortTypeIv'"), R.id.sort_type_iv, "field 'sortTypeIv'");
        target.storeIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.store_iv, "field 'storeIv'"), R.id.store_iv, "field 'storeIv'");
        target.storeNameTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.store_name_tv, "field 'storeNameTv'"), R.id.store_name_tv, "field 'storeNameTv'");
        target.storePhoneIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.store_phone_iv, "field 'storePhoneIv'"), R.id.store_phone_iv, "field 'storePhoneIv'");
        target.collectIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.collect_iv, "field 'collectIv'"), R.id.collect_iv, "field 'collectIv'");
    }

    @Override
    public void unbind(T target) {
        // Clearing drops the activity's references to its views. The fields cleared here are
        // exactly the fields bound in bind, one for one.
        target.recyclerView = null;
        target.swiprefreshView = null;
        target.gobackIv = null;
        target.attentionSearchEdit = null;
        target.sortTypeIv = null;
        target.storeIv = null;
        target.storeNameTv = null;
        target.storePhoneIv = null;
        target.collectIv = null;
    }
}
