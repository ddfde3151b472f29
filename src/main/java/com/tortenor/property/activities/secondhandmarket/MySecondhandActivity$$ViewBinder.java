/*
 * Wires the tab strip and pager of MySecondhandActivity to their layout views by id, and clears
 * both references again on unbind.
 */
package com.tortenor.property.activities.secondhandmarket;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;

public class MySecondhandActivity$$ViewBinder<T extends MySecondhandActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name when the id is absent from the layout, so
    // the activity never sees a null field after binding.
    view = finder.findRequiredView(source, R.id.id_tab_layout, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.id_tab_layout, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.view_page, "field 'viewPage'");
    target.viewPage = finder.castView(view, R.id.view_page, "field 'viewPage'");
  }

  @Override public void unbind(T target) {
    target.mTabLayout = null;
    target.viewPage = null;
  }
}
