/*
 * Connects each view field of RecommendDetailActivity to the widget with the matching resource id,
 * and later clears those fields again. ButterKnife.bind on the activity locates this class by its
 * Target$$ViewBinder name and calls bind with the activity as both the target and the view source.
 * unbind nulls the same fields, so the activity holds no view references afterwards. Each lookup
 * takes two steps through the Finder. findRequiredView fails with the quoted field description
 * when the id is absent from the inflated layout. castView converts the found view to the field's
 * declared type and reports that same description if the type does not match.
 */
package com.tortenor.property.activities.rentalcenter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;
import com.daimajia.slider.library.SliderLayout;

/**
 * The type bound lets this binder take RecommendDetailActivity or any subclass of it as the
 * target, since it only writes fields declared on that class.
 */
public class RecommendDetailActivity$$ViewBinder<T extends RecommendDetailActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Runs inside ButterKnife.bind; because every lookup is required, one missing or mistyped view
     * aborts the bind and leaves the fields after the failing line unassigned.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // source is the object the finder searches, here the activity passed to ButterKnife.bind;
        // the quoted string is used only in error messages, so it should keep naming the field it
        // describes.
        target.mSlider = (SliderLayout) finder.castView((View) finder.findRequiredView(source, R.id.slider, "field 'mSlider'"), R.id.slider, "field 'mSlider'");
        target.mDetailTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.textView_rental_center_detail_title, "field 'mDetailTitle'"), R.id.textView_rental_center_detail_title, "field 'mDetailTitle'");
        target.mDetailApartment = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.textView_rental_center_detail_apartment, "field 'mDetailApartment'"), R.id.textView_rental_center_detail_apartment, "field 'mDetailApartment'");
        target.mDetailArea = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.textView_rental_center_detail_area, "field 'mDetailArea'"), R.id.textView_rental_center_detail_area, "field 'mDetailArea'");
        target.mDetailTitlePrice = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.textView_rental_center_detail_title_price, "field 'mDetailTitlePrice'"), R.id.textView_rental_center_detail_title_price, "field 'mDetailTitlePrice'");
        target.mDetailPrice = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.textView_rental_center_detail_price, "field 'mDetailPrice'"), R.id.textView_rental_center_detail_price, "field 'mDetailPrice'");
        target.mDetailFloor = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.textView_rental_center_detail_floor, "field 'mDetailFloor'"), R.id.textView_rental_center_detail_floor, "field 'mDetailFloor'");
        target.mDetailFace = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.textView_rental_center_detail_face, "field 'mDetailFace'"), R.id.textView_rental_center_detail_face, "field 'mDetailFace'");
        target.mDetailDecoration = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.textView_rental_center_detail_decoration, "field 'mDetailDecoration'"), R.id.textView_rental_center_detail_decoration, "field 'mDetailDecoration'");
        target.mDetailYear = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.textView_rental_center_detail_year, "field 'mDetailYear'"), R.id.textView_rental_center_detail_year, "field 'mDetailYear'");
        target.mPropertyYear = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.textView_rental_center_detail_property_year, "field 'mPropertyYear'"), R.id.textView_rental_center_detail_property_year, "field 'mPropertyYear'");
        target.mPropertyType = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.textView_rental_center_detail_property_type, "field 'mPropertyType'"), R.id.textView_rental_center_detail_property_type, "field 'mPropertyType'");
        // Of the three LinearLayout fields bound here, the activity hides this one or
        // mLinearLayoutDetailRent depending on the release type; the private container is bound
        // but only its child text views are written.
        target.mLinearLayoutDetailProperty = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.linearLayout_rental_center_detail_property, "field 'mLinearLayoutDetailProperty'"), R.id.linearLayout_rental_center_detail_property, "field 'mLinearLayoutDetailProperty'");
        target.mDetailCommunity = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.textView_rental_center_detail_community, "field 'mDetailCommunity'"), R.id.textView_rental_center_detail_community, "field 'mDetailCommunity'");
        target.mDetailBuilding = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.textView_rental_center_detail_building, "field 'mDetailBuilding'"), R.id.textView_rental_center_detail_building, "field 'mDetailBuilding'");
        target.mDetailUnit = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.textView_rental_center_detail_unit, "field 'mDetailUnit'"), R.id.textView_rental_center_detail_unit, "field 'mDetailUnit'");
        target.mDetailRoomNo = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.textView_rental_center_detail_room_no, "field 'mDetailRoomNo'"), R.id.textView_rental_center_detail_room_no, "field 'mDetailRoomNo'");
        target.mLinearLayoutDetailPrivate = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.linearLayout_rental_center_detail_private, "field 'mLinearLayoutDetailPrivate'"), R.id.linearLayout_rental_center_detail_private, "field 'mLinearLayoutDetailPrivate'");
        target.mDetailRentType = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.textView_rental_center_detail_rent_type, "field 'mDetailRentType'"), R.id.textView_rental_center_detail_rent_type, "field 'mDetailRentType'");
        target.mDetailRentPayment = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.textView_rental_center_detail_rent_payment, "field 'mDetailRentPayment'"), R.id.textView_rental_center_detail_rent_payment, "field 'mDetailRentPayment'");
        // The nine check boxes bound from here to mBoxRefrigerator get their checked state from
        // consecutive characters of the listing's allocation string, so each id must be the box
        // the activity indexes for that character.
        target.mBoxFurniture = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.checkBox_furniture, "field 'mBoxFurniture'"), R.id.checkBox_furniture, "field 'mBoxFurniture'");
        target.mBoxHeater = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.checkBox_heater, "field 'mBoxHeater'"), R.id.checkBox_heater, "field 'mBoxHeater'");
        target.mBoxGas = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.checkBox_gas, "field 'mBoxGas'"), R.id.checkBox_gas, "field 'mBoxGas'");
        target.mBoxHotWater = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.checkBox_hot_water, "field 'mBoxHotWater'"), R.id.checkBox_hot_water, "field 'mBoxHotWater'");
        target.mBoxBroadband = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.checkBox_broadband, "field 'mBoxBroadband'"), R.id.checkBox_broadband, "field 'mBoxBroadband'");
        target.mBoxTv = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.checkBox_tv, "field 'mBoxTv'"), R.id.checkBox_tv, "field 'mBoxTv'");
        target.mBoxWashing = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.checkBox_washing, "field 'mBoxWashing'"), R.id.checkBox_washing, "field 'mBoxWashing'");
        target.mBoxConditioner = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.checkBox_conditioner, "field 'mBoxConditioner'"), R.id.checkBox_conditioner, "field 'mBoxConditioner'");
        target.mBoxRefrigerator = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.checkBox_refrigerator, "field 'mBoxRefrigerator'"), R.id.checkBox_refrigerator, "field 'mBoxRefrigerator'");
        target.mLinearLayoutDetailRent = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.linearLayout_rental_center_detail_rent, "field 'mLinearLayoutDetailRent'"), R.id.linearLayout_rental_center_detail_rent, "field 'mLinearLayoutDetailRent'");
        target.mDetailDescription = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.textView_rental_center_detail_description, "field 'mDetailDescription'"), R.id.textView_rental_center_detail_description, "field 'mDetailDescription'");
        // Last binding; the activity switches this image between a sale and a rent drawable after
        // it has filled the text fields.
        target.mImageviewRentalCenterDetaleType = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.imageview_rental_center_detale_type, "field 'mImageviewRentalCenterDetaleType'"), R.id.imageview_rental_center_detale_type, "field 'mImageviewRentalCenterDetaleType'");
    }

    /**
     * Counterpart of bind, reached through ButterKnife's unbind on the same target; it only clears
     * the references and does not change the views themselves.
     */
    @Override
    public void unbind(T target) {
        // Nulling every field lets the views be collected even if the activity object outlives its
        // layout; code that reads these fields after this point sees null.
        target.mSlider = null;
        target.mDetailTitle = null;
        target.mDetailApartment = null;
        target.mDetailArea = null;
        target.mDetailTitlePrice = null;
        target.mDetailPrice = null;
        target.mDetailFloor = null;
        target.mDetailFace = null;
        target.mDetailDecoration = null;
        target.mDetailYear = null;
        target.mPropertyYear = null;
        target.mPropertyType = null;
        target.mLinearLayoutDetailProperty = null;
        target.mDetailCommunity = null;
        target.mDetailBuilding = null;
        target.mDetailUnit = null;
        target.mDetailRoomNo = null;
        target.mLinearLayoutDetailPrivate = null;
        target.mDetailRentType = null;
        target.mDetailRentPayment = null;
        target.mBoxFurniture = null;
        target.mBoxHeater = null;
        target.mBoxGas = null;
        target.mBoxHotWater = null;
        target.mBoxBroadband = null;
        target.mBoxTv = null;
        target.mBoxWashing = null;
        target.mBoxConditioner = null;
        target.mBoxRefrigerator = null;
        target.mLinearLayoutDetailRent = null;
        target.mDetailDescription = null;
        // The list matches bind one for one; a field bound above but missing here would keep its
        // view reference after unbind.
        target.mImageviewRentalCenterDetaleType = null;
    }
}
