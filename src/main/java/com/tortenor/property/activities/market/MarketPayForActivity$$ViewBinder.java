/*
 * Butter Knife binder for the market payment screen. bind looks up six views by resource id in
 * source, casts each to its field's type and stores it in the matching field of the target
 * activity. unbind sets the same six fields back to null.
 */
package com.tortenor.property.activities.market;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;

public class MarketPayForActivity$$ViewBinder<T extends MarketPayForActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the layout, so each of these views must
    // exist in the payment screen's content. The quoted string only names the field in that error.
    view = finder.findRequiredView(source, R.id.pay_for_alipay_img, "field 'mAlipayChenked'");
    target.mAlipayChenked = finder.castView(view, R.id.pay_for_alipay_img, "field 'mAlipayChenked'");
    view = finder.findRequiredView(source, R.id.pay_for_wechat_img, "field 'mWechatChenked'");
    target.mWechatChenked = finder.castView(view, R.id.pay_for_wechat_img, "field 'mWechatChenked'");
    view = finder.findRequiredView(source, R.id.pay_for_btn, "field 'payForBtn'");
    target.payForBtn = finder.castView(view, R.id.pay_for_btn, "field 'payForBtn'");
    view = finder.findRequiredView(source, R.id.alipay_layout, "field 'alipayLayout'");
    target.alipayLayout = finder.castView(view, R.id.alipay_layout, "field 'alipayLayout'");
    view = finder.findRequiredView(source, R.id.wechat_layout, "field 'wechatLayout'");
    target.wechatLayout = finder.castView(view, R.id.wechat_layout, "field 'wechatLayout'");
    view = finder.findRequiredView(source, R.id.total_money_tv, "field 'totalMoneyTv'");
    target.totalMoneyTv = finder.castView(view, R.id.total_money_tv, "field 'totalMoneyTv'");
  }

  /**
   * Clears exactly the fields that bind assigned.
   */
  @Override public void unbind(T target) {
    target.mAlipayChenked = null;
    target.mWechatChenked = null;
    target.payForBtn = null;
    target.alipayLayout = null;
    target.wechatLayout = null;
    target.totalMoneyTv = null;
  }
}
