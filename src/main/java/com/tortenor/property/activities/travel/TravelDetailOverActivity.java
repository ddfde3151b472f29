/*
 * Shows the summary page of a finished tour. onCreate reads the "rid" extra, binds the views,
 * starts the detail request and then configures the WebView and image slider. The request callback
 * fills the slider with one slide per attachment path, or with one placeholder slide when there
 * are none. It also sets the title, name and count texts and loads the summary HTML into the
 * WebView. If the request fails, an error layout appears and tapping it runs the same request
 * again. The join and live buttons open the sign-up and live pages and pass on the same rid.
 */
package com.tortenor.property.activities.travel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afngbd.ryuhgrty.R;
import com.android.volley.VolleyError;
import com.tortenor.property.api3.TravelRequestFactory;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.entities.TravelDetailLiveResponse;
import com.tortenor.property.entities.request.TravelListRequestEntity;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.stats.ClickReporter;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;

import java.util.ArrayList;
import java.util.List;

/**
 * 旅游总结页面
 */
public class TravelDetailOverActivity extends XTActionBarActivity implements View.OnClickListener{
    private static final String TAG = TravelDetailOverActivity.class.getSimpleName();
    @Override
    public String setTag() {
        return TAG;
    }

    private SliderLayout sliderLayout;//轮播图控件

    private TextView titleView;
    private TextView contentView;
    private TextView readCountView;
    private TextView commentCountView;
    private TextView photoCountView;

    private TextView dividerLine;

    private WebView mWebView;

    private TextView joinButton;
    private TextView liveButton;

    private RelativeLayout mErrorLayout;

    /**
     * Builds the request objects. performRequest is what actually runs them.
     */
    private TravelRequestFactory requestHelper = new TravelRequestFactory();

    /**
     * Tour id taken from the "rid" intent extra in onCreate; it is null if the extra is absent. It
     * is sent as the request's tourid and forwarded unchanged by both buttons.
     */
    private String rid;

    /**
     * Only looks up views, so it must run after setXTContentView; every other method uses these
     * fields.
     */
    private void initView(){
        mErrorLayout = (RelativeLayout) findViewById(R.id.error_layout);
        sliderLayout = (SliderLayout) findViewById(R.id.slider);

        titleView = (TextView)findViewById(R.id.travel_title);
        contentView  = (TextView)findViewById(R.id.travel_content);
        readCountView  = (TextView)findViewById(R.id.all_read);
        commentCountView  = (TextView)findViewById(R.id.all_comm);
        photoCountView  = (TextView)findViewById(R.id.all_photo);
        dividerLine = (TextView)findViewById(R.id.line);
        mWebView = (WebView)findViewById(R.id.web_view);

        joinButton = (TextView)findViewById(R.id.jump_to_join);
        liveButton = (TextView)findViewById(R.id.jump_to_live);
    }

    /**
     * setupSlider makes the indicator visible, so this must not run after bindDetail, or the
     * placeholder case would show its hidden indicator again.
     */
    private void uiAction(){
        dividerLine.setVisibility(View.GONE);

        joinButton.setOnClickListener(this);
        liveButton.setOnClickListener(this);

        // Passing true also drops the disk cache, not just the in-memory one.
        mWebView.clearCache(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setUseWideViewPort(false);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        // With a WebViewClient set, links tapped in the summary load inside this WebView instead
        // of being handed to an external browser.
        mWebView.setWebViewClient(new WebViewClient());

        setupSlider();
    }

    private void setupSlider(){
        sliderLayout.setPresetTransformer(SliderLayout.Transformer.Default);
        sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        sliderLayout.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Visible);
        PagerIndicator indicator = sliderLayout.getPagerIndicator();
        if(null != indicator){
            // The first colour is used for the selected dot and the second for the others;
            // getPagerIndicator may return null, hence the check.
            indicator.setDefaultIndicatorColor(getResources().getColor(R.color.theme_color),
                    getResources().getColor(R.color.indicator_unselected));
        }
    }

