/*
 * Shows an exchange form for one product passed in the intent under "product", collects a name,
 * phone and bound house, and posts an exchange request. On success it returns the new order id to
 * the caller and finishes. The exchangeRequest field is filled in two stages: the product's rid
 * and integral value are set in initialize, and name, phone, house id and address are set in
 * submitExchange. houseIdsByName, built by loadHouses, links the spinner's labels back to house
 * ids. CartAdapter draws the single product row, loading its image from ApiConfig.ossBucketUrl.
 */
package com.tortenor.property.activities.integralshop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.afngbd.ryuhgrty.R;
import com.android.volley.VolleyError;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.adapters.EntityListAdapter;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.api.circle.CircleApi;
import com.tortenor.property.api.integralshop.IntegralShopApi;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.entities.IntegralShopEntity;
import com.tortenor.property.entities.OrderEntity;
import com.tortenor.property.entities.UserInfoEntity;
import com.tortenor.property.entities.request.CircleShareRequestEntity;
import com.tortenor.property.entities.request.IntegralShopExChangeRequestEntity;
import com.tortenor.property.network3.BaseResponseWrapper;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.stats.InputValidator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IntegralShopCartActivity extends XTActionBarActivity {
    public static final String TAG = "IntegralShopCartActivity";

    private CartAdapter cartAdapter;

    private Spinner addressSpinner;

    private EditText nameEdit;
    private EditText phoneEdit;

    private IntegralShopEntity product;
    /**
     * LinkedHashMap keeps houses in the order the user entity lists them, and the spinner shows
     * them in that order. Keys are house names, so two bound houses with the same name become one
     * entry, and the later id wins.
     */
    private Map<String, String> houseIdsByName = new LinkedHashMap<>();

    /**
     * The same instance is reused on every submit tap, so fields set by an earlier attempt are
     * overwritten, not reset.
     */
    private IntegralShopExChangeRequestEntity exchangeRequest = new IntegralShopExChangeRequestEntity();

    private IntegralShopApi shopApi = new IntegralShopApi();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_integral_shop_cart);
        initialize();
    }

    @Override
    public String setTag() {
        return TAG;
    }

    private void initialize() {
        // Precondition: the caller must put an IntegralShopEntity under "product", as
        // IntegralShopDetailActivity.openExchange does. Without it, the next line dereferences
        // null.
        product = (IntegralShopEntity) getIntent().getParcelableExtra("product");

        exchangeRequest.setRid(product.getRid());
        exchangeRequest.setIntegralvalue(product.getIntegralvalue());

        cartAdapter = new CartAdapter(this);
        // The list only ever holds this one product; the adapter exists to reuse the row layout.
        cartAdapter.addItems(product);

        getXTActionBar().setTitleText("积分兑换");
        nameEdit = (EditText) findViewById(R.id.name_edit);
        phoneEdit = (EditText) findViewById(R.id.phone_edit);
        addressSpinner = (Spinner) findViewById(R.id.address_spinner);

        // The total is just this product's integral value, wrapped in HTML so the number is drawn
        // in its own color.
        Spanned spanned = Html.fromHtml(String.format("共计：<font color='#ffeb6100'>%s</font> 积分", product.getIntegralvalue()));
        ((TextView) findViewById(R.id.integralvalue_text)).setText(spanned);

        ListView listView = (ListView) findViewById(R.id.list);
        listView.setAdapter(cartAdapter);

        RedSunApplication redSunApplication = RedSunApplication.getInstance();
        UserInfoEntity userInfoEntity = redSunApplication.getCurrentUser();
        // The fields are prefilled only for a logged-in user; otherwise they stay empty and
        // submitExchange blocks until the user types them.
        if (userInfoEntity != null) {
            nameEdit.setText(userInfoEntity.getNickname());
            phoneEdit.setText(userInfoEntity.getPhone());
        }

        findViewById(R.id.action_exchange).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitExchange();
            }
        });

        // Runs last because it needs addressSpinner already found, and it may call finish() when
        // the user has no bound house.
        loadHouses();
    }

    /**
     * Checks run in order: empty name, empty phone, then phone format. Only the first failure is
     * flagged, so an empty name plus a bad phone marks just the name field.
     */
    private void submitExchange() {
        String name = nameEdit.getText().toString();
        String phone = phoneEdit.getText().toString();

        boolean cancel = false;
        View focusView = null;
        if (TextUtils.isEmpty(name)) {
            nameEdit.setError("请输入名称");
            focusView = nameEdit;
            cancel = true;
        } else if (TextUtils.isEmpty(phone)) {
            phoneEdit.setError(getString(R.string.prompt_username));
            focusView = phoneEdit;
            cancel = true;
        } else if (!InputValidator.isValidPhone(phone)) {
            phoneEdit.setError(getString(R.string.error_invalid_username));
            focusView = phoneEdit;
            cancel = true;
        }
        if (cancel) {
            // There was an error; focus the form field with the error.
            focusView.requestFocus();
        } else {
            exchangeRequest.setName(name);
            exchangeRequest.setTelephone(phone);
            // The spinner holds house names. The id is looked up by the selected label, and the
            // same label is sent as the address text.
            exchangeRequest.setHouseid(houseIdsByName.get(addressSpinner.getSelectedItem().toString()));
            exchangeRequest.setAddress(addressSpinner.getSelectedItem().toString());

            // Both callbacks remove this dialog before showing any result.
            showProgressDialog(R.string.gl_wait_msg);

            performRequest(shopApi.requestExchange(this, exchangeRequest, new GSonRequest.Callback<OrderEntity>() {
                @Override
                public void onResponse(OrderEntity orderEntity) {
                    handleResponse(orderEntity);
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    removeProgressDialog();
                    showErrorMsg(error);
                }

                // Helper of the anonymous callback; only onResponse calls it.
                public void handleResponse(final OrderEntity orderEntity) {

                    removeProgressDialog();


                    new SweetAlertDialog(IntegralShopCartActivity.this)
                            .setTitleText("提示")
                            .setContentText("兑换成功")
                            .setConfirmText("确定")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismiss();

                                    // The caller receives the order id under "orderid".
                                    // IntegralShopDetailActivity stores it so a later rating is
                                    // tied to this order.
                                    Intent intent = new Intent();
                                    intent.putExtra("orderid", orderEntity.getOrderid());
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                            })
                            .show();

                }
            }));
        }
    }

    /**
     * Only houses whose isbound equals "Y" are kept. A null user counts as having no houses.
     * finish() only schedules closing, so the method goes on and gives the spinner an empty list
     * in that case.
     */
    private void loadHouses() {
        RedSunApplication application = RedSunApplication.getInstance();
        UserInfoEntity user = application.getCurrentUser();

        List<UserInfoEntity.Houses> houseses = user != null ? user.getHouses() : new ArrayList<UserInfoEntity.Houses>();
        for (UserInfoEntity.Houses houses1 : houseses) {
            if ("Y".equals(houses1.getIsbound())) {
                String houseid = houses1.getHouseid();
                String housename = houses1.getHousename();
                houseIdsByName.put(housename, houseid);
            }
        }

        if (houseIdsByName.size() == 0) {
            showToast("您还未绑定房产", Toast.LENGTH_SHORT);
            finish();
        }

        List<String> list = new ArrayList<>();
        for (String s : houseIdsByName.keySet()) {
            list.add(s);
        }

        addressSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, list));

    }

    /**
     * Posts a circle share of type "integralshop" through the application's request queue
     * directly. Success toasts, returns orderid and finishes, just like an exchange success.
     * Failure only toasts and leaves the screen open.
     */
    private void shareOrder(String content, String shareid, final String orderid) {
        CircleShareRequestEntity circleShareRequestEntity = new CircleShareRequestEntity();
        circleShareRequestEntity.setContent(content);
        circleShareRequestEntity.setShareid(shareid);
        circleShareRequestEntity.setType("integralshop");

        CircleApi circleApi = new CircleApi();
        RedSunApplication.getInstance().getRequestQueue().add(circleApi.shareCircle(this, circleShareRequestEntity, new GSonRequest.Callback<BaseResponseWrapper.EmptyEntity>() {
            @Override
            public void onResponse(BaseResponseWrapper.EmptyEntity response) {
                handleResponse(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(IntegralShopCartActivity.this, "分享失败", Toast.LENGTH_LONG).show();
            }

            public void handleResponse(BaseResponseWrapper.EmptyEntity response) {
                Toast.makeText(IntegralShopCartActivity.this, "分享成功", Toast.LENGTH_LONG).show();
                Intent intent = new Intent();
                intent.putExtra("orderid", orderid);
                setResult(RESULT_OK, intent);
                finish();
            }
        }));
    }

    /**
     * Static nested, so it holds no reference to the activity. newView stores a CartItemHolder as
     * the row's tag, and bindView reads it back, so views are looked up once per inflated row.
     */
    private static class CartAdapter extends EntityListAdapter<IntegralShopEntity> {
        /**
         * The same placeholder covers loading, an empty URI and a failed load. Images are cached
         * in memory and on disk, so reopening the cart does not refetch.
         */
        private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_shop_image)
                .showImageForEmptyUri(R.drawable.default_shop_image)
                .showImageOnFail(R.drawable.default_shop_image)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        public CartAdapter(Context context) {
            super(context);
        }

        @Override
        public View newView(LayoutInflater inflater, int position, ViewGroup parent) {
            View view = inflater.inflate(R.layout.row_integral_shop_cart_item, parent, false);
            CartItemHolder holder = new CartItemHolder(view);
            view.setTag(holder);
            return view;
        }

        @Override
        public void bindView(IntegralShopEntity item, int position, View view) {
            CartItemHolder holder = (CartItemHolder) view.getTag();
            holder.bind(item);
        }

        public final class CartItemHolder {
            private final ImageView photoView;
            private final TextView titleView;
            private final TextView integralView;

            public CartItemHolder(View view) {
                photoView = (ImageView) view.findViewById(R.id.photo_img);
                titleView = (TextView) view.findViewById(R.id.title_text);
                integralView = (TextView) view.findViewById(R.id.integralvalue_text);
            }

            public void bind(IntegralShopEntity productEntity) {
                titleView.setText(productEntity.getTitle());
                integralView.setText(String.format("%s积分", productEntity.getIntegralvalue()));
                // The entity's photo is a relative path; it is appended to the bucket base URL.
                ImageLoader.getInstance().displayImage(ApiConfig.ossBucketUrl + productEntity.getPhoto(),
                        photoView, imageOptions);
            }
        }
    }
}
