/*
 * Looks up the empty-state image, the progress image and the list view by id in the fragment's
 * inflated layout and stores them in the fragment's fields; unbind sets the same three fields back
 * to null.
 */
package com.tortenor.property.activities.market;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class MarketOrderFragment4$$ViewBinder<T extends MarketOrderFragment4> implements ButterKnife.ViewBinder<T> {
@Override
public void bind(final ButterKnife.Finder finder, final T target, Object source) {
View view;
// findRequiredView throws when the id is absent from the view tree, and castView casts the found
// view to the type of the field it is assigned to.
view = finder.findRequiredView(source, R.id.empty_img, "field 'emptyView'");
target.emptyView = finder.castView(view, R.id.empty_img, "field 'emptyView'");
view = finder.findRequiredView(source, R.id.progress_img, "field 'progressImg'");
target.progressImg = finder.castView(view, R.id.progress_img, "field 'progressImg'");
view = finder.findRequiredView(source, R.id.xrecycle_view, "field 'xrecycleView'");
target.xrecycleView = finder.castView(view, R.id.xrecycle_view, "field 'xrecycleView'");
}

@Override
public void unbind(T target) {
target.emptyView = null;
target.progressImg = null;
target.xrecycleView = null;
}
}
