/*
 * Lets the user create or edit a delivery address and posts it to the address-save endpoint.
 * onCreate binds the views, then initActionBar picks the mode from EXTRA_FROM; in edit mode
 * initView fills the form and the address and zone ids from the EXTRA_ENTITY item. Tapping the
 * area field starts MarketReceiveAddressChoiceActivity for a result, and onActivityResult shows
 * the picked name and keeps its zone id. Tapping save runs validateAndSubmit, which copies the
 * trimmed inputs into fields that saveAddress's request parameters read. A successful reply
 * returns RESULT_OK and closes the screen.
 */
package com.tortenor.property.activities.market;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.entities.market.MarketAddrListResponse;
import com.tortenor.property.entities.request.MarketAddAddressRequest;
import com.tortenor.property.network3.MyRequestQueue;
import com.tortenor.property.views.pickerview.AreaPickerView;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 新增收货人地址
 */
public class MarketReceiveAddressAddActivity extends XTActionBarActivity implements View.OnClickListener {
    /**
     * 来自那个界面
     */
    public static final String EXTRA_FROM = "extra_from";
    /**
     * 编辑收货人地址
     */
    public static final String EXTRA_ENTITY = "extra_entity";
    public static final String TAG = MarketReceiveAddressAddActivity.class.getSimpleName();
    private MarketAddAddressRequest addressRequest = new MarketAddAddressRequest();
    @Bind(R.id.address_name_et)
    EditText addressNameEt;
    @Bind(R.id.address_phone_et)
    EditText addressPhoneEt;
    @Bind(R.id.address_code_et)
    EditText addressCodeEt;
    @Bind(R.id.address_addr_et)
    TextView addressAddrEt;
    @Bind(R.id.address_detail_et)
    EditText addressDetailEt;
    @Bind(R.id.save_btn)
    Button saveBtn;

    private MyRequestQueue requestQueue;
    private Gson gson;
    /**
     * Trimmed copies of the inputs, written by validateAndSubmit just before saveAddress and read
     * when the request builds its parameters.
     */
    private String name;
    private String phone;
    private String code;
    private String area;
    private String detailAddress;
    private String marketUserId;
    /**
     * Id of the address being edited. It stays null when adding, and the request then carries no
     * id.
     */
    private String mId;
    /**
     * Zone id sent as area_id: the edited address's own, until MarketReceiveAddressChoiceActivity
     * picks another.
     */
    private String areaId;

