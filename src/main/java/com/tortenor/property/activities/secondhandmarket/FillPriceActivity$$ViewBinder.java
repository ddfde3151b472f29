/*
 * Connects the views of the fill-price layout to the matching fields of FillPriceActivity through
 * ButterKnife's Finder, and clears those fields again on unbind. bind looks up each view by its
 * R.id in the given source, casts it to the field's declared type and stores it directly on the
 * target. unbind sets the same twenty fields back to null. The fields are written directly, so
 * they must stay non-private and this class must stay in the activity's package.
 */
package com.tortenor.property.activities.secondhandmarket;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;

/**
 * T is bounded by FillPriceActivity, so every field assignment type-checks against the activity's
 * declared field types and the binder also accepts subclasses of the activity.
 */
public class FillPriceActivity$$ViewBinder<T extends FillPriceActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One View local is reused for every lookup; it only carries the found view from
        // findRequiredView to castView before the typed field is set.
        View view;
        // Every view here is required: if the source has no view with this id, the finder fails
        // and reports the quoted field description, so a layout missing any of these ids cannot be
        // bound.
        view = finder.findRequiredView(source, R.id.price_edittext, "field 'priceEdittext'");
        // castView converts the found view to the field's type, so a layout that declares
        // price_edittext as something other than an EditText fails here rather than later in the
        // activity.
        target.priceEdittext = finder.castView(view, R.id.price_edittext, "field 'priceEdittext'");
        view = finder.findRequiredView(source, R.id.old_price_edittext, "field 'oldPriceEdittext'");
        target.oldPriceEdittext = finder.castView(view, R.id.old_price_edittext, "field 'oldPriceEdittext'");
        view = finder.findRequiredView(source, R.id.ship_free_edittext, "field 'shipFreeEdittext'");
        target.shipFreeEdittext = finder.castView(view, R.id.ship_free_edittext, "field 'shipFreeEdittext'");
        view = finder.findRequiredView(source, R.id.is_free_checkbox, "field 'isFreeCheckbox'");
        target.isFreeCheckbox = finder.castView(view, R.id.is_free_checkbox, "field 'isFreeCheckbox'");
        view = finder.findRequiredView(source, R.id.is_self_checkbox, "field 'isSelfCheckbox'");
        target.isSelfCheckbox = finder.castView(view, R.id.is_self_checkbox, "field 'isSelfCheckbox'");
        view = finder.findRequiredView(source, R.id.btn_price_1, "field 'btnPrice1'");
        target.btnPrice1 = finder.castView(view, R.id.btn_price_1, "field 'btnPrice1'");
        view = finder.findRequiredView(source, R.id.btn_price_2, "field 'btnPrice2'");
        target.btnPrice2 = finder.castView(view, R.id.btn_price_2, "field 'btnPrice2'");
        view = finder.findRequiredView(source, R.id.btn_price_3, "field 'btnPrice3'");
        target.btnPrice3 = finder.castView(view, R.id.btn_price_3, "field 'btnPrice3'");
        view = finder.findRequiredView(source, R.id.btn_price_4, "field 'btnPrice4'");
        target.btnPrice4 = finder.castView(view, R.id.btn_price_4, "field 'btnPrice4'");
        view = finder.findRequiredView(source, R.id.btn_price_5, "field 'btnPrice5'");
        target.btnPrice5 = finder.castView(view, R.id.btn_price_5, "field 'btnPrice5'");
        view = finder.findRequiredView(source, R.id.btn_price_6, "field 'btnPrice6'");
        target.btnPrice6 = finder.castView(view, R.id.btn_price_6, "field 'btnPrice6'");
        view = finder.findRequiredView(source, R.id.btn_price_7, "field 'btnPrice7'");
        target.btnPrice7 = finder.castView(view, R.id.btn_price_7, "field 'btnPrice7'");
        view = finder.findRequiredView(source, R.id.btn_price_8, "field 'btnPrice8'");
        target.btnPrice8 = finder.castView(view, R.id.btn_price_8, "field 'btnPrice8'");
        view = finder.findRequiredView(source, R.id.btn_price_9, "field 'btnPrice9'");
        target.btnPrice9 = finder.castView(view, R.id.btn_price_9, "field 'btnPrice9'");
        // The 00 key is bound between btn_price_9 and btn_price_0, in the order the activity
        // declares its fields; the order only affects which missing view is reported first.
        view = finder.findRequiredView(source, R.id.btn_count_00, "field 'btnCount00'");
        target.btnCount00 = finder.castView(view, R.id.btn_count_00, "field 'btnCount00'");
        view = finder.findRequiredView(source, R.id.btn_price_0, "field 'btnPrice0'");
        target.btnPrice0 = finder.castView(view, R.id.btn_price_0, "field 'btnPrice0'");
        view = finder.findRequiredView(source, R.id.hide_layout, "field 'hideLayout'");
        target.hideLayout = finder.castView(view, R.id.hide_layout, "field 'hideLayout'");
        view = finder.findRequiredView(source, R.id.btn_price_del, "field 'btnPriceDel'");
        target.btnPriceDel = finder.castView(view, R.id.btn_price_del, "field 'btnPriceDel'");
        view = finder.findRequiredView(source, R.id.btn_price_shoukuan, "field 'btnPriceShoukuan'");
        target.btnPriceShoukuan = finder.castView(view, R.id.btn_price_shoukuan, "field 'btnPriceShoukuan'");
        view = finder.findRequiredView(source, R.id.linearlayout, "field 'linearlayout'");
        target.linearlayout = finder.castView(view, R.id.linearlayout, "field 'linearlayout'");
    }

    /**
     * Undoes bind field for field, including keypad keys and layouts, so afterwards the activity
     * holds no references to views of its former layout and any later use of these fields meets
     * null.
     */
    @Override
    public void unbind(T target) {
        target.priceEdittext = null;
        target.oldPriceEdittext = null;
        target.shipFreeEdittext = null;
        target.isFreeCheckbox = null;
        target.isSelfCheckbox = null;
        target.btnPrice1 = null;
        target.btnPrice2 = null;
        target.btnPrice3 = null;
        target.btnPrice4 = null;
        target.btnPrice5 = null;
        target.btnPrice6 = null;
        target.btnPrice7 = null;
        target.btnPrice8 = null;
        target.btnPrice9 = null;
        target.btnCount00 = null;
        target.btnPrice0 = null;
        target.hideLayout = null;
        target.btnPriceDel = null;
        target.btnPriceShoukuan = null;
        target.linearlayout = null;
    }
}
