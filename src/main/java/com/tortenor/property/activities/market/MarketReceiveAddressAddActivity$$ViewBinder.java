/*
 * Connects MarketReceiveAddressAddActivity's annotated fields to the views of its inflated layout.
 * bind looks up each of the six ids in source through the finder, casts the view to the field's
 * declared type and stores it on the target. The area field is cast to TextView, while the other
 * inputs are EditText. unbind sets the same six fields back to null, so the target must not touch
 * them afterwards.
 */
package com.tortenor.property.activities.market;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;

public class MarketReceiveAddressAddActivity$$ViewBinder<T extends com.tortenor.property.activities.market
        .MarketReceiveAddressAddActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Every lookup is a required one, so bind must run after the layout holding these ids is
        // set. The description string only names the field in the finder's error when an id is
        // absent or has the wrong type.
        view = finder.findRequiredView(source, R.id.address_name_et, "field 'addressNameEt'");
        target.addressNameEt = (EditText) finder.castView(view, R.id.address_name_et, "field 'addressNameEt'");
        view = finder.findRequiredView(source, R.id.address_phone_et, "field 'addressPhoneEt'");
        target.addressPhoneEt = (EditText) finder.castView(view, R.id.address_phone_et, "field 'addressPhoneEt'");
        view = finder.findRequiredView(source, R.id.address_code_et, "field 'addressCodeEt'");
        target.addressCodeEt = (EditText) finder.castView(view, R.id.address_code_et, "field 'addressCodeEt'");
        view = finder.findRequiredView(source, R.id.address_addr_et, "field 'addressAddrEt'");
        target.addressAddrEt = (TextView) finder.castView(view, R.id.address_addr_et, "field 'addressAddrEt'");
        view = finder.findRequiredView(source, R.id.address_detail_et, "field 'addressDetailEt'");
        target.addressDetailEt = (EditText) finder.castView(view, R.id.address_detail_et, "field 'addressDetailEt'");
        view = finder.findRequiredView(source, R.id.save_btn, "field 'saveBtn'");
        target.saveBtn = (Button) finder.castView(view, R.id.save_btn, "field 'saveBtn'");
    }

    @Override
    public void unbind(T target) {
        target.addressNameEt = null;
        target.addressPhoneEt = null;
        target.addressCodeEt = null;
        target.addressAddrEt = null;
        target.addressDetailEt = null;
        target.saveBtn = null;
    }
}
