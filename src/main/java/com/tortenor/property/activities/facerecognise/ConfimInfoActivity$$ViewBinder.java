/*
 * Connects the view fields of ConfimInfoActivity to its layout. bind finds each id in the source
 * with findRequiredView and casts it to the field's type with castView; unbind sets the same nine
 * fields back to null. ButterKnife.bind in the activity's onCreate runs bind after the content
 * view is set, so every id must exist in activity_confim_info by then.
 */
package com.tortenor.property.activities.facerecognise;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;

public class ConfimInfoActivity$$ViewBinder<T extends com.tortenor.property.activities.facerecognise.ConfimInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every id is required. When the layout lacks one, findRequiredView fails with the quoted field
   * description, so a renamed or removed id makes the screen fail as soon as it opens, instead of
   * leaving a null field behind.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.flow_line_view, "field 'flowLineView'");
    target.flowLineView = finder.castView(view, R.id.flow_line_view, "field 'flowLineView'");
    view = finder.findRequiredView(source, R.id.show_img, "field 'showImg'");
    target.showImg = finder.castView(view, R.id.show_img, "field 'showImg'");
    view = finder.findRequiredView(source, R.id.fragmet_layout, "field 'fragmetLayout'");
    target.fragmetLayout = finder.castView(view, R.id.fragmet_layout, "field 'fragmetLayout'");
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
    view = finder.findRequiredView(source, R.id.action_sure, "field 'actionSure'");
    target.actionSure = finder.castView(view, R.id.action_sure, "field 'actionSure'");
  }

  /**
   * Releases the same fields that bind filled. A field added to bind should be cleared here too,
   * or the activity keeps holding that view.
   */
  @Override public void unbind(T target) {
    target.flowLineView = null;
    target.showImg = null;
    target.fragmetLayout = null;
    target.nameTv = null;
    target.sexTv = null;
    target.birthdayTv = null;
    target.educationTv = null;
    target.professionTv = null;
    target.actionSure = null;
  }
}
