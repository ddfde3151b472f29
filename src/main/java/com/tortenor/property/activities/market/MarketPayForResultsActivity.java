/*
 * Shows the outcome of an Alipay payment and offers two ways out. Go back, the back arrow and the
 * back key all finish with RESULT_OK and a "refresh" extra, which makes MarketPayForActivity close
 * itself and the other open market screens. View order opens the order list and finishes with no
 * result set, so the payment screen closes on its own.
 */
package com.tortenor.property.activities.market;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.base.XTActionBarActivity;

/**
 * 电商支付结果
 */
public class MarketPayForResultsActivity extends XTActionBarActivity {
    private static final String TAG = MarketPayForResultsActivity.class.getSimpleName();
    @Bind(R.id.results_type_img)
    ImageView resultsTypeImg;
    @Bind(R.id.results_type_text)
    TextView resultsTypeText;
    @Bind(R.id.results_type_rid)
    TextView resultsTypeRid;
    @Bind(R.id.view_order_tv)
    TextView viewOrderTv;
    @Bind(R.id.go_back_tv)
    TextView goBackTv;
    private String orderId;

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_market_pay_results);
        // ButterKnife.bind must follow setXTContentView so that the bound views exist in the
        // content.
        ButterKnife.bind(this);
        orderId = getIntent().getStringExtra("orderid");
        initActionBar();
        initView();
    }


    private void initView() {
        // Starts the order list before finishing. No setResult is called, so the caller sees the
        // default canceled result.
        viewOrderTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MarketPayForResultsActivity.this, MarketMyOrderActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // Gives the same result as the back arrow and the back key: RESULT_OK with the extra
        // refresh="refresh".
        goBackTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("refresh", "refresh");
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void initActionBar() {
        getXTActionBar().setTitleText(R.string.activity_title_pay_for_results);
        setStatusBarResource(R.color.market_theme_color);
        getXTActionBar().setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("refresh", "refresh");
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        switch (keyCode) {
            // The back key is consumed by returning true after finishing; every other key is left
            // to super.
            case KeyEvent.KEYCODE_BACK: {
                Intent intent = new Intent();
                intent.putExtra("refresh", "refresh");
                setResult(RESULT_OK, intent);
                finish();
                result = true;
                break;
            }
            default: {
                result = super.onKeyDown(keyCode, event);
                break;
            }
        }
        return result;
    }
}
