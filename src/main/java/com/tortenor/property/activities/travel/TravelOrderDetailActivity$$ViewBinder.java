/*
 * Wires the activity's recycler_view into its mRecyclerView field on bind, and clears that field
 * on unbind.
 */
package com.tortenor.property.activities.travel;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;

public class TravelOrderDetailActivity$$ViewBinder<T extends TravelOrderDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming this field, if the layout lacks the id.
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
