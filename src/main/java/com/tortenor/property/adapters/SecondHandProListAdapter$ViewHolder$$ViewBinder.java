/*
 * Fills the seven view fields of SecondHandProListAdapter.ViewHolder for ButterKnife. Each
 * annotated id is looked up in the source view with findRequiredView, which fails on a missing id,
 * and cast to the field's type. unbind nulls the same seven fields. The holder's constructor calls
 * ButterKnife.bind, which runs bind before getView reads any field.
 */
package com.tortenor.property.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;

public class SecondHandProListAdapter$ViewHolder$$ViewBinder<T extends SecondHandProListAdapter.ViewHolder>
        implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // trash is bound here even though getView hides it on every bind, so the row layout must
        // still contain that id.
        target.trash = finder.castView((View) finder.findRequiredView(source, R.id.trash, "field 'trash'"), R.id.trash,
                "field 'trash'");
        target.imageIv = finder.castView((View) finder.findRequiredView(source, R.id.image_iv, "field 'imageIv'"), R.id.image_iv,
                "field 'imageIv'");
        target.titleTv = finder.castView((View) finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'"), R.id.title_tv,
                "field 'titleTv'");
        target.communityTv = finder.castView((View) finder.findRequiredView(source, R.id.community_tv, "field 'communityTv'"),
                R.id.community_tv, "field 'communityTv'");
        target.priceTv = finder.castView((View) finder.findRequiredView(source, R.id.price_tv, "field 'priceTv'"), R.id.price_tv,
                "field 'priceTv'");
        target.dateTv = finder.castView((View) finder.findRequiredView(source, R.id.date_tv, "field 'dateTv'"), R.id.date_tv,
                "field 'dateTv'");
        target.swipeLayout = finder.castView((View) finder.findRequiredView(source, R.id.swipeLayout, "field 'swipeLayout'"), R.id.swipeLayout,
                "field 'swipeLayout'");
    }

    @Override
    public void unbind(T target) {
        target.trash = null;
        target.imageIv = null;
        target.titleTv = null;
        target.communityTv = null;
        target.priceTv = null;
        target.dateTv = null;
        target.swipeLayout = null;
    }
}
