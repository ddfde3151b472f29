/*
 * Shows a product's detail header above a paged list of its comments, with an optional star-rating
 * form. initialize reads the intent extras and starts the product fetch and the first comment page
 * together. Once the product arrives, it is stored in product and lets the exchange button open
 * IntegralShopCartActivity, after a login step for guests. onActivityResult copies the order id
 * returned from the cart into sendCommentRequest, so a rating posted afterwards carries that
 * order. commentListRequest doubles as the paging cursor: pidt holds the last loaded comment's
 * rid, ptarget holds "first" or "load", and each page asks for 15 items.
 */
package com.tortenor.property.activities.integralshop;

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
import com.tortenor.property.activities.integralshop.view.ProductView;
import com.tortenor.property.activities.login.LoginActivity;
import com.tortenor.property.adapters.IntegralShopCommentAdapter;
import com.tortenor.property.api.integralshop.IntegralShopApi;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.common.DrillTarget;
import com.tortenor.property.entities.IntegralShopCommentListEntity;
import com.tortenor.property.entities.IntegralShopEntity;
import com.tortenor.property.entities.UserInfoEntity;
import com.tortenor.property.entities.request.BaseSendCommentRequestEntity;
import com.tortenor.property.entities.request.DeleteRequestEntity;
import com.tortenor.property.entities.request.ISCommentListRequestEntity;
import com.tortenor.property.entities.request.IntegralShopExChangeRequestEntity;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.stats.ClickReporter;
import com.tortenor.property.views.loadmore.LoadMoreContainer;
import com.tortenor.property.views.loadmore.LoadMoreHandler;
import com.tortenor.property.views.loadmore.LoadMoreListViewContainer;
import com.tortenor.property.base.Reloadable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class IntegralShopDetailActivity extends XTActionBarActivity implements View.OnClickListener, WriteReplyStarView.StarEvaluateListener, DrillTarget{

    public static final String TAG = "IntegralShopDetailActivity";

    /**
     * Stamps comments inserted locally after a successful rating with the device's current time.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    /**
     * These two codes tell onActivityResult whether the user returned from login or from the cart.
     */
    public static final int REQUEST_CODE_1 = 1;
    public static final int JUMP_EXCHANGE_PRODUCT = 1001;

    private IntegralShopCommentAdapter commentAdapter;

    private IntegralShopApi shopApi = new IntegralShopApi();

    private ProductView productView;
    private LoadMoreListViewContainer mLoadMoreListViewContainer;

    private ISCommentListRequestEntity commentListRequest = new ISCommentListRequestEntity();

    private IntegralShopExChangeRequestEntity exchangeRequest = new IntegralShopExChangeRequestEntity();

    private BaseSendCommentRequestEntity sendCommentRequest = new BaseSendCommentRequestEntity();

    private WriteReplyStarView starView;

    private IntegralShopEntity product = null;

    //埋点数据
    private String pid;
    private String isDrill = "";        //是否跳转进来的
    private String drillType = "";      //跳转进来类型

    /**
     * Forwards with type fixed at 1 and typeShare at 2, whatever type is passed. The opened screen
     * therefore does not preset RESULT_OK and keeps its share button.
     */
    public static Intent makeIntent(Activity activity,String title,String rid,String orderid,boolean isComment,int type){
        return makeIntent(activity,title,rid,orderid,isComment,1,2);
    }

    /**
     * Keys must match those read in initialize: "hasComment" shows the star view, type 2 presets
     * RESULT_OK, and typeShare 1 hides the share button.
     */
    public static Intent makeIntent(Activity activity,String title,String rid,String orderid,boolean isComment,int type,int typeShare){
        Intent intent = new Intent(activity,IntegralShopDetailActivity.class);
        intent.putExtra("title",title);
        intent.putExtra("rid",rid);
        intent.putExtra("orderid",orderid);
        intent.putExtra("hasComment",isComment);
        intent.putExtra("type",type);
        intent.putExtra("typeShare",typeShare);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_integral_shop_detail);
        initialize();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // isDrill comes from the "isdrill" extra and may be null. Anything other than "Y", null
        // included, reports without pid and drill type. This runs on every start, including
        // returns from login or the cart.
        if ("Y".equals(isDrill))
            ClickReporter.reportModuleClick(this, "integralshopdetailapi", pid, drillType);
        else
            ClickReporter.reportModuleClick(this, "integralshopdetailapi", null, null);
    }

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.exchange_button:
                openExchange();
                break;
        }
    }

    /**
     * sendCommentRequest already holds rid, userid and orderid from initialize or
     * onActivityResult; only text and score are set here. The score is sent as a string, so 4
     * becomes "4". The star view is hidden on success and on failure, so each visit allows one
     * attempt.
     */
    @Override
    public void postStar(String text, int levelscore) {

        showProgressDialog(R.string.gl_wait_msg);
        sendCommentRequest.setContent(text);
        sendCommentRequest.setLevelscore(levelscore + "");

        performRequest(shopApi.sendComment(this, sendCommentRequest, new GSonRequest.Callback<DeleteRequestEntity>() {
            @Override
            public void onResponse(DeleteRequestEntity response) {
                handleResponse(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                removeProgressDialog();
                showErrorMsg(error);
                starView.setVisibility(View.GONE);
            }

            public void handleResponse(DeleteRequestEntity response) {
                removeProgressDialog();
                starView.setVisibility(View.GONE);

                RedSunApplication redSunApplication = RedSunApplication.getInstance();
                UserInfoEntity userInfoEntity = redSunApplication.getCurrentUser();

                // Success is shown by building the comment locally from the current user and
                // putting it at the top, without reloading the list.
                IntegralShopCommentListEntity.IntegralShopCommentEntity entity = new IntegralShopCommentListEntity.IntegralShopCommentEntity();
                entity.setSconent(sendCommentRequest.getContent());
                entity.setSnickname(userInfoEntity.getNickname());
                entity.setSheadphoto(userInfoEntity.getHeadphoto());
                entity.setStime(dateFormat.format(new Date()));
                entity.setLevelscore(sendCommentRequest.getLevelscore());

                commentAdapter.addFirst(entity);
            }
        }));
    }

    private void initialize() {
        pid = getIntent().getStringExtra("rid");
        isDrill = getIntent().getStringExtra("isdrill");
        drillType = getIntent().getStringExtra("drill_type");


        String title = getIntent().getStringExtra("title");
        String orderid = getIntent().getStringExtra("orderid");
        // Defaults when the extras are absent: type 1 and typeShare 2.
        int type = getIntent().getIntExtra("type", 1);
        int typeShare = getIntent().getIntExtra("typeShare", 2);
        // With type 2 the caller gets RESULT_OK even if the user simply backs out.
        if (type == 2) {
            setResult(RESULT_OK);
        }

        // First page request: the cursor is "-1" with target "first", and the page size is "15".
        // This same rid also identifies the product in obtainData.
        commentListRequest.setPidt("-1");
        commentListRequest.setPtarget("first");
        commentListRequest.setPnum("15");
        commentListRequest.setRid(pid);

        sendCommentRequest.setRid(pid);
        // Dereferences the current user directly, so this screen expects someone to be logged in
        // when it opens.
        sendCommentRequest.setUserid(RedSunApplication.getInstance().getCurrentUser().getUid());
        sendCommentRequest.setOrderid(orderid);

        getXTActionBar().setTitleText(title);

        boolean hasstar = getIntent().getBooleanExtra("hasComment", false);
        starView = (WriteReplyStarView) findViewById(R.id.comment_view);
        starView.setVisibility(hasstar ? View.VISIBLE : View.GONE);
        starView.setTitle("商品打分");
        starView.setListener(this);

        productView = new ProductView(this);
        productView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        productView.setExchangeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RedSunApplication application = RedSunApplication.getInstance();
                if (application.isLogin()) {
                    openExchange();
                } else {
                    // Guests are sent to login first; after it returns, onActivityResult rebinds
                    // the header, and the user taps exchange again.
                    startActivityForResult(LoginActivity.guestLoginIntent(IntegralShopDetailActivity.this, "guest"), REQUEST_CODE_1);
                }
            }
        });

        if (typeShare == 1) {
            // Runs before obtainData shows its own progress dialog, so it cannot close that one.
            removeProgressDialog();
            productView.hideShareButton();
        }

        commentAdapter = new IntegralShopCommentAdapter(this);

        ListView listView = (ListView) findViewById(R.id.comment_list);
        // The product view is a list header, so it scrolls together with the comments.
        listView.addHeaderView(productView);
        listView.setAdapter(commentAdapter);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        mLoadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);
        mLoadMoreListViewContainer.useDefaultFooter();

        mLoadMoreListViewContainer.setShowLoadingForFirstPage(true);
        mLoadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Waits 500 ms, then uses the last loaded comment's rid as the cursor. With an
                // empty adapter nothing is requested. The target stays "load" for all later
                // requests.
                mLoadMoreListViewContainer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (commentAdapter.getCount() != 0) {
                            commentListRequest.setPidt(commentAdapter.getItem(commentAdapter.getCount() - 1).getRid());
                            commentListRequest.setPtarget("load");
                            loadComments();
                        }
                    }
                }, 500);
            }
        });

        // The two requests run independently; the comment list does not wait for the product.
        obtainData();
        loadComments();

    }

    /**
     * Does nothing until obtainData has stored a product, so taps before the detail loads are
     * dropped.
     */
    private void openExchange() {
        if (product != null) {
            Intent intent = new Intent(this, IntegralShopCartActivity.class);
            intent.putExtra("product", product);
            startActivityForResult(intent, JUMP_EXCHANGE_PRODUCT);
        }
    }

    private void obtainData() {
        showProgressDialog(R.string.gl_wait_msg);

        performRequest(shopApi.requestIntegralShopDetail(this, commentListRequest.getRid(), new GSonRequest.Callback<IntegralShopEntity>() {
            @Override
            public void onResponse(IntegralShopEntity response) {
                handleResponse(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                removeProgressDialog();
                // Both the error view and the empty view retry by calling obtainData again.
                onShowErrorView(error, new Reloadable() {
                    @Override
                    public void onReload() {
                        obtainData();
                    }
                });
            }

            public void handleResponse(IntegralShopEntity response) {
                removeProgressDialog();
                if (response != null) {

                    product = response;

                    getXTActionBar().setTitleText(response.getTitle());

                    exchangeRequest.setRid(response.getRid());
                    exchangeRequest.setIntegralvalue(response.getIntegralvalue());

                    // Binding here is what fills the header; until then the exchange button finds
                    // product null.
                    productView.bind(response);

                } else {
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
        performRequest(shopApi.requestCommentList(this, commentListRequest, new GSonRequest.Callback<IntegralShopCommentListEntity>() {
            @Override
            public void onResponse(IntegralShopCommentListEntity response) {
                handleResponse(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                mLoadMoreListViewContainer.loadComplete(false, true);
                showErrorMsg(error);
            }

            public void handleResponse(IntegralShopCommentListEntity response) {
                // A "refresh" target clears the list even when the new page turns out empty.
                if ("refresh".equals(commentListRequest.getPtarget())) {
                    commentAdapter.clear();
                }

                List<IntegralShopCommentListEntity.IntegralShopCommentEntity> list = response.getList();

                // An empty page ends paging and leaves the shown comments alone.
                if (list == null || list.isEmpty()) {
                    mLoadMoreListViewContainer.loadComplete(false, false);
                    return;
                }

                // "first" replaces the list only once a non-empty page arrives, so a failed first
                // load keeps nothing stale.
                if ("refresh".equals(commentListRequest.getPtarget()) || "first".equals(commentListRequest.getPtarget())) {
                    commentAdapter.clear();
                }

                // A full page means there may be more: 15 items against pnum "15" gives true,
                // while 9 items gives false and stops further loads.
                mLoadMoreListViewContainer.loadComplete(false, list.size() >= Integer.parseInt(commentListRequest.getPnum()));
                commentAdapter.addItemList(list);

            }
        }));
    }

    @Override
    public Intent makeDrillIntent(String s) {
        Intent intent = new Intent();
        intent.putExtra("rid", s);
        return intent;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == JUMP_EXCHANGE_PRODUCT) {
                // Stored so that a rating posted afterwards refers to the order just placed.
                String orderid = data.getStringExtra("orderid");
                sendCommentRequest.setOrderid(orderid);
            }else if(requestCode == REQUEST_CODE_1){
                // Returning from login re-reads the now-current user and rebinds the header, but
                // only if the product has already loaded.
                RedSunApplication application = RedSunApplication.getInstance();
                UserInfoEntity currentUser = application.getCurrentUser();
                if(product != null){
                    product.setIntegralvalue(currentUser.getIntegralnum());
                    productView.bind(product);
                }
            }
        }
    }
}
