/*
 * Connects FaceRecStep1Activity's single start button: bind finds the required action_start view
 * and casts it to a Button, and unbind sets the field back to null.
 */
package com.tortenor.property.activities.facerecognise;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;

public class FaceRecStep1Activity$$ViewBinder<T extends com.tortenor.property.activities.facerecognise.FaceRecStep1Activity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.action_start, "field 'actionStart'");
    target.actionStart = finder.castView(view, R.id.action_start, "field 'actionStart'");
  }

  @Override public void unbind(T target) {
    target.actionStart = null;
  }
}
