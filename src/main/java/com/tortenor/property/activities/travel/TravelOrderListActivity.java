/*
 * Lists travel orders fetched from the server and lets the user pay a pending order through Alipay
 * or cancel it, reloading the list after each change. onCreate runs initView, which hands the
 * activity's own list to the adapter, then loadOrders, whose callback refills that list and
 * notifies the adapter. To pay, a row button opens a confirm dialog and then calls payWithType.
 * payWithType stores the chosen order in orderid and orderno, asks the server for payment
 * parameters, and runs the Alipay PayTask on a worker thread. The thread posts its result to
 * mHandler, which calls payOrder on success; payOrder reads the stored fields, so payWithType must
 * run first.
 */
package com.tortenor.property.activities.travel;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.afngbd.ryuhgrty.R;
import com.alipay.sdk.app.PayTask;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.activities.maintenance_fee.PayResult;
import com.tortenor.property.api3.TravelRequestFactory;
import com.tortenor.property.base.Reloadable;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.entities.MaintenanceFeePayForResponseEntity;
import com.tortenor.property.entities.TravelOrderListResponse;
import com.tortenor.property.entities.TravelPayForResponse;
import com.tortenor.property.entities.request.TravelCancelJoinRequest;
import com.tortenor.property.entities.request.TravelPayForRequestEntity;
import com.tortenor.property.network3.GSonRequest;
import com.melnotia.xtlibs.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class TravelOrderListActivity extends XTActionBarActivity {

    private static final String TAG = TravelOrderListActivity.class.getSimpleName();
    /**
     * Message code the payment thread puts in Message.what; handleMessage acts only on messages
     * carrying this value.
     */
    private static final int SDK_PAY_FLAG = 1;
    private ListView mListView;

    private TravelOrderAdapter adapter;
    /**
     * The adapter receives this same instance in initView, so loadOrders refreshes rows by
     * changing its contents in place; assigning a new list to this field would leave the adapter
     * showing the old one.
     */
    private List<TravelPayForResponse> list = new ArrayList<TravelPayForResponse>();

    /**
     * Builds each Volley request with its callback; nothing is sent until the request is passed to
     * performRequest.
     */
    private TravelRequestFactory requestApi = new TravelRequestFactory();

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setXTContentView(R.layout.activity_travel_comm_list);
        getXTActionBar().setTitleText("订单列表");

        // initView must run before loadOrders, because the response callback calls
        // notifyDataSetChanged on the adapter that initView creates.
        initView();

        loadOrders();
    }

    /**
     * Set by payWithType just before the payment-parameter request and read later by payOrder when
     * the SDK result arrives, so they always describe the order most recently passed to
     * payWithType.
     */
    private String orderid = "";
    private String orderno = "";

    private void initView() {
        mListView = (ListView) findViewById(R.id.community_notice_list);
        adapter = new TravelOrderAdapter(this, list);
        mListView.setAdapter(adapter);

        mListView.setDividerHeight(0);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition goes through the adapter's getItem, so temp is the element of
                // list at that row.
                TravelPayForResponse temp = (TravelPayForResponse) parent.getItemAtPosition(position);
                Intent intent = TravelOrderDetailActivity.getCallingIntent(TravelOrderListActivity.this, temp.getOrderid());
                startActivity(intent);
            }
        });

    }

    private void loadOrders() {
        // The loading view stays up until a callback replaces it with content, the error view or
        // the empty view; the error and empty views both retry by calling loadOrders again.
        onShowLoadingView();

        Request request = requestApi.getTravelOrders(this, new GSonRequest.Callback<TravelOrderListResponse>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onShowErrorView(error, new Reloadable() {
                    @Override
                    public void onReload() {
                        loadOrders();
                    }
                });
            }

            @Override
            public void onResponse(TravelOrderListResponse response) {
                // A null list and an empty list both lead to the empty view; on that path list is
                // not cleared, so rows from an earlier load stay in the adapter behind it.
                if (response.getList() != null && response.getList().size() > 0) {
                    onLoadingComplete();

                    // The field is initialised and never set to null, so clearing first makes a
                    // reload replace the previous rows instead of appending to them.
                    if (list != null && list.size() > 0) {
                        list.clear();
                    }

                    list.addAll(response.getList());
                    adapter.notifyDataSetChanged();
                }else{
                    onShowEmptyView(new Reloadable() {
                        @Override
                        public void onReload() {
                            loadOrders();
                        }
                    });
                }
            }
        });

        performRequest(request);
    }

    /**
     * Called only from mHandler after a success status, this reports the payment for the order
     * saved in orderid and orderno. The response body is ignored; the list is reloaded so the
     * row's status is fetched again.
     */
    private void payOrder(){
        TravelPayForRequestEntity requestEntity = new TravelPayForRequestEntity();

        requestEntity.setOrderid(orderid);
        requestEntity.setOrderno(orderno);

        Request request = requestApi.postTravelPayFor(this, requestEntity, new GSonRequest.Callback() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only a message is shown and the list is not reloaded.
                showErrorMsg(error);
            }

            @Override
            public void onResponse(Object response) {
                loadOrders();
            }
        });

        performRequest(request);
    }

    private class TravelOrderAdapter extends BaseAdapter {

        private Context context;
        /**
         * The constructor replaces this initial value with the activity's list, so both refer to
         * one object.
         */
        private List<TravelPayForResponse> list = new ArrayList<TravelPayForResponse>();
        private LayoutInflater mInflater;

        public TravelOrderAdapter(Context context, List<TravelPayForResponse> list) {
            super();
            this.context = context;
            this.list = list;
            mInflater = LayoutInflater.from(this.context);
        }

        @Override
        public int getCount() {
            return (null != list) ? list.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Item ids are just positions, so they change whenever the list is reloaded.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // The rows are inflated once and their views cached in a ViewHolder stored as the tag;
            // recycled rows reuse that holder, so any view not set below keeps the values of the
            // row it last showed.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.order_item, null);

                viewHolder.titleText = (TextView) convertView.findViewById(R.id.travel_title);
                viewHolder.typeText = (TextView) convertView.findViewById(R.id.type_text);
                viewHolder.orderNumText = (TextView) convertView.findViewById(R.id.order_num);
                viewHolder.moneyText = (TextView) convertView.findViewById(R.id.all_money_text);
                viewHolder.peopleNumText = (TextView) convertView.findViewById(R.id.people_num);
                viewHolder.orderDateText = (TextView) convertView.findViewById(R.id.order_date);
                // Unlike the other views, this id is taken from the com.ralmenix.lxj.R class
                // instead of this app's R class.
                viewHolder.actionBar = (LinearLayout) convertView.findViewById(com.ralmenix.lxj.R.id.action_bar);
                viewHolder.payForButton = (TextView) convertView.findViewById(R.id.pay_for_btn);
                viewHolder.cancelButton = (TextView) convertView.findViewById(R.id.cancel_btn);
                viewHolder.payTypeText = (TextView) convertView.findViewById(R.id.pay_type);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final TravelPayForResponse responseEntity = list.get(position);
            viewHolder.titleText.setText(responseEntity.getLinename());

            // getPrice, getOrderno and getOrdertime must return non-null strings here, since
            // String.concat throws NullPointerException on a null argument.
            viewHolder.moneyText.setText("￥".concat(responseEntity.getPrice()));

            String order = "订单编号：".concat(responseEntity.getOrderno());

            // One opaque grey colour is used for both spans, so only the text size differs between
            // label and number.
            ColorStateList colorStateList = ColorStateList.valueOf(0xff5f5f5f);
            // 前四个字符14sp，编号部分12sp
            SpannableStringBuilder builder = new SpannableStringBuilder(
                    order);
            // The label "订单编号：" is five characters. Range 0–4 covers the four label characters at
            // 14sp; the second span runs from index 5 to the end and covers only the number, at
            // 12sp. Index 4, the full-width colon, gets neither span and keeps the TextView's own
            // size. For orderno "A123" the text has 9 characters, giving spans [0,4) and [5,9).
            builder.setSpan(
                    new TextAppearanceSpan(null, 0, ViewUtils.sp2px(context, 14),
                            colorStateList, null), 0, 4, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            builder.setSpan(
                    new TextAppearanceSpan(null, 0, ViewUtils.sp2px(context, 12),
                            colorStateList, null), 5, order.length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            viewHolder.orderNumText.setText(builder);

            // Each part is added only when its count is non-empty. Adult "2" and child "1" give
            // "预订人数：2成人1儿童"; when both counts are empty, only the label is shown.
            String adult = "";
            if (!TextUtils.isEmpty(responseEntity.getAdultnum())) {
                adult = responseEntity.getAdultnum() + "成人";
            }

            String child = "";
            if (!TextUtils.isEmpty(responseEntity.getChildnum())) {
                child = responseEntity.getChildnum() + "儿童";
            }

            viewHolder.peopleNumText.setText("预订人数：" + adult + child);
            viewHolder.orderDateText.setText("下单时间：".concat(responseEntity.getOrdertime()));
            viewHolder.payTypeText.setText("支付方式：支付宝");

            // Status "0" alone shows the action bar with the pay and cancel buttons; "1" to "6"
            // hide it. For any other value the type text, the colours and the bar's visibility
            // keep whatever a recycled row last set.
            if ("0".equals(responseEntity.getOrderstatus())) {
                viewHolder.typeText.setText("待付款");
                viewHolder.typeText.setTextColor(getResources().getColor(R.color.theme_color));
                viewHolder.moneyText.setTextColor(getResources().getColor(R.color.theme_color));
                viewHolder.actionBar.setVisibility(View.VISIBLE);
            } else if ("1".equals(responseEntity.getOrderstatus())) {
                viewHolder.typeText.setText("已付款");
                viewHolder.typeText.setTextColor(getResources().getColor(R.color.green));
                viewHolder.moneyText.setTextColor(getResources().getColor(R.color.green));
                viewHolder.actionBar.setVisibility(View.GONE);
            } else if ("2".equals(responseEntity.getOrderstatus())) {
                viewHolder.typeText.setText("已取消");
                viewHolder.typeText.setTextColor(getResources().getColor(R.color.gray_959595));
                viewHolder.moneyText.setTextColor(getResources().getColor(R.color.gray_959595));
                viewHolder.actionBar.setVisibility(View.GONE);
            } else if ("3".equals(responseEntity.getOrderstatus())) {
                viewHolder.typeText.setText("退款中");
                viewHolder.typeText.setTextColor(getResources().getColor(R.color.theme_color));
                viewHolder.moneyText.setTextColor(getResources().getColor(R.color.theme_color));
                viewHolder.actionBar.setVisibility(View.GONE);
            } else if ("4".equals(responseEntity.getOrderstatus())) {
                viewHolder.typeText.setText("已退款");
                viewHolder.typeText.setTextColor(getResources().getColor(R.color.gray_959595));
                viewHolder.moneyText.setTextColor(getResources().getColor(R.color.gray_959595));
                viewHolder.actionBar.setVisibility(View.GONE);
            } else if ("5".equals(responseEntity.getOrderstatus())) {
                viewHolder.typeText.setText("退款处理失败");
                viewHolder.typeText.setTextColor(getResources().getColor(R.color.green));
                viewHolder.moneyText.setTextColor(getResources().getColor(R.color.green));
                viewHolder.actionBar.setVisibility(View.GONE);
            } else if ("6".equals(responseEntity.getOrderstatus())) {
                viewHolder.typeText.setText("付款中");
                viewHolder.typeText.setTextColor(getResources().getColor(R.color.theme_color));
                viewHolder.moneyText.setTextColor(getResources().getColor(R.color.theme_color));
                viewHolder.actionBar.setVisibility(View.GONE);
            }

            // The position is saved in the tag and read when the button is clicked. Because every
            // bind sets the tag again, a recycled row's buttons act on the row now shown rather
            // than on the one they were created for.
            viewHolder.payForButton.setTag(position);
            final ViewHolder holder = viewHolder;
            viewHolder.payForButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPromptDialog("支付订单", "本次支付将使用支付宝支付", "确认", "取消", new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                        }
                    }, new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            // The second listener is the one wired to the confirm action, so
                            // payment starts only after the user confirms; the first listener just
                            // closes the dialog.
                            payWithType("alipay",(Integer) holder.payForButton.getTag());
                            sweetAlertDialog.dismiss();
                        }
                    });

                }
            });

            // Tagged in the same way as the pay button, so cancelOrder receives the position of
            // the row currently bound.
            viewHolder.cancelButton.setTag(position);
            viewHolder.cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPromptDialog("取消订单", "是否取消此订单", "确认", "取消", new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                        }
                    }, new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {

                            /** 取消订单 **/
                            cancelOrder((Integer) holder.cancelButton.getTag());

                            sweetAlertDialog.dismiss();
                        }
                    });
                }
            });
            return convertView;
        }

        /**
         * 取消订单
         * @param position
         */
        private void cancelOrder(int position) {
            TravelCancelJoinRequest requestEntity = new TravelCancelJoinRequest();
            requestEntity.setOrderid(list.get(position).getOrderid());
            requestEntity.setOrderno(list.get(position).getOrdernum());
            // Requires a signed-in user, because getUid is called directly on the result of
            // getCurrentUser.
            requestEntity.setUserid(RedSunApplication.getInstance().getCurrentUser().getUid());

            // Both callbacks remove this dialog before reporting, so it never outlives the
            // request.
            showProgressDialog("正在取消订单，请稍等。。。");

            Request request = requestApi.cancelTravelJoin(TravelOrderListActivity.this, requestEntity, new GSonRequest.Callback() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    removeProgressDialog();
                    showErrorMsg(error);
                }

                @Override
                public void onResponse(Object response) {
                    removeProgressDialog();
                    showToast("取消成功",Toast.LENGTH_LONG);
                    // The list is reloaded so the cancelled order shows its new status from the
                    // server.
                    loadOrders();
                }
            });

            performRequest(request);
        }

        private void payWithType(String type,int position){
            TravelPayForRequestEntity requestEntity = new TravelPayForRequestEntity();

            // These are written to the activity's fields, not local variables, because payOrder
            // needs them after the Alipay result comes back through mHandler.
            orderid = list.get(position).getOrderid();
            orderno = list.get(position).getOrdernum();

            requestEntity.setOrderid(orderid);
            requestEntity.setOrderno(orderno);
            requestEntity.setPaytype(type);

            showProgressDialog("请稍后...");
            // The server returns the payment type and a parameter string for the SDK; of the
            // branches below, only "alipay" starts a payment.
            Request request = requestApi.payTravelFee(TravelOrderListActivity.this,requestEntity,new GSonRequest.Callback<MaintenanceFeePayForResponseEntity>(){

                @Override
                public void onErrorResponse(VolleyError error) {
                    removeProgressDialog();
                    showErrorMsg(error);
                }

                @Override
                public void onResponse(final MaintenanceFeePayForResponseEntity response) {
                    removeProgressDialog();
                    if (response != null) {
                        if ("alipay".equals(response.getPaytype())) {
                            // PayTask.pay blocks until the Alipay flow finishes, so it runs on a
                            // new thread; its raw result string is passed back through mHandler so
                            // that the toasts and payOrder run on the thread that owns the
                            // handler.
                            Runnable payRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    // 进行一次支付请求，参数由服务器返回
                                    PayTask alipay = new PayTask(TravelOrderListActivity.this);
                                    String result = alipay.pay(response.getPayparam(), true);

                                    Message msg = new Message();
                                    msg.what = SDK_PAY_FLAG;
                                    msg.obj = result;
                                    mHandler.sendMessage(msg);
                                }
                            };
                            // 在子线程中调用
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        } else if ("wechat".equals(response.getPaytype())) {
                            //微信
                        }
                    }
                }
            });

            performRequest(request);
        }

        public class ViewHolder{
            private TextView titleText;
            private TextView typeText;
            private TextView orderNumText;
            private TextView moneyText;
            private TextView peopleNumText;
            private TextView orderDateText;
            private LinearLayout actionBar;
            private TextView payForButton;
            private TextView cancelButton;
            private TextView payTypeText;
        }
    }

    /**
     * The Handler is created while the activity's fields are initialised on the main thread, and
     * the Callback constructor binds it to that thread's Looper, so handleMessage runs there.
     */
    public Handler mHandler =  new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            PayResult payResult = null;
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult parses the raw string from PayTask; only its result status is used
                    // to choose the outcome.
                    payResult = new PayResult((String) msg.obj);

                    String payFirMethodStatus = payResult.getResultStatus();

                    Log.i("支付宝返回的code::::", payFirMethodStatus);

                    // Codes "9000" and "8000" both count as success: payOrder reports the payment
                    // to the server and the success toast appears at once, without waiting for
                    // that request. "4000", "6001" and "6002" each get their own prompt string,
                    // and any other code gets a generic failure message.
                    if (TextUtils.equals(payFirMethodStatus, "9000") || TextUtils.equals(payFirMethodStatus, "8000")) {
                        payOrder();
                        showToast(getString(R.string.prompt_pay_for_success), Toast.LENGTH_LONG);
                    } else if (TextUtils.equals(payFirMethodStatus, "4000")) {
                        showToast(getString(R.string.prompt_pay_for_worry), Toast.LENGTH_LONG);
                    } else if (TextUtils.equals(payFirMethodStatus, "6001")) {
                        showToast(getString(R.string.prompt_pay_for_failure), Toast.LENGTH_LONG);
                    } else if (TextUtils.equals(payFirMethodStatus, "6002")) {
                        showToast(getString(R.string.prompt_pay_for_cannot), Toast.LENGTH_LONG);
                    } else {
                        // 其他值就可以判断为支付宝支付失败
                        showToast("支付宝未知异常,请稍后再试!", Toast.LENGTH_LONG);
                    }
                    break;
                }
            }
            // Returning false lets the Handler also run its own handleMessage, which this
            // anonymous Handler does not override.
            return false;
        }
    });

}
