/*
 * Connects MarketPinTuanDetailActivity's view fields to the views of its layout through
 * ButterKnife. bind looks up each id in the source, casts the view to the field's declared type
 * and stores it on the target. unbind later sets the same fields back to null. The two methods
 * must stay in step: a field added to bind needs a matching null assignment in unbind. Every id
 * used here must also exist in the layout that is already set when bind runs.
 */
package com.tortenor.property.activities.market;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.iwgang.countdownview.CountdownView;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.activities.homepage.GradationScrollView;
import com.daimajia.slider.library.SliderLayout;

/**
 * T is bounded by the activity class, so the binder can assign the activity's package-private
 * fields directly, and the same binder serves any subclass of that activity.
 */
public class MarketPinTuanDetailActivity$$ViewBinder<T extends com.tortenor.property.activities.market.MarketPinTuanDetailActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Source is whatever the finder searches, which for an activity is the activity itself. Each
     * view goes through two steps. findRequiredView looks the id up and fails with an error built
     * from the quoted description if the view is absent. castView then checks the view against the
     * field's type and reports the same field name on a mismatch.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused to carry each found view from the lookup call to the cast call, so
        // the pairs below must stay adjacent.
        View view;
        view = finder.findRequiredView(source, R.id.price_tv, "field 'priceTv'");
        target.priceTv = finder.castView(view, R.id.price_tv, "field 'priceTv'");
        view = finder.findRequiredView(source, R.id.old_price_tv, "field 'oldPriceTv'");
        target.oldPriceTv = finder.castView(view, R.id.old_price_tv, "field 'oldPriceTv'");
        view = finder.findRequiredView(source, R.id.decs_tv, "field 'decsTv'");
        target.decsTv = finder.castView(view, R.id.decs_tv, "field 'decsTv'");
        view = finder.findRequiredView(source, R.id.order_layout, "field 'orderLayout'");
        target.orderLayout = finder.castView(view, R.id.order_layout, "field 'orderLayout'");
        view = finder.findRequiredView(source, R.id.home_webView, "field 'mHomeWebView'");
        target.mHomeWebView = finder.castView(view, R.id.home_webView, "field 'mHomeWebView'");
        view = finder.findRequiredView(source, R.id.empty_img, "field 'emptyImg'");
        target.emptyImg = finder.castView(view, R.id.empty_img, "field 'emptyImg'");
        view = finder.findRequiredView(source, R.id.progress_img, "field 'progressImg'");
        target.progressImg = finder.castView(view, R.id.progress_img, "field 'progressImg'");
        view = finder.findRequiredView(source, R.id.shop_home_tv, "field 'shopHomeTv'");
        target.shopHomeTv = finder.castView(view, R.id.shop_home_tv, "field 'shopHomeTv'");
        view = finder.findRequiredView(source, R.id.collect_tv, "field 'collectTv'");
        target.collectTv = finder.castView(view, R.id.collect_tv, "field 'collectTv'");
        view = finder.findRequiredView(source, R.id.kefu_tv, "field 'kefuTv'");
        target.kefuTv = finder.castView(view, R.id.kefu_tv, "field 'kefuTv'");
        view = finder.findRequiredView(source, R.id.normal_price_tv, "field 'normalPriceTv'");
        target.normalPriceTv = finder.castView(view, R.id.normal_price_tv, "field 'normalPriceTv'");
        view = finder.findRequiredView(source, R.id.buy_by_normal_tv, "field 'buyByNormalTv'");
        target.buyByNormalTv = finder.castView(view, R.id.buy_by_normal_tv, "field 'buyByNormalTv'");
        view = finder.findRequiredView(source, R.id.normal_layout, "field 'normalLayout'");
        target.normalLayout = finder.castView(view, R.id.normal_layout, "field 'normalLayout'");
        view = finder.findRequiredView(source, R.id.pintuan_price_tv, "field 'pintuanPriceTv'");
        target.pintuanPriceTv = finder.castView(view, R.id.pintuan_price_tv, "field 'pintuanPriceTv'");
        view = finder.findRequiredView(source, R.id.buy_by_pintuan_tv, "field 'buyByPintuanTv'");
        target.buyByPintuanTv = finder.castView(view, R.id.buy_by_pintuan_tv, "field 'buyByPintuanTv'");
        view = finder.findRequiredView(source, R.id.pintuan_layout, "field 'pintuanLayout'");
        target.pintuanLayout = finder.castView(view, R.id.pintuan_layout, "field 'pintuanLayout'");
        view = finder.findRequiredView(source, R.id.buttom_layout, "field 'buttomLayout'");
        target.buttomLayout = finder.castView(view, R.id.buttom_layout, "field 'buttomLayout'");
        view = finder.findRequiredView(source, R.id.goback_iv, "field 'gobackIv'");
        target.gobackIv = finder.castView(view, R.id.goback_iv, "field 'gobackIv'");
        view = finder.findRequiredView(source, R.id.cart_iv, "field 'cartIv'");
        target.cartIv = finder.castView(view, R.id.cart_iv, "field 'cartIv'");
        view = finder.findRequiredView(source, R.id.more_iv, "field 'moreIv'");
        target.moreIv = finder.castView(view, R.id.more_iv, "field 'moreIv'");
        view = finder.findRequiredView(source, R.id.view_bar_layout, "field 'viewBarLayout'");
        target.viewBarLayout = finder.castView(view, R.id.view_bar_layout, "field 'viewBarLayout'");
        // GradationScrollView, CountdownView and SliderLayout are custom widget classes. castView
        // only checks that the found view is an instance of the field's type, so the layout must
        // declare these classes or subclasses of them.
        view = finder.findRequiredView(source, R.id.homepage_scroll_view, "field 'mHomepageScrollView'");
        target.mHomepageScrollView = finder.castView(view, R.id.homepage_scroll_view, "field 'mHomepageScrollView'");
        view = finder.findRequiredView(source, R.id.time_count_down, "field 'timeCountDown'");
        target.timeCountDown = finder.castView(view, R.id.time_count_down, "field 'timeCountDown'");
        view = finder.findRequiredView(source, R.id.more_textview, "field 'moreTextview'");
        target.moreTextview = finder.castView(view, R.id.more_textview, "field 'moreTextview'");
        view = finder.findRequiredView(source, R.id.pintuan_num_tv, "field 'pintuanNumTv'");
        target.pintuanNumTv = finder.castView(view, R.id.pintuan_num_tv, "field 'pintuanNumTv'");
        view = finder.findRequiredView(source, R.id.current_list_layout, "field 'currentListLayout'");
        target.currentListLayout = finder.castView(view, R.id.current_list_layout, "field 'currentListLayout'");
        view = finder.findRequiredView(source, R.id.slider_layout, "field 'sliderLayout'");
        target.sliderLayout = finder.castView(view, R.id.slider_layout, "field 'sliderLayout'");
        view = finder.findRequiredView(source, R.id.root_view, "field 'rootView'");
        target.rootView = finder.castView(view, R.id.root_view, "field 'rootView'");
        // The lookup runs while the activity is being created, before bindProdDetail inflates the
        // group rows that also contain a status_tv. The view found is therefore the one in the
        // activity's own layout.
        view = finder.findRequiredView(source, R.id.status_tv, "field 'statusTv'");
        target.statusTv = finder.castView(view, R.id.status_tv, "field 'statusTv'");
    }

    /**
     * Clears all 29 fields assigned in bind, in the same order, so the activity no longer holds
     * references into the view tree. It does not remove listeners or reset any state on the views
     * themselves. Any activity code that touches these fields after unbind will meet null.
     */
    @Override
    public void unbind(T target) {
        target.priceTv = null;
        target.oldPriceTv = null;
        target.decsTv = null;
        target.orderLayout = null;
        target.mHomeWebView = null;
        target.emptyImg = null;
        target.progressImg = null;
        target.shopHomeTv = null;
        target.collectTv = null;
        target.kefuTv = null;
        target.normalPriceTv = null;
        target.buyByNormalTv = null;
        target.normalLayout = null;
        target.pintuanPriceTv = null;
        target.buyByPintuanTv = null;
        target.pintuanLayout = null;
        target.buttomLayout = null;
        target.gobackIv = null;
        target.cartIv = null;
        target.moreIv = null;
        target.viewBarLayout = null;
        target.mHomepageScrollView = null;
        target.timeCountDown = null;
        target.moreTextview = null;
        target.pintuanNumTv = null;
        target.currentListLayout = null;
        target.sliderLayout = null;
        target.rootView = null;
        target.statusTv = null;
    }
}
