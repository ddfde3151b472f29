/*
 * Butter Knife binder for the payment results screen. bind finds five views by resource id in
 * source, casts each to its field's type and stores it in the target activity. unbind nulls the
 * same five fields.
 */
package com.tortenor.property.activities.market;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;

public class MarketPayForResultsActivity$$ViewBinder<T extends MarketPayForResultsActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if an id is missing from the results layout, so all five views must
    // be present. The quoted text only names the field in that error.
    view = finder.findRequiredView(source, R.id.results_type_img, "field 'resultsTypeImg'");
    target.resultsTypeImg = finder.castView(view, R.id.results_type_img, "field 'resultsTypeImg'");
    view = finder.findRequiredView(source, R.id.results_type_text, "field 'resultsTypeText'");
    target.resultsTypeText = finder.castView(view, R.id.results_type_text, "field 'resultsTypeText'");
    view = finder.findRequiredView(source, R.id.results_type_rid, "field 'resultsTypeRid'");
    target.resultsTypeRid = finder.castView(view, R.id.results_type_rid, "field 'resultsTypeRid'");
    view = finder.findRequiredView(source, R.id.view_order_tv, "field 'viewOrderTv'");
    target.viewOrderTv = finder.castView(view, R.id.view_order_tv, "field 'viewOrderTv'");
    view = finder.findRequiredView(source, R.id.go_back_tv, "field 'goBackTv'");
    target.goBackTv = finder.castView(view, R.id.go_back_tv, "field 'goBackTv'");
  }

  @Override public void unbind(T target) {
    target.resultsTypeImg = null;
    target.resultsTypeText = null;
    target.resultsTypeRid = null;
    target.viewOrderTv = null;
    target.goBackTv = null;
  }
}
