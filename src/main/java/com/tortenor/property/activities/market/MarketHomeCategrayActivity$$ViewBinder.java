/*
 * Binds the recycler_view and progress_img views into the matching fields of
 * MarketHomeCategrayActivity and sets both back to null on unbind. findRequiredView reports a
 * missing view using the quoted field name.
 */
package com.tortenor.property.activities.market;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;

public class MarketHomeCategrayActivity$$ViewBinder<T extends com.tortenor.property.activities.market.MarketHomeCategrayActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.progress_img, "field 'progressView'");
    target.progressView = (ImageView) finder.castView(view, R.id.progress_img, "field 'progressView'");
  }

  @Override
  public void unbind(T target) {
    target.recyclerView = null;
    target.progressView = null;
  }
}
