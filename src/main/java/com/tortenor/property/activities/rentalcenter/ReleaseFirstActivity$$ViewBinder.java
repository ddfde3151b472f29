/*
 * Binds the release form's views to the fields of a ReleaseFirstActivity and clears them again.
 * bind looks up each required view by id in source, casts it to the field's type and stores it on
 * the target. The next button also gets a click listener that forwards to target.next. unbind
 * nulls the same seven fields so the activity no longer holds the views.
 */
package com.tortenor.property.activities.rentalcenter;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.views.nicespinner.NiceSpinner;

public class ReleaseFirstActivity$$ViewBinder<T extends ReleaseFirstActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description when the id is absent, and castView
        // does the same when the view has the wrong type, so a layout change shows up at bind time
        // instead of as a later null field.
        view = (View) finder.findRequiredView(source, R.id.spinner_city, "field 'mNiceSpinnerCity'");
        target.mNiceSpinnerCity = (NiceSpinner) finder.castView(view, R.id.spinner_city, "field 'mNiceSpinnerCity'");
        view = (View) finder.findRequiredView(source, R.id.spinner_type, "field 'mNiceSpinnerType'");
        target.mNiceSpinnerType = (NiceSpinner) finder.castView(view, R.id.spinner_type, "field 'mNiceSpinnerType'");
        view = (View) finder.findRequiredView(source, R.id.spinner_community, "field 'mNiceSpinnerCommunity'");
        target.mNiceSpinnerCommunity = (NiceSpinner) finder.castView(view, R.id.spinner_community, "field 'mNiceSpinnerCommunity'");
        view = (View) finder.findRequiredView(source, R.id.editText_owner_name, "field 'mEdittextName'");
        target.mEdittextName = (EditText) finder.castView(view, R.id.editText_owner_name, "field 'mEdittextName'");
        view = (View) finder.findRequiredView(source, R.id.editText_owner_tel, "field 'mEdittextTel'");
        target.mEdittextTel = (EditText) finder.castView(view, R.id.editText_owner_tel, "field 'mEdittextTel'");
        view = (View) finder.findRequiredView(source, R.id.button_next, "field 'mButtonNext' and method 'next'");
        target.mButtonNext = (Button) finder.castView(view, R.id.button_next, "field 'mButtonNext'");
        // DebouncingOnClickListener ignores further clicks until the current one has been handled,
        // so a rapid double tap calls next only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.next(clickedView);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.switch_sex, "field 'mRadioGroup'");
        target.mRadioGroup = (RadioGroup) finder.castView(view, R.id.switch_sex, "field 'mRadioGroup'");
    }

    @Override
    public void unbind(T target) {
        // Clears exactly the fields set in bind; the click listener stays on the button view
        // itself.
        target.mNiceSpinnerCity = null;
        target.mNiceSpinnerType = null;
        target.mNiceSpinnerCommunity = null;
        target.mEdittextName = null;
        target.mEdittextTel = null;
        target.mButtonNext = null;
        target.mRadioGroup = null;
    }
}
