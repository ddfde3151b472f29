/*
 * Connects FaceMainActivity's start button and guide image to the layout. bind finds each required
 * id and casts it to the field's type; unbind clears both fields.
 */
package com.tortenor.property.activities.facerecognise;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;

public class FaceMainActivity$$ViewBinder<T extends com.tortenor.property.activities.facerecognise.FaceMainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing id fails here, naming the quoted field, rather than leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.action_start, "field 'actionStart'");
    target.actionStart = finder.castView(view, R.id.action_start, "field 'actionStart'");
    view = finder.findRequiredView(source, R.id.dace_ad_iv, "field 'daceAdIv'");
    target.daceAdIv = finder.castView(view, R.id.dace_ad_iv, "field 'daceAdIv'");
  }

  @Override public void unbind(T target) {
    target.actionStart = null;
    target.daceAdIv = null;
  }
}
