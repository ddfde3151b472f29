/*
 * Loads one encyclopedia entry by the rid passed in the intent and renders its HTML content in a
 * WebView. onCreate reads the extras, sets up the WebView and its progress bar, and then requests
 * the detail. A non-null reply is loaded into the page; a null reply shows an empty view, and an
 * error shows a message plus an error view, both offering a retry that reruns the request. The
 * custom WebViewClient sends "jsToMobileCallBack" messages from the page script to DrillRouter and
 * hands tel: links to the dialer.
 */
package com.tortenor.property.activities.encyclopedia;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.afngbd.ryuhgrty.R;
import com.android.volley.VolleyError;
import com.tortenor.property.api2.encyclopedia.EncyclopediaFactory;
import com.tortenor.property.base.BaseWebViewClient;
import com.tortenor.property.base.Reloadable;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.common.DrillRouter;
import com.tortenor.property.common.DrillTarget;
import com.tortenor.property.entities.EncyclopediaDetailEntity;
import com.tortenor.property.entities.request.CommunityNewDetailRequestEntity;
import com.tortenor.property.stats.ClickReporter;
import com.tortenor.property.network3.GSonRequest;

public class EncyclopediaDetailActivity extends XTActionBarActivity implements DrillTarget {

    private static final String TAG = EncyclopediaDetailActivity.class.getSimpleName();

    private WebView webView;
    private ProgressBar mProgressBar;

    private Context mContext;

    private EncyclopediaDetailEntity detailEntity;

    private static final String EXTRA_URL = "webview.url";
    private static final String EXTRA_TITLE = "webview.title";

    private String rid;
    private String isDrill = "";
    private String drillType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_web_view);
        readIntentExtras();
        initActionBar();

        mContext = this;
        initialize();

        obtainDetailFromServer();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // "Y".equals works when isDrill is null. Only a drilled launch reports rid and drill type;
        // otherwise both are sent as null.
        if("Y".equals(isDrill)){
            ClickReporter.reportModuleClick(this,"noticedetailapi",rid,drillType);
        }else{
            ClickReporter.reportModuleClick(this,"noticedetailapi",null,null);
        }
    }

    private void readIntentExtras(){
        Intent data = getIntent();
        if (data != null){
            rid = data.getStringExtra(EncyclopediaActivity.EXTRA_RID);
            // getStringExtra returns null for a missing extra, so these assignments can replace
            // the "" defaults with null.
            isDrill = data.getStringExtra("isdrill");
            drillType = data.getStringExtra("drill_type");
        }
    }

    private void initActionBar(){
        getXTActionBar()
                .setTitleText(R.string.activity_title_encyclopedia);

    }

    /**
     * Shows the loading view, then sends one detail request keyed by rid. Retries from the error
     * or empty views call this same method again.
     */
    public void obtainDetailFromServer() {
        onShowLoadingView();

        CommunityNewDetailRequestEntity entity = new CommunityNewDetailRequestEntity(rid);
        EncyclopediaFactory apiFactory = new EncyclopediaFactory();
        // The raw Callback type delivers the reply as Object, so it is cast to
        // EncyclopediaDetailEntity before showDetail.
        performRequest(apiFactory.makeEncyclopediaDetailRequest(this, entity, new GSonRequest.Callback() {

            @Override
            public void onResponse(Object entity) {

                showDetail((EncyclopediaDetailEntity)entity);

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Shows both a message and a full error view; the error view's reload reruns
                // obtainDetailFromServer.
                showErrorMsg(error);
                onShowErrorView(error, new Reloadable() {
                    @Override
                    public void onReload() {
                        obtainDetailFromServer();
                    }
                });
            }

            // The loading view is closed only when an entity arrives. A null entity switches
            // straight to the empty view with a retry.
            public void showDetail(EncyclopediaDetailEntity trueEntity){
                if(trueEntity!=null){
                    onLoadingComplete();
                    detailEntity = trueEntity;
                    // The HTML string is loaded with a null base URL, as text/html in UTF-8.
                    webView.loadDataWithBaseURL(null, detailEntity.getContent(), "text/html", "UTF-8", null);
                }else{
                    onShowEmptyView(new Reloadable() {
                        @Override
                        public void onReload() {
                            obtainDetailFromServer();
                        }
                    });
                }
            }

        }));
    }


    @SuppressLint("SetJavaScriptEnabled")
    private void initialize() {
        webView = (WebView) findViewById(R.id.content_web);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        // The bar starts visible at 0; onProgressChanged moves it and hides it once the page
        // reports 100.
        mProgressBar.setProgress(0);
        mProgressBar.setVisibility(View.VISIBLE);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        WebChromeClient wvcc = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                mProgressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                }
            }
        };
        webView.setWebChromeClient(wvcc);
        DetailWebViewClient client = new DetailWebViewClient(webView);
        client.enableLogging();
        webView.setWebViewClient(client);
    }

    class DetailWebViewClient extends BaseWebViewClient {

        public DetailWebViewClient(WebView webView) {
            // The base class receives a default handler that does nothing with the data.
            super(webView, new JsHandler() {
                @Override
                public void handle(Object data, JsResponder responder) {
                }
            });
            enableLogging();
            // Opens the drill target the page script sends; failures are ignored
            registerHandler("jsToMobileCallBack", new JsHandler() {
                @Override
                public void handle(Object data, JsResponder responder) {
                    try {
                        DrillRouter.openDrillFromJson(mContext, data);
                    } catch (Exception e) {
                    }
                }
            });

        }
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean result = false;
            // tel: links open the dialer with ACTION_DIAL, which does not place the call.
            // Returning true stops the WebView from loading the link; other URLs are left to the
            // base client.
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL,	Uri.parse(url));
                startActivity(intent);
                result = true;
            } else {
                result = super.shouldOverrideUrlLoading(view, url);
            }
            return result;
        }
    }


    @Override
    public String setTag() {
        return this.TAG;
    }

    @Override
    public Intent makeDrillIntent(String nid){
        Intent intent = new Intent();
        intent.putExtra(EncyclopediaActivity.EXTRA_RID,nid);
        return intent;
    }
}
