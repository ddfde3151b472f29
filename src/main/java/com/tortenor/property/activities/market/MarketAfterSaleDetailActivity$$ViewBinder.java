/*
 * Connects the eleven view fields of MarketAfterSaleDetailActivity to the widgets in its inflated
 * layout, and releases them again. bind looks up each widget by resource id inside source through
 * the finder, then casts it to the declared type of the matching field. The quoted field
 * description is what the finder reports if a required view is missing or has the wrong type.
 * unbind nulls the same eleven fields. The activity triggers binding with ButterKnife.bind(this)
 * before any code reads these fields.
 */
package com.tortenor.property.activities.market;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.iwgang.countdownview.CountdownView;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.views.NoScrollGridView;

public class MarketAfterSaleDetailActivity$$ViewBinder<T extends com.tortenor.property.activities.market.MarketAfterSaleDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object whose view tree is searched; target receives the views. When the activity
   * binds itself, both are the same activity.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, rather than returning null, when the layout has no view with this
    // id, so every field below is non-null once bind returns.
    view = finder.findRequiredView(source, R.id.status_tv, "field 'statusTv'");
    // castView casts to the field's declared type, for example TextView here and CountdownView for
    // timeCountDown.
    target.statusTv = finder.castView(view, R.id.status_tv, "field 'statusTv'");
    view = finder.findRequiredView(source, R.id.goods_layout, "field 'goodsLayout'");
    target.goodsLayout = finder.castView(view, R.id.goods_layout, "field 'goodsLayout'");
    view = finder.findRequiredView(source, R.id.reason_tv, "field 'reasonTv'");
    target.reasonTv = finder.castView(view, R.id.reason_tv, "field 'reasonTv'");
    view = finder.findRequiredView(source, R.id.after_sale_money_tv, "field 'afterSaleMoneyTv'");
    target.afterSaleMoneyTv = finder.castView(view, R.id.after_sale_money_tv, "field 'afterSaleMoneyTv'");
    view = finder.findRequiredView(source, R.id.notice_tv, "field 'noticeTv'");
    target.noticeTv = finder.castView(view, R.id.notice_tv, "field 'noticeTv'");
    view = finder.findRequiredView(source, R.id.content_tv, "field 'contentTv'");
    target.contentTv = finder.castView(view, R.id.content_tv, "field 'contentTv'");
    view = finder.findRequiredView(source, R.id.show_photos_gridview, "field 'showPhotosGridview'");
    target.showPhotosGridview = finder.castView(view, R.id.show_photos_gridview, "field 'showPhotosGridview'");
    view = finder.findRequiredView(source, R.id.cancel_apply_tv, "field 'cancelApplyTv'");
    target.cancelApplyTv = finder.castView(view, R.id.cancel_apply_tv, "field 'cancelApplyTv'");
    view = finder.findRequiredView(source, R.id.appeal_tv, "field 'appealTv'");
    target.appealTv = finder.castView(view, R.id.appeal_tv, "field 'appealTv'");
    view = finder.findRequiredView(source, R.id.time_count_down, "field 'timeCountDown'");
    target.timeCountDown = finder.castView(view, R.id.time_count_down, "field 'timeCountDown'");
    view = finder.findRequiredView(source, R.id.countdown_layout, "field 'countdownLayout'");
    target.countdownLayout = finder.castView(view, R.id.countdown_layout, "field 'countdownLayout'");
  }

  /**
   * Clears exactly the fields assigned in bind, so the target stops holding references to its
   * widgets.
   */
  @Override public void unbind(T target) {
    target.statusTv = null;
    target.goodsLayout = null;
    target.reasonTv = null;
    target.afterSaleMoneyTv = null;
    target.noticeTv = null;
    target.contentTv = null;
    target.showPhotosGridview = null;
    target.cancelApplyTv = null;
    target.appealTv = null;
    target.timeCountDown = null;
    target.countdownLayout = null;
  }
}
