/*
 * Looks up every widget of the fee screen in the given source, stores it in the matching field of
 * a PropertyMgmtFeeActivity, and wires five of those views to the activity's onClick.
 * ButterKnife.bind(this) in the activity drives bind, passing the activity as both target and
 * source. unbind later clears the same fields. bind must run after the content view is set,
 * because each lookup is required and fails when its id is absent from the inflated layout. A view
 * that both fills a field and takes clicks is fetched once into the local view variable, and that
 * same instance gets the listener.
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
 * butterknife.ViewBinder
 * Description: 控件绑定
 */
public class PropertyMgmtFeeActivity$$ViewBinder<T extends
        PropertyMgmtFeeActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // The id and the field label are passed twice, once for the lookup and once for the cast,
        // so an error from either step names the field that failed.
        target.imageViewHeadPhoto = (ImageView) finder.castView((View)
                finder.findRequiredView(source, R.id.imageView_head_photo,
                        "field 'imageViewHeadPhoto'"), R.id.imageView_head_photo,
                "field 'imageViewHeadPhoto'");
        target.textViewCommunity = (TextView) finder.castView((View)
                finder.findRequiredView(source, R.id.textView_community,
                        "field 'textViewCommunity'"), R.id.textView_community,
                "field 'textViewCommunity'");
        target.textViewRoom = (TextView) finder.castView((View)
                finder.findRequiredView(source, R.id.textView_room,
                        "field 'textViewRoom'"), R.id.textView_room,
                "field 'textViewRoom'");
        // Reused by every view that needs both a field and a click listener (community row, three
        // payment radios, OK button). The listener is attached to the exact instance that was cast
        // into the field.
        View view;
        // The description mentions both the field and method 'onClick', so a missing view's error
        // reports that the click binding failed as well.
        view = (View) finder.findRequiredView(source,
                R.id.relativeLayout_community,
                "field 'relativeLayoutCommunity' and method 'onClick'");
        // castView checks this already-found view instead of looking the id up again.
        target.relativeLayoutCommunity = (RelativeLayout) finder.castView(view, R.id
                .relativeLayout_community, "field 'relativeLayoutCommunity'");
        // DebouncingOnClickListener drops a click that arrives before the main thread has
        // re-enabled it after the previous one. A rapid double tap on any of these views therefore
        // reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // Every bound click goes to the single onClick(View) on the activity, which
                // switches on the view id. A new clickable view needs a matching case there.
                target.onClick(clickedView);
            }
        });
        target.textViewName = (TextView) finder.castView((View) finder
                .findRequiredView(source, R.id.textView_name,
                        "field 'textViewName'"), R.id.textView_name,
                "field 'textViewName'");
        target.textViewAreaContent = (TextView) finder.castView((View) finder
                .findRequiredView(source, R.id.textView_area_content,
                        "field 'textViewAreaContent'"), R.id.textView_area_content,
                "field 'textViewAreaContent'");
        target.textViewPrice = (TextView) finder.castView((View) finder
                .findRequiredView(source, R.id.textView_price,
                        "field 'textViewPrice'"), R.id.textView_price,
                "field 'textViewPrice'");
        target.textViewUnitName = (TextView) finder.castView((View) finder
                .findRequiredView(source, R.id.textView_unit_name,
                        "field 'textViewUnitName'"), R.id.textView_unit_name,
                "field 'textViewUnitName'");
        target.textViewTelContent = (TextView) finder.castView((View) finder
                .findRequiredView(source, R.id.textView_tel_content,
                        "field 'textViewTelContent'"), R.id.textView_tel_content,
                "field 'textViewTelContent'");
        target.textViewMsgNo = (TextView) finder.castView((View) finder
                .findRequiredView(source, R.id.textView_msg_no,
                        "field 'textViewMsgNo'"), R.id.textView_msg_no,
                "field 'textViewMsgNo'");
        target.linearLayoutArrears = (LinearLayout) finder.castView((View) finder
                .findRequiredView(source, R.id.linearLayout_arrears,
                        "field 'linearLayoutArrears'"), R.id.linearLayout_arrears,
                "field 'linearLayoutArrears'");
        target.checkBoxFeeUsePoint = (CheckBox) finder.castView((View) finder
                .findRequiredView(source, R.id.checkBox_fee_use_point,
                        "field 'checkBoxFeeUsePoint'"), R.id.checkBox_fee_use_point,
                "field 'checkBoxFeeUsePoint'");
        target.textViewUsePointMsg = (TextView) finder.castView((View) finder
                .findRequiredView(source, R.id.textView_use_point_msg,
                        "field 'textViewUsePointMsg'"), R.id.textView_use_point_msg,
                "field 'textViewUsePointMsg'");
        target.textViewPointMsg = (TextView) finder.castView((View) finder
                .findRequiredView(source, R.id.textView_point_msg,
                        "field 'textViewPointMsg'"), R.id.textView_point_msg,
                "field 'textViewPointMsg'");
        target.editTextUsePoint = (EditText) finder.castView((View) finder
                .findRequiredView(source, R.id.editText_use_point,
                        "field 'editTextUsePoint'"), R.id.editText_use_point,
                "field 'editTextUsePoint'");
        target.relativeLayoutUsePoint = (RelativeLayout) finder.castView((View) finder
                .findRequiredView(source, R.id.relativeLayout_use_point,
                        "field 'relativeLayoutUsePoint'"), R.id.relativeLayout_use_point,
                "field 'relativeLayoutUsePoint'");
        // Same lookup-cast-listen pattern as the community row. All three payment radios route to
        // onClick, which enforces that only one of them stays checked.
        view = (View) finder.findRequiredView(source,
                R.id.radioButton_alipay,
                "field 'radioButtonAlipay' and method 'onClick'");
        target.radioButtonAlipay = (RadioButton) finder.castView(view, R.id
                .radioButton_alipay, "field 'radioButtonAlipay'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = (View) finder.findRequiredView(source,
                R.id.radioButton_wechat,
                "field 'radioButtonWechat' and method 'onClick'");
        target.radioButtonWechat = (RadioButton) finder.castView(view, R.id
                .radioButton_wechat, "field 'radioButtonWechat'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.textViewPriceTotal = (TextView) finder.castView((View) finder
                .findRequiredView(source, R.id.textView_price_total,
                        "field 'textViewPriceTotal'"), R.id.textView_price_total,
                "field 'textViewPriceTotal'");
        target.textViewPriceTotalDeductible = (TextView) finder.castView((View) finder
                .findRequiredView(source, R.id.textView_price_total_deductible,
                        "field 'textViewPriceTotalDeductible'"), R.id.textView_price_total_deductible,
                "field 'textViewPriceTotalDeductible'");
        // Clicks on the OK button end up in confirm() through onClick, and the debouncing listener
        // keeps a double tap from sending two payment requests.
        view = (View) finder.findRequiredView(source,
                R.id.button_ok,
                "field 'buttonOk' and method 'onClick'");
        target.buttonOk = (Button) finder.castView(view, R.id.button_ok,
                "field 'buttonOk'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.textViewPayMsgTel = (TextView) finder.castView((View) finder
                .findRequiredView(source, R.id.textView_pay_msg_tel,
                        "field 'textViewPayMsgTel'"), R.id.textView_pay_msg_tel,
                "field 'textViewPayMsgTel'");
        target.imageViewErrorPaying = (ImageView) finder.castView((View) finder
                .findRequiredView(source, R.id.imageView_error_paying,
                        "field 'imageViewErrorPaying'"), R.id.imageView_error_paying,
                "field 'imageViewErrorPaying'");
        target.linearLayoutFeeContent = (LinearLayout) finder.castView((View) finder
                .findRequiredView(source, R.id.linearLayout_fee_content,
                        "field 'linearLayoutFeeContent'"), R.id.linearLayout_fee_content,
                "field 'linearLayoutFeeContent'");
        target.linearLayoutPriorTitel = (LinearLayout) finder.castView((View) finder
                .findRequiredView(source, R.id.linearLayout_prior_title,
                        "field 'linearLayoutPriorTitel'"), R.id.linearLayout_prior_title,
                "field 'linearLayoutPriorTitel'");
        target.linearLayoutPrior = (LinearLayout) finder.castView((View) finder
                .findRequiredView(source, R.id.linearLayout_prior,
                        "field 'linearLayoutPrior'"), R.id.linearLayout_prior,
                "field 'linearLayoutPrior'");
        target.textViewPriorMsgNo = (TextView) finder.castView((View) finder
                .findRequiredView(source, R.id.textView_prior_msg_no,
                        "field 'textViewPriorMsgNo'"), R.id.textView_prior_msg_no,
                "field 'textViewPriorMsgNo'");
        // The last binding. Its field name carries an m prefix, unlike the others, so the
        // description string uses that exact spelling to match the field.
        view = (View) finder.findRequiredView(source,
                R.id.radioButton_abc,
                "field 'mRadioButtonAbc' and method 'onClick'");
        target.mRadioButtonAbc = (RadioButton) finder.castView(view, R.id
                .radioButton_abc, "field 'mRadioButtonAbc'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Any field added to bind needs a matching null line in this list to keep the two methods
        // in step.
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
    }
}
