/*
 * Attaches MarketReceiveAddressChoiceActivity's three list fields, one each for province, city and
 * zone, to the RecyclerViews with matching ids in source. Each found view is cast to RecyclerView.
 * Every lookup is a required one, so the layout holding these ids must already be set.
 */
package com.tortenor.property.activities.market;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;

public class MarketReceiveAddressChoiceActivity$$ViewBinder<T extends com.tortenor.property.activities.market
        .MarketReceiveAddressChoiceActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.province_recycleview, "field 'provinceRecycleview'");
        target.provinceRecycleview = (RecyclerView) finder.castView(view, R.id.province_recycleview, "field " +
                "'provinceRecycleview'");
        view = finder.findRequiredView(source, R.id.city_recycleview, "field 'cityRecycleview'");
        target.cityRecycleview = (RecyclerView) finder.castView(view, R.id.city_recycleview, "field " +
                "'cityRecycleview'");
        view = finder.findRequiredView(source, R.id.zone_recycleview, "field 'zoneRecycleview'");
        target.zoneRecycleview = (RecyclerView) finder.castView(view, R.id.zone_recycleview, "field " +
                "'zoneRecycleview'");
    }

    @Override
    public void unbind(T target) {
        // After this the activity's list fields are null, so no listener should reach them.
        target.provinceRecycleview = null;
        target.cityRecycleview = null;
        target.zoneRecycleview = null;
    }
}
