/*
 * Copies the views declared in BaseInfoActivity's layout into that activity's fields and clears
 * them again. bind runs first and looks up each view id in source. It casts each view to the type
 * of its field and stores it on the target. unbind sets the same thirteen fields back to null. The
 * activity's form code may only touch these fields between the two calls.
 */
package com.tortenor.property.activities.facerecognise;

import android.view.View;

import butterknife.ButterKnife;

import com.property.app.R;

public class BaseInfoActivity$$ViewBinder<T extends com.tortenor.property.activities.facerecognise.BaseInfoActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two calls: findRequiredView looks up the id in source, and castView converts
   * the result to the field's declared type. The quoted field name is only the description the
   * finder uses if the view is absent or of the wrong type. Binding stops at the first failure, so
   * the fields after it are not assigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.flow_line_view, "field 'flowLineView'");
    target.flowLineView = finder.castView(view, R.id.flow_line_view, "field 'flowLineView'");
    view = finder.findRequiredView(source, R.id.show_img, "field 'showImg'");
    target.showImg = finder.castView(view, R.id.show_img, "field 'showImg'");
    view = finder.findRequiredView(source, R.id.name_et, "field 'nameEt'");
    target.nameEt = finder.castView(view, R.id.name_et, "field 'nameEt'");
    view = finder.findRequiredView(source, R.id.sex_tv, "field 'sexTv'");
    target.sexTv = finder.castView(view, R.id.sex_tv, "field 'sexTv'");
    view = finder.findRequiredView(source, R.id.sex_layout, "field 'sexLayout'");
    target.sexLayout = finder.castView(view, R.id.sex_layout, "field 'sexLayout'");
    view = finder.findRequiredView(source, R.id.birthday_tv, "field 'birthdayTv'");
    target.birthdayTv = finder.castView(view, R.id.birthday_tv, "field 'birthdayTv'");
    view = finder.findRequiredView(source, R.id.birthday_layout, "field 'birthdayLayout'");
    target.birthdayLayout = finder.castView(view, R.id.birthday_layout, "field 'birthdayLayout'");
    view = finder.findRequiredView(source, R.id.education_tv, "field 'educationTv'");
    target.educationTv = finder.castView(view, R.id.education_tv, "field 'educationTv'");
    view = finder.findRequiredView(source, R.id.education_layout, "field 'educationLayout'");
    target.educationLayout = finder.castView(view, R.id.education_layout, "field 'educationLayout'");
    view = finder.findRequiredView(source, R.id.profession_tv, "field 'professionTv'");
    target.professionTv = finder.castView(view, R.id.profession_tv, "field 'professionTv'");
    view = finder.findRequiredView(source, R.id.profession_layout, "field 'professionLayout'");
    target.professionLayout = finder.castView(view, R.id.profession_layout, "field 'professionLayout'");
    view = finder.findRequiredView(source, R.id.action_next_step, "field 'actionNextStep'");
    target.actionNextStep = finder.castView(view, R.id.action_next_step, "field 'actionNextStep'");
    view = finder.findRequiredView(source, R.id.fragmet_layout, "field 'fragmetLayout'");
    target.fragmetLayout = finder.castView(view, R.id.fragmet_layout, "field 'fragmetLayout'");
  }

  /**
   * Nulls every field that bind set, so the target no longer holds the views after unbinding.
   */
  @Override public void unbind(T target) {
    target.flowLineView = null;
    target.showImg = null;
    target.nameEt = null;
    target.sexTv = null;
    target.sexLayout = null;
    target.birthdayTv = null;
    target.birthdayLayout = null;
    target.educationTv = null;
    target.educationLayout = null;
    target.professionTv = null;
    target.professionLayout = null;
    target.actionNextStep = null;
    target.fragmetLayout = null;
  }
}
