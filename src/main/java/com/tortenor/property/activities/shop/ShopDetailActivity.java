/*
 * Shows one product's detail as the header of a list of its user comments, loading the detail and
 * the first page of comments at start. Extras set by makeIntent (pid, title, orderid, hasComment,
 * type) drive the requests and decide whether the rating view is shown. Once the detail has
 * loaded, the exchange button or the header's exchange action opens ShopCartActivity for a result.
 * A successful order sends back its id, which becomes the order the rating is attached to and
 * reveals the rating view.
 */
package com.tortenor.property.activities.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.afngbd.ryuhgrty.R;
import com.android.volley.VolleyError;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.activities.common.reply.WriteReplyStarView;
import com.tortenor.property.activities.shop.view.ProductView;
import com.tortenor.property.adapters.ShopCommentAdapter;
import com.tortenor.property.shop.ShopRequestFactory;
import com.tortenor.property.base.Reloadable;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.common.DrillTarget;
import com.tortenor.property.entities.ShopCommentEntity;
import com.tortenor.property.entities.ShopDetailEntity;
import com.tortenor.property.entities.request.BaseSendCommentRequestEntity;
import com.tortenor.property.entities.request.IntegralShopExChangeRequestEntity;
import com.tortenor.property.entities.request.ShopCommentRequestEntity;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.views.loadmore.LoadMoreListViewContainer;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * 积分商城兑换
 */
