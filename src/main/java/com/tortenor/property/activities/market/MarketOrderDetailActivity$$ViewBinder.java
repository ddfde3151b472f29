/*
 * Connects the order-detail screen's view fields to its layout. bind looks up each view id inside
 * source, casts the view to the field's declared type, and assigns it to the target. unbind sets
 * the same fields back to null. bind can only run once the layout has been set, because
 * findRequiredView needs every id to be present. A missing id or a wrong view type stops binding,
 * and the error names the field from the quoted description.
 */
package com.tortenor.property.activities.market;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;

/**
 * The bound T lets the binder assign the package-private view fields of MarketOrderDetailActivity,
 * or of any subclass, directly. That direct field access compiles only because both classes are in
 * the same package.
 */
public class MarketOrderDetailActivity$$ViewBinder<T extends com.tortenor.property.activities.market.MarketOrderDetailActivity>
        implements ButterKnife.ViewBinder<T> {

    /**
     * The thirty fields all follow the same two steps. findRequiredView finds the id under source,
     * which is the activity or a view. castView then converts the result to the field's type. If
     * one lookup or cast fails, the fields after it are not assigned.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        // One scratch variable is reused for every lookup. Each value is needed only until the
        // cast on the following line.
        View view;
        view = (View) finder.findRequiredView(source, R.id.order_status_tv, "field 'orderStatusTv'");
        target.orderStatusTv = (TextView) finder.castView(view, R.id.order_status_tv, "field 'orderStatusTv'");
        // The id and the field both use the spelling ststus, as declared in the activity. Renaming
        // one side without the other breaks this lookup or this assignment.
        view = (View) finder.findRequiredView(source, R.id.ststus_iv, "field 'ststusIv'");
        target.ststusIv = (ImageView) finder.castView(view, R.id.ststus_iv, "field 'ststusIv'");
        view = (View) finder.findRequiredView(source, R.id.receive_name_tv, "field 'receiveNameTv'");
        target.receiveNameTv = (TextView) finder.castView(view, R.id.receive_name_tv, "field 'receiveNameTv'");
        view = (View) finder.findRequiredView(source, R.id.receive_phone_tv, "field 'receivePhoneTv'");
        target.receivePhoneTv = (TextView) finder.castView(view, R.id.receive_phone_tv, "field 'receivePhoneTv'");
        view = (View) finder.findRequiredView(source, R.id.receive_address_tv, "field 'receiveAddressTv'");
        target.receiveAddressTv = (TextView) finder.castView(view, R.id.receive_address_tv, "field 'receiveAddressTv'");
        view = (View) finder.findRequiredView(source, R.id.arrow_iv, "field 'arrowIv'");
        target.arrowIv = (ImageView) finder.castView(view, R.id.arrow_iv, "field 'arrowIv'");
        view = (View) finder.findRequiredView(source, R.id.receive_message_tv, "field 'receiveMessageTv'");
        target.receiveMessageTv = (TextView) finder.castView(view, R.id.receive_message_tv, "field 'receiveMessageTv'");
        view = (View) finder.findRequiredView(source, R.id.receive_address_layout, "field 'receiveAddressLayout'");
        target.receiveAddressLayout = (LinearLayout) finder.castView(view, R.id.receive_address_layout, "field 'receiveAddressLayout'");
        view = (View) finder.findRequiredView(source, R.id.store_iv, "field 'storeIv'");
        target.storeIv = (ImageView) finder.castView(view, R.id.store_iv, "field 'storeIv'");
        view = (View) finder.findRequiredView(source, R.id.store_name_tv, "field 'storeNameTv'");
        target.storeNameTv = (TextView) finder.castView(view, R.id.store_name_tv, "field 'storeNameTv'");
        view = (View) finder.findRequiredView(source, R.id.state_tv, "field 'stateTv'");
        target.stateTv = (TextView) finder.castView(view, R.id.state_tv, "field 'stateTv'");
        // storeInfoTv is cast to LinearLayout. The element behind store_info_tv in the layout must
        // therefore be a LinearLayout, or castView fails at bind time.
        view = (View) finder.findRequiredView(source, R.id.store_info_tv, "field 'storeInfoTv'");
        target.storeInfoTv = (LinearLayout) finder.castView(view, R.id.store_info_tv, "field 'storeInfoTv'");
        // phoneNumber is also a LinearLayout container. The number to dial is kept elsewhere, in
        // the activity.
        view = (View) finder.findRequiredView(source, R.id.phoneNumber, "field 'phoneNumber'");
        target.phoneNumber = (LinearLayout) finder.castView(view, R.id.phoneNumber, "field 'phoneNumber'");
        // goodsLayout is the container the activity fills with one inflated row per goods entry,
        // each time the order detail loads.
        view = (View) finder.findRequiredView(source, R.id.goods_layout, "field 'goodsLayout'");
        target.goodsLayout = (LinearLayout) finder.castView(view, R.id.goods_layout, "field 'goodsLayout'");
        view = (View) finder.findRequiredView(source, R.id.order_price_tv, "field 'orderPriceTv'");
        target.orderPriceTv = (TextView) finder.castView(view, R.id.order_price_tv, "field 'orderPriceTv'");
        view = (View) finder.findRequiredView(source, R.id.order_ship_fee_tv, "field 'orderShipFeeTv'");
        target.orderShipFeeTv = (TextView) finder.castView(view, R.id.order_ship_fee_tv, "field 'orderShipFeeTv'");
        view = (View) finder.findRequiredView(source, R.id.order_coupon_tv, "field 'orderCouponTv'");
        target.orderCouponTv = (TextView) finder.castView(view, R.id.order_coupon_tv, "field 'orderCouponTv'");
        view = (View) finder.findRequiredView(source, R.id.order_money_tv, "field 'orderMoneyTv'");
        target.orderMoneyTv = (TextView) finder.castView(view, R.id.order_money_tv, "field 'orderMoneyTv'");
        view = (View) finder.findRequiredView(source, R.id.order_no_tv, "field 'orderNoTv'");
        target.orderNoTv = (TextView) finder.castView(view, R.id.order_no_tv, "field 'orderNoTv'");
        view = (View) finder.findRequiredView(source, R.id.order_date_tv, "field 'orderDateTv'");
        target.orderDateTv = (TextView) finder.castView(view, R.id.order_date_tv, "field 'orderDateTv'");
        view = (View) finder.findRequiredView(source, R.id.express_tv, "field 'expressTv'");
        target.expressTv = (TextView) finder.castView(view, R.id.express_tv, "field 'expressTv'");
        view = (View) finder.findRequiredView(source, R.id.cancel_tv, "field 'cancelTv'");
        target.cancelTv = (TextView) finder.castView(view, R.id.cancel_tv, "field 'cancelTv'");
        view = (View) finder.findRequiredView(source, R.id.to_evaluate_tv, "field 'toEvaluateTv'");
        target.toEvaluateTv = (TextView) finder.castView(view, R.id.to_evaluate_tv, "field 'toEvaluateTv'");
        view = (View) finder.findRequiredView(source, R.id.buy_again_tv, "field 'buyAgainTv'");
        target.buyAgainTv = (TextView) finder.castView(view, R.id.buy_again_tv, "field 'buyAgainTv'");
        view = (View) finder.findRequiredView(source, R.id.to_pay_tv, "field 'toPayTv'");
        target.toPayTv = (TextView) finder.castView(view, R.id.to_pay_tv, "field 'toPayTv'");
        view = (View) finder.findRequiredView(source, R.id.receive_tv, "field 'receiveTv'");
        target.receiveTv = (TextView) finder.castView(view, R.id.receive_tv, "field 'receiveTv'");
        // buttonLayout is the container whose visibility the activity sets together with each
        // action button below.
        view = (View) finder.findRequiredView(source, R.id.button_layout, "field 'buttonLayout'");
        target.buttonLayout = (LinearLayout) finder.castView(view, R.id.button_layout, "field 'buttonLayout'");
        view = (View) finder.findRequiredView(source, R.id.after_sale_tv, "field 'afterSaleTv'");
        target.afterSaleTv = (TextView) finder.castView(view, R.id.after_sale_tv, "field 'afterSaleTv'");
        view = (View) finder.findRequiredView(source, R.id.order_integral_tv, "field 'orderIntegralTv'");
        target.orderIntegralTv = (TextView) finder.castView(view, R.id.order_integral_tv, "field 'orderIntegralTv'");
        // cancelPintuanTv is the last field bound. In unbind it is also the last field cleared.
        view = (View) finder.findRequiredView(source, R.id.cancel_pintuan_tv, "field 'cancelPintuanTv'");
        target.cancelPintuanTv = (TextView) finder.castView(view, R.id.cancel_pintuan_tv, "field 'cancelPintuanTv'");
    }

    /**
     * Clears every field that bind assigned, in the same order, so the target no longer references
     * views of the old layout. Reading any of these fields after this and before the next bind
     * gives null.
     */
    @Override
    public void unbind(T target) {
        target.orderStatusTv = null;
        target.ststusIv = null;
        target.receiveNameTv = null;
        target.receivePhoneTv = null;
        target.receiveAddressTv = null;
        target.arrowIv = null;
        target.receiveMessageTv = null;
        target.receiveAddressLayout = null;
        target.storeIv = null;
        target.storeNameTv = null;
        target.stateTv = null;
        target.storeInfoTv = null;
        target.phoneNumber = null;
        target.goodsLayout = null;
        target.orderPriceTv = null;
        target.orderShipFeeTv = null;
        target.orderCouponTv = null;
        target.orderMoneyTv = null;
        target.orderNoTv = null;
        target.orderDateTv = null;
        target.expressTv = null;
        target.cancelTv = null;
        target.toEvaluateTv = null;
        target.buyAgainTv = null;
        target.toPayTv = null;
        target.receiveTv = null;
        target.buttonLayout = null;
        target.afterSaleTv = null;
        target.orderIntegralTv = null;
        target.cancelPintuanTv = null;
    }
}
