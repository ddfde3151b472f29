/*
 * Shows one points-shop product: its price in points, an exchange button enabled only when the
 * current user's points cover that price, buy and good-review counts, an HTML description in a
 * collapsible WebView, a photo pager with a circle indicator, and a share icon. The constructor
 * inflates the layout, and initialize caches the child views and runs one description toggle. bind
 * then fills everything from one entity and may be called again to rebind. The exchange action
 * comes from the caller through setExchangeClickListener.
 */
package com.tortenor.property.activities.integralshop.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.activities.common.CommonWebViewClient;
import com.tortenor.property.entities.IntegralShopEntity;
import com.tortenor.property.entities.ShareEntity;
import com.tortenor.property.stats.CdnImageLoader;
import com.tortenor.property.stats.ShareHelper;
import com.tortenor.property.views.AutoScrollViewPager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;

public class ProductView extends FrameLayout {

    private TextView integralText;
    private Button exchangeButton;
    private TextView mContentTextView;
    private LinearLayout contentWebContainer;
    private WebView contentWebView;
    private TextView useNumText;
    private TextView goodNumText;
    private ImageView shareImage;
    private AutoScrollViewPager pager;
    private CirclePageIndicator pageIndicator;
    private DisplayImageOptions imageOptions;

    public ProductView(Context context) {
        this(context, null);
    }

    public ProductView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_integral_shop_product, this);
        initialize();
    }

    /**
     * Both points values are parsed as integers, so null or non-numeric text in the product or in
     * the current user's record throws; a null current user throws NullPointerException.
     */
    public void bind(IntegralShopEntity integralShop) {
        //如果积分不够，按钮不可点击
        if (Integer.parseInt(integralShop.getIntegralvalue()) > Integer.parseInt(RedSunApplication.getInstance().getCurrentUser().getIntegralnum())) {
            // Example: a price of 500 against 300 user points disables the button with the
            // insufficient-points label and cancel background; with exactly 500 points the
            // comparison is false and the button stays enabled.
            exchangeButton.setText("积分不足");
            exchangeButton.setEnabled(false);
            exchangeButton.setBackgroundResource(R.drawable.btn_cancel_bj);
        } else {
            // Both branches set text, enabled state and background, so a rebind after the user's
            // points change resets all three.
            exchangeButton.setText("立即兑换");
            exchangeButton.setEnabled(true);
            exchangeButton.setBackgroundResource(R.drawable.default_major_button_bg);
        }
        // The raw strings go into the format unchanged, e.g. "500" becomes "500积分".
        integralText.setText(String.format("%s积分", integralShop.getIntegralvalue()));
        useNumText.setText(String.format("%s人购买", integralShop.getUsenum()));
        goodNumText.setText(String.format("%s个好评", integralShop.getGoodnum()));

        // load description
        contentWebView.loadDataWithBaseURL(null, integralShop.getContent(), "text/html", "utf-8", null);

        // show photos
        setupPhotos(integralShop.getPhotos());

        // The share listener captures this entity and replaces any listener set by an earlier
        // bind.
        setupShareButton(integralShop);
    }

    /**
     * Looks the button up by id instead of using exchangeButton; after initialize both name the
     * same view. The listener fires only while bind leaves the button enabled.
     */
    public void setExchangeClickListener(OnClickListener onClickListener) {
        findViewById(R.id.exchange_button).setOnClickListener(onClickListener);
    }

    private void initialize() {
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_shop_image)
                .showImageForEmptyUri(R.drawable.default_shop_image)
                .showImageOnFail(R.drawable.default_shop_image)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        pager = (AutoScrollViewPager) findViewById(R.id.auto_scroll_view_pager);
        integralText = (TextView) findViewById(R.id.integralvalue_text);
        exchangeButton = (Button) findViewById(R.id.exchange_button);
        mContentTextView = (TextView) findViewById(R.id.content_text);
        contentWebContainer = (LinearLayout) findViewById(R.id.content_web_container);
        contentWebView = (WebView) findViewById(R.id.content_web);
        // JavaScript is turned on for the description HTML that bind loads, and
        // CommonWebViewClient is set as its client.
        contentWebView.getSettings().setJavaScriptEnabled(true);
        contentWebView.setWebViewClient(new CommonWebViewClient());
        useNumText = (TextView) findViewById(R.id.usenum_text);
        goodNumText = (TextView) findViewById(R.id.goodnum_text);
        shareImage = (ImageView) findViewById(R.id.share_img);
        pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        // Run once here, this toggle collapses the container with a right arrow if the layout
        // starts it visible, and expands it otherwise; each tap on the content label flips it
        // again.
        toggleContent();
        findViewById(R.id.content_text).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleContent();
            }
        });
    }

    /**
     * Any state other than VISIBLE, INVISIBLE included, counts as collapsed and is expanded.
     * setBounds is needed because setCompoundDrawables, unlike the WithIntrinsicBounds variant,
     * draws nothing without bounds.
     */
    private void toggleContent() {
        if (contentWebContainer.getVisibility() == View.VISIBLE) {
            contentWebContainer.setVisibility(View.GONE);
            Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow_right);
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                mContentTextView.setCompoundDrawables(null, null, drawable, null);
            }
        } else {
            contentWebContainer.setVisibility(View.VISIBLE);
            Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow_down);
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                mContentTextView.setCompoundDrawables(null, null, drawable, null);
            }
        }
    }

    /**
     * Each bind installs a new adapter; pages are full-size FIT_XY ImageViews created on demand
     * and removed in destroyItem. A null list throws at the size check below.
     */
    private void setupPhotos(final List<String> photos) {
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return photos.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView view = new ImageView(container.getContext());
                view.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));
                view.setScaleType(ImageView.ScaleType.FIT_XY);
                CdnImageLoader.displayShopImageSized(view, photos.get(position), 248, 360);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object o) {
                container.removeView((View) o);
            }
        });
        // Only the one-photo case changes the indicator's visibility, and neither branch sets it
        // back to VISIBLE; in both cases the indicator is attached to the pager with snapping on.
        if (photos.size() == 1) {
            pageIndicator.setVisibility(View.GONE);
            pageIndicator.setViewPager(pager);
            pageIndicator.setSnap(true);
        } else {
            pageIndicator.setViewPager(pager);
            pageIndicator.setSnap(true);
        }
    }

    /**
     * The share payload is built at click time from the captured entity: rid as id, title as both
     * title and content, the main photo as image, sent with the product share type.
     */
    private void setupShareButton(final IntegralShopEntity integralShop) {
        shareImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareEntity shareEntity = new ShareEntity();
                shareEntity.setId(integralShop.getRid());
                shareEntity.setTitle(integralShop.getTitle());
                shareEntity.setContent(integralShop.getTitle());
                shareEntity.setImagePath(integralShop.getPhoto());
                ShareHelper.share(getContext(), shareEntity, ShareHelper.TYPE_PRODUCT);
            }
        });
    }

    /**
     * bind never shows the icon again, so it stays hidden across later rebinds.
     */
    public void hideShareButton() {
        shareImage.setVisibility(View.GONE);
    }

}
