/*
 * Connects ReleaseFinishActivity's view fields and click handling to an inflated layout. bind
 * looks up each required view by its id in source, casts it to the field's type and assigns it to
 * the target. The three buttons (apartment, payment and finish) also get a click listener that
 * forwards to target.onMyClick. unbind sets the same fields back to null. Fields hold nothing
 * until bind runs, so bind must come before any code that reads them, and unbind must come after
 * the last such use.
 */
package com.tortenor.property.activities.rentalcenter;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.views.NoScrollGridView;
import com.tortenor.property.views.nicespinner.NiceSpinner;

// Generated code from Butter Knife. Do not modify!

public class ReleaseFinishActivity$$ViewBinder<T extends com.tortenor.property.activities.rentalcenter.ReleaseFinishActivity>
        implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls follows one pattern: findRequiredView fails with the quoted description if
   * the id is absent from source, and castView fails with that description if the view is not of
   * the field's type. Every field is required, so a layout that lacks any one of these ids stops
   * binding at that point.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name appears only in error messages; it does not need to match the layout
    // id.
    view = finder.findRequiredView(source, R.id.editText_building, "field 'editTextBuilding'");
    target.editTextBuilding = finder.castView(view, R.id.editText_building, "field 'editTextBuilding'");
    view = finder.findRequiredView(source, R.id.editText_unit, "field 'editTextUnit'");
    target.editTextUnit = finder.castView(view, R.id.editText_unit, "field 'editTextUnit'");
    view = finder.findRequiredView(source, R.id.editText_room_number, "field 'editTextRoomNo'");
    target.editTextRoomNo = finder.castView(view, R.id.editText_room_number, "field 'editTextRoomNo'");
    view = finder.findRequiredView(source, R.id.editText_area, "field 'editTextArea'");
    target.editTextArea = finder.castView(view, R.id.editText_area, "field 'editTextArea'");
    // The description names both the field and onMyClick because this one view serves two
    // bindings: it is assigned to buttonApartment, and it also receives the click listener set
    // just below.
    view = finder.findRequiredView(source, R.id.button_apartment, "field 'buttonApartment' and method 'onMyClick'");
    target.buttonApartment = finder.castView(view, R.id.button_apartment, "field 'buttonApartment'");
    // DebouncingOnClickListener drops further clicks until its re-enable step runs on the main
    // thread, so a quick double tap reaches onMyClick once. Within onMyClick, this button's id
    // selects the apartment picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        // onMyClick receives the clicked view and dispatches on its id, so all three listeners can
        // share one handler.
        target.onMyClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.editText_floor, "field 'editTextFloor'");
    target.editTextFloor = finder.castView(view, R.id.editText_floor, "field 'editTextFloor'");
    view = finder.findRequiredView(source, R.id.editText_floor_total, "field 'editTextFloorTotal'");
    target.editTextFloorTotal = finder.castView(view, R.id.editText_floor_total, "field 'editTextFloorTotal'");
    view = finder.findRequiredView(source, R.id.spinner_face, "field 'spinnerFace'");
    target.spinnerFace = finder.castView(view, R.id.spinner_face, "field 'spinnerFace'");
    view = finder.findRequiredView(source, R.id.spinner_decoration, "field 'spinnerDecoration'");
    target.spinnerDecoration = finder.castView(view, R.id.spinner_decoration, "field 'spinnerDecoration'");
    view = finder.findRequiredView(source, R.id.editText_building_year, "field 'editTextBuildingYear'");
    target.editTextBuildingYear = finder.castView(view, R.id.editText_building_year, "field 'editTextBuildingYear'");
    view = finder.findRequiredView(source, R.id.spinner_property_type, "field 'spinnerPropertyType'");
    target.spinnerPropertyType = finder.castView(view, R.id.spinner_property_type, "field 'spinnerPropertyType'");
    view = finder.findRequiredView(source, R.id.spinner_property_year, "field 'spinnerPropertyYear'");
    target.spinnerPropertyYear = finder.castView(view, R.id.spinner_property_year, "field 'spinnerPropertyYear'");
    view = finder.findRequiredView(source, R.id.linearLayout_property, "field 'linearLayoutProperty'");
    target.linearLayoutProperty = finder.castView(view, R.id.linearLayout_property, "field 'linearLayoutProperty'");
    view = finder.findRequiredView(source, R.id.checkBox_furniture, "field 'checkBoxFurniture'");
    target.checkBoxFurniture = finder.castView(view, R.id.checkBox_furniture, "field 'checkBoxFurniture'");
    view = finder.findRequiredView(source, R.id.checkBox_heater, "field 'checkBoxHeater'");
    target.checkBoxHeater = finder.castView(view, R.id.checkBox_heater, "field 'checkBoxHeater'");
    view = finder.findRequiredView(source, R.id.checkBox_gas, "field 'checkBoxGas'");
    target.checkBoxGas = finder.castView(view, R.id.checkBox_gas, "field 'checkBoxGas'");
    view = finder.findRequiredView(source, R.id.checkBox_hot_water, "field 'checkBoxHotWater'");
    target.checkBoxHotWater = finder.castView(view, R.id.checkBox_hot_water, "field 'checkBoxHotWater'");
    view = finder.findRequiredView(source, R.id.checkBox_broadband, "field 'checkBoxBroadband'");
    target.checkBoxBroadband = finder.castView(view, R.id.checkBox_broadband, "field 'checkBoxBroadband'");
    view = finder.findRequiredView(source, R.id.checkBox_tv, "field 'checkBoxTv'");
    target.checkBoxTv = finder.castView(view, R.id.checkBox_tv, "field 'checkBoxTv'");
    view = finder.findRequiredView(source, R.id.checkBox_washing, "field 'checkBoxWashing'");
    target.checkBoxWashing = finder.castView(view, R.id.checkBox_washing, "field 'checkBoxWashing'");
    view = finder.findRequiredView(source, R.id.checkBox_conditioner, "field 'checkBoxConditioner'");
    target.checkBoxConditioner = finder.castView(view, R.id.checkBox_conditioner, "field 'checkBoxConditioner'");
    view = finder.findRequiredView(source, R.id.checkBox_refrigerator, "field 'checkBoxRefrigerator'");
    target.checkBoxRefrigerator = finder.castView(view, R.id.checkBox_refrigerator, "field 'checkBoxRefrigerator'");
    view = finder.findRequiredView(source, R.id.spinner_rental_type, "field 'spinnerRentalType'");
    target.spinnerRentalType = finder.castView(view, R.id.spinner_rental_type, "field 'spinnerRentalType'");
    view = finder.findRequiredView(source, R.id.editText_rent, "field 'editTextRent'");
    target.editTextRent = finder.castView(view, R.id.editText_rent, "field 'editTextRent'");
    // Like the apartment button, this view is both stored in a field and wired to onMyClick;
    // onMyClick opens the payment picker for this id.
    view = finder.findRequiredView(source, R.id.button_payment, "field 'buttonPayment' and method 'onMyClick'");
    target.buttonPayment = finder.castView(view, R.id.button_payment, "field 'buttonPayment'");
    // Debouncing matters here because each click that gets through opens the picker again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onMyClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.linearLayout_rent, "field 'linearLayoutRent'");
    target.linearLayoutRent = finder.castView(view, R.id.linearLayout_rent, "field 'linearLayoutRent'");
    view = finder.findRequiredView(source, R.id.editText_selling_price, "field 'editTextSellingPrice'");
    target.editTextSellingPrice = finder.castView(view, R.id.editText_selling_price, "field 'editTextSellingPrice'");
    view = finder.findRequiredView(source, R.id.linearLayout_selling_price, "field 'linearLayoutSellingPrice'");
    target.linearLayoutSellingPrice = finder.castView(view, R.id.linearLayout_selling_price, "field 'linearLayoutSellingPrice'");
    view = finder.findRequiredView(source, R.id.editText_description, "field 'editTextDescription'");
    target.editTextDescription = finder.castView(view, R.id.editText_description, "field 'editTextDescription'");
    // Only the grid's view reference is bound here; its adapter and item click handling are set up
    // by the activity after binding.
    view = finder.findRequiredView(source, R.id.show_photos_gridview, "field 'photosList'");
    target.photosList = finder.castView(view, R.id.show_photos_gridview, "field 'photosList'");
    // Clicks on the finish button start submitRelease through onMyClick. The debounce below keeps
    // a fast double tap from starting two submissions in the same moment.
    view = finder.findRequiredView(source, R.id.button_finish, "field 'buttonFinish' and method 'onMyClick'");
    target.buttonFinish = finder.castView(view, R.id.button_finish, "field 'buttonFinish'");
    // Same forwarding listener as the other two buttons; onMyClick tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onMyClick(v);
      }
    });
  }

  /**
   * Clears every field that bind assigned, in the same order, so the activity stops referring to
   * the views. The click listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.editTextBuilding = null;
    target.editTextUnit = null;
    target.editTextRoomNo = null;
    target.editTextArea = null;
    target.buttonApartment = null;
    target.editTextFloor = null;
    target.editTextFloorTotal = null;
    target.spinnerFace = null;
    target.spinnerDecoration = null;
    target.editTextBuildingYear = null;
    target.spinnerPropertyType = null;
    target.spinnerPropertyYear = null;
    target.linearLayoutProperty = null;
    target.checkBoxFurniture = null;
    target.checkBoxHeater = null;
    target.checkBoxGas = null;
    target.checkBoxHotWater = null;
    target.checkBoxBroadband = null;
    target.checkBoxTv = null;
    target.checkBoxWashing = null;
    target.checkBoxConditioner = null;
    target.checkBoxRefrigerator = null;
    target.spinnerRentalType = null;
    target.editTextRent = null;
    target.buttonPayment = null;
    target.linearLayoutRent = null;
    target.editTextSellingPrice = null;
    target.linearLayoutSellingPrice = null;
    target.editTextDescription = null;
    target.photosList = null;
    target.buttonFinish = null;
  }
}
