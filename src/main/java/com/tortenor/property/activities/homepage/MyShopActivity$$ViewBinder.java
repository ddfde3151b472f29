/*
 * ButterKnife ViewBinder for MyShopActivity. bind looks up each of the eight views by id in source
 * through finder and casts it into the target's matching field, and unbind sets those fields back
 * to null so the target stops holding views. findRequiredView fails when an id is absent from the
 * layout and uses the quoted field description in its message; castView converts the view to the
 * field's type. The fields are written directly, so they cannot be private in the activity.
 */
package com.tortenor.property.activities.homepage;

import android.view.View;

import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;

public class MyShopActivity$$ViewBinder<T extends com.tortenor.property.activities.homepage.MyShopActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name_tv, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.name_tv, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.brand_tv, "field 'brandTv'");
    target.brandTv = finder.castView(view, R.id.brand_tv, "field 'brandTv'");
    view = finder.findRequiredView(source, R.id.area_tv, "field 'areaTv'");
    target.areaTv = finder.castView(view, R.id.area_tv, "field 'areaTv'");
    view = finder.findRequiredView(source, R.id.contract_tv, "field 'contractTv'");
    target.contractTv = finder.castView(view, R.id.contract_tv, "field 'contractTv'");
    view = finder.findRequiredView(source, R.id.num_tv, "field 'numTv'");
    target.numTv = finder.castView(view, R.id.num_tv, "field 'numTv'");
    view = finder.findRequiredView(source, R.id.arrow_iv, "field 'arrowIv'");
    target.arrowIv = finder.castView(view, R.id.arrow_iv, "field 'arrowIv'");
    view = finder.findRequiredView(source, R.id.date_tv, "field 'dateTv'");
    target.dateTv = finder.castView(view, R.id.date_tv, "field 'dateTv'");
    view = finder.findRequiredView(source, R.id.money_tv, "field 'moneyTv'");
    target.moneyTv = finder.castView(view, R.id.money_tv, "field 'moneyTv'");
  }

  @Override public void unbind(T target) {
    target.nameTv = null;
    target.brandTv = null;
    target.areaTv = null;
    target.contractTv = null;
    target.numTv = null;
    target.arrowIv = null;
    target.dateTv = null;
    target.moneyTv = null;
  }
}
