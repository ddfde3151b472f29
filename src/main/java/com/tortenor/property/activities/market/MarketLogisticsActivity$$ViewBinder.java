/*
 * Binds each of the nine view fields of a MarketLogisticsActivity to its view in the layout, and
 * clears those fields again on unbind.
 */
package com.tortenor.property.activities.market;

import android.view.View;

import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;

public class MarketLogisticsActivity$$ViewBinder<T extends MarketLogisticsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up by id in the source and then cast to the type of its field.
   * findRequiredView fails with the quoted field description when the id is not in the inflated
   * layout, so a layout change that drops one of these ids breaks binding at startup rather than
   * leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is only used in the failure message; it names the field that the
    // following line assigns.
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.swiprefresh_view, "field 'swiprefreshView'");
    target.swiprefreshView = finder.castView(view, R.id.swiprefresh_view, "field 'swiprefreshView'");
    view = finder.findRequiredView(source, R.id.empty_img, "field 'emptyImg'");
    target.emptyImg = finder.castView(view, R.id.empty_img, "field 'emptyImg'");
    view = finder.findRequiredView(source, R.id.progress_img, "field 'progressImg'");
    target.progressImg = finder.castView(view, R.id.progress_img, "field 'progressImg'");
    view = finder.findRequiredView(source, R.id.logo_iv, "field 'logoIv'");
    target.logoIv = finder.castView(view, R.id.logo_iv, "field 'logoIv'");
    view = finder.findRequiredView(source, R.id.status_tv, "field 'statusTv'");
    target.statusTv = finder.castView(view, R.id.status_tv, "field 'statusTv'");
    view = finder.findRequiredView(source, R.id.company_tv, "field 'companyTv'");
    target.companyTv = finder.castView(view, R.id.company_tv, "field 'companyTv'");
    view = finder.findRequiredView(source, R.id.code_tv, "field 'codeTv'");
    target.codeTv = finder.castView(view, R.id.code_tv, "field 'codeTv'");
    view = finder.findRequiredView(source, R.id.phone_tv, "field 'phoneTv'");
    target.phoneTv = finder.castView(view, R.id.phone_tv, "field 'phoneTv'");
  }

  /**
   * Unbind nulls exactly the fields that bind set, so the activity holds no view references
   * afterwards; a field added to bind also needs clearing here.
   */
  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.swiprefreshView = null;
    target.emptyImg = null;
    target.progressImg = null;
    target.logoIv = null;
    target.statusTv = null;
    target.companyTv = null;
    target.codeTv = null;
    target.phoneTv = null;
  }
}
