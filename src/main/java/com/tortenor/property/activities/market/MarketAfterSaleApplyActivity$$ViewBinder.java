/*
 * Fills the after-sale activity's view fields from its inflated layout, and clears them again.
 * bind looks up each view by resource ID through the finder and casts it to the field's type.
 * ButterKnife's required lookup fails instead of leaving a field null, and the quoted field name
 * goes into that error. unbind nulls the same nine fields so the activity stops holding its views.
 * bind must run before any field is used.
 */
package com.tortenor.property.activities.market;

import android.view.View;

import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;

public class MarketAfterSaleApplyActivity$$ViewBinder<T extends MarketAfterSaleApplyActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair of lines binds one field: find the view by ID, then cast it to the field's
    // declared type.
    view = finder.findRequiredView(source, R.id.show_photos_gridview, "field 'photosList'");
    target.photosList = finder.castView(view, R.id.show_photos_gridview, "field 'photosList'");
    view = finder.findRequiredView(source, R.id.video_cover, "field 'videoCover'");
    target.videoCover = finder.castView(view, R.id.video_cover, "field 'videoCover'");
    view = finder.findRequiredView(source, R.id.video_view, "field 'videoView'");
    target.videoView = finder.castView(view, R.id.video_view, "field 'videoView'");
    view = finder.findRequiredView(source, R.id.action_save, "field 'actionSave'");
    target.actionSave = finder.castView(view, R.id.action_save, "field 'actionSave'");
    view = finder.findRequiredView(source, R.id.content_et, "field 'contentEt'");
    target.contentEt = finder.castView(view, R.id.content_et, "field 'contentEt'");
    view = finder.findRequiredView(source, R.id.goods_layout, "field 'goodsLayout'");
    target.goodsLayout = finder.castView(view, R.id.goods_layout, "field 'goodsLayout'");
    view = finder.findRequiredView(source, R.id.after_sale_money_tv, "field 'afterSaleMoneyTv'");
    target.afterSaleMoneyTv = finder.castView(view, R.id.after_sale_money_tv, "field 'afterSaleMoneyTv'");
    view = finder.findRequiredView(source, R.id.notice_tv, "field 'noticeTv'");
    target.noticeTv = finder.castView(view, R.id.notice_tv, "field 'noticeTv'");
    view = finder.findRequiredView(source, R.id.reason_tv, "field 'resasonTv'");
    target.resasonTv = finder.castView(view, R.id.reason_tv, "field 'resasonTv'");
  }

  /**
   * Clears exactly the fields that bind sets, so a field added to one method must also be added to
   * the other.
   */
  @Override public void unbind(T target) {
    target.photosList = null;
    target.videoCover = null;
    target.videoView = null;
    target.actionSave = null;
    target.contentEt = null;
    target.goodsLayout = null;
    target.afterSaleMoneyTv = null;
    target.noticeTv = null;
    target.resasonTv = null;
  }
}
