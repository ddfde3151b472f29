/*
 * Butter Knife binder for MarketOrderConfimActivity: bind looks up the required recycler_view view
 * in source and stores it in target.recyclerView, and unbind clears that field again.
 */
package com.tortenor.property.activities.market;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;

public class MarketOrderConfimActivity$$ViewBinder<T extends MarketOrderConfimActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.recyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'"), R.id.recycler_view, "field 'recyclerView'");
    }

    @Override
    public void unbind(T target) {
        // Dropping the reference keeps the activity from holding the view after unbinding.
        target.recyclerView = null;
    }
}
