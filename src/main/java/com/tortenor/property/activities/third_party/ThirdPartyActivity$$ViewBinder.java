/*
 * Wires the grid view with id gridView_third_party into the activity's mGridView field when
 * ButterKnife.bind runs, failing if the layout lacks that view, and clears the field on unbind.
 */
package com.tortenor.property.activities.third_party;

import android.view.View;

import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;

public class ThirdPartyActivity$$ViewBinder<T extends ThirdPartyActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gridView_third_party, "field 'mGridView'");
    target.mGridView = finder.castView(view, R.id.gridView_third_party, "field 'mGridView'");
  }

  @Override public void unbind(T target) {
    target.mGridView = null;
  }
}
