/*
 * Shows an HTML string, given when the fragment is created, in a JavaScript-enabled WebView, and
 * answers messages the page sends through a bridge handler. newInstance stores the string in the
 * arguments and onAttach reads it into url. onCreateView inflates the layout and binds the views,
 * and onViewCreated installs the clients before loading the string with ImageHtmlFormatter
 * applied. The bridge dispatches on a method field: share, a check for community binding, or
 * DrillRouter for anything else. tel: links open the dialer.
 */
package com.tortenor.property.activities.market;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.activities.community.BindCommunityActivity;
import com.tortenor.property.activities.secondhandmarket.MySecondhandActivity;
import com.tortenor.property.base.BaseFragment2;
import com.tortenor.property.base.BaseWebViewClient;
import com.tortenor.property.common.CommunityToken;
import com.tortenor.property.common.DrillRouter;
import com.tortenor.property.entities.ShareEntity;
import com.tortenor.property.entities.UserInfoEntity;
import com.tortenor.property.stats.ImageHtmlFormatter;
import com.tortenor.property.stats.ShareHelper;

import org.json.JSONObject;

public class MarketWebFragment extends BaseFragment2 {


    /**
     * Key under which newInstance stores the string and onAttach reads it back.
     */
    private static final String BUNDLE_WEB_URL = "bundule_web_url";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initialize uses webView and mProgressBar, so it must run after onCreateView has bound
        // them and before anything is loaded.
        initialize();
        bindListener();
        // Copied from a static field of MarketProdDetailActivity and only logged here.
        detailUrl = MarketProdDetailActivity.detailUrl;
        Log.i("122222", "onViewCreated: "+detailUrl);
        // The url field is loaded as utf-8 HTML content, not fetched as an address; the null base
        // URL gives the page no origin for relative links.
        webView.loadDataWithBaseURL(null,ImageHtmlFormatter.fitImagesToWidth(url), "text/html", "utf-8", null);

    }
    @Bind(R.id.content_web)
    WebView webView;
    @Bind(R.id.progress_bar)
    ProgressBar mProgressBar;
    private String url;
    private String detailUrl;//保存中间值 详情的url



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =inflater.inflate(R.layout.activity_web_view, container, false);
        ButterKnife.bind(this,view);
        return view;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the view fields are null, which is why the progress callback checks
        // mProgressBar before using it.
        ButterKnife.unbind(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public static MarketWebFragment newInstance(String url) {

        MarketWebFragment fragment = new MarketWebFragment();
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_WEB_URL, url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Requires creation through newInstance; without arguments getArguments returns null and
        // this line throws.
        url = getArguments().getString(BUNDLE_WEB_URL);
        Log.i("xxx", "onAttach: url=="+url);
    }

    /**
     * The casts only work when the host activity is a MySecondhandActivity.
     */
    private void initActionBar(){
        ((MySecondhandActivity)getActivity()).hideXTActionBar();
        ((MySecondhandActivity)getActivity()).setStatusBarResource(R.color.status_bar_color);

    }

    private void bindListener() {


    }

    public static final String EXTRA_TYPE = "extra_type";

    @SuppressLint("SetJavaScriptEnabled")
    private void initialize() {

        // Progressbar
        mProgressBar.setProgress(0);
        // The bar is shown from 0, and onProgressChanged advances it.
        mProgressBar.setVisibility(View.VISIBLE);

        // Enable JavaScript
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        RedSunApplication.getInstance().getCurrentUser();
        CommunityToken communityToken = RedSunApplication.getInstance().getCurrentCommunity();

        WebChromeClient chromeWebClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (mProgressBar != null) {
                    mProgressBar.setProgress(newProgress);
                    // Hidden once loading reaches 100; only initialize makes it visible again.
                    if (newProgress >= 100) {
                        mProgressBar.setVisibility(View.GONE);
                    }
                }
            }
        };
        webView.setWebChromeClient(chromeWebClient);
        // Bridge messages and tel: links are handled by BridgeWebViewClient.
        webView.setWebViewClient(new BridgeWebViewClient(webView));
    }

    /**
     * Extends BaseWebViewClient with one registered bridge handler, jsToMobileCallBack, and dialer
     * handling for tel: links.
     */
    class BridgeWebViewClient extends BaseWebViewClient {

        public BridgeWebViewClient(WebView webView) {
            // The default handler given to the base class ignores whatever it receives.
            super(webView, new JsHandler() {
                @Override
                public void handle(Object data, JsResponder jsResponder) {

                }
            });
            enableLogging();
            // Parses the message's string form as JSON; a message without a method key is ignored.
            // Bad JSON or a missing key throws into the catch below, so the failure is only
            // logged. jsResponder is never called, so the page gets no reply.
            registerHandler("jsToMobileCallBack", new JsHandler() {
                @Override
                public void handle(Object data, final JsResponder jsResponder) {
                    try {
                        JSONObject jb = new JSONObject(String.valueOf(data));
                        if(jb.has("method")){
                            final String method = jb.getString("method");
                            Log.i("方法参数",method);
                            // Method "8899" builds a ShareEntity from the title, subtitle and url
                            // keys and passes it to ShareHelper.
                            if ("8899".equals(method)){
                                String title = jb.getString("title");
                                String content = jb.getString("subtitle");
                                String shareUrl =jb.getString("url");
                                ShareEntity entity = new ShareEntity();
                                entity.setId("");
                                // Sharing reads the current community and user from the
                                // application; either may be absent (a guest), and is then left
                                // unset. The title, subtitle and url keys must exist in the message.
                                CommunityToken currentCommunity = RedSunApplication.getInstance().getCurrentCommunity();
                                UserInfoEntity currentUser = RedSunApplication.getInstance().getCurrentUser();
                                if (currentCommunity != null) {
                                    entity.setCommunity(currentCommunity.getCommunityId());
                                }
                                if (currentUser != null) {
                                    entity.setPostId(currentUser.getUid());
                                }
                                entity.setContent(content);
                                entity.setTitle(title);
                                ShareHelper.share(getActivity(),entity,ShareHelper.TYPE_USER_COMMUNITY_ALT,shareUrl);
                            }else if ("8898".equals(method)){
                                // Method "8898" opens BindCommunityActivity only when
                                // isBoundValidate is "1", a current community exists and its
                                // avatar url field is "N"; otherwise it does nothing.
                                if ("1".equals(jb.getString("isBoundValidate"))){
                                    CommunityToken communityToken = RedSunApplication.getInstance().getCurrentCommunity();
                                    if(communityToken != null && "N".equals(communityToken.getAvatarUrl())){
                                        Intent intent = new Intent(getActivity(), BindCommunityActivity.class);
                                        startActivity(intent);
                                    }
                                }
                            }
                            else {
                                // Any other method hands the raw message to DrillRouter.
                                DrillRouter.openDrillFromJson(getActivity(), data);
                            }
                        }

                    }
                    catch (Exception e){
                        // The inner try keeps a failure while logging from escaping the handler.
                        try {
                            Log.e("111",e.getMessage(), e);
                        }catch (Exception e2){

                        }
                    }

                }
            });
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean result;

            //点击电话
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                startActivity(intent);
                result = true;
            }else{
                // Every other URL is left to BaseWebViewClient's handling.
                result = super.shouldOverrideUrlLoading(view, url);
            }

            return result;
        }
    }
}
