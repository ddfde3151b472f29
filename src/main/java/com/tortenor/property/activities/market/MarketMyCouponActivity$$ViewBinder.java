/*
 * Sets the tab layout and view pager fields of MarketMyCouponActivity from their ids and nulls
 * them again in unbind; ButterKnife.bind(this) in the activity's onCreate runs bind after the
 * content view is set.
 */
package com.tortenor.property.activities.market;

import android.view.View;

import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;

public class MarketMyCouponActivity$$ViewBinder<T extends MarketMyCouponActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_tab_layout, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.id_tab_layout, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.view_page, "field 'viewPage'");
    target.viewPage = finder.castView(view, R.id.view_page, "field 'viewPage'");
  }

  @Override
  public void unbind(T target) {
    target.mTabLayout = null;
    target.viewPage = null;
  }
}
