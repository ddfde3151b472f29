/*
 * Fetches one questionnaire's detail by the rid it is started with and shows the returned content
 * address in a WebView. loadDetail reads the rid from the intent's url extra and sends the detail
 * request. On success, showContent sets the title, the progress bar and the web clients; a failure
 * or a null response shows the base activity's error view or empty view instead. Pages can call
 * back through the jsToMobileCallBack handler, whose data is handed to DrillRouter, and tel: links
 * open the dialer.
 */
package com.tortenor.property.activities.questionnaire;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.afngbd.ryuhgrty.R;
import com.android.volley.VolleyError;
import com.tortenor.property.f.questionnaire.QuestionnaireRequest;
import com.tortenor.property.base.BaseWebViewClient;
import com.tortenor.property.base.Reloadable;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.common.DrillRouter;
import com.tortenor.property.common.DrillTarget;
import com.tortenor.property.entities.QuestionnaireDetailEntity;
import com.tortenor.property.entities.request.QuestionnaireDetailRequestEntity;
import com.tortenor.property.network3.GSonRequest;

public class QuestionnaireDetailActivity extends XTActionBarActivity implements DrillTarget {

    private static final String TAG = QuestionnaireDetailActivity.class.getSimpleName();

    private Context mContext;
    private ProgressBar mProgressBar;

    /**
     * These keys match the ones QuestionnaireActivity puts on its intent, so the list screen can
     * start this activity without makeIntent.
     */
    private static final String EXTRA_TITLE = "webview.title";
    private static final String EXTRA_URL = "webview.url";

    public static Intent makeIntent(Context context, String title, String url) {
        Intent intent = new Intent(context, QuestionnaireDetailActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_web_view);

        // Set before loadDetail, because the page callback handler uses it to open drill targets.
        mContext = this;
        loadDetail();
    }

    private void loadDetail() {
        // The url extra carries a questionnaire rid, not an address; the address comes from the
        // detail response.
        final String rid = getIntent().getStringExtra(EXTRA_URL);

        QuestionnaireRequest request = new QuestionnaireRequest();
        performRequest(request.requestQuestionnaireDetail(this, new QuestionnaireDetailRequestEntity(rid),
                new GSonRequest.Callback<QuestionnaireDetailEntity>() {
                    @Override public void onResponse(QuestionnaireDetailEntity response) {
                        showDetail(response);
                    }

                    @Override public void onErrorResponse(VolleyError error) {
                        onShowErrorView(error, new Reloadable() {
                            @Override public void onReload() {
                            }
                        });
                    }

                    private void showDetail(QuestionnaireDetailEntity response) {
                        // A null body is treated as empty and shows the empty view instead of a
                        // page.
                        if (response != null) {
                            showContent(response.getNcontent());
                        } else {
                            onShowEmptyView(new Reloadable() {
                                @Override public void onReload() {
                                }
                            });
                        }
                    }
                }));
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void showContent(String nContent) {

        // An empty title leaves the action bar as it is; in either case onReceivedTitle later
        // replaces it with the page's own title.
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        if (!TextUtils.isEmpty(title)) {
            getXTActionBar().setTitleText(title);
        }
        WebView webView = (WebView) findViewById(R.id.content_web);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        // The bar starts visible at 0 and is hidden once the page reports 100 percent.
        mProgressBar.setProgress(0);
        mProgressBar.setVisibility(View.VISIBLE);
        final WebSettings webSettings = webView.getSettings();
        // JavaScript is enabled so the page can use the bridge that DetailWebViewClient sets up.
        webSettings.setJavaScriptEnabled(true);
        webView.loadUrl(nContent);
        webView.setWebChromeClient(new WebChromeClient() {

            @Override public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                getXTActionBar().setTitleText(title);
            }

            @Override public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                mProgressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                }
            }
        });
        BaseWebViewClient webViewClient = new DetailWebViewClient(webView);
        webViewClient.enableLogging();
        webView.setWebViewClient(webViewClient);
    }

    /**
     * An inner class, so its handlers can use the activity's context and start activities.
     */
    class DetailWebViewClient extends BaseWebViewClient {

        public DetailWebViewClient(WebView webView) {
            // The default handler passed to the base client does nothing with what it receives;
            // only the named handler registered below acts on data.
            super(webView, new BaseWebViewClient.JsHandler() {
                @Override public void handle(Object data, BaseWebViewClient.JsResponder responder) {
                }
            });
            enableLogging();
            registerHandler("jsToMobileCallBack", new BaseWebViewClient.JsHandler() {
                @Override public void handle(Object data, BaseWebViewClient.JsResponder responder) {
                    // Any exception raised while handling the page's data is logged and dropped,
                    // so the activity keeps running.
                    try {
                        DrillRouter.openDrillFromJson(mContext, data);
                    } catch (Exception e) {
                        Log.e(TAG, "Failed to open drill from page callback", e);
                    }
                }
            });
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        /**
         * Opens "tel:" links in the dialer.
         *
         * @return true if the url was handled here
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // ACTION_DIAL only opens the dialer with the number filled in, and the user still
            // places the call; any other url goes to the base client.
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                startActivity(intent);
                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }
    }

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    public Intent makeDrillIntent(String args) {
        // The drill argument becomes the rid, and the empty title leaves the action bar title
        // unchanged until the page reports its own.
        Intent intent = new Intent();
        intent.putExtra(EXTRA_TITLE, "");
        intent.putExtra(EXTRA_URL, args);
        return intent;
    }
}
