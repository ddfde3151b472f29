/*
 * Connects the eight view fields of MyFaceInfoActivity to views in its layout and later releases
 * them. bind looks up each field's view by id and stores it, cast to the field's type; unbind sets
 * the same fields back to null.
 */
package com.tortenor.property.activities.facerecognise;

import android.view.View;

import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;

public class MyFaceInfoActivity$$ViewBinder<T extends MyFaceInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls finds a required view in source, then casts it to the field's declared
   * type. The quoted text names the field in the error ButterKnife raises if the id is missing
   * from the layout or the cast fails.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.show_img, "field 'showImg'");
    target.showImg = finder.castView(view, R.id.show_img, "field 'showImg'");
    view = finder.findRequiredView(source, R.id.name_tv, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.name_tv, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.sex_tv, "field 'sexTv'");
    target.sexTv = finder.castView(view, R.id.sex_tv, "field 'sexTv'");
    view = finder.findRequiredView(source, R.id.birthday_tv, "field 'birthdayTv'");
    target.birthdayTv = finder.castView(view, R.id.birthday_tv, "field 'birthdayTv'");
    view = finder.findRequiredView(source, R.id.education_tv, "field 'educationTv'");
    target.educationTv = finder.castView(view, R.id.education_tv, "field 'educationTv'");
    view = finder.findRequiredView(source, R.id.profession_tv, "field 'professionTv'");
    target.professionTv = finder.castView(view, R.id.profession_tv, "field 'professionTv'");
    view = finder.findRequiredView(source, R.id.recet_tv, "field 'recetTv'");
    target.recetTv = finder.castView(view, R.id.recet_tv, "field 'recetTv'");
    view = finder.findRequiredView(source, R.id.delete_tv, "field 'deleteTv'");
    target.deleteTv = finder.castView(view, R.id.delete_tv, "field 'deleteTv'");
  }

  /**
   * Clears every field that bind set, so the target holds no views once it is unbound.
   */
  @Override public void unbind(T target) {
    target.showImg = null;
    target.nameTv = null;
    target.sexTv = null;
    target.birthdayTv = null;
    target.educationTv = null;
    target.professionTv = null;
    target.recetTv = null;
    target.deleteTv = null;
  }
}
