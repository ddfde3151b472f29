/*
 * Loads the page at ownerCommitteeUrl for the current user and community inside a WebView, with
 * JavaScript on and caching off. Page titles replace the action bar title, ordinary links stay in
 * the same view, and mailto, geo and tel links go to other apps. SSL errors show a bundled error
 * page, and each start of the screen reports a module click.
 */
package com.tortenor.property.activities.homepage;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.stats.ClickReporter;

public class OwnerCommitteeWebActivity extends XTActionBarActivity {
    private static final String TAG = OwnerCommitteeWebActivity.class.getSimpleName();
    @Bind(R.id.bottom_view)
    android.widget.LinearLayout bottomView;
    @Bind(R.id.content_web)
    android.webkit.WebView webView;

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_browser_web_view);
        initialize();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Counted on every start of the screen.
        ClickReporter.reportModuleClick(this, "ownerscommittee", null, null);
    }

    private void initialize() {
        // Must run before the fields are used, since it fills bottomView and webView.
        ButterKnife.bind(this);
        bottomView.setVisibility(View.GONE);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptEnabled(true);
        // Query built from the current user and community; for example, uid 12 and community 7
        // give ownerCommitteeUrl?userId=12&communityId=7. Both must already be set in the
        // application.
        String url = String.format(ApiConfig.ownerCommitteeUrl + "?userId=%s&communityId=%s",
                RedSunApplication.getInstance().getCurrentUser().getUid(),
		RedSunApplication.getInstance().getCurrentCommunity().getCommunityId());

		webView.loadUrl(url);

		WebChromeClient wvcc = new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				if (!TextUtils.isEmpty(title)) {
					getXTActionBar().setTitleText(title);
				}
			}
		};
		webView.setWebChromeClient(wvcc);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returns true in both branches because the load is handled here: ordinary URLs
				// reload in this view, and the three schemes go to an external VIEW intent.
				if (!url.startsWith("mailto:") && !url.startsWith("geo:")
						&& !url.startsWith("tel:")) {
					view.loadUrl(url);
				} else {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						// No installed app handles this link, so it is ignored.
					}
				}
				return true;
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler,
					SslError error) {
				// The default handler cancels the load, and then the bundled error page from
				// assets is shown.
				super.onReceivedSslError(view, handler, error);
				view.loadUrl("file:///android_asset/error.html");
			}
		});
	}
}