public class ShopDetailActivity extends XTActionBarActivity implements View.OnClickListener ,
        WriteReplyStarView.StarEvaluateListener, DrillTarget {

    public static final String TAG = "IntegralShopDetailActivity";
    /**
     * Request code for ShopCartActivity; onActivityResult acts only on this code.
     */
    public static final int JUMP_EXCHANGE_PRODUCT = 1001;
    @Override
    public String setTag() {
        return TAG;
    }

    private String pid;

    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    private ProductView productView;
    private ShopCommentAdapter commentAdapter;
    private LoadMoreListViewContainer mLoadMoreListViewContainer;

    private ShopRequestFactory requestFactory = new ShopRequestFactory();
    private ShopCommentRequestEntity commentRequest = new ShopCommentRequestEntity();
    private IntegralShopExChangeRequestEntity exchangeRequest = new IntegralShopExChangeRequestEntity();
    private BaseSendCommentRequestEntity sendCommentRequest = new BaseSendCommentRequestEntity();
    private WriteReplyStarView starView;
    private ShopDetailEntity shopDetail = null;
    private String drillFlag = "";
    private String drillType = "";

    /**
     * Defaults type to 1, which leaves the result unset at start.
     */
    public static Intent makeIntent(Activity activity, String title, String pid, String orderid, boolean hasComment) {
        return makeIntent(activity, title, pid , orderid, hasComment, 1);
    }

    public static Intent makeIntent(Activity activity, String title, String pid, String orderid, boolean hasComment, int type) {
        Intent intent = new Intent(activity, ShopDetailActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("pid", pid);
        intent.putExtra("orderid", orderid);
        intent.putExtra("hasComment", hasComment);
        // A type of 2 makes this screen report RESULT_OK as soon as it opens.
        intent.putExtra("type", type);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_shop_detail);
        initialize();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.exchange_button:
                exchangeProduct();
                break;
            default:
                break;
        }
    }

    @Override
    public void postStar(String content, int satisfaction) {
    }


    private void initialize() {

        pid = getIntent().getStringExtra("pid");
        drillFlag = getIntent().getStringExtra("isdrill");
        drillType = getIntent().getStringExtra("drill_type");
        String title = getIntent().getStringExtra("title");
        String orderId = getIntent().getStringExtra("orderid");

        int type = getIntent().getIntExtra("type", 1);
        if (type == 2) {
            // Set at start, so the caller receives RESULT_OK even if the user leaves without
            // ordering.
            setResult(Activity.RESULT_OK);
        }

        // First comment page: the "first" target with no anchor id ("-1") and a page size of 15,
        // which handleComments also uses to decide whether more pages exist.
        commentRequest.setPidt("-1");
        commentRequest.setPtarget("first");
        commentRequest.setPnum("15");
        // rid must be set before obtainData runs, because obtainData reads the product id back
        // from this request.
        commentRequest.setRid(pid);

        sendCommentRequest.setRid(pid);
        // Needs a logged-in user; the rating is sent under their id and, until the cart returns an
        // order, under the order id passed in.
        sendCommentRequest.setUserid(RedSunApplication.getInstance().getCurrentUser().getUid());
        sendCommentRequest.setOrderid(orderId);

        getXTActionBar().setTitleText(title);

        boolean hasComment = getIntent().getBooleanExtra("hasComment", false);
        starView = (WriteReplyStarView) findViewById(R.id.comment_view);
        // The rating view starts hidden unless the caller says this order can be commented on;
        // onActivityResult shows it after a new order.
        starView.setVisibility(hasComment ? View.VISIBLE : View.GONE);
        starView.setTitle("商品打分");
        starView.setListener(this);
        productView = new ProductView(this);
        productView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        productView.setExchangeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exchangeProduct();
            }
        });

        commentAdapter = new ShopCommentAdapter(this);
        ListView listView = (ListView) findViewById(R.id.comment_list);

        // The product header is added before setAdapter, which older ListView versions require.
        listView.addHeaderView(productView);

        listView.setAdapter(commentAdapter);
        listView.setOverScrollMode(ListView.OVER_SCROLL_NEVER );
        mLoadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);
        obtainData();
        loadComments();
    }

    private void exchangeProduct() {
        // Does nothing until the detail request has filled shopDetail.
        if (shopDetail != null) {
            // The cart copies rid into its order request, so the detail object is tagged with this
            // screen's pid first.
            shopDetail.setRid(pid);
            Intent intent = new Intent(this, ShopCartActivity.class);
            intent.putExtra("product", shopDetail);
            startActivityForResult(intent, JUMP_EXCHANGE_PRODUCT);
        }
    }

    private void obtainData() {
        showProgressDialog(R.string.gl_wait_msg);
        performRequest(requestFactory.getShopDetail(this, commentRequest.getRid(),
                new GSonRequest.Callback() {
                    @Override
                    public void onResponse(Object response) {
                        handleDetail((ShopDetailEntity) response);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        removeProgressDialog();
                        // On failure the error view offers a reload that repeats the whole detail
                        // request.
                        onShowErrorView(error, new Reloadable() {
                            @Override
                            public void onReload() {
                                obtainData();
                            }
                        });
                    }

                    public void handleDetail(ShopDetailEntity response) {
                        removeProgressDialog();
                        if (response != null) {
                            shopDetail = response;
                            // The server's product name replaces the title passed in the intent.
                            getXTActionBar().setTitleText(response.getName());
                            exchangeRequest.setRid(response.getCommentnum());
                            exchangeRequest.setIntegralvalue(response.getCommentnum());
                            productView.bindShopDetail(response);
                        } else {

                            // A null body is treated as an empty product, again with a reload that
                            // reruns obtainData.
                            onShowEmptyView(new Reloadable() {
                                @Override
                                public void onReload() {
                                    obtainData();
                                }
                            });
                        }
                    }
                }));
    }

    private void loadComments() {
        performRequest(requestFactory.loadShopComments(this, commentRequest, new GSonRequest.Callback() {
            @Override
            public void onResponse(Object response) {
                handleComments((ShopCommentEntity) response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                showErrorMsg(error);
            }

            public void handleComments(ShopCommentEntity response) {
                // On a refresh the list is cleared even if the new page is empty. Pages with items
                // replace the list for "first" and "refresh" and are appended for any other
                // target.
                if ("refresh".equals(commentRequest.getPtarget())) {
                    commentAdapter.clear();
                }
                List<ShopCommentEntity.ListEntity> listEntities = response.getList();
                if (listEntities != null && !listEntities.isEmpty()) {
                    if ("refresh".equals(commentRequest.getPtarget()) || "first".equals(commentRequest.getPtarget())) {
                        commentAdapter.clear();
                    }
                    // A page of 15 or more items signals that more may follow; e.g. 15 items keeps
                    // load-more on, while 9 items ends it.
                    mLoadMoreListViewContainer.loadMoreFinish(false, listEntities.size() >= Integer.parseInt("15"));
                    commentAdapter.addItemList(listEntities);
                } else {
                    mLoadMoreListViewContainer.loadMoreFinish(false, false);
                }
            }
        }));
    }

    @Override
    public Intent makeDrillIntent(String extra) {
        Intent intent = new Intent();
        intent.putExtra("pid", extra);
        return intent;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful return from the cart is handled; in ShopCartActivity every RESULT_OK
        // is sent with an intent carrying "orderid".
        if(resultCode == Activity.RESULT_OK) {
            switch (requestCode){
                case JUMP_EXCHANGE_PRODUCT :
                    String exchangeId = data.getStringExtra("orderid");
                    // The new order id replaces the one from the intent, so a rating posted now
                    // refers to that order, and the rating view is shown.
                    sendCommentRequest.setOrderid(exchangeId);
                    starView.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }
}
