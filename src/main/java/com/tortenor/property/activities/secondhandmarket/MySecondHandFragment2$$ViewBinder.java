/*
 * Binds four views of the inflated layout to the fields of a MySecondHandFragment2: the list, the
 * empty or error image, the progress image and the swipe-refresh container. bind fills the fields
 * when the fragment's view is created, and unbind clears them.
 */
package com.tortenor.property.activities.secondhandmarket;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;

public class MySecondHandFragment2$$ViewBinder<T extends MySecondHandFragment2> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up by its id and cast to the field's type; findRequiredView throws when
   * the id is missing, and the quoted field name is used in that message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.recyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'"), R.id.recycler_view, "field 'recyclerView'");
    target.emptyView = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.empty_img, "field 'emptyView'"), R.id.empty_img, "field 'emptyView'");
    target.progressImg = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.progress_img, "field 'progressImg'"), R.id.progress_img, "field 'progressImg'");
    target.swiprefreshView = (SwipeRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.swiprefresh_view, "field 'swiprefreshView'"), R.id.swiprefresh_view, "field 'swiprefreshView'");
  }

  /**
   * Clears every field that bind set.
   */
  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.emptyView = null;
    target.progressImg = null;
    target.swiprefreshView = null;
  }
}
