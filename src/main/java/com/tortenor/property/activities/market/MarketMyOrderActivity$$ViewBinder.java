/*
 * Binds the activity's tab layout and view pager to the views with ids id_tab_layout and
 * view_page, and clears both fields when unbinding.
 */
package com.tortenor.property.activities.market;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;

public class MarketMyOrderActivity$$ViewBinder<T extends MarketMyOrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView reports the field name given here when the view is absent, and castView
    // checks that the view is a TabLayout.
    target.mTabLayout = (TabLayout) finder.castView((View) finder.findRequiredView(source, R.id.id_tab_layout, "field 'mTabLayout'"), R.id.id_tab_layout, "field 'mTabLayout'");
    target.viewPage = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.view_page, "field 'viewPage'"), R.id.view_page, "field 'viewPage'");
  }

  /**
   * Nulling the fields drops the activity's references to the views.
   */
  @Override public void unbind(T target) {
    target.mTabLayout = null;
    target.viewPage = null;
  }
}
