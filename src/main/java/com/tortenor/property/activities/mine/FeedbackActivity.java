/*
 * Shows the question and feedback page from ApiConfig.questionUrl in a WebView with JavaScript
 * turned off, and offers a button that opens a single chat. The current user is read once during
 * initialize, and the click handler later uses that user's help id as the chat target.
 */
package com.tortenor.property.activities.mine;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.activities.common.CommonWebViewClient;
import com.tortenor.property.activities.easemob.ChatActivity;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.entities.UserInfoEntity;
import com.umeng.analytics.MobclickAgent;

/**
 * 反馈 Activity
 */
public class FeedbackActivity extends XTActionBarActivity implements View.OnClickListener {
    private static final String TAG = "FeedbackActivity";

    private ImageView feedbackChatButton;

    private UserInfoEntity currentUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_feedback);
        initialize();
    }

    @Override
    protected void onResume() {
        // Sends the "question" analytics event on every resume, so each return to this screen
        // counts again.
        MobclickAgent.onEvent(this, "question");
        super.onResume();
    }

    private void initialize() {
        getXTActionBar().setTitleText(R.string.activity_title_feedback);

        feedbackChatButton = (ImageView) findViewById(R.id.feedback_chat_btn);
        feedbackChatButton.setOnClickListener(this);

        WebView contentWebView = (WebView) findViewById(R.id.content_web);
        WebSettings webSettings = contentWebView.getSettings();
        webSettings.setJavaScriptEnabled(false);
        contentWebView.loadUrl(ApiConfig.questionUrl);
        contentWebView.setWebViewClient(new CommonWebViewClient());
        // Captured once here; onClick uses this stored user rather than reading it again.
        currentUser = RedSunApplication.getInstance().getCurrentUser();
    }

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feedback_chat_btn:
                // Opens a single chat with the user's help id, using a fixed display name and
                // avatar file name.
                startActivity(ChatActivity.makeSingleChatIntent(this, currentUser.getHelpmanid(),"星辰客服","customerService.jpg"));
                break;
        }
    }
}
