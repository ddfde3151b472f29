/*
 * Lists the current market user's delivery addresses and lets the user edit, delete, add or mark
 * one as default, or, when opened for picking, return a chosen address to the caller. onCreate
 * sets up the list and action bar, then loadAddressList posts the user id and fills the adapter
 * from the JSON reply. Each item child click stores the row's id and position in shared fields,
 * which the delete and default requests read later. Returning with RESULT_OK from the add/edit
 * screen reloads the whole list. Every request goes through one shared MyRequestQueue.
 */
package com.tortenor.property.activities.market;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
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
import com.tortenor.property.activities.common.ItemSpacingDecoration;
import com.tortenor.property.adapters.MarketAddressAdapter;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.base.Reloadable;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.entities.market.MarketAddrListResponse;
import com.tortenor.property.network3.MyRequestQueue;
import com.tortenor.property.stats.DensityUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MarketReceiveAddressActivity extends XTActionBarActivity implements Reloadable {
    /**
     * Request code used for both the add and edit screens; onActivityResult reloads the list only
     * for this code combined with RESULT_OK.
     */
    public static final int ADD_OR_EDIT_CODE = 11;

    public static final String EXTRA_KEY_WORD = "extra_key_word";

    /**
     * Values sent under the extra_from key when starting the add/edit screen, one for a new
     * address and one for an existing one.
     */
    public static final String FROM_ADD  = "from_add¨";
    public static final String FROM_EDIT  = "from_edit";
    /**
     * initView reads this extra into from, and bindListener compares it with
     * "MarketOrderConfimActivity" to decide on pick mode.
     */
    public static final String EXTRA_ADDRESS_FROM_CODE  = "extra_address_from_code";
    public static final String EXTRA_ADDRESS_ENTITY  = "extra_address_entity";

    public static final String TAG = MarketReceiveAddressActivity.class.getSimpleName();

    /**
     * mCurrentPosition and addressId hold the row from the last child click; deleteAddress and
     * setDefaultAddress read them when their requests finish or are built.
     */
    private int mCurrentPosition;
    private String addressId;
    private String userId;
    private String from;

    private MarketAddressAdapter addressAdapter;

    private Gson gson;
    private MyRequestQueue requestQueue;

    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_market_address_list);
        // Binding must come before initView, because initView configures recyclerView.
        ButterKnife.bind(MarketReceiveAddressActivity.this);
        initView();
        // The queue, gson and userId must be ready before loadAddressList, since its getParams
        // sends userId and its callback parses with gson.
        requestQueue = MyRequestQueue.getInstance(getApplicationContext());
        gson = new Gson();
        userId = RedSunApplication.getInstance().getMarketUserInfoId();

        loadAddressList();
        // Called after initView, because initView sets the from field this method checks.
        bindListener();
    }

    private void bindListener() {
        // When opened for picking an address, a click returns the chosen address to the caller
        if("MarketOrderConfimActivity".equals(from)){
            recyclerView.addOnItemTouchListener(new com.github.library.listener.OnSimpleItemClickListener() {
                @Override
                public void onSimpleItemClick(com.github.library.BaseRecyclerAdapter adapter, View view, int position) {
                    // The row object is put into the result intent directly, which putExtra
                    // accepts only because ListBean is Serializable or Parcelable.
                    MarketAddrListResponse.ListBean bean = (MarketAddrListResponse.ListBean) adapter.getItem(position);
                    Intent intent = new Intent();
                    intent.putExtra(EXTRA_ADDRESS_ENTITY,bean);
                    setResult(RESULT_OK,intent);
                    finish();

                }
            });
        }
        recyclerView.addOnItemTouchListener(new com.github.library.listener.OnSimpleItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(com.github.library.BaseRecyclerAdapter adapter, View view, final int position) {
                MarketAddrListResponse.ListBean bean = (MarketAddrListResponse.ListBean) adapter.getItem(position);
                // Stored before the switch so that later callbacks know which row was clicked.
                addressId = bean.getId();
                mCurrentPosition = position;
                switch (view.getId()){
                    case R.id.edit_iv:
                        Intent intent = new Intent(MarketReceiveAddressActivity.this,MarketReceiveAddressAddActivity.class);
                        intent.putExtra("extra_entity",bean);
                        intent.putExtra("extra_from",FROM_EDIT);
                        startActivityForResult(intent,ADD_OR_EDIT_CODE);
                        break;
                    case R.id.delete_iv:
                        // Deletion runs only after the positive button; the negative button just
                        // dismisses the dialog.
                        new AlertDialog.Builder(MarketReceiveAddressActivity.this)
                                .setTitle("确定删除吗？")
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        deleteAddress();
                                    }
                                }).show();
                        break;
                    // The checkbox id comes from a different R class than the other ids;
                    // setDefaultAddress is called only when the box reports unchecked.
                    case com.ralmenix.lxj.R.id.checkbox:
                        CheckBox checkBox = (CheckBox) view;
                        if(!checkBox.isChecked()){
                            setDefaultAddress(position);
                        }
                        break;
                }
            }
        });
    }
    /**
     * 加载地址列表
     */
    private void loadAddressList() {
        String url = ApiConfig.MobileApi.cartAddressUrl;
        Log.i(TAG, "收货地址: "+url);
        onShowLoadingView();
        StringRequest request = new StringRequest(
                Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        onLoadingComplete();
                        // A null reply object, null data or an empty list all lead to the empty
                        // view, and the adapter keeps whatever rows it already held.
                        MarketAddrListResponse listResponse = gson.fromJson(response, MarketAddrListResponse.class);

                        if(listResponse !=null && listResponse.getData()!=null
                                && listResponse.getData().size()>0){
                            addressAdapter.setNewData(listResponse.getData());
                        }else{
                            showEmptyView();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        onLoadingComplete();
                        onShowErrorView(error,MarketReceiveAddressActivity.this);
                        Log.i(TAG, "onErrorResponse: "+ error);

                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", userId);
                Log.i(TAG, "getParams: "+params.toString());
                return params;
            }
        };

        requestQueue.addToRequestQueue(request);
    }

    private void deleteAddress() {
        String url = ApiConfig.MobileApi.cartAddressDelUrl;
        showProgressDialog("删除中...");
        StringRequest request = new StringRequest(Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        removeProgressDialog();
                        Toast.makeText(MarketReceiveAddressActivity.this,"删除成功！",Toast.LENGTH_SHORT).show();
                        Log.i(TAG,"mCurrentPosition=== " + mCurrentPosition);
                        // The reply body is not inspected; any successful response removes the row
                        // at the position stored by the last child click.
                        addressAdapter.remove(mCurrentPosition);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        removeProgressDialog();
                        Toast.makeText(MarketReceiveAddressActivity.this,error.getMessage(),Toast.LENGTH_SHORT).show();
                        Log.i(TAG, "onErrorResponse: "+error);
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // addressId is the id of the row last clicked, set in the child click listener
                // before the dialog was shown.
                params.put("id", addressId);
                Log.i(TAG, "getParams: "+params.toString());
                return params;
            }
        };
        requestQueue.addToRequestQueue(request);
    }

    /**
     * Marks the clicked address as default. On success only the local rows change; on error
     * the message shows and the rows are redrawn from their unchanged data.
     */
    private void setDefaultAddress(final int position) {
        String url = ApiConfig.MobileApi.addressDefaultUrl;
        Log.i(TAG, "设为收货地址: "+url);
        onShowLoadingView();
        StringRequest request = new StringRequest(
                Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        onLoadingComplete();
                        // Every row is reset first so that exactly one row ends up default
                        // locally. For example, with three rows, row 0 default and row 2 clicked,
                        // the loop sets all three to "0", and the two lines below set row 2 to
                        // "1".
                        for (MarketAddrListResponse.ListBean listbean:addressAdapter.getData()) {
                            listbean.setIsChecked("0");
                            listbean.setDefaultAddress("0");
                        }
                        ((MarketAddrListResponse.ListBean) addressAdapter.getItem(position)).setIsChecked("1");
                        ((MarketAddrListResponse.ListBean) addressAdapter.getItem(position)).setDefaultAddress("1");
                        addressAdapter.notifyDataSetChanged();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        onLoadingComplete();
                        showErrorMsg(error);
                        addressAdapter.notifyDataSetChanged();
                        Log.i(TAG, "onErrorResponse: " + error);

                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("id", addressId);
                params.put("user_id",userId);
                // id comes from addressId, set in the same click that supplied position, so the
                // server and local updates target the same row.
                params.put("defaultAddress", "1");
                Log.i(TAG, "getParams: "+params.toString());
                return params;
            }
        };

        requestQueue.addToRequestQueue(request);
    }
    private void initView() {
        getXTActionBar().setTitleText("管理地址");
        setStatusBarResource(R.color.market_theme_color);
        from = getIntent().getStringExtra(EXTRA_ADDRESS_FROM_CODE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // The spacing between rows is 10 dp, converted to pixels for the current screen density.
        recyclerView.addItemDecoration(new ItemSpacingDecoration(DensityUtils.dip2px(MarketReceiveAddressActivity.this, 10.0f)));
        // The adapter starts empty and is filled by loadAddressList once the reply arrives.
        addressAdapter = new MarketAddressAdapter(new ArrayList<MarketAddrListResponse.ListBean>(),"0");
        recyclerView.setAdapter(addressAdapter);
        TextView tv = new TextView(this);
        tv.setText("新增");
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(getResources().getColor(com.ralmenix.lxj.R.color.white));
        // The "新增" button opens the add screen in add mode with the same request code, so saving
        // there also triggers a reload.
        getXTActionBar().addRightViewWithListener(tv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MarketReceiveAddressActivity.this,MarketReceiveAddressAddActivity.class);
                intent.putExtra("extra_from",FROM_ADD);
                startActivityForResult(intent,ADD_OR_EDIT_CODE);
            }
        });

    }

    private void showEmptyView() {
        // Inflated with no parent and handed to the adapter as its empty view; tapping it runs
        // loadAddressList again.
        View emptyView = getLayoutInflater().inflate(R.layout.view_market_empty,
                null);
        TextView textView = (TextView) emptyView.findViewById(R.id.message_text_view);
        textView.setText("你还没有收货地址哦！");
        addressAdapter.setEmptyView(emptyView);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadAddressList();
            }
        });
    }
    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    public void onReload() {
        loadAddressList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After an add or edit, the list is fetched again from the server rather than patched
        // locally.
        if(requestCode == ADD_OR_EDIT_CODE && resultCode == RESULT_OK){

            loadAddressList();
        }
    }
}
