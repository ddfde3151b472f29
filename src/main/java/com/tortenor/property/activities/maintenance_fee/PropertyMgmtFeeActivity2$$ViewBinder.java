/*
 * Connects the fee payment screen's layout to the activity's fields. bind looks up each view by
 * resource id in the given source, casts it to the field's type and stores it on the target. It
 * also attaches click listeners to six of those views, and every one forwards to the target's
 * single onClick. unbind sets back to null every field that bind filled, so the target no longer
 * holds the views. bind must run before any code reads these fields; the activity starts it
 * through ButterKnife.bind in its view setup.
 */
package com.tortenor.property.activities.maintenance_fee;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.afngbd.ryuhgrty.R;

/**
 * The type parameter lets the same binder fill any subclass of the activity, since it only touches
 * fields and onClick declared there.
 */
public class PropertyMgmtFeeActivity2$$ViewBinder<T extends com.tortenor.property.activities.maintenance_fee.PropertyMgmtFeeActivity2> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each field is assigned before the next lookup
    // overwrites it.
    View view;
    // findRequiredView throws with the quoted description if the id is missing from the layout, so
    // a layout without any of these views fails at bind time rather than later.
    view = finder.findRequiredView(source, R.id.imageView_head_photo, "field 'imageViewHeadPhoto'");
    target.imageViewHeadPhoto = finder.castView(view, R.id.imageView_head_photo, "field 'imageViewHeadPhoto'");
    view = finder.findRequiredView(source, R.id.textView_community, "field 'textViewCommunity'");
    target.textViewCommunity = finder.castView(view, R.id.textView_community, "field 'textViewCommunity'");
    view = finder.findRequiredView(source, R.id.textView_room, "field 'textViewRoom'");
    target.textViewRoom = finder.castView(view, R.id.textView_room, "field 'textViewRoom'");
    // The description names both the field and the method, so a missing view's error points at
    // both uses.
    view = finder.findRequiredView(source, R.id.relativeLayout_community, "field 'relativeLayoutCommunity' and method 'onClick'");
    target.relativeLayoutCommunity = finder.castView(view, R.id.relativeLayout_community, "field 'relativeLayoutCommunity'");
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, which keeps a double tap from running onClick twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View v
        ) {
          // Every bound click ends in the same onClick, which tells the views apart by their id.
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.textView_name, "field 'textViewName'");
    target.textViewName = finder.castView(view, R.id.textView_name, "field 'textViewName'");
    view = finder.findRequiredView(source, R.id.textView_area_content, "field 'textViewAreaContent'");
    target.textViewAreaContent = finder.castView(view, R.id.textView_area_content, "field 'textViewAreaContent'");
    view = finder.findRequiredView(source, R.id.textView_price, "field 'textViewPrice'");
    target.textViewPrice = finder.castView(view, R.id.textView_price, "field 'textViewPrice'");
    view = finder.findRequiredView(source, R.id.textView_unit_name, "field 'textViewUnitName'");
    target.textViewUnitName = finder.castView(view, R.id.textView_unit_name, "field 'textViewUnitName'");
    view = finder.findRequiredView(source, R.id.textView_tel_content, "field 'textViewTelContent'");
    target.textViewTelContent = finder.castView(view, R.id.textView_tel_content, "field 'textViewTelContent'");
    view = finder.findRequiredView(source, R.id.textView_msg_no, "field 'textViewMsgNo'");
    target.textViewMsgNo = finder.castView(view, R.id.textView_msg_no, "field 'textViewMsgNo'");
    view = finder.findRequiredView(source, R.id.linearLayout_arrears, "field 'linearLayoutArrears'");
    target.linearLayoutArrears = finder.castView(view, R.id.linearLayout_arrears, "field 'linearLayoutArrears'");
    view = finder.findRequiredView(source, R.id.checkBox_fee_use_point, "field 'checkBoxFeeUsePoint'");
    target.checkBoxFeeUsePoint = finder.castView(view, R.id.checkBox_fee_use_point, "field 'checkBoxFeeUsePoint'");
    view = finder.findRequiredView(source, R.id.textView_use_point_msg, "field 'textViewUsePointMsg'");
    target.textViewUsePointMsg = finder.castView(view, R.id.textView_use_point_msg, "field 'textViewUsePointMsg'");
    view = finder.findRequiredView(source, R.id.textView_point_msg, "field 'textViewPointMsg'");
    target.textViewPointMsg = finder.castView(view, R.id.textView_point_msg, "field 'textViewPointMsg'");
    view = finder.findRequiredView(source, R.id.editText_use_point, "field 'editTextUsePoint'");
    target.editTextUsePoint = finder.castView(view, R.id.editText_use_point, "field 'editTextUsePoint'");
    view = finder.findRequiredView(source, R.id.relativeLayout_use_point, "field 'relativeLayoutUsePoint'");
    target.relativeLayoutUsePoint = finder.castView(view, R.id.relativeLayout_use_point, "field 'relativeLayoutUsePoint'");
    // The payment radio buttons get click handlers so that onClick can uncheck the other two
    // choices by hand.
    view = finder.findRequiredView(source, R.id.radioButton_alipay, "field 'radioButtonAlipay' and method 'onClick'");
    target.radioButtonAlipay = finder.castView(view, R.id.radioButton_alipay, "field 'radioButtonAlipay'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.radioButton_wechat, "field 'radioButtonWechat' and method 'onClick'");
    target.radioButtonWechat = finder.castView(view, R.id.radioButton_wechat, "field 'radioButtonWechat'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.textView_price_total, "field 'textViewPriceTotal'");
    target.textViewPriceTotal = finder.castView(view, R.id.textView_price_total, "field 'textViewPriceTotal'");
    view = finder.findRequiredView(source, R.id.textView_price_total_deductible, "field 'textViewPriceTotalDeductible'");
    target.textViewPriceTotalDeductible = finder.castView(view, R.id.textView_price_total_deductible, "field 'textViewPriceTotalDeductible'");
    // The confirm button's click leads to order creation in the activity.
    view = finder.findRequiredView(source, R.id.button_ok, "field 'buttonOk' and method 'onClick'");
    target.buttonOk = finder.castView(view, R.id.button_ok, "field 'buttonOk'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.textView_pay_msg_tel, "field 'textViewPayMsgTel'");
    target.textViewPayMsgTel = finder.castView(view, R.id.textView_pay_msg_tel, "field 'textViewPayMsgTel'");
    view = finder.findRequiredView(source, R.id.imageView_error_paying, "field 'imageViewErrorPaying'");
    target.imageViewErrorPaying = finder.castView(view, R.id.imageView_error_paying, "field 'imageViewErrorPaying'");
    view = finder.findRequiredView(source, R.id.linearLayout_fee_content, "field 'linearLayoutFeeContent'");
    target.linearLayoutFeeContent = finder.castView(view, R.id.linearLayout_fee_content, "field 'linearLayoutFeeContent'");
    // The field name is spelled linearLayoutPriorTitel and must stay that way to match the
    // activity's field.
    view = finder.findRequiredView(source, R.id.linearLayout_prior_title, "field 'linearLayoutPriorTitel'");
    target.linearLayoutPriorTitel = finder.castView(view, R.id.linearLayout_prior_title, "field 'linearLayoutPriorTitel'");
    view = finder.findRequiredView(source, R.id.linearLayout_prior, "field 'linearLayoutPrior'");
    target.linearLayoutPrior = finder.castView(view, R.id.linearLayout_prior, "field 'linearLayoutPrior'");
    view = finder.findRequiredView(source, R.id.textView_prior_msg_no, "field 'textViewPriorMsgNo'");
    target.textViewPriorMsgNo = finder.castView(view, R.id.textView_prior_msg_no, "field 'textViewPriorMsgNo'");
    // Third payment choice, wired the same way as the other two radio buttons.
    view = finder.findRequiredView(source, R.id.radioButton_abc, "field 'mRadioButtonAbc' and method 'onClick'");
    target.mRadioButtonAbc = finder.castView(view, R.id.radioButton_abc, "field 'mRadioButtonAbc'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
    // Tapping this row opens the prepay period screen through onClick.
    view = finder.findRequiredView(source, R.id.linearLayout_prior_change, "field 'linearLayoutPriorChange' and method 'onClick'");
    target.linearLayoutPriorChange = finder.castView(view, R.id.linearLayout_prior_change, "field 'linearLayoutPriorChange'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
    // The field textViewPriorTotalChange is bound to the textView_pay_price_total_change id; the
    // names differ, so search by id when editing the layout.
    view = finder.findRequiredView(source, R.id.textView_pay_price_total_change, "field 'textViewPriorTotalChange'");
    target.textViewPriorTotalChange = finder.castView(view, R.id.textView_pay_price_total_change, "field 'textViewPriorTotalChange'");
  }

  /**
   * Only the fields are cleared; the click listeners stay on the views, which are released along
   * with the layout.
   */
  @Override
  public void unbind(T target) {
    target.imageViewHeadPhoto = null;
    target.textViewCommunity = null;
    target.textViewRoom = null;
    target.relativeLayoutCommunity = null;
    target.textViewName = null;
    target.textViewAreaContent = null;
    target.textViewPrice = null;
    target.textViewUnitName = null;
    target.textViewTelContent = null;
    target.textViewMsgNo = null;
    target.linearLayoutArrears = null;
    target.checkBoxFeeUsePoint = null;
    target.textViewUsePointMsg = null;
    target.textViewPointMsg = null;
    target.editTextUsePoint = null;
    target.relativeLayoutUsePoint = null;
    target.radioButtonAlipay = null;
    target.radioButtonWechat = null;
    target.textViewPriceTotal = null;
    target.textViewPriceTotalDeductible = null;
    target.buttonOk = null;
    target.textViewPayMsgTel = null;
    target.imageViewErrorPaying = null;
    target.linearLayoutFeeContent = null;
    target.linearLayoutPriorTitel = null;
    target.linearLayoutPrior = null;
    target.textViewPriorMsgNo = null;
    target.mRadioButtonAbc = null;
    target.linearLayoutPriorChange = null;
    target.textViewPriorTotalChange = null;
  }
}
