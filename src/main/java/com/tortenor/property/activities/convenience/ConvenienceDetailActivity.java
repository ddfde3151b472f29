/*
 * Shows one convenience listing, picked by the rid extra: a header above a paged list of
 * star-rated replies. The header holds a photo slider, title, description, phone and address
 * links, a foldable HTML description, counters and a share button. onCreate reads the extras, adds
 * the header to the reply list and requests the listing detail. Only when that detail arrives is
 * the first page of 15 replies requested and the shared detail field set, which later click
 * handlers and onActivityResult read. Pull-to-refresh, load-more and posting all change the shared
 * replies list, and leaving the screen returns the counter texts to the caller as result code
 * 8000.
 */
package com.tortenor.property.activities.convenience;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.afngbd.ryuhgrty.R;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.activities.circle.CircleUserCenterActivity;
import com.tortenor.property.activities.common.CommonWebViewClient;
import com.tortenor.property.activities.common.reply.WriteReplyStarView;
import com.tortenor.property.activities.login.LoginActivity;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.base.Reloadable;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.common.DrillTarget;
import com.tortenor.property.convenience.CallTelFactory;
import com.tortenor.property.convenience.ConvenienceDetailFactory;
import com.tortenor.property.convenience.ConvenienceMessageDetailFactory;
import com.tortenor.property.convenience.ConvenienceSendFactory;
import com.tortenor.property.entities.ContentDetailResponseEntity;
import com.tortenor.property.entities.ConvenienceDetailResponseEntity;
import com.tortenor.property.entities.ConvenienceMessageDetailResponseEntity;
import com.tortenor.property.entities.ShareEntity;
import com.tortenor.property.entities.UserInfoEntity;
import com.tortenor.property.entities.request.CallTelRequestEntity;
import com.tortenor.property.entities.request.ConvenienceDetailMsgRequestEntity;
import com.tortenor.property.entities.request.ConvenienceDetailRequestEntity;
import com.tortenor.property.entities.request.ConvenienceSendRequestEntity;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.stats.CdnImageLoader;
import com.tortenor.property.stats.ClickReporter;
import com.tortenor.property.stats.ShareHelper;
import com.tortenor.property.views.loadmore.LoadMoreContainer;
import com.tortenor.property.views.loadmore.LoadMoreHandler;
import com.tortenor.property.views.loadmore.LoadMoreListViewContainer;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ListHolder;
import com.orhanobut.dialogplus.OnItemClickListener;
import com.melnotia.xtlibs.XTBaseAdapter;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class ConvenienceDetailActivity extends XTActionBarActivity implements WriteReplyStarView.StarEvaluateListener, DrillTarget {

    /**
     * Returned by setTag for the base activity.
     */
    private static final String TAG = ConvenienceDetailActivity.class.getSimpleName();

    private WriteReplyStarView starReplyView;
    /**
     * Listing id from the launching extras; sent with every detail, reply page, call report and
     * post request, and used as the share id.
     */
    private String rid;

    private ListView replyListView;
    private PtrClassicFrameLayout mPtrFrameLayout; // 刷新
    private LoadMoreListViewContainer loadMoreListViewContainer; // 加载更多
    /**
     * Backing list for ReplyAdapter: a non-empty first page replaces this reference and gets a new
     * adapter, a later page appends to it, and a successful post inserts at index 0.
     */
    private List<ConvenienceDetailResponseEntity.ConvenienceDetailResponse> replies = new ArrayList<>();
    private com.tortenor.property.activities.convenience.ConvenienceDetailActivity.ReplyAdapter adapter;

    private SliderLayout mSlider;
    private TextView nameText;
    private TextView descriptionText;
    private TextView callNumText;
    private TextView addressText;
    private WebView describeWebView;
    private TextView describeToggleText;
    // "" 表示简介收起，"closed" 表示简介展开
    private String describeState = "";
    private TextView goodText;
    private ImageView shareImage;
    private TextView commentNumText;
    /**
     * Starts empty, so the address click check (length < 2) treats a missing or comma-free
     * location as no address; it is filled only when locationxy contains a comma.
     */
    private String[] locationParts = new String[0];

    /**
     * Taken from the "change" extra and handed back unchanged in the result intent when the screen
     * is left.
     */
    private String changeExtra;
    private ConvenienceMessageDetailFactory messageApi = new ConvenienceMessageDetailFactory();
    private ConvenienceDetailFactory detailApi = new ConvenienceDetailFactory();
    private CallTelFactory callApi = new CallTelFactory();
    private ConvenienceSendFactory sendApi = new ConvenienceSendFactory();
    /**
     * Built by the first showCallDialog call that has a non-empty number, then reused, so the
     * numbers it lists stay fixed from that first build.
     */
    private DialogPlus phoneDialog;
    private ArrayAdapter<String> telAdapter;
    private UserInfoEntity currentUser;
    /**
     * Refreshed in every onResume, so after coming back from LoginActivity postStar sees the new
     * login state.
     */
    private boolean loggedIn;

    /**
     * Both come from the extras and may be null; onStart compares with "Y".equals, which keeps a
     * null flag from throwing.
     */
    private String drillFlag = "";
    private String drillType = "";

    @Override
    public String setTag() {
        return TAG;
    }
    /**
     * Null until the first successful detail response. The handlers and toggleDescribe that read
     * it are installed inside handleDetail after it is set, and onActivityResult reads it only for
     * request code 1, which is started from the call dialog.
     */
    ConvenienceMessageDetailResponseEntity detail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras from the launching intent come first; the saved-state bundle is used only when
        // the intent has none. If neither exists, rid stays null and the detail request is built
        // with a null rid.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            bundle = savedInstanceState;
        }
        if (bundle != null) {
            changeExtra = bundle.getString("change");
            rid = bundle.getString("rid");
            drillFlag = bundle.getString("isdrill");
            drillType = bundle.getString("drill_type");
        }
        // The content view must be set before initView, because its findViewById lookups need this
        // layout in place.
        setXTContentView(R.layout.activity_convenience_detail);
        // Read here and again in onResume; postStar and the reply adapter use it for the user's
        // id, nickname and photo.
        currentUser = RedSunApplication.getInstance().getCurrentUser();

        // 初始化
        initView();

        // 网络请求
        requestRefreshData(rid);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if ("Y".equals(drillFlag)) {
            ClickReporter.reportModuleClick(this, "conveniencedetailapi", rid,
                    drillType);
        } else {
            // Without the drill flag the click report carries no id and no type.
            ClickReporter.reportModuleClick(this, "conveniencedetailapi", null,
                    null);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Auto-cycling stops whenever the screen is hidden; onResume starts it again only when the
        // listing has photos.
        mSlider.stopAutoCycle();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both mSlider and detail are checked because onResume also runs before the detail
        // response arrives. A listing without photos keeps the slider stopped, matching the
        // placeholder branch in handleDetail.
        if (mSlider != null) {
            if (detail != null) {
                if (detail.getPhotos() != null && detail.getPhotos().size() > 0) {
                    mSlider.startAutoCycle();
                }
            }
        }
        loggedIn = RedSunApplication.getInstance().isLogin();
        currentUser = RedSunApplication.getInstance().getCurrentUser();
    }

    /**
     * Requests one page of replies for rid. Callers pass pidt "-1" with ptarget "first" for the
     * first page, or the rid of the last loaded reply with ptarget "load" for the next page. pnum
     * is "15" at every call site here, and ptarget also picks which list widget is told that the
     * request ended.
     */
    private void loadReplies(final String rid, final String pidt, final String ptarget,
                             final String pnum) {
        ConvenienceDetailRequestEntity detailRequestEntity = new ConvenienceDetailRequestEntity();
        detailRequestEntity.setRid(rid);
        detailRequestEntity.setPidt(pidt);
        detailRequestEntity.setPtarget(ptarget);
        detailRequestEntity.setPnum(pnum);
        Request request = detailApi.makeConvenienceDetailRequest(this,
                detailRequestEntity, new GSonRequest.Callback<ConvenienceDetailResponseEntity>() {
                    @Override
                    public void onResponse(ConvenienceDetailResponseEntity response) {
                        handleReplies(response);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showErrorMsg(error);
                        // On failure the matching widget must still be told to stop; otherwise the
                        // refresh header or load-more footer would keep spinning.
                        if (ptarget.equals("first")) {
                            mPtrFrameLayout.refreshComplete();
                        } else if (ptarget.equals("load")) {
                            loadMoreListViewContainer.loadComplete(false, true);
                        }
                    }

                    // A non-empty first page replaces the list and adapter, and a non-empty next
                    // page appends in place. An empty first page keeps the current list and only
                    // ends the refresh; an empty next page ends loading with false instead of true
                    // as the second argument.
                    public void handleReplies(ConvenienceDetailResponseEntity replyResponse) {
                        if (replyResponse.getList().size() != 0) {
                            if (ptarget.equals("first")) {
                                // replies now points at the response's own list, so later appends
                                // and post inserts change the list the new adapter wraps.
                                replies = replyResponse.getList();
                                adapter = new com.tortenor.property.activities.convenience.ConvenienceDetailActivity.ReplyAdapter(replies,
                                        ConvenienceDetailActivity.this);
                                replyListView.setAdapter(adapter);
                                mPtrFrameLayout.refreshComplete();
                            } else if (ptarget.equals("load")) {
                                replies.addAll(replyResponse.getList());
                                loadMoreListViewContainer.loadComplete(false, true);
                            }
                            // After a first page this notifies the adapter that was just set. The
                            // else branch only runs if no adapter exists, and initView creates one
                            // at startup.
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            } else {
                                adapter = new com.tortenor.property.activities.convenience.ConvenienceDetailActivity.ReplyAdapter(
                                        replies,
                                        ConvenienceDetailActivity.this);
                                replyListView.setAdapter(adapter);
                            }
                        } else {
                            if (ptarget.equals("load")) {
                                loadMoreListViewContainer.loadComplete(false, false);
                            } else if (ptarget.equals("first")) {
                                mPtrFrameLayout.refreshComplete();
                            }
                        }
                    }
                });
        performRequest(request);
    }


    /**
     * Loads the listing detail behind the base activity's loading view. On a network error, the
     * error view's reload callback calls this method again with the same rid; on success,
     * handleDetail fills the header and starts the first reply page.
     */
    private void requestRefreshData(final String detailRid) {

        onShowLoadingView();

        ConvenienceDetailMsgRequestEntity requestEntity = new ConvenienceDetailMsgRequestEntity();
        requestEntity.setRid(detailRid);

        Request request = messageApi.makeConvenienceMessageDetailRequest(this, requestEntity, new GSonRequest.Callback<ConvenienceMessageDetailResponseEntity>() {
            @Override
            public void onResponse(ConvenienceMessageDetailResponseEntity response) {
                handleDetail(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                onShowErrorView(error, new Reloadable() {
                    @Override
                    public void onReload() {
                        requestRefreshData(detailRid);
                    }
                });
            }

            // The header is wired only for a non-null response, but onLoadingComplete runs either
            // way, so the loading view is dismissed once any response is handled.
            public void handleDetail(final ConvenienceMessageDetailResponseEntity detailResponse) {
                if (detailResponse != null) {
                    // The first reply page (pidt "-1", 15 items) is requested as soon as the
                    // detail is known to exist, before the header is filled in.
                    loadReplies(detailRid, "-1", "first", "15");
                    detail = detailResponse;
                    if (detail.getPhotos() != null && detail.getPhotos().size() > 0) {
                        // Each photo path is appended to ApiConfig.ossBucketUrl to form the image
                        // address, and each photo becomes one center-cropped slide with the
                        // default image shown while empty or on error.
                        for (String photo : detail.getPhotos()) {
                            com.daimajia.slider.library.SliderTypes.DefaultSliderView sliderView = new com.daimajia.slider.library.SliderTypes.DefaultSliderView(ConvenienceDetailActivity.this);
                            sliderView.image(ApiConfig.ossBucketUrl + photo)
                                    .empty(R.drawable.default_convenience_detail_image)
                                    .error(R.drawable.default_convenience_detail_image)
                                    .setScaleType(com.daimajia.slider.library.SliderTypes.BaseSliderView.ScaleType.CenterCrop);
                            mSlider.addSlider(sliderView);
                        }
                    } else {
                        // With no photos, one placeholder slide is shown with the indicator hidden
                        // and auto-cycling stopped, so a single still image stays in place.
                        com.daimajia.slider.library.SliderTypes.DefaultSliderView sliderView = new com.daimajia.slider.library.SliderTypes.DefaultSliderView(ConvenienceDetailActivity.this);
                        sliderView.image(R.drawable.default_convenience_detail_image)
                                .empty(R.drawable.default_convenience_detail_image)
                                .error(R.drawable.default_convenience_detail_image)
                                .setScaleType(com.daimajia.slider.library.SliderTypes.BaseSliderView.ScaleType.CenterCrop);
                        mSlider.addSlider(sliderView);
                        mSlider.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);
                        mSlider.stopAutoCycle();
                    }
                    nameText.setText(detail.getTitle());
                    descriptionText.setText(detail.getDescpt());
                    List<String> phoneNumList = new ArrayList<String>();
                    phoneNumList.add(detail.getTel());
                    callNumText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showCallDialog(detail.getTel());
                        }
                    });
                    addressText.setText(detail.getAddress());

                    // Splitting only when a comma is present leaves locationParts empty otherwise,
                    // which the click check below reads as no address.
                    if (detail.getLocationxy().contains(",")) {
                        locationParts = detail.getLocationxy().split(",");
                    }
                    addressText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Three cases fall back to the same toast: no location, fewer than two
                            // parts, or either part equal to the literal text "null". For example,
                            // "120.1,30.2" gives two usable parts and opens the map with the whole
                            // unsplit string as the latLng extra.
                            if (TextUtils.isEmpty(detail.getLocationxy())) {
                                showToast("没有相关地址，请电话咨询！", Toast.LENGTH_LONG);
                            } else if (locationParts.length < 2 || "null".equals(locationParts[0])
                                    || "null".equals(locationParts[1])) {
                                showToast("没有相关地址，请电话咨询！", Toast.LENGTH_LONG);
                            } else {
                                Intent intent = new Intent(ConvenienceDetailActivity.this,
                                        BaiduMapActivity.class);
                                intent.putExtra("latLng", detail.getLocationxy());
                                intent.putExtra("name", detail.getTitle());
                                intent.putExtra("address", detail.getAddress());
                                startActivity(intent);
                            }
                        }
                    });
                    // The detailurl value is passed to loadData as the HTML body itself, not
                    // fetched as an address; an empty or null value leaves the WebView blank.
                    if (detail.getDetailurl() != null && !"".equals(detail.getDetailurl())) {
                        describeWebView.loadData(detail.getDetailurl(),
                                "text/html; charset=UTF-8", null);
                    }
                    // This first call flips describeState from "" to "closed", so the description
                    // starts expanded. When there is no description, it shows the no-description
                    // toast on load instead.
                    toggleDescribe();
                    describeToggleText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toggleDescribe();
                        }
                    });
                    // Builds the call counter text: an empty count gives "0人拨打", otherwise the
                    // count plus "人拨打 " with a trailing space, so "5" gives "5人拨打 ".
                    String phoneNum;
                    if (TextUtils.isEmpty(detail.getTelnum())) {
                        phoneNum = "0人拨打";
                    } else {
                        phoneNum = detail.getTelnum() + "人拨打 ";
                    }
                    // A string's indexOf in itself is 0, so the grey background span covers the
                    // whole counter text, from 0 to its length.
                    int bgIndex = phoneNum.indexOf(phoneNum);
                    int bgLength = phoneNum.length();
                    SpannableStringBuilder phoneNumBuilder = new SpannableStringBuilder(phoneNum);
                    phoneNumBuilder.setSpan(new BackgroundColorSpan(0xfff2f2f2), bgIndex, bgLength,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    callNumText.setText(phoneNumBuilder);
                    // This text must stay a plain integer string, because postStar parses it back
                    // with Integer.valueOf to add one.
                    commentNumText.setText(detail.getCommentnum());
                    Log.i("goodnum", detail.getGoodnum() + "/n" + detail.getDetailurl());
                    // A null or empty goodnum shows as 0. postStar later reads the number back by
                    // splitting this text at "个", so "12个好评" gives 12.
                    int goodNum = 0;
                    if (detail.getGoodnum() != null && !"".equals(detail.getGoodnum())) {
                        goodNum = Integer.valueOf(detail.getGoodnum());
                    }
                    goodText.setText(String.valueOf(goodNum) + "个好评");

                    // The share payload carries the listing rid as its id, the listing title as
                    // its content and a fixed section title, and is sent with the TYPE_AMBITUS
                    // share type.
                    shareImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ShareEntity shareEntity = new ShareEntity();
                            shareEntity.setId(detailRid);
                            shareEntity.setContent(detail.getTitle());
                            shareEntity.setTitle("便民生活");
                            ShareHelper.share(ConvenienceDetailActivity.this, shareEntity, ShareHelper.TYPE_AMBITUS);
                        }
                    });

                    // The action bar is set up only once detail exists, because its title and back
                    // handler read the detail and the header counters.
                    initActionBar();
                }
                onLoadingComplete();
            }
        });
        performRequest(request);
    }

    /**
     * Flips the expanded state, then shows or hides the WebView with the matching arrow icon. With
     * no description it only shows a toast and leaves describeState unchanged; it reads detail, so
     * it must not run before the detail response.
     */
    private void toggleDescribe() {
        if (detail.getDetailurl() == null || "".equals(detail.getDetailurl())) {
            showToast("暂无简介描述", Toast.LENGTH_LONG);
        } else {
            toggleDescribeState();
            if ("".equals(describeState)) {
                describeWebView.setVisibility(View.GONE);
                describeToggleText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.ic_add_users_post_message, 0);
            } else {
                describeWebView.setVisibility(View.VISIBLE);
                describeToggleText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.ic_push_down, 0);
            }
        }
    }

    /**
     * Finds the list widgets, then inflates the header layout on its own and adds it as the list's
     * first row. Header views are therefore looked up on that inflated view, not on the activity.
     */
    private void initView() {
        mPtrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame);
        replyListView = (ListView) findViewById(R.id.listView);
        starReplyView = (WriteReplyStarView) findViewById(R.id.write_reply_star);
        starReplyView.setListener(this);

        // Inflated with a null parent because addHeaderView below attaches it to the list.
        View view = LayoutInflater.from(this).inflate(R.layout.view_convenience_detail_header,
                null);
        loadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);
        mSlider = (SliderLayout) view.findViewById(R.id.slider);
        nameText = (TextView) view.findViewById(R.id.name_text);
        descriptionText = (TextView) view.findViewById(R.id.time_text);
        callNumText = (TextView) view.findViewById(R.id.history_call_num);
        addressText = (TextView) view.findViewById(R.id.address_text);
        describeToggleText = (TextView) view.findViewById(R.id.show_describe_view);
        describeWebView = (WebView) view.findViewById(R.id.describe_text);
        describeWebView.getSettings().setJavaScriptEnabled(true);
        describeWebView.setWebViewClient(new CommonWebViewClient());
        goodText = (TextView) view.findViewById(R.id.good_text);
        shareImage = (ImageView) view.findViewById(R.id.share_img);
        commentNumText = (TextView) view.findViewById(R.id.comment_num_text);

        // The header takes list position 0, which is why postStar scrolls to position 1 to reach
        // the newest reply.
        replyListView.addHeaderView(view, null, true);

        setupSlider();
        initRefreshView();

        // Any touch on the list hides the soft keyboard when a focused view has a window token.
        // Returning false lets the list still scroll and handle clicks.
        replyListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager im = (InputMethodManager)getSystemService(ConvenienceDetailActivity.this.INPUT_METHOD_SERVICE);
                if (im.isActive() && getCurrentFocus()!=null) {
                    if (getCurrentFocus().getWindowToken()!=null) {
                        im.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                return false;
            }
        });

        // An adapter over the still-empty replies list is set up front, so the header shows before
        // any reply page arrives.
        adapter = new com.tortenor.property.activities.convenience.ConvenienceDetailActivity.ReplyAdapter(replies,
                ConvenienceDetailActivity.this);
        replyListView.setAdapter(adapter);
    }

    /**
     * Sets the slide transition, a bottom-center indicator and its selected and unselected colors.
     * The indicator starts Visible, and handleDetail hides it again when only the placeholder is
     * shown.
     */
    private void setupSlider() {

        mSlider.setPresetTransformer(SliderLayout.Transformer.Default);
        mSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        PagerIndicator pagerIndicator = mSlider.getPagerIndicator();

        mSlider.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Visible);
        if (pagerIndicator != null) {
            pagerIndicator.setDefaultIndicatorColor(getResources().getColor(R.color.indicator_selected),
                    getResources().getColor(R.color.indicator_unselected));
        }
    }

    /**
     * Connects pull-to-refresh and load-more to loadReplies, which share the replies list.
     */
    private void initRefreshView() {
        loadMoreListViewContainer.useDefaultFooter();
        loadMoreListViewContainer.setShowLoadingForFirstPage(true);
        // The refresh header stays for at least 1000 ms, even when the reply page returns sooner.
        mPtrFrameLayout.setLoadingMinTime(1000); // 刷新时间
        mPtrFrameLayout.setLastUpdateTimeRelateObject(this);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame,
                        replyListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh always asks for the first page again, with the same arguments
                // handleDetail uses.
                loadReplies(rid, "-1", "first", "15");
            }
        });
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Paging continues from the rid of the last loaded reply. With an empty list there
                // is nothing to page from, so loading ends at once.
                if (replies.size() > 0) {
                    loadReplies(rid, replies.get(replies.size() - 1).getRid(), "load", "15");
                } else {
                    loadMoreListViewContainer.loadComplete(false, false);
                }
            }
        });
    }

    @Override
    public Intent makeDrillIntent(String rid) {
        Intent intent = new Intent();
        intent.putExtra("rid", rid);
        return intent;
    }
	
	
	
	//==========================内部ReplyAdapter类========================================
	public class ReplyAdapter extends XTBaseAdapter<ConvenienceDetailResponseEntity.ConvenienceDetailResponse> {

        public ReplyAdapter(List<ConvenienceDetailResponseEntity.ConvenienceDetailResponse> list, Context context) {
            super(list, context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Row views are recycled: a null convertView is inflated from the circle list item
            // layout. Every field below is set on each call, so a reused row does not keep the
            // previous reply's content.
            if (convertView == null)
                convertView = LayoutInflater.from(getContext()).inflate(
                        R.layout.view_circle_detail_list_item, parent, false);

            final ConvenienceDetailResponseEntity.ConvenienceDetailResponse reply = getItem(position);

            // Child views are fetched through the base adapter's findViewFromHolder on every bind.
            ImageView headPhotoImg = findViewFromHolder(convertView, R.id.head_photo_img);
            TextView nicknameText = findViewFromHolder(convertView, R.id.nickname_text);
            TextView publishTimeText = findViewFromHolder(convertView, R.id.title_time);
            TextView contentText = findViewFromHolder(convertView, R.id.title_text);
            TextView floorNumText = findViewFromHolder(convertView, R.id.floor_num);
            // 设置星级
            RatingBar ratingBar = findViewFromHolder(convertView, R.id.ratingBar);

            // The floor number in this shared layout is not used for convenience replies.
            floorNumText.setVisibility(View.GONE);

            // The avatar is drawn as a 40 dp square.
            CdnImageLoader.displayDipSquare(headPhotoImg, reply.getSheadphoto(), 40.0F);
            headPhotoImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the avatar opens that user's center, except on the current user's
                    // own replies, where the tap does nothing.
                    if (!reply.getSuserid().equals(currentUser.getUid())) {
                        Intent intent = new Intent(ConvenienceDetailActivity.this, CircleUserCenterActivity.class);
                        intent.putExtra("extra.uid", reply.getSuserid());
                        intent.putExtra("extra.nickname", reply.getSnickname());
                        startActivity(intent);
                    }
                }
            });
            nicknameText.setText(reply.getSnickname());
            publishTimeText.setText(reply.getStime());
            // A reply to another user reads "回复  name:  content". The blue span starts after the
            // 4-character prefix and covers the name plus ":  ", so the name "Ann" colors
            // characters 4 to 10.
            if (!TextUtils.isEmpty(reply.getRnickname())) {
                StringBuilder cbuilder = new StringBuilder("回复  "
                        + reply.getRnickname() + ":  " + reply.getSconent());
                SpannableStringBuilder style = new SpannableStringBuilder(
                        cbuilder);
                style.setSpan(new ForegroundColorSpan(ConvenienceDetailActivity.this.getResources().getColor(
                                R.color.blue)), "回复  ".length(),
                        "回复  ".length() + reply.getRnickname().length()
                                + ":  ".length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                contentText.setText(style);
            } else {
                contentText.setText(reply.getSconent());
            }
            ratingBar.setVisibility(View.VISIBLE);
            // An empty score shows as zero stars; setIsIndicator makes the bar display-only, so a
            // tap cannot change it.
            float rateScore = TextUtils.isEmpty(reply.getLevelscore()) ? 0 : Float
                    .parseFloat(reply.getLevelscore());
            ratingBar.setRating(rateScore);
            ratingBar.setIsIndicator(true);
            return convertView;
        }
    }

    /**
     * Lists the listing's phone numbers split on commas, so "123-4,567" gives two rows. Choosing
     * one first reports the call for rid to the server and opens the dialer only when that report
     * succeeds; the dialog is dismissed right away either way.
     */
    private void showCallDialog(final String tel) {
        if (phoneDialog == null) {

            // With no number and no cached dialog, a toast is shown and the method returns before
            // phoneDialog.show(), which needs a built dialog.
            if (TextUtils.isEmpty(tel)) {
                Toast.makeText(this, R.string.error_no_tel, Toast.LENGTH_SHORT).show();
                return;
            } else {
                List<String> phoneList = Arrays.asList(tel.split(","));
                telAdapter = new ArrayAdapter<String>(this,
                        R.layout.row_telphone, R.id.phoneNumber, phoneList);

                ListHolder listHolder = new ListHolder();
                phoneDialog = DialogPlus.newDialog(this)
                        .setAdapter(telAdapter)
                        .setContentHolder(listHolder)
                        .setFooter(R.layout.row_cancel_view)
                        .setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                                String phoneNum = telAdapter.getItem(position);
                                if (!TextUtils.isEmpty(phoneNum)) {
                                    // Hyphens are removed before the tel: uri is built, so "123-4"
                                    // dials "1234".
                                    final Uri telUri = Uri.parse("tel:"+phoneNum.replace("-", ""));
                                    CallTelRequestEntity entity = new CallTelRequestEntity();
                                    entity.setRid(rid);
                                    Request request = callApi.makeCallTelRequest(ConvenienceDetailActivity.this, entity, new GSonRequest.Callback<Object>() {
                                        @Override
                                        public void onResponse(Object response) {
                                            Intent intent = new Intent();
                                            // 系统默认的action，用来打开默认的电话界面
                                            intent.setAction(Intent.ACTION_DIAL);
                                            // 需要拨打的号码
                                            intent.setData(telUri);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            // Request code 1 lets onActivityResult raise the
                                            // visible call counter when control comes back from
                                            // the dialer.
                                            startActivityForResult(intent, 1);
                                        }

                                        @Override
                                        public void onErrorResponse(VolleyError error) {
                                            showErrorMsg(error);
                                        }
                                    });
                                    performRequest(request);
                                }
                                dialog.dismiss();
                            }
                        })
                        .create();
                // The cancel button lives in the footer layout, so it is found through the
                // dialog's holder view after create.
                View cancelBtn = phoneDialog.getHolderView().findViewById(R.id.cancel_btn);
                cancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        phoneDialog.dismiss();
                    }
                });
            }
        }
        phoneDialog.show();
    }

    private void toggleDescribeState() {
        // Alternates describeState between its two values; any other value would be left as it is.
        if ("".equals(describeState)) {
            describeState = "closed";
        } else if ("closed".equals(describeState)) {
            describeState = "";
        }
    }

    /**
     * Titles the bar with the listing name. The left button returns the current counter texts and
     * the change extra as result 8000, then finishes, matching onKeyDown.
     */
    private void initActionBar() {
        getXTActionBar().setTitleText(detail.getTitle());
        getXTActionBar().setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent retIntent = new Intent();
                // retPhoneNum carries the call counter text shown in the header, such as "6人拨打 ",
                // not a phone number.
                retIntent.putExtra("retPhoneNum", callNumText.getText().toString());
                retIntent.putExtra("retCommentNum", commentNumText.getText().toString());
                retIntent.putExtra("change", changeExtra);
                setResult(8000, retIntent);
                ConvenienceDetailActivity.this.finish();
            }
        });

    }

    @Override
    public void postStar(final String content, final int starLevel) {
        if (!loggedIn) {
            startActivity(LoginActivity.guestLoginIntent(this, "guest"));
        } else {
            // The progress dialog is removed on both the success and the error path below.
            showProgressDialog("发送中");
            ConvenienceSendRequestEntity requestEntity = new ConvenienceSendRequestEntity();
            requestEntity.setRid(rid);
            requestEntity.setContent(content);
            requestEntity.setUserid(currentUser.getUid());
            requestEntity.setLevelscore(String.valueOf(starLevel));

            Request request = sendApi.makeConvenienceSendRequest(this,
                    requestEntity, new GSonRequest.Callback<ContentDetailResponseEntity>() {
                        @Override
                        public void onResponse(ContentDetailResponseEntity response) {
                            handleSent(response);
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            removeProgressDialog();
                            showErrorMsg(error);
                        }

                        public void handleSent(ContentDetailResponseEntity sentResponse) {
                            removeProgressDialog();
                            if (sentResponse != null) {
                                // The local copy is stamped with the device's current time,
                                // formatted as yyyy-MM-dd HH:mm:ss.
                                String replyTime = new SimpleDateFormat(
                                        "yyyy-MM-dd HH:mm:ss").format(new Date(System
                                        .currentTimeMillis()));
                                ConvenienceDetailResponseEntity.ConvenienceDetailResponse reply = new ConvenienceDetailResponseEntity.ConvenienceDetailResponse();
                                reply.setRid(sentResponse.getRid());
                                reply.setSnickname(currentUser.getNickname());
                                reply.setSheadphoto(currentUser.getHeadphoto());
                                reply.setSuserid(currentUser.getUid());
                                reply.setSconent(content);
                                reply.setLevelscore(String.valueOf(starLevel));
                                reply.setStime(replyTime);
                                // Inserting at index 0 of the list the adapter wraps makes the new
                                // reply the first row below the header.
                                replies.add(0, reply);
                                adapter.notifyDataSetChanged();
                                // The comment counter is read back from its own text and raised by
                                // one, so "7" becomes "8".
                                int commentNum = Integer.valueOf(commentNumText.getText().toString()).intValue();
                                commentNumText.setText(String.valueOf(commentNum + 1));
                                // Levels above 4 also raise the good-review counter: "12个好评" is
                                // split at "个", parsed to 12 and rewritten as "13个好评".
                                if (starLevel > 4) {
                                    int goodNum = Integer.valueOf(goodText.getText().toString().split("个")[0]).intValue();
                                    goodText.setText(String.valueOf(goodNum + 1) + "个好评");
                                }
                                // Position 1 is the first reply because the header is at position
                                // 0.
                                replyListView.setSelection(1);
                            }
                        }
                    });
            performRequest(request);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == 1){
            int callNum = 0;
            if (!"".equals(detail.getTelnum()) && detail.getTelnum() != null) {
                callNum = Integer.valueOf(detail.getTelnum());
            }
            String phoneNum = (callNum + 1) + "人拨打 ";
            int bgIndex = phoneNum.indexOf(phoneNum);
            int bgLength = phoneNum.length();
            SpannableStringBuilder phoneNumBuilder = new SpannableStringBuilder(phoneNum);
            phoneNumBuilder.setSpan(new BackgroundColorSpan(0xfff2f2f2), bgIndex, bgLength,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            callNumText.setText(phoneNumBuilder);
            detail.setTelnum(String.valueOf(callNum + 1));
        }else{
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Intent retIntent = new Intent();
        retIntent.putExtra("retPhoneNum", callNumText.getText().toString());
        retIntent.putExtra("retCommentNum", commentNumText.getText().toString());
        retIntent.putExtra("change", changeExtra);
        setResult(8000, retIntent);
        return super.onKeyDown(keyCode, event);
    }
}
