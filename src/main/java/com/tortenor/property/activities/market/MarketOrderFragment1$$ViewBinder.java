/*
 * Copies three views from an inflated layout into the matching fields of a MarketOrderFragment1
 * and clears them again. bind runs when ButterKnife.bind is called on the fragment, and unbind
 * resets the same three fields.
 */
package com.tortenor.property.activities.market;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class MarketOrderFragment1$$ViewBinder<T extends MarketOrderFragment1> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView throws if the id is missing from source; the text names the field in
        // that error.
        target.emptyView = finder.castView((View) finder.findRequiredView(
                source, R.id.empty_img, "field 'emptyView'"), R.id.empty_img, "field 'emptyView'");
        target.progressImg = finder.castView((View) finder.findRequiredView(
                source, R.id.progress_img, "field 'progressImg'"), R.id.progress_img, "field 'progressImg'");
        target.xrecycleView = finder.castView((View) finder.findRequiredView(
                source, R.id.xrecycle_view, "field 'xrecycleView'"), R.id.xrecycle_view, "field 'xrecycleView'");
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared; the views themselves are not touched.
        target.emptyView = null;
        target.progressImg = null;
        target.xrecycleView = null;
    }
}
