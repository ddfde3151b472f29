/*
 * Fills the three view fields of a MarketPropertyFragment by looking each id up in the source and
 * casting it, and unbind sets them back to null.
 */
package com.tortenor.property.activities.market;

import android.view.View;

import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;

public class MarketPropertyFragment$$ViewBinder<T extends com.tortenor.property.activities.market.MarketPropertyFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field when the layout lacks the id, so the
    // inflated layout must contain all three views.
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.empty_img, "field 'emptyImg'");
    target.emptyImg = finder.castView(view, R.id.empty_img, "field 'emptyImg'");
    view = finder.findRequiredView(source, R.id.progress_img, "field 'progressImg'");
    target.progressImg = finder.castView(view, R.id.progress_img, "field 'progressImg'");
  }

  @Override
  public void unbind(T target) {
    target.recyclerView = null;
    target.emptyImg = null;
    target.progressImg = null;
  }
}
