/*
 * Binds the tab layout, pager and divider of a MarketMyCollectActivity, and clears them on unbind.
 */
package com.tortenor.property.activities.market;

import android.view.View;

import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;

public class MarketMyCollectActivity$$ViewBinder<T extends MarketMyCollectActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_tab_layout, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.id_tab_layout, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.view_page, "field 'viewPage'");
    target.viewPage = finder.castView(view, R.id.view_page, "field 'viewPage'");
    view = finder.findRequiredView(source, R.id.divider_view, "field 'dividerView'");
    // The divider is assigned as a plain View without a cast, since its field is declared as View.
    target.dividerView = view;
  }

  @Override public void unbind(T target) {
    target.mTabLayout = null;
    target.viewPage = null;
    target.dividerView = null;
  }
}
