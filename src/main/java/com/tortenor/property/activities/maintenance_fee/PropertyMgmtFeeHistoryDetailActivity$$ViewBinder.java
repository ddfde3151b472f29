/*
 * Connects the detail screen's two view fields to its layout. bind looks up the recycler view and
 * the empty-state image by id, fails if either is missing, and casts each to its field type.
 * unbind nulls both fields so the views can be released.
 */
package com.tortenor.property.activities.maintenance_fee;

import android.view.View;

import butterknife.ButterKnife;

import com.property.app.R;

public class PropertyMgmtFeeHistoryDetailActivity$$ViewBinder<T extends com.tortenor.property.activities.maintenance_fee.PropertyMgmtFeeHistoryDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recyclerview, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.imageView_empty, "field 'imageViewEmpty'");
        target.imageViewEmpty = finder.castView(view, R.id.imageView_empty, "field 'imageViewEmpty'");
    }

    @Override public void unbind(T target) {
        target.mRecyclerView = null;
        target.imageViewEmpty = null;
    }
}
