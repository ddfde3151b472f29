/*
 * Sets the activity's progressBar field to the R.id.progressBar view found in the source.
 * ButterKnife fails with a message naming that field if the view is missing. unbind sets the field
 * back to null.
 */
package com.tortenor.property.wxapi;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;

@SuppressWarnings("unchecked")
public class WXPayEntryActivity$$ViewBinder<T extends WXPayEntryActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind (ButterKnife.Finder finder, final T target, Object source) {
        target.progressBar = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'"), R.id.progressBar, "field 'progressBar'");
    }

    @Override
    public void unbind (T target) {
        target.progressBar = null;
    }

}
