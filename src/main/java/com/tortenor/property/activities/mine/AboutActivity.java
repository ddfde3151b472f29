/*
 * Shows the about screen. onCreate sets the layout, binds views with ButterKnife and titles the
 * action bar, then fills the version label and wires the agreement link. Tapping that link opens
 * WebViewActivity on ApiConfig.liveAgreementUrl with a fixed title.
 */
package com.tortenor.property.activities.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.activities.common.WebViewActivity;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.stats.DensityUtils;

public class AboutActivity extends XTActionBarActivity implements View.OnClickListener{

    private static final String TAG = AboutActivity.class.getSimpleName();

    private TextView serviceAgreementTv;
    private TextView versionCodeTv;

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_about);
        ButterKnife.bind(this);
        initActionBar();
        initView();
    }

    
    private void initActionBar() {
        getXTActionBar().setTitleText(R.string.activity_title_about_us);
    }

    private void initView() {
        serviceAgreementTv = (TextView) findViewById(R.id.service_agreement_tv);
        serviceAgreementTv.setOnClickListener(this);
        versionCodeTv = (TextView) findViewById(R.id.version_code);
        // The label is a leading space plus "v" plus the version name, so a version name of 2.1.0
        // shows as " v2.1.0".
        String ver = " v" + DensityUtils.getVersionName(this);
        versionCodeTv.setText(ver);
    }

    private void openUserAgreement() {
        startActivity(WebViewActivity.makeIntent(this, "用户协议和隐私政策", ApiConfig.liveAgreementUrl));
    }

    /**
     * Only the agreement text view registers this activity as its listener, so any other id falls
     * through to the empty default.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.service_agreement_tv:
                openUserAgreement();
                break;
            default:
                break;
        }
    }
}
