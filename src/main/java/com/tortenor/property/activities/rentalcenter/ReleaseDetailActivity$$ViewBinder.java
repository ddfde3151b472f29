/*
 * Connects ReleaseDetailActivity's view fields to the views of its inflated layout, and later
 * disconnects them. bind looks up each of 32 layout ids in source through the ButterKnife finder,
 * casts each view to the declared field type and stores it straight into the target's field.
 * unbind sets the same 32 fields back to null in the same order. ButterKnife.bind on the activity
 * finds this class by its name, so the class name, package and generic signature must stay as they
 * are.
 */
package com.tortenor.property.activities.rentalcenter;

import android.view.View;

import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;

/**
 * T is bounded by ReleaseDetailActivity so that each assignment below can reach that class's
 * fields directly. Those fields have package access, so this binder only compiles while it sits in
 * the same package as the activity.
 */
public class ReleaseDetailActivity$$ViewBinder<T extends ReleaseDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object searched for views; when an activity is bound, it is the activity itself.
   * Each lookup goes through findRequiredView, which throws an exception carrying the description
   * text, such as "field 'mSlider'", when the id is absent. A layout missing any of these ids
   * therefore stops binding at the first missing one and leaves the later fields unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The id, the description and the field written on the next line must stay in step. Renaming a
    // field without changing its description only alters error text, but changing an id here
    // without changing the layout breaks binding.
    view = finder.findRequiredView(source, R.id.slider, "field 'mSlider'");
    // castView returns whatever type the assignment expects, here the SliderLayout declared for
    // mSlider. A view of another class at this id therefore raises an exception at bind time
    // rather than later, when it is used.
    target.mSlider = finder.castView(view, R.id.slider, "field 'mSlider'");
    view = finder.findRequiredView(source, R.id.textView_rental_center_detail_title, "field 'mDetailTitle'");
    target.mDetailTitle = finder.castView(view, R.id.textView_rental_center_detail_title, "field 'mDetailTitle'");
    view = finder.findRequiredView(source, R.id.textView_rental_center_detail_apartment, "field 'mDetailApartment'");
    target.mDetailApartment = finder.castView(view, R.id.textView_rental_center_detail_apartment, "field 'mDetailApartment'");
    view = finder.findRequiredView(source, R.id.textView_rental_center_detail_area, "field 'mDetailArea'");
    target.mDetailArea = finder.castView(view, R.id.textView_rental_center_detail_area, "field 'mDetailArea'");
    view = finder.findRequiredView(source, R.id.textView_rental_center_detail_title_price, "field 'mDetailTitlePrice'");
    target.mDetailTitlePrice = finder.castView(view, R.id.textView_rental_center_detail_title_price, "field 'mDetailTitlePrice'");
    view = finder.findRequiredView(source, R.id.textView_rental_center_detail_price, "field 'mDetailPrice'");
    target.mDetailPrice = finder.castView(view, R.id.textView_rental_center_detail_price, "field 'mDetailPrice'");
    view = finder.findRequiredView(source, R.id.textView_rental_center_detail_floor, "field 'mDetailFloor'");
    target.mDetailFloor = finder.castView(view, R.id.textView_rental_center_detail_floor, "field 'mDetailFloor'");
    view = finder.findRequiredView(source, R.id.textView_rental_center_detail_face, "field 'mDetailFace'");
    target.mDetailFace = finder.castView(view, R.id.textView_rental_center_detail_face, "field 'mDetailFace'");
    view = finder.findRequiredView(source, R.id.textView_rental_center_detail_decoration, "field 'mDetailDecoration'");
    target.mDetailDecoration = finder.castView(view, R.id.textView_rental_center_detail_decoration, "field 'mDetailDecoration'");
    view = finder.findRequiredView(source, R.id.textView_rental_center_detail_year, "field 'mDetailYear'");
    target.mDetailYear = finder.castView(view, R.id.textView_rental_center_detail_year, "field 'mDetailYear'");
    view = finder.findRequiredView(source, R.id.textView_rental_center_detail_property_year, "field 'mPropertyYear'");
    target.mPropertyYear = finder.castView(view, R.id.textView_rental_center_detail_property_year, "field 'mPropertyYear'");
    view = finder.findRequiredView(source, R.id.textView_rental_center_detail_property_type, "field 'mPropertyType'");
    target.mPropertyType = finder.castView(view, R.id.textView_rental_center_detail_property_type, "field 'mPropertyType'");
    // LinearLayout containers are bound the same way as the text views. The activity hides either
    // this one or the rent container, depending on the release type.
    view = finder.findRequiredView(source, R.id.linearLayout_rental_center_detail_property, "field 'mLinearLayoutDetailProperty'");
    target.mLinearLayoutDetailProperty = finder.castView(view, R.id.linearLayout_rental_center_detail_property, "field 'mLinearLayoutDetailProperty'");
    view = finder.findRequiredView(source, R.id.textView_rental_center_detail_community, "field 'mDetailCommunity'");
    target.mDetailCommunity = finder.castView(view, R.id.textView_rental_center_detail_community, "field 'mDetailCommunity'");
    view = finder.findRequiredView(source, R.id.textView_rental_center_detail_building, "field 'mDetailBuilding'");
    target.mDetailBuilding = finder.castView(view, R.id.textView_rental_center_detail_building, "field 'mDetailBuilding'");
    view = finder.findRequiredView(source, R.id.textView_rental_center_detail_unit, "field 'mDetailUnit'");
    target.mDetailUnit = finder.castView(view, R.id.textView_rental_center_detail_unit, "field 'mDetailUnit'");
    view = finder.findRequiredView(source, R.id.textView_rental_center_detail_room_no, "field 'mDetailRoomNo'");
    target.mDetailRoomNo = finder.castView(view, R.id.textView_rental_center_detail_room_no, "field 'mDetailRoomNo'");
    view = finder.findRequiredView(source, R.id.linearLayout_rental_center_detail_private, "field 'mLinearLayoutDetailPrivate'");
    target.mLinearLayoutDetailPrivate = finder.castView(view, R.id.linearLayout_rental_center_detail_private, "field 'mLinearLayoutDetailPrivate'");
    view = finder.findRequiredView(source, R.id.textView_rental_center_detail_rent_type, "field 'mDetailRentType'");
    target.mDetailRentType = finder.castView(view, R.id.textView_rental_center_detail_rent_type, "field 'mDetailRentType'");
    view = finder.findRequiredView(source, R.id.textView_rental_center_detail_rent_payment, "field 'mDetailRentPayment'");
    target.mDetailRentPayment = finder.castView(view, R.id.textView_rental_center_detail_rent_payment, "field 'mDetailRentPayment'");
    // The activity fills the nine check boxes from here through refrigerator from successive
    // characters of the allocation string. Their binding order here does not matter, but their
    // presence in the layout does.
    view = finder.findRequiredView(source, R.id.checkBox_furniture, "field 'mBoxFurniture'");
    target.mBoxFurniture = finder.castView(view, R.id.checkBox_furniture, "field 'mBoxFurniture'");
    view = finder.findRequiredView(source, R.id.checkBox_heater, "field 'mBoxHeater'");
    target.mBoxHeater = finder.castView(view, R.id.checkBox_heater, "field 'mBoxHeater'");
    view = finder.findRequiredView(source, R.id.checkBox_gas, "field 'mBoxGas'");
    target.mBoxGas = finder.castView(view, R.id.checkBox_gas, "field 'mBoxGas'");
    view = finder.findRequiredView(source, R.id.checkBox_hot_water, "field 'mBoxHotWater'");
    target.mBoxHotWater = finder.castView(view, R.id.checkBox_hot_water, "field 'mBoxHotWater'");
    view = finder.findRequiredView(source, R.id.checkBox_broadband, "field 'mBoxBroadband'");
    target.mBoxBroadband = finder.castView(view, R.id.checkBox_broadband, "field 'mBoxBroadband'");
    view = finder.findRequiredView(source, R.id.checkBox_tv, "field 'mBoxTv'");
    target.mBoxTv = finder.castView(view, R.id.checkBox_tv, "field 'mBoxTv'");
    view = finder.findRequiredView(source, R.id.checkBox_washing, "field 'mBoxWashing'");
    target.mBoxWashing = finder.castView(view, R.id.checkBox_washing, "field 'mBoxWashing'");
    view = finder.findRequiredView(source, R.id.checkBox_conditioner, "field 'mBoxConditioner'");
    target.mBoxConditioner = finder.castView(view, R.id.checkBox_conditioner, "field 'mBoxConditioner'");
    view = finder.findRequiredView(source, R.id.checkBox_refrigerator, "field 'mBoxRefrigerator'");
    target.mBoxRefrigerator = finder.castView(view, R.id.checkBox_refrigerator, "field 'mBoxRefrigerator'");
    view = finder.findRequiredView(source, R.id.linearLayout_rental_center_detail_rent, "field 'mLinearLayoutDetailRent'");
    target.mLinearLayoutDetailRent = finder.castView(view, R.id.linearLayout_rental_center_detail_rent, "field 'mLinearLayoutDetailRent'");
    view = finder.findRequiredView(source, R.id.textView_rental_center_detail_description, "field 'mDetailDescription'");
    target.mDetailDescription = finder.castView(view, R.id.textView_rental_center_detail_description, "field 'mDetailDescription'");
    // The id keeps the spelling "detale" as declared in R, and the field and description copy it.
    // This image shows the release type icon.
    view = finder.findRequiredView(source, R.id.imageview_rental_center_detale_type, "field 'mImageviewRentalCenterDetaleType'");
    target.mImageviewRentalCenterDetaleType = finder.castView(view, R.id.imageview_rental_center_detale_type, "field 'mImageviewRentalCenterDetaleType'");
  }

  /**
   * Releases the view references so the target no longer holds the view tree. Each field bound
   * above is cleared, so any field used after unbind is null.
   */
  @Override public void unbind(T target) {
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
    target.mImageviewRentalCenterDetaleType = null;
  }
}
