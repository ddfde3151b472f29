/*
 * Looks up the four views of MarketHelpCenterActivity by resource id and stores them in its
 * fields, then clears them again on unbind. bind has to run before the activity reads those
 * fields. findRequiredView and castView are given the quoted field name, so a view that is missing
 * or of the wrong type can be reported by field.
 */
package com.tortenor.property.activities.market;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;

public class MarketHelpCenterActivity$$ViewBinder<T extends com.tortenor.property.activities.market.MarketHelpCenterActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.swiprefresh_view, "field 'swiprefreshView'");
    target.swiprefreshView = (SwipeRefreshLayout) finder.castView(view, R.id.swiprefresh_view, "field 'swiprefreshView'");
    view = finder.findRequiredView(source, R.id.empty_img, "field 'emptyView'");
    target.emptyView = (ImageView) finder.castView(view, R.id.empty_img, "field 'emptyView'");
    view = finder.findRequiredView(source, R.id.progress_img, "field 'progressView'");
    target.progressView = (ImageView) finder.castView(view, R.id.progress_img, "field 'progressView'");
  }

  /**
   * Setting each field to null drops the activity's references to its views, so any use of these
   * fields after unbind finds null.
   */
  @Override
  public void unbind(T target) {
    target.recyclerView = null;
    target.swiprefreshView = null;
    target.emptyView = null;
    target.progressView = null;
  }
}