    private PopupWindow popupWindow;
    private AreaPickerView areaPickerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_market_address_add);

        // Binding must come before initActionBar, because edit mode's initView writes into the
        // bound views.
        ButterKnife.bind(this);

        initActionBar();
        initData();
        bindListener();

        requestQueue = MyRequestQueue.getInstance(this.getApplicationContext());
        gson = new Gson();

        // Read once here and sent as user_id with every save.
        marketUserId = RedSunApplication.getInstance().getMarketUserInfoId();
    }

    /**
     * 保存收货地址
     */
    private void saveAddress() {
        String url = ApiConfig.MobileApi.cartAddressSaveUrl;
        Log.i(TAG, "保存收货地址: " + url);

        onShowLoadingView();
        // Form-encoded POST. Volley calls getParams when it builds the body, so the parameters
        // reflect the fields as they are at that moment.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Any reply this listener receives counts as success; the body is not parsed.
                // RESULT_OK tells the caller that a save happened.
                onLoadingComplete();
                Toast.makeText(MarketReceiveAddressAddActivity.this, "保存成功！", Toast.LENGTH_SHORT).show();

                setResult(RESULT_OK);
                MarketReceiveAddressAddActivity.this.finish();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the loading view closes, a toast is shown and the error is logged. The
                // screen stays open with the entered values.
                onLoadingComplete();
                Toast.makeText(MarketReceiveAddressAddActivity.this, "保存失败！", Toast.LENGTH_SHORT).show();
                Log.i(TAG, "onErrorResponse: " + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<String, String>();
                param.put("trueName", MarketReceiveAddressAddActivity.this.name);
                param.put("mobile", MarketReceiveAddressAddActivity.this.phone);
                param.put("zip", MarketReceiveAddressAddActivity.this.code);
                if (mId != null) {
                    param.put("id", mId);
                }
                String info = MarketReceiveAddressAddActivity.this.detailAddress;
                // area_info gets the detailed address text, while the region travels as area_id.
                param.put("area_info", info);
                // defaultAddress is always sent as 0 from this screen.
                param.put("defaultAddress", "0");
                param.put("area_id", MarketReceiveAddressAddActivity.this.areaId);
                param.put("user_id", marketUserId);
                Log.i(TAG, "getParams: " + param.toString());
                return param;
            }
        };

        requestQueue.addToRequestQueue(stringRequest);
    }

    private void initActionBar() {
        setStatusBarResource(R.color.market_theme_color);
        String fromType = getIntent().getStringExtra(EXTRA_FROM);
        // Only this exact literal selects add mode. Any other value, including a missing extra,
        // takes the edit branch and tries to prefill from EXTRA_ENTITY.
        if ("from_add¨".equals(fromType)) {
            getXTActionBar().setTitleText("新增收货地址");
        } else {
            //编辑
            getXTActionBar().setTitleText("编辑收货地址");
            initView();
        }
    }

    private void initData() {

    }

    private void bindListener() {
        // The area text is filled by the picker through onClick and onActivityResult.
        addressAddrEt.setOnClickListener(this);
        saveBtn.setOnClickListener(this);

        // If a popup exists, closing it also restores the window to full opacity.
        if (popupWindow != null) {
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    popupWindow.dismiss();
                    //恢复原来的透明度
                    setBackgroundAlpha(1.0f);
                }
            });
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha 透明度
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window, so the screen can be dimmed behind a
        // popup and restored by passing 1.0.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    private void initView() {
        MarketAddrListResponse.ListBean extraEntity = (MarketAddrListResponse.ListBean) getIntent()
                .getSerializableExtra
                        (EXTRA_ENTITY);
        // With no entity the form stays empty and mId stays null, so saving behaves like adding.
        if (null == extraEntity) return;

        mId = extraEntity.getId();
        areaId = extraEntity.getArea_id();

        addressNameEt.setText(extraEntity.getTrueName());
        addressNameEt.setSelection(extraEntity.getTrueName().length());
        addressPhoneEt.setText(extraEntity.getMobile());
        addressCodeEt.setText(extraEntity.getZip());

        // 地区与详细地址以逗号隔开
        String areaInfo = extraEntity.getArea_info();
        if (null != areaInfo && areaInfo.length() > 0) {
            // Splits at the first comma only: "AreaName,Room 5, Block 2" gives area "AreaName" and
            // detail "Room 5, Block 2". Without a comma the whole text goes to the detail field
            // and the area stays empty, so validation will ask for an area.
            int commaIndex = areaInfo.indexOf(",");
            if (commaIndex < 0) {
                addressDetailEt.setText(areaInfo);
            } else {
                addressAddrEt.setText(areaInfo.substring(0, commaIndex));
                addressDetailEt.setText(areaInfo.substring(commaIndex + 1, areaInfo.length()));
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isKeyDownConsume = true;
        // The back key is always consumed here: it closes a showing popup, otherwise it finishes
        // the screen. Other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                finish();
            }
        } else {
            isKeyDownConsume = super.onKeyDown(keyCode, event);
        }
        return isKeyDownConsume;
    }

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.address_addr_et:
                // Request code 101 is the one onActivityResult matches to accept the picked area.
                startActivityForResult(new Intent(this, MarketReceiveAddressChoiceActivity.class), 101);
                break;
            case R.id.save_btn:
                validateAndSubmit();
                break;
        }
    }

    private void validateAndSubmit() {
        //验证
        name = addressNameEt.getText().toString().trim();
        phone = addressPhoneEt.getText().toString().trim();
        code = addressCodeEt.getText().toString().trim();
        area = addressAddrEt.getText().toString().trim();
        detailAddress = addressDetailEt.getText().toString().trim();

        // Checks run in this order and stop at the first failure, which shows its own toast.
        // Nothing is sent until all of them pass.
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, "请输入收货人姓名！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, "请输入收货人电话！", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only the length of the trimmed text is checked, not its characters: "13800138000"
        // passes, while "138 0013 8000" has 13 characters and is rejected.
        if (phone.length() != 11) {
            Toast.makeText(this, "请输入正确的收货人电话！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(this, "请输入邮编！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(area)) {
            Toast.makeText(this, "请输入收货人所在地区！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(detailAddress)) {
            Toast.makeText(this, "请输入收货人详细地址！", Toast.LENGTH_SHORT).show();
            return;
        }

        saveAddress();
    }

    public int dp2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28.0, so 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful return from the picker started with code 101 is handled. A cancelled
        // pick leaves the area text and areaId unchanged.
        if (resultCode == RESULT_OK && requestCode == 101) {
            // The picker joins the province, city and zone names with no separator.
            String name = data.getStringExtra("name");
            String provinceId = data.getStringExtra("provence_id");
            String cityId = data.getStringExtra("city_id");
            areaId = data.getStringExtra("zone_id");

            addressAddrEt.setText(name);
        }
    }
}
