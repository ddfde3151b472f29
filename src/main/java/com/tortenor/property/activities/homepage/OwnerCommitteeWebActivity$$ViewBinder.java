/*
 * ButterKnife binder for OwnerCommitteeWebActivity: bind fetches the web view and the bottom bar
 * by id and casts them into the target's fields, failing if either id is missing; unbind clears
 * both.
 */
package com.tortenor.property.activities.homepage;

import android.view.View;

import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;

public class OwnerCommitteeWebActivity$$ViewBinder<T extends com.tortenor.property.activities.homepage.OwnerCommitteeWebActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content_web, "field 'webView'");
    target.webView = finder.castView(view, R.id.content_web, "field 'webView'");
    view = finder.findRequiredView(source, R.id.bottom_view, "field 'bottomView'");
    target.bottomView = finder.castView(view, R.id.bottom_view, "field 'bottomView'");
  }

  @Override public void unbind(T target) {
    target.webView = null;
    target.bottomView = null;
  }
}