    /**
     * Also serves as the retry action, so it hides any error layout left from a previous failure
     * before showing the loading view.
     */
    private void loadDetail(){
        mErrorLayout.setVisibility(View.GONE);
        onShowLoadingView();

        TravelListRequestEntity entity = new TravelListRequestEntity();
        entity.setTourid(rid);

        performRequest(requestHelper.getTravelDetailLive(this, entity, new GSonRequest.Callback() {
            @Override
            public void onResponse(Object object) {
                bindDetail((TravelDetailLiveResponse) object);
            }

            public void bindDetail(TravelDetailLiveResponse entity){
                mErrorLayout.setVisibility(View.GONE);
                // A null or empty attachment list falls through to the single-placeholder branch.
                if (null != entity.getLineattaches() && entity.getLineattaches().size() > 0){
                    List<String> urlMaps = new ArrayList<>();
                    urlMaps.addAll(entity.getLineattaches());

                    // Clears slides from an earlier successful load so that a repeated call does
                    // not append a second copy of every image.
                    sliderLayout.removeAllSliders();

                    for(String attach : urlMaps) {
                        DefaultSliderView sliderView = new DefaultSliderView(TravelDetailOverActivity.this);
                        // Each attachment is a path appended directly to ApiConfig.ossBucketUrl with
                        // no separator. For example, "a/1.jpg" becomes ossBucketUrl + "a/1.jpg".
                        sliderView
                                .image(ApiConfig.ossBucketUrl + attach)
                                .empty(R.drawable.default_convenience_detail_image)
                                .error(R.drawable.default_convenience_detail_image)
                                .setScaleType(com.daimajia.slider.library.SliderTypes.BaseSliderView.ScaleType.CenterCrop);
                        sliderLayout.addSlider(sliderView);
                    }
                }else{
                    // With no attachments, one local placeholder slide is shown. Its indicator is
                    // hidden and auto-cycling is stopped because there is nothing to page through.
                    DefaultSliderView sliderView = new DefaultSliderView(TravelDetailOverActivity.this);
                    sliderView
                            .image(R.drawable.default_convenience_detail_image)
                            .empty(R.drawable.default_convenience_detail_image)
                            .error(R.drawable.default_convenience_detail_image)
                            .setScaleType(com.daimajia.slider.library.SliderTypes.BaseSliderView.ScaleType.CenterCrop);
                    sliderLayout.addSlider(sliderView);
                    sliderLayout.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);
                    sliderLayout.stopAutoCycle();
                }

                titleView.setText(entity.getTourtitle());
                contentView.setText(entity.getTourname());
                readCountView.setText(entity.getSumview());
                commentCountView.setText(entity.getSumcomment());
                photoCountView.setText(entity.getSumliveattach());
                // A null base URL gives relative links in the summary HTML nothing to resolve
                // against. The HTML is passed as a string with UTF-8 encoding.
                mWebView.loadDataWithBaseURL(null, entity.getSummary(), "text/html", "UTF-8", null);
                // The loading view stays up until every field has been bound.
                onLoadingComplete();
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Loading is ended first so the error layout is not left under the loading view.
                onLoadingComplete();
                mErrorLayout.setVisibility(View.VISIBLE);
                // The listener is replaced on every failure. loadDetail hides the layout again
                // before retrying, so repeated taps during a retry are not blocked.
                mErrorLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadDetail();
                    }
                });
                showErrorMsg(volleyError);
            }
        }));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_travel_detail_over);
        // getStringExtra returns null when no "rid" was passed; the request is still sent with
        // that null tourid.
        rid = getIntent().getStringExtra("rid");

        getXTActionBar().setTitleText("旅游总结");

        // The views must be bound before loadDetail, because loadDetail immediately touches
        // mErrorLayout.
        initView();
        loadDetail();
        uiAction();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so returning to this page from the sign-up or live page reports
        // again.
        ClickReporter.reportModuleClick(this, "mineattentionlistapi", null, null);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()){
            case R.id.jump_to_join:
                intent = new Intent(this, TravelDetailSignActivity.class);
                intent.putExtra("rid", rid);
                startActivity(intent);
                break;
            case R.id.jump_to_live:
                intent = new Intent(this, TravelDetailLiveActivity.class);
                intent.putExtra("rid", rid);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
