/*
 * Binds the list, the empty or error image, the progress image and the show-more label of
 * NearFragment by id from the fragment's inflated view. On unbind it nulls them so the fragment
 * keeps no views after its layout is gone.
 */
package com.tortenor.property.activities.secondhandmarket;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;

public class NearFragment$$ViewBinder<T extends NearFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each findRequiredView fails, naming the field, when the id is absent, so the layout must
    // hold all four ids.
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.empty_img, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.empty_img, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.progress_img, "field 'progressImg'");
    target.progressImg = finder.castView(view, R.id.progress_img, "field 'progressImg'");
    view = finder.findRequiredView(source, R.id.show_more_tv, "field 'showMoreTv'");
    target.showMoreTv = finder.castView(view, R.id.show_more_tv, "field 'showMoreTv'");
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.imageView = null;
    target.progressImg = null;
    target.showMoreTv = null;
  }
}
