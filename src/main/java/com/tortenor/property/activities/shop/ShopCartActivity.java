/*
 * Lets the user check out one product: it reads the product parcel passed under "product", shows
 * its name, photo and unit price, and keeps a quantity of at least 1 whose total is recomputed on
 * each plus or minus tap. The user's nickname and phone prefill the contact fields. The spinner
 * lists only houses the user has bound, and houseMap maps each name back to its house id. On
 * submit the form is validated, the shared orderRequest is filled and posted, and a confirmation
 * dialog returns the new order id to the caller with RESULT_OK.
 */
package com.tortenor.property.activities.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.afngbd.ryuhgrty.R;
import com.android.volley.VolleyError;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.api.circle.CircleApi;
import com.tortenor.property.shop.ShopRequestFactory;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.entities.OrderEntity;
import com.tortenor.property.entities.ShopDetailEntity;
import com.tortenor.property.entities.UserInfoEntity;
import com.tortenor.property.entities.request.CircleShareRequestEntity;
import com.tortenor.property.entities.request.ShopSubimitRequestEntity;
import com.tortenor.property.network3.BaseResponseWrapper;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.stats.InputValidator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 *  积分商城结算
  */
public class ShopCartActivity extends XTActionBarActivity implements View.OnClickListener{

    public static final String TAG = "IntegralShopCartActivity";
    @Override
    public String setTag() {
        return TAG;
    }

    private TextView shopNameText;
    private TextView countText;
    private TextView selectCountText;
    private TextView priceText;
    private TextView totalText;
    private Button addButton;
    private Button redButton;       //减号
    private EditText nameEdit;
    private EditText phoneEdit;

