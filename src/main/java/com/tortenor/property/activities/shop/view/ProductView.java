/*
 * Product detail view shared by points-shop items and regular shop items. bindIntegralShop and
 * bindShopDetail fill the same sales count, review count, HTML description and image carousel;
 * they differ in how the action button and price text are set and in the share handler they
 * attach. initialize looks up the views, enables JavaScript in the description WebView, hides the
 * share icon and sets the description's initial collapsed state. Tapping the description header
 * then toggles it open and shut.
 */
package com.tortenor.property.activities.shop.view;

import android.content.Context;
import android.graphics.Paint;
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
import com.tortenor.property.entities.ShopDetailEntity;
import com.tortenor.property.stats.CdnImageLoader;
import com.tortenor.property.stats.DensityUtils;
import com.tortenor.property.stats.ShareHelper;
import com.tortenor.property.views.AutoScrollViewPager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;

public class ProductView extends FrameLayout {
    private DisplayImageOptions imageOptions;
    private AutoScrollViewPager imagePager;
    private TextView integralText;
    private TextView oldIntegralText;
    private CirclePageIndicator indicator;
    private Button exchangeButton;
    private TextView mContentTextView;
    private LinearLayout contentWebContainer;
    private WebView contentWebView;
    private TextView useNumText;
    private TextView goodNumText;
    private ImageView shareImage;

    public ProductView(Context context) {
        this(context, null);
    }

