/*
 * Wires MarketEvaluteActivity's four view fields to their layout views and clears them again. bind
 * looks up each id as a required view, casts it to the field's type and assigns it. unbind sets
 * the same fields back to null.
 */
package com.tortenor.property.activities.market;

import android.view.View;

import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;

public class MarketEvaluteActivity$$ViewBinder<T extends MarketEvaluteActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails with the quoted field name in its message when an id is absent, so
     * the layout must contain all four ids.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.empty_img, "field 'emptyImg'");
        target.emptyImg = finder.castView(view, R.id.empty_img, "field 'emptyImg'");
        view = finder.findRequiredView(source, R.id.progress_img, "field 'progressImg'");
        target.progressImg = finder.castView(view, R.id.progress_img, "field 'progressImg'");
        view = finder.findRequiredView(source, R.id.action_save, "field 'actionSave'");
        target.actionSave = finder.castView(view, R.id.action_save, "field 'actionSave'");
    }

    @Override public void unbind(T target) {
        target.recyclerView = null;
        target.emptyImg = null;
        target.progressImg = null;
        target.actionSave = null;
    }
}
