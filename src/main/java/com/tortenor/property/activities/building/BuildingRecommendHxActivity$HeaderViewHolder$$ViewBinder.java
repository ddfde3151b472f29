/*
 * Binds the seven TextView fields of BuildingRecommendHxActivity.HeaderViewHolder to views found
 * by id under a source view, and clears them again. ButterKnife.bind, called from the holder's
 * constructor, runs bind. bind finds each id with findRequiredView and casts it with castView.
 * unbind sets the same seven fields to null so the holder no longer refers to the views.
 */
package com.tortenor.property.activities.building;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;

public class BuildingRecommendHxActivity$HeaderViewHolder$$ViewBinder<T extends BuildingRecommendHxActivity.HeaderViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is not found under source, and the quoted field text
    // names the field in that failure message. castView reports in the same way a view that is not
    // a TextView.
    view = (View) finder.findRequiredView(source, R.id.build_name, "field 'buildname'");
    target.buildname = (TextView) finder.castView(view, R.id.build_name, "field 'buildname'");
    view = (View) finder.findRequiredView(source, R.id.build_open, "field 'buildopen'");
    target.buildopen = (TextView) finder.castView(view, R.id.build_open, "field 'buildopen'");
    view = (View) finder.findRequiredView(source, R.id.build_jiaofang, "field 'buildJiaofang'");
    target.buildJiaofang = (TextView) finder.castView(view, R.id.build_jiaofang, "field 'buildJiaofang'");
    view = (View) finder.findRequiredView(source, R.id.build_unit, "field 'buildUnit'");
    target.buildUnit = (TextView) finder.castView(view, R.id.build_unit, "field 'buildUnit'");
    view = (View) finder.findRequiredView(source, R.id.build_cengshu, "field 'buildCenshu'");
    target.buildCenshu = (TextView) finder.castView(view, R.id.build_cengshu, "field 'buildCenshu'");
    view = (View) finder.findRequiredView(source, R.id.build_hushu, "field 'buildHushu'");
    target.buildHushu = (TextView) finder.castView(view, R.id.build_hushu, "field 'buildHushu'");
    view = (View) finder.findRequiredView(source, R.id.build_louxing, "field 'buildLouxing'");
    target.buildLouxing = (TextView) finder.castView(view, R.id.build_louxing, "field 'buildLouxing'");
  }

  /**
   * Nulls exactly the fields that bind set, in the same order, so any field added to bind needs a
   * matching line here.
   */
  @Override public void unbind(T target) {
    target.buildname = null;
    target.buildopen = null;
    target.buildJiaofang = null;
    target.buildUnit = null;
    target.buildCenshu = null;
    target.buildHushu = null;
    target.buildLouxing = null;
  }
}
