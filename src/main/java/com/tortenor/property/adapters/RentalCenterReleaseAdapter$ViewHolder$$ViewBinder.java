/*
 * Fills and clears the view fields of RentalCenterReleaseAdapter.ViewHolder for ButterKnife. bind
 * looks up each id that the holder annotates in the source view and casts it to the field's type.
 * unbind sets the same thirteen fields back to null. The holder's constructor calls
 * ButterKnife.bind, which runs bind, so every field is set before the adapter's getView reads it.
 */
package com.tortenor.property.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;

/**
 * The bound on T lets this binder serve ViewHolder or any subclass of it.
 */
public class RentalCenterReleaseAdapter$ViewHolder$$ViewBinder<T extends RentalCenterReleaseAdapter.ViewHolder>
        implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView throws when the id is absent from the source view, and castView throws
        // when the view has the wrong type. The quoted field text names the holder field in either
        // error message, so a layout missing any of these ids fails at bind time instead of later.
        target.imageViewCheckStatus = finder.castView((View) finder.findRequiredView(source, R.id.imageView_check_status, "field 'imageViewCheckStatus'"),
                R.id.imageView_check_status, "field 'imageViewCheckStatus'");
        // The adapter's trash click listener looks this same id up again through swipeLayout
        // rather than reading this field, so both resolve to the same view.
        target.trash = finder.castView((View) finder.findRequiredView(source, R.id.trash, "field 'trash'"), R.id.trash,
                "field 'trash'");
        // swipeLayout must be bound before the adapter configures its show mode, drag edge and
        // click listeners in getView.
        target.swipeLayout = finder.castView((View) finder.findRequiredView(source, R.id.swipeLayout, "field 'swipeLayout'"), R.id.swipeLayout,
                "field 'swipeLayout'");
        target.imageViewReleaseItemIcon = finder.castView(
                (View) finder.findRequiredView(source, R.id.imageView_release_item_icon, "field 'imageViewReleaseItemIcon'"),
                R.id.imageView_release_item_icon, "field 'imageViewReleaseItemIcon'");
        target.imageViewReleaseItemType = finder.castView(
                (View) finder.findRequiredView(source, R.id.imageView_release_item_type, "field 'imageViewReleaseItemType'"),
                R.id.imageView_release_item_type, "field 'imageViewReleaseItemType'");
        target.textViewReleaseItemTitle = finder.castView(
                (View) finder.findRequiredView(source, R.id.textView_release_item_title, "field 'textViewReleaseItemTitle'"),
                R.id.textView_release_item_title, "field 'textViewReleaseItemTitle'");
        target.textViewReleaseItemCommunity = finder.castView(
                (View) finder.findRequiredView(source, R.id.textView_release_item_community, "field 'textViewReleaseItemCommunity'"),
                R.id.textView_release_item_community, "field 'textViewReleaseItemCommunity'");
        target.textViewReleaseItemApartment = finder.castView(
                (View) finder.findRequiredView(source, R.id.textView_release_item_apartment, "field 'textViewReleaseItemApartment'"),
                R.id.textView_release_item_apartment, "field 'textViewReleaseItemApartment'");
        // Three flag text views and their container are bound here. A row layout used with this
        // holder therefore needs all four ids, even though getView as shown does not fill them.
        target.textViewReleaseItemFlag1 = finder.castView(
                (View) finder.findRequiredView(source, R.id.textView_release_item_flag_1, "field 'textViewReleaseItemFlag1'"),
                R.id.textView_release_item_flag_1, "field 'textViewReleaseItemFlag1'");
        target.textViewReleaseItemFlag2 = finder.castView(
                (View) finder.findRequiredView(source, R.id.textView_release_item_flag_2, "field 'textViewReleaseItemFlag2'"),
                R.id.textView_release_item_flag_2, "field 'textViewReleaseItemFlag2'");
        target.textViewReleaseItemFlag3 = finder.castView(
                (View) finder.findRequiredView(source, R.id.textView_release_item_flag_3, "field 'textViewReleaseItemFlag3'"),
                R.id.textView_release_item_flag_3, "field 'textViewReleaseItemFlag3'");
        target.linearLayoutReleaseItemFlag = finder.castView(
                (View) finder.findRequiredView(source, R.id.linearLayout_release_item_flag, "field 'linearLayoutReleaseItemFlag'"),
                R.id.linearLayout_release_item_flag, "field 'linearLayoutReleaseItemFlag'");
        // Last of the thirteen lookups. Each id is searched in the same source view, so the order
        // of these statements does not matter.
        target.textViewReleaseItemPrice = finder.castView(
                (View) finder.findRequiredView(source, R.id.textView_release_item_price, "field 'textViewReleaseItemPrice'"),
                R.id.textView_release_item_price, "field 'textViewReleaseItemPrice'");
    }

    @Override
    public void unbind(T target) {
        // Every field that bind sets is cleared here so the holder stops referencing the row's
        // views. A field added to bind must also be added to this list.
        target.imageViewCheckStatus = null;
        target.trash = null;
        target.swipeLayout = null;
        target.imageViewReleaseItemIcon = null;
        target.imageViewReleaseItemType = null;
        target.textViewReleaseItemTitle = null;
        target.textViewReleaseItemCommunity = null;
        target.textViewReleaseItemApartment = null;
        target.textViewReleaseItemFlag1 = null;
        target.textViewReleaseItemFlag2 = null;
        target.textViewReleaseItemFlag3 = null;
        target.linearLayoutReleaseItemFlag = null;
        target.textViewReleaseItemPrice = null;
    }
}
