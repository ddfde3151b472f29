/*
 * Connects the product-detail fragment's view fields to views in its inflated layout, and later
 * releases them. bind resolves each resource id against the source view, casts the result to the
 * field's declared type and assigns it on the target. unbind sets every one of those fields back
 * to null. The two methods cover the same fields in the same order, so a field added to one needs
 * a matching line in the other.
 */
package com.tortenor.property.activities.market;

import android.view.View;

import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;

/**
 * T is bounded to MarketProdDetailFragment so bind can write that fragment's fields directly.
 * Those fields have no access modifier, which works only because this class is in the same package
 * as the fragment.
 */
public class MarketProdDetailFragment$$ViewBinder<T extends com.tortenor.property.activities.market.MarketProdDetailFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root view passed to ButterKnife.bind(this, rootView) in onCreateView. Every
   * lookup here is required, so a layout that lacks any of these ids makes binding fail rather
   * than leave a null field. The local view is reused for each lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description appears only in the error raised when the lookup or the cast fails,
    // and it names the field being filled.
    view = finder.findRequiredView(source, R.id.slider_layout, "field 'sliderLayout'");
    // castView converts the found view to the field's type, SliderLayout here. A view of an
    // incompatible class at this id fails the cast, and the error message carries the same
    // description.
    target.sliderLayout = finder.castView(view, R.id.slider_layout, "field 'sliderLayout'");
    view = finder.findRequiredView(source, R.id.sell_price_tv, "field 'sellPriceTv'");
    target.sellPriceTv = finder.castView(view, R.id.sell_price_tv, "field 'sellPriceTv'");
    view = finder.findRequiredView(source, R.id.old_price_tv, "field 'oldPriceTv'");
    target.oldPriceTv = finder.castView(view, R.id.old_price_tv, "field 'oldPriceTv'");
    view = finder.findRequiredView(source, R.id.choose_speccife_tv, "field 'chooseSpeccifeTv'");
    target.chooseSpeccifeTv = finder.castView(view, R.id.choose_speccife_tv, "field 'chooseSpeccifeTv'");
    view = finder.findRequiredView(source, R.id.store_iv, "field 'storeIv'");
    target.storeIv = finder.castView(view, R.id.store_iv, "field 'storeIv'");
    view = finder.findRequiredView(source, R.id.store_name_tv, "field 'storeNameTv'");
    target.storeNameTv = finder.castView(view, R.id.store_name_tv, "field 'storeNameTv'");
    view = finder.findRequiredView(source, R.id.into_store_tv, "field 'intoStoreTv'");
    target.intoStoreTv = finder.castView(view, R.id.into_store_tv, "field 'intoStoreTv'");
    view = finder.findRequiredView(source, R.id.butler_head_image, "field 'butlerHeadImage'");
    target.butlerHeadImage = finder.castView(view, R.id.butler_head_image, "field 'butlerHeadImage'");
    view = finder.findRequiredView(source, R.id.nick_name_tv, "field 'nickNameTv'");
    target.nickNameTv = finder.castView(view, R.id.nick_name_tv, "field 'nickNameTv'");
    view = finder.findRequiredView(source, R.id.butler_ratingBar, "field 'butlerRatingBar'");
    target.butlerRatingBar = finder.castView(view, R.id.butler_ratingBar, "field 'butlerRatingBar'");
    view = finder.findRequiredView(source, R.id.content_tv, "field 'contentTv'");
    target.contentTv = finder.castView(view, R.id.content_tv, "field 'contentTv'");
    view = finder.findRequiredView(source, R.id.photos_view, "field 'mPhotosView'");
    target.mPhotosView = finder.castView(view, R.id.photos_view, "field 'mPhotosView'");
    view = finder.findRequiredView(source, R.id.phoneNumber, "field 'phoneNumber'");
    target.phoneNumber = finder.castView(view, R.id.phoneNumber, "field 'phoneNumber'");
    view = finder.findRequiredView(source, R.id.receive_coupon_layout, "field 'receiveCouponLayout'");
    target.receiveCouponLayout = finder.castView(view, R.id.receive_coupon_layout, "field 'receiveCouponLayout'");
    view = finder.findRequiredView(source, R.id.all_pinglun_tv, "field 'allPinglunTv'");
    target.allPinglunTv = finder.castView(view, R.id.all_pinglun_tv, "field 'allPinglunTv'");
    view = finder.findRequiredView(source, R.id.evaluate_num_tv, "field 'evaluateNumTv'");
    target.evaluateNumTv = finder.castView(view, R.id.evaluate_num_tv, "field 'evaluateNumTv'");
    view = finder.findRequiredView(source, R.id.store_type_tv, "field 'storeTypeTv'");
    target.storeTypeTv = finder.castView(view, R.id.store_type_tv, "field 'storeTypeTv'");
    view = finder.findRequiredView(source, R.id.prod_title_tv, "field 'prodTitleTv'");
    target.prodTitleTv = finder.castView(view, R.id.prod_title_tv, "field 'prodTitleTv'");
    view = finder.findRequiredView(source, R.id.coupon_first_tv, "field 'couponFirstTv'");
    target.couponFirstTv = finder.castView(view, R.id.coupon_first_tv, "field 'couponFirstTv'");
    view = finder.findRequiredView(source, R.id.coupon_second_tv, "field 'couponSecondTv'");
    target.couponSecondTv = finder.castView(view, R.id.coupon_second_tv, "field 'couponSecondTv'");
    view = finder.findRequiredView(source, R.id.coupon_more_tv, "field 'couponMoreTv'");
    target.couponMoreTv = finder.castView(view, R.id.coupon_more_tv, "field 'couponMoreTv'");
    view = finder.findRequiredView(source, R.id.coupon_divider, "field 'couponDivider'");
    // couponDivider is declared as a plain View, so the found view is assigned directly with no
    // cast.
    target.couponDivider = view;
    view = finder.findRequiredView(source, R.id.tag_first_tv, "field 'tagFirstTv'");
    target.tagFirstTv = finder.castView(view, R.id.tag_first_tv, "field 'tagFirstTv'");
    view = finder.findRequiredView(source, R.id.tag_second_tv, "field 'tagSecondTv'");
    target.tagSecondTv = finder.castView(view, R.id.tag_second_tv, "field 'tagSecondTv'");
    view = finder.findRequiredView(source, R.id.tag_third_tv, "field 'tagThirdTv'");
    target.tagThirdTv = finder.castView(view, R.id.tag_third_tv, "field 'tagThirdTv'");
    view = finder.findRequiredView(source, R.id.tag_firse_iv, "field 'tagFirseIv'");
    target.tagFirseIv = finder.castView(view, R.id.tag_firse_iv, "field 'tagFirseIv'");
    view = finder.findRequiredView(source, R.id.tag_first_layout, "field 'tagFirstLayout'");
    target.tagFirstLayout = finder.castView(view, R.id.tag_first_layout, "field 'tagFirstLayout'");
    view = finder.findRequiredView(source, R.id.tag_second_iv, "field 'tagSecondIv'");
    target.tagSecondIv = finder.castView(view, R.id.tag_second_iv, "field 'tagSecondIv'");
    view = finder.findRequiredView(source, R.id.tag_second_layout, "field 'tagSecondLayout'");
    target.tagSecondLayout = finder.castView(view, R.id.tag_second_layout, "field 'tagSecondLayout'");
    view = finder.findRequiredView(source, R.id.tag_third_iv, "field 'tagThirdIv'");
    target.tagThirdIv = finder.castView(view, R.id.tag_third_iv, "field 'tagThirdIv'");
    view = finder.findRequiredView(source, R.id.tag_third_layout, "field 'tagThirdLayout'");
    target.tagThirdLayout = finder.castView(view, R.id.tag_third_layout, "field 'tagThirdLayout'");
    view = finder.findRequiredView(source, R.id.evaluate_layout, "field 'evaluateLayout'");
    target.evaluateLayout = finder.castView(view, R.id.evaluate_layout, "field 'evaluateLayout'");
  }

  /**
   * Each field filled in bind is cleared here so the fragment stops referencing the old view tree.
   * After this, code that touches these fields, such as the spec receiver setting
   * chooseSpeccifeTv, finds them null.
   */
  @Override public void unbind(T target) {
    target.sliderLayout = null;
    target.sellPriceTv = null;
    target.oldPriceTv = null;
    target.chooseSpeccifeTv = null;
    target.storeIv = null;
    target.storeNameTv = null;
    target.intoStoreTv = null;
    target.butlerHeadImage = null;
    target.nickNameTv = null;
    target.butlerRatingBar = null;
    target.contentTv = null;
    target.mPhotosView = null;
    target.phoneNumber = null;
    target.receiveCouponLayout = null;
    target.allPinglunTv = null;
    target.evaluateNumTv = null;
    target.storeTypeTv = null;
    target.prodTitleTv = null;
    target.couponFirstTv = null;
    target.couponSecondTv = null;
    target.couponMoreTv = null;
    target.couponDivider = null;
    target.tagFirstTv = null;
    target.tagSecondTv = null;
    target.tagThirdTv = null;
    target.tagFirseIv = null;
    target.tagFirstLayout = null;
    target.tagSecondIv = null;
    target.tagSecondLayout = null;
    target.tagThirdIv = null;
    target.tagThirdLayout = null;
    target.evaluateLayout = null;
  }
}