    public ProductView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(context).inflate(R.layout.view_shop_product, this);
        initialize();
    }

    /**
     * The item's cost and the user's points are both parsed from strings as int, so both must be
     * numeric and a current user must exist. The button is disabled only when the cost is strictly
     * greater: a cost of 500 against 300 points disables it, while 300 against 300 leaves it
     * enabled.
     */
    public void bindIntegralShop(final IntegralShopEntity integralEntity) {
        if (Integer.parseInt(integralEntity.getIntegralvalue()) > Integer.parseInt(RedSunApplication.getInstance().getCurrentUser().getIntegralnum())) {
            exchangeButton.setText("积分不足");
            exchangeButton.setEnabled(false);
            exchangeButton.setBackgroundResource(R.drawable.btn_cancel_bj);
        } else {
            exchangeButton.setText("立即兑换");
            exchangeButton.setEnabled(true);
            exchangeButton.setBackgroundResource(R.drawable.default_major_button_bg);
        }
        integralText.setText(String.format("%s积分", integralEntity.getIntegralvalue()));
        useNumText.setText(String.format("%s人购买", integralEntity.getUsenum()));
        goodNumText.setText(String.format("%s个好评", integralEntity.getGoodnum()));
        // The description is inline HTML loaded with UTF-8 encoding and no base URL.
        contentWebView.loadDataWithBaseURL(null, integralEntity.getContent(), "text/html", "utf-8", null);

        setupImagePager(integralEntity.getPhotos());
        setupShareForIntegral(integralEntity);
    }

    /**
     * For regular products the button is always enabled as a purchase button, and the original
     * price is shown beside the current price with a strike-through.
     */
    public void bindShopDetail(ShopDetailEntity shopEntity) {
        exchangeButton.setText("立即购买");
        exchangeButton.setEnabled(true);
        exchangeButton.setBackgroundResource(R.drawable.default_major_button_bg);

        integralText.setText(String.format("￥%s", shopEntity.getPrice()));
        oldIntegralText.setText(String.format("￥%s", shopEntity.getOriginalprice()));
        // OR-ing the flag into the existing paint flags adds the strike-through and keeps the
        // flags that are already set.
        oldIntegralText.getPaint().setFlags(oldIntegralText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        useNumText.setText(String.format("%s人购买", shopEntity.getUsenum()));
        goodNumText.setText(String.format("%s个好评", shopEntity.getGoodnum()));
        contentWebView.loadDataWithBaseURL(null, shopEntity.getContent(), "text/html", "utf-8", null);

        setupImagePager(shopEntity.getPhotos());
        setupShareForDetail(shopEntity);
    }

    /**
     * Looks the button up by id instead of using exchangeButton, but both refer to the same view.
     * The listener outlasts rebinding, because the bind methods change only the button's text,
     * enabled state and background.
     */
    public void setExchangeClickListener(OnClickListener listener) {
        findViewById(R.id.exchange_button).setOnClickListener(listener);
    }

    private void initialize() {
        // Uses default_shop_image while loading, for an empty URI and on failure, and caches
        // images in memory and on disk.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_shop_image)
                .showImageForEmptyUri(R.drawable.default_shop_image)
                .showImageOnFail(R.drawable.default_shop_image)
                .cacheInMemory(true).cacheOnDisk(true).build();
        imagePager = (AutoScrollViewPager) findViewById(R.id.auto_scroll_view_pager);
        integralText = (TextView) findViewById(R.id.integralvalue_text);
        oldIntegralText = (TextView) findViewById(R.id.integralvalue_old_text);
        exchangeButton = (Button) findViewById(R.id.exchange_button);
        mContentTextView = (TextView) findViewById(R.id.content_text);
        contentWebContainer = (LinearLayout) findViewById(R.id.content_web_container);

        contentWebView = (WebView) findViewById(R.id.content_web);
        // JavaScript is enabled for the HTML description, and page handling is given to
        // CommonWebViewClient.
        contentWebView.getSettings().setJavaScriptEnabled(true);
        contentWebView.setWebViewClient(new CommonWebViewClient());
        useNumText = (TextView) findViewById(R.id.usenum_text);
        goodNumText = (TextView) findViewById(R.id.goodnum_text);
        shareImage = (ImageView) findViewById(R.id.share_img);
        shareImage.setVisibility(GONE);

        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        // toggleContent flips the current state, so this first call puts the description in the
        // opposite state to the layout's and sets the matching arrow.
        toggleContent();
        findViewById(R.id.content_text).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleContent();
            }
        });
    }

    /**
     * A visible container is hidden and gets a right arrow; a hidden one is shown and gets a down
     * arrow. setBounds is required because setCompoundDrawables draws a drawable only when its
     * bounds are set.
     */
    private void toggleContent() {
        if (contentWebContainer.getVisibility() == View.VISIBLE) {
            contentWebContainer.setVisibility(View.GONE);
            Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow_right);
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mContentTextView.setCompoundDrawables(null, null, drawable, null);
            }
        } else {
            contentWebContainer.setVisibility(View.VISIBLE);
            Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow_down);
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mContentTextView.setCompoundDrawables(null, null, drawable, null);
            }
        }
    }

    /**
     * Each bind installs a new adapter over the given photos. The page count is photos.size(), so
     * an empty list gives no pages. Each page is a fresh FIT_XY ImageView that is added in
     * instantiateItem and removed in destroyItem. isViewFromObject can compare by identity because
     * the view itself is returned as the page key.
     */
    private void setupImagePager(final List<String> photos) {
        imagePager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return photos.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // Images are requested at 360 x 248 dp converted to pixels, and the arguments are
                // passed as height, then width.
                int width = DensityUtils.dip2px(getContext(), 360.0f);
                int height = DensityUtils.dip2px(getContext(), 248.0f);
                CdnImageLoader.displayShopImageSized(imageView, photos.get(position), height, width);

                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // The indicator is reattached after the new adapter is set, and snap mode makes the dot
        // jump between pages instead of sliding.
        indicator.setViewPager(imagePager);
        indicator.setSnap(true);
    }

    /**
     * The points-item share uses the item's rid as the id, the fixed points-mall title and the
     * item's title as the content.
     */
    private void setupShareForIntegral(final IntegralShopEntity integralEntity) {
        shareImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareEntity shareEntity = new ShareEntity();
                shareEntity.setId(integralEntity.getRid());
                shareEntity.setTitle("积分商城");
                shareEntity.setContent(integralEntity.getTitle());

                ShareHelper.share(getContext(), shareEntity, ShareHelper.TYPE_PRODUCT);
            }
        });
    }

    private void setupShareForDetail(final ShopDetailEntity shopEntity) {
        shareImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareEntity shareEntity = new ShareEntity();

                ShareHelper.share(getContext(), shareEntity, ShareHelper.TYPE_PRODUCT);
            }
        });
    }
}
