/*
 * Shows a membership card screen: the current user's card number and a card face picked by card
 * type, above a web page built from a configured base URL with the community and user ids
 * appended. onCreate sets the layout, reads the drill extras, sets the action bar and then fills
 * the views. onStart reports the screen open, sending the rid and drill type only when the intent
 * marked it as a drill. Pages in the web view reach native code through a CardWebClient handler
 * that passes its payload to DrillRouter.
 */
package com.tortenor.property.activities.mine;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.activities.common.CommonWebViewClient;
import com.tortenor.property.base.BaseWebViewClient;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.common.CommunityToken;
import com.tortenor.property.common.DrillRouter;
import com.tortenor.property.common.DrillTarget;
import com.tortenor.property.entities.UserInfoEntity;
import com.tortenor.property.stats.ClickReporter;

public class MyCardActivity extends XTActionBarActivity implements DrillTarget {
    private static final String EXTRA_URL = "webview.url";
    private static final String EXTRA_TITLE = "webview.title";
    private static final String EXTRA_DRILL = "webview.drill";
    public static final String EXTRA_RID = "rid";
    private static final String TAG = MyCardActivity.class.getSimpleName();
    private ImageView imageView;
    private TextView cardNumberView;
    private BaseWebViewClient webClient;
    private Context mContext;
    private String rid;
    private String isDrill = "";
    private String drillType = "";

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_mycard);
        readExtras();
        initActionBar();
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Only an isdrill extra of exactly "Y" sends the rid and drill type; a missing extra
        // leaves isDrill null, which the constant-first equals handles without error.
        if ("Y".equals(isDrill)) {
            ClickReporter.reportModuleClick(this, "minevipcard", rid, drillType);
        } else {
            ClickReporter.reportModuleClick(this, "minevipcard", null, null);
        }
    }

    private void readExtras() {
        Intent in = getIntent();
        if (in != null) {
            // The literal "rid" key matches EXTRA_RID, so intents built by makeDrillIntent are
            // read here.
            rid = in.getStringExtra("rid");
            isDrill = in.getStringExtra("isdrill");
            drillType = in.getStringExtra("drill_type");
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void initView() {
        // initView runs after initActionBar, so this literal title replaces the resource title set
        // there.
        getXTActionBar().setTitleText("我的会员卡");
        // Kept for the JavaScript handler in CardWebClient, which is built later in this method.
        mContext = this;
        imageView = (ImageView) findViewById(R.id.id_card_image);
        cardNumberView = (TextView) findViewById(R.id.id_card_number);
        // 设置头部信息
        UserInfoEntity info = RedSunApplication.getInstance().getCurrentUser();
        if (info != null) {
            cardNumberView.setText("NO." + info.getCardno());
            // Card types "0", "1" and "2" pick the silver, gold and platinum faces; any other type
            // leaves the image as laid out.
            if (info.getCardtype().equals("0")) {
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.card_sliver_front));
            } else if (info.getCardtype().equals("1")) {
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.card_gold_front));
            } else if (info.getCardtype().equals("2")) {
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.card_platinum_front));
            }
        }
        // 设置webView
        WebView webView = (WebView) findViewById(R.id.content_web);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new CommonWebViewClient());
        UserInfoEntity user = RedSunApplication.getInstance().getCurrentUser();
        CommunityToken commnuity = RedSunApplication.getInstance().getCurrentCommunity();
        final String url = ApiConfig.memberInterestUrl;
        // Without both a user and a community no page is loaded. The ids are joined with & when
        // the base URL already has a query string and with ? otherwise, so a base without one gets
        // ?communityid=…&userid=… added.
        if (user != null && commnuity != null) {
            if (url.contains("?")) {
                webView.loadUrl(
                        String.format("%s&communityid=%s&userid=%s", url, commnuity.getCommunityId(), user.getUid()));
            } else {
                webView.loadUrl(
                        String.format("%s?communityid=%s&userid=%s", url, commnuity.getCommunityId(), user.getUid()));
            }
        }
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

        });
        webClient = new CardWebClient(webView);
        webClient.enableLogging();
        webView.setWebViewClient(webClient);
    }

    private void initActionBar() {
        getXTActionBar().setTitleText(R.string.activity_title_mycard);
        getXTActionBar().setLeftImage(R.drawable.ic_back);
    }

    @Override
    public Intent makeDrillIntent(String rid) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_RID, rid);
        return intent;
    }

    class CardWebClient extends BaseWebViewClient {

        public CardWebClient(WebView webView) {
            super(webView, new JsHandler() {

                @Override
                public void handle(Object object, JsResponder responder) {
                }
            });
            enableLogging();
            // Calls the page makes under the name jsToMobileCallBack hand their payload to
            // DrillRouter.openDrillFromJson along with mContext.
            addHandler("jsToMobileCallBack", new JsHandler() {

                @Override
                public void handle(Object object, JsResponder responder) {
                    try {
                        DrillRouter.openDrillFromJson(mContext, object);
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

            return super.shouldOverrideUrlLoading(view, url);

        }

    };
}
