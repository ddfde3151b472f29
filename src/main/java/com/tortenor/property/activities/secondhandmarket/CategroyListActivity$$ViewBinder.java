/*
 * Sets the activity's recyclerView field to the recycler_view view when binding; findRequiredView
 * reports an error if the view is absent. Unbinding sets the field back to null.
 */
package com.tortenor.property.activities.secondhandmarket;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;

public class CategroyListActivity$$ViewBinder<T extends CategroyListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.recyclerView = null;
  }
}
