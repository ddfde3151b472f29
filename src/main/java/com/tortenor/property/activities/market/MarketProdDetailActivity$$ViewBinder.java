/*
 * Connects the activity's seven view fields to its layout for ButterKnife. bind looks up each id
 * under source through the Finder and casts the view to the field's type; the Finder reports the
 * quoted field name if a view is missing. unbind nulls the same seven fields, so the views must be
 * bound again before use.
 */
package com.tortenor.property.activities.market;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;

public class MarketProdDetailActivity$$ViewBinder<T extends MarketProdDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description appears only in the error raised when this id is absent from the
    // layout.
    view = finder.findRequiredView(source, R.id.id_tab_layout, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.id_tab_layout, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.view_page, "field 'viewPage'");
    target.viewPage = finder.castView(view, R.id.view_page, "field 'viewPage'");
    view = finder.findRequiredView(source, R.id.kefu_tv, "field 'kefuTv'");
    target.kefuTv = finder.castView(view, R.id.kefu_tv, "field 'kefuTv'");
    view = finder.findRequiredView(source, R.id.shop_home_tv, "field 'shopHomeTv'");
    target.shopHomeTv = finder.castView(view, R.id.shop_home_tv, "field 'shopHomeTv'");
    view = finder.findRequiredView(source, R.id.collect_tv, "field 'collectTv'");
    target.collectTv = finder.castView(view, R.id.collect_tv, "field 'collectTv'");
    view = finder.findRequiredView(source, R.id.into_cart_tv, "field 'intoCartTv'");
    target.intoCartTv = finder.castView(view, R.id.into_cart_tv, "field 'intoCartTv'");
    view = finder.findRequiredView(source, R.id.buy_tv, "field 'buyTv'");
    target.buyTv = finder.castView(view, R.id.buy_tv, "field 'buyTv'");
  }

  /**
   * Clears exactly the fields bind filled, and in the same order.
   */
  @Override public void unbind(T target) {
    target.mTabLayout = null;
    target.viewPage = null;
    target.kefuTv = null;
    target.shopHomeTv = null;
    target.collectTv = null;
    target.intoCartTv = null;
    target.buyTv = null;
  }
}
