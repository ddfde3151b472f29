/*
 * Finds the TextView with id info_textview in the given source, casts it and stores it in
 * MarketHelpDetailActivity's infoTextview field. unbind sets that field back to null.
 */
package com.tortenor.property.activities.market;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;

public class MarketHelpDetailActivity$$ViewBinder<T extends com.tortenor.property.activities.market.MarketHelpDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.info_textview, "field 'infoTextview'");
    target.infoTextview = (TextView) finder.castView(view, R.id.info_textview, "field 'infoTextview'");
  }

  @Override
  public void unbind(T target) {
    target.infoTextview = null;
  }
}
