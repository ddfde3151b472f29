/*
 * Sets the activity's mGridView field to the grid_view view when binding; findRequiredView reports
 * an error if the view is absent. Unbinding sets the field back to null.
 */
package com.tortenor.property.activities.secondhandmarket;

import android.view.View;

import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.views.NoScrollGridView;

public class AllCategroyListActivity$$ViewBinder<T extends AllCategroyListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.grid_view, "field 'mGridView'");
    target.mGridView = (NoScrollGridView) finder.castView(view, R.id.grid_view, "field 'mGridView'");
  }

  @Override
  public void unbind(T target) {
    target.mGridView = null;
  }
}
