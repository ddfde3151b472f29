/*
 * ButterKnife binder for the activity's list view: bind finds the required view by id in the
 * source and casts it into mListView, and unbind clears that field.
 */
package com.tortenor.property.activities.rentalcenter;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;

public class MyReleaseListActivity$$ViewBinder<T extends MyReleaseListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView_rental_center_my_release_list, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listView_rental_center_my_release_list, "field 'mListView'");
  }

  @Override public void unbind(T target) {
    // Nulling the field drops the unbound activity's reference to the view.
    target.mListView = null;
  }
}
