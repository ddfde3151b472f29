/*
 * Shows the HTML content of one help topic whose id comes in the starting intent. onCreate reads
 * the id, sets the title and status bar, and then calls loadHelpDetail. That method posts the id
 * and renders the returned content into the bound text view.
 */
package com.tortenor.property.activities.market;

import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.entities.market.MarketHelpDetailResponse;
import com.tortenor.property.network3.MyRequestQueue;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class MarketHelpDetailActivity extends XTActionBarActivity {

  public static final String TAG = MarketHelpDetailActivity.class.getSimpleName();
  /**
   * Intent extra key under which MarketHelpCenterActivity passes the help id.
   */
  public static String EXTRA_HELP_ID = "extra_help_id";

  @Bind(R.id.info_textview)
  TextView infoTextview;
  
  private Gson gson;
  private MyRequestQueue requestQueue;
  private String helpId;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setXTContentView(R.layout.activity_text_detail);
    ButterKnife.bind(this);

    // Read before the request is queued, because getParams sends this value as hid.
    helpId = getIntent().getStringExtra(EXTRA_HELP_ID);
    
    initView();
    gson = new Gson();
    requestQueue = MyRequestQueue.getInstance(getApplicationContext());
    loadHelpDetail();
  }

  private void initView() {
    getXTActionBar().setTitleText("详情");
    setStatusBarResource(R.color.market_theme_color);

  }


  private void loadHelpDetail() {

    // The loading view is shown here, and both the success and error callbacks call
    // onLoadingComplete to hide it.
    onShowLoadingView();
    String url= ApiConfig.MobileApi.getHelpDetailUrl;
    Log.i(TAG, "obtainStoreCoupon: " + url);

    StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
      @Override
      public void onResponse(String json_response) {

        onLoadingComplete();
        MarketHelpDetailResponse response = gson.fromJson(json_response, MarketHelpDetailResponse.class);
        // If the parsed response, its data or its help object is missing, the text view keeps what
        // it showed and no error appears.
        if (response == null || null == response.getData()
                || null == response.getData().getHelp()) {
            return;
        }
        String contentText = response.getData().getHelp().getContent();
        // Html.fromHtml turns the server's markup into styled text, so tags in the content are
        // rendered rather than shown as raw text.
        infoTextview.setText(Html.fromHtml(contentText));
      }
    }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
          onLoadingComplete();
        Log.i(TAG, "onErrorResponse: "+error);
          showErrorMsg(error);
      }
    }
    ) {

      @Override
      protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = new HashMap<String, String>();
        params.put("hid", helpId);
        Log.i(TAG, "getParams: " + params.toString());
        return params;
      }
    };

    requestQueue.addToRequestQueue(request);
  }


  @Override
  public String setTag() {
    return TAG;
  }
}