    private ShopDetailEntity product;
    /**
     * Maps each bound house's display name to its id in insertion order, so the spinner shows
     * houses in the order the user record lists them; a repeated name keeps only the last id.
     */
    private Map<String, String> houseMap = new LinkedHashMap<>();
    /**
     * Total price as text, sent as the order cost; it starts as the raw price string and after any
     * tap becomes a Double's text, e.g. price "10" with quantity 2 gives "20.0".
     */
    private String totalCost;
    /**
     * One request object reused across submits; rid and unit price are set once in initialize, and
     * the contact, house, cost and quantity fields are set on each submit.
     */
    private ShopSubimitRequestEntity orderRequest = new ShopSubimitRequestEntity();
    private ShopRequestFactory requestFactory = new ShopRequestFactory();
    private DisplayImageOptions imageOptions;
    private ImageView mImageView;
    private Spinner addressSpinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_shop_cart);
        initialize();
    }

    private void initialize() {
        // The caller must supply this parcel; ShopDetailActivity sets its rid before starting this
        // screen, and rid and price are copied into the order right away.
        product = (ShopDetailEntity) getIntent().getParcelableExtra("product");
        orderRequest.setRid(product.getRid());
        orderRequest.setPrice(product.getPrice());
        getXTActionBar().setTitleText("商品购买");
        nameEdit = (EditText) findViewById(R.id.name_edit);
        phoneEdit = (EditText) findViewById(R.id.phone_edit);
        addressSpinner = (Spinner) findViewById(R.id.address_spinner);

        addButton = (Button) findViewById(R.id.shop_cart_add);
        redButton = (Button) findViewById(R.id.shop_cart_red);
        shopNameText = (TextView) findViewById(R.id.shop_cart_name);
        countText = (TextView) findViewById(R.id.shop_cart_count);
        selectCountText = (TextView) findViewById(R.id.shop_cart_select_count);
        priceText = (TextView) findViewById(R.id.shop_cart_price);
        totalText = (TextView) findViewById(R.id.integralvalue_text);
        mImageView = (ImageView) findViewById(R.id.shop_photo_img);

        shopNameText.setText(product.getName());
        // Quantity starts at 1 in both the badge and the counter; onClick treats selectCountText
        // as the source of truth for the count.
        countText.setText("x1");
        selectCountText.setText("1");
        priceText.setText("￥" + product.getPrice());
        addButton.setOnClickListener(this);
        redButton.setOnClickListener(this);
        totalCost = product.getPrice().toString();
        Spanned spanned = Html.fromHtml(String.format("共计：<font color='#ffeb6100'>%s</font> 元",product.getPrice()));
        totalText.setText(spanned);
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_shop_image) // resource or drawable
                .showImageForEmptyUri(R.drawable.default_shop_image) // resource or drawable
                .showImageOnFail(R.drawable.default_shop_image) // resource or drawable
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        // The photo path is relative and resolved against the storage bucket URL; the placeholder
        // covers loading, empty and failed loads.
        ImageLoader.getInstance().displayImage(ApiConfig.ossBucketUrl + product.getPhoto(), mImageView, imageOptions);

        // With no logged-in user the contact fields stay empty for manual input.
        UserInfoEntity currentUser = RedSunApplication.getInstance().getCurrentUser();
        if (currentUser != null) {
            nameEdit.setText(currentUser.getNickname());
            phoneEdit.setText(currentUser.getPhone());
        }

        findViewById(R.id.action_exchange).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitOrder();
            }
        });
        // Runs last so the spinner already exists when it is filled; if the user has no bound
        // house this screen closes.
        loadHouses();
    }

    /**
     * 提交订单
     */
    private void submitOrder() {
        String nameValue = nameEdit.getText().toString();
        String phoneValue = phoneEdit.getText().toString();
        // Checks run in order and stop at the first failure, so only one field shows an error:
        // empty name, then empty phone, then a phone the validator rejects.
        if (TextUtils.isEmpty(nameValue)) {
            nameEdit.setError("请输入名称");
            nameEdit.requestFocus();
        } else if (TextUtils.isEmpty(phoneValue)) {
            phoneEdit.setError(getString(R.string.prompt_username));
            phoneEdit.requestFocus();
        } else if (!InputValidator.isValidPhoneNumber(phoneValue)) {
            phoneEdit.setError(getString(R.string.error_invalid_username));
            phoneEdit.requestFocus();
        } else {
            orderRequest.setName(nameValue);
            orderRequest.setTelephone(phoneValue);
            // The spinner shows house names, so the id is looked up in houseMap by the selected
            // name; the name itself is sent as the address.
            orderRequest.setHouseid(houseMap.get(addressSpinner.getSelectedItem().toString()));
            orderRequest.setAddress(addressSpinner.getSelectedItem().toString());
            orderRequest.setCost(totalCost.toString());
            // Quantity is taken from the counter text, which onClick keeps at 1 or more.
            orderRequest.setProductnum(selectCountText.getText().toString());
            showProgressDialog(R.string.gl_wait_msg);
            // The progress dialog shown above is removed on both the error path and the success
            // path.
            performRequest(requestFactory.submitShopOrder(this , orderRequest, new GSonRequest.Callback() {
                @Override
                public void onResponse(Object response) {
                    handleOrder((OrderEntity) response);
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    removeProgressDialog();
                    showErrorMsg(error);
                }

                // The new order id is handed back with RESULT_OK only after the user confirms the
                // dialog; ShopDetailActivity reads it to attach a rating to that order.
                public void handleOrder(final OrderEntity orderEntity) {
                    removeProgressDialog();
                    new SweetAlertDialog(ShopCartActivity.this)
                            .setTitleText("消息提示")
                            .setContentText("下单成功，我们会尽快为您配送!")
                            .setConfirmText("确定")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                    Intent intent = new Intent();
                                    intent.putExtra("orderid", orderEntity.getOrderid());
                                    setResult(Activity.RESULT_OK, intent);
                                    finish();
                                }
                            }).show();
                }
            }));
        }
     }

    /**
     * 加载已绑定的房屋
     */
    private void loadHouses() {
        // Only houses flagged "Y" as bound are kept.
        for (UserInfoEntity.Houses houses : RedSunApplication.getInstance().getCurrentUser().getHouses()) {
            if ("Y".equals(houses.getIsbound())) {
                String houseid = houses.getHouseid();
                String housename = houses.getHousename();
                houseMap.put(housename, houseid);

            }
        } //将所属的物业放入houseMap 中
        // With no bound house there is nowhere to deliver, so the user is told and the activity is
        // finished.
        if (houseMap.size() == 0) {
            showToast("您还未绑定房产", Toast.LENGTH_SHORT);
            finish();
        }

        List<String> addresses = new ArrayList<>();  //取出地址，放入list
        for (String address : houseMap.keySet()) {
            addresses.add(address);
        }
        addressSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, addresses));

    }

    /**
     * 分享到圈子
     */
    private void shareOrder(String cover, String orderId, String productId) {
        // Shares an order to the circle with type "integralshop", the cover text as content and
        // the order id as share id. On success it returns productId under the "orderid" extra with
        // RESULT_OK and closes; on failure it only shows a toast.
        CircleShareRequestEntity reqEntity = new CircleShareRequestEntity();
        reqEntity.setContent(cover);
        reqEntity.setShareid(orderId);
        reqEntity.setType("integralshop");

        CircleApi api = new CircleApi();
        RedSunApplication.getInstance().getRequestQueue().add(api.shareCircle(this, reqEntity, new GSonRequest.Callback() {
            @Override
            public void onResponse(Object response) {
                handleShared((BaseResponseWrapper.EmptyEntity) response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(ShopCartActivity.this, "分享失败", Toast.LENGTH_LONG).show();
            }

            public void handleShared(BaseResponseWrapper.EmptyEntity response) {
                Toast.makeText(ShopCartActivity.this, "分享成功", Toast.LENGTH_LONG).show();

                Intent intent = new Intent();
                intent.putExtra("orderid", productId);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }));
    }

    @Override
    public void onClick(View view) {
        // Both buttons work from the counter's current text, so that text must always hold a plain
        // integer.
        String countStr = selectCountText.getText().toString();
        switch (view.getId()) {
            case R.id.shop_cart_red:            //按下了减号
                // Quantity never drops below 1; e.g. at 3 a tap gives 2 and, for price "10", a
                // total of 20.0.
                if (!countStr.equals("1")) {                    //数量为1时不再减少
                    int count = Integer.parseInt(countStr);
                    selectCountText.setText("" + --count);
                    countText.setText("x" + count);

                    // The total is unit price times count, recomputed from the price string rather
                    // than adjusted from the old total.
                    totalCost = "" + (Double.parseDouble(product.getPrice())  * count);
                    Spanned spanned = Html.fromHtml(String.format("共计：<font color='#ffeb6100'>%s</font> 元",
                            Double.parseDouble(product.getPrice()) * count));
                    totalText.setText(spanned);
                }
                break;
            case R.id.shop_cart_add:           //按下了加号
                // No upper limit is applied; e.g. from 1 a tap shows "2" and "x2", with a total of
                // twice the price.
                int count = Integer.parseInt(countStr);

                selectCountText.setText("" + ++count);
                countText.setText("x" + count);

                totalCost = "" +  (Double.parseDouble(product.getPrice())  * count);
                Spanned spanned = Html.fromHtml(String.format("共计：<font color='#ffeb6100'>%s</font> 元", totalCost));
                totalText.setText(spanned);
                break;
            default:
                break;
        }
    }
}
