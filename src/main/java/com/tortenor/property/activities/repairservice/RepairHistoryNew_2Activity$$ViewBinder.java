/*
 * Binds the tab strip and the pager of RepairHistoryNew_2Activity from its content view, and nulls
 * both on unbind. findRequiredView fails with the field name if either id is missing from the
 * layout.
 */
package com.tortenor.property.activities.repairservice;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;

public class RepairHistoryNew_2Activity$$ViewBinder<T extends RepairHistoryNew_2Activity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_tab_layout, "field 'mTabLayout'");
    target.mTabLayout = (TabLayout) finder.castView(view, R.id.id_tab_layout, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.view_page, "field 'viewPage'");
    target.viewPage = (ViewPager) finder.castView(view, R.id.view_page, "field 'viewPage'");
  }

  /**
   * Clears both references so the activity no longer holds the views after unbind.
   */
  @Override public void unbind(T target) {
    target.mTabLayout = null;
    target.viewPage = null;
  }
}
