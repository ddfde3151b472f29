/*
 * Shows the web page whose URL is passed through makeIntent() in a full-screen WebView with
 * JavaScript enabled, and a close button that finishes the activity. On KitKat and later the
 * status bar is made translucent, and the top bar is padded by the status bar height from
 * SystemBarTintManager so it sits below the bar. Analytics events are sent on each start and
 * resume.
 */
package com.tortenor.property.activities.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.activities.common.CommonWebViewClient;
import com.tortenor.property.stats.ClickReporter;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;

public class ScoreWebViewActivity extends Activity {

    private static final String TAG = "ScoreWebViewActivity";

    private static final String EXTRA_URL="webview.url";

    private LinearLayout topBar;
    private ImageView closeButton;

    private SystemBarTintManager tintManager;

    /**
     * Stores the URL under EXTRA_URL, the key that initialize() reads.
     */
    public static Intent makeIntent(Context context,String url){
        Intent intent=new Intent(context,ScoreWebViewActivity.class);
        intent.putExtra(EXTRA_URL,url);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The translucent flag is added before super.onCreate() and setContentView(), so it is in
        // place before the layout is built.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // Created before initialize(), which reads the status bar height from it.
        tintManager=new SystemBarTintManager(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scroe_web_view);
        initialize();
    }

    @Override
    protected void onStart() {
        super.onStart();
        ClickReporter.reportModuleClick(this,"currentIntegral",null,null);
    }

    @Override
    protected void onResume() {
        MobclickAgent.onEvent(this, "integraldetail");
        super.onResume();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initialize(){
        String url=getIntent().getStringExtra(EXTRA_URL);
        closeButton=(ImageView)findViewById(R.id.close_btn);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        topBar=(LinearLayout)findViewById(R.id.top_bar);
        // Padding is added only on the same versions that set the translucent flag, where the
        // content would otherwise be drawn under the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            topBar.setPadding(0, tintManager.getConfig().getStatusBarHeight(), 0, 0);
        }

        WebView webView=(WebView)findViewById(R.id.content_web);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
        webView.setWebViewClient(new CommonWebViewClient());
    }
}
