/*
 * Binds the four views of RepairHistoryNewFragment2 from its inflated layout to the fragment's
 * fields, and clears those fields on unbind. bind looks up each id with findRequiredView, so a
 * missing id fails at bind time with the field name in the message. castView then checks that each
 * view has the declared widget type.
 */
package com.tortenor.property.activities.repairservice;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;

public class RepairHistoryNewFragment2$$ViewBinder<T extends RepairHistoryNewFragment2> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.empty_img, "field 'emptyView'");
    target.emptyView = (ImageView) finder.castView(view, R.id.empty_img, "field 'emptyView'");
    view = finder.findRequiredView(source, R.id.progress_img, "field 'progressImg'");
    target.progressImg = (ImageView) finder.castView(view, R.id.progress_img, "field 'progressImg'");
    view = finder.findRequiredView(source, R.id.swiprefresh_view, "field 'swiprefreshView'");
    target.swiprefreshView = (SwipeRefreshLayout) finder.castView(view, R.id.swiprefresh_view, "field 'swiprefreshView'");
  }

  /**
   * Nulls each bound field so the fragment keeps no views after unbind. Any access to them before
   * the next bind sees null.
   */
  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.emptyView = null;
    target.progressImg = null;
    target.swiprefreshView = null;
  }
}
