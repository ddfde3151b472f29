/*
 * Shows one travel tour's details and lets the user sign up for it. onCreate reads the tour id
 * from the "rid" extra and builds the views, then loadData sends the detail request. Its callback
 * fills the image slider, the two HTML blocks, the price and limit texts, up to two joiner rows
 * and up to two comment rows, and decides whether sign-up is open. Sign-up goes through
 * AddJoinerNumActivity (request 1000) to pick adult and child counts, then TravelJoinActivity
 * (1001). The picked counts come back through the public static ADULTS and CHILDREN fields.
 * Scrolling highlights the matching section tab in filterView, and tapping a tab scrolls to that
 * section.
 */
package com.tortenor.property.activities.travel;

import android.content.Intent;
import android.annotation.TargetApi;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.CoordinatorLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afngbd.ryuhgrty.R;
import com.android.volley.VolleyError;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.activities.common.ViewPagerActivity;
import com.tortenor.property.activities.easemob.ChatActivity;
import com.tortenor.property.activities.login.LoginActivity;
import com.tortenor.property.adapters.ImageGridAdapter2;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.api3.TravelRequestFactory;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.common.DrillTarget;
import com.tortenor.property.entities.ShareEntity;
import com.tortenor.property.entities.TravelDetailJoinResponse;
import com.tortenor.property.entities.request.TravelListRequestEntity;
import com.tortenor.property.stats.CdnImageLoader;
import com.tortenor.property.stats.ClickReporter;
import com.tortenor.property.stats.DensityUtils;
import com.tortenor.property.stats.ShareHelper;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.views.MyScrollView;
import com.tortenor.property.views.NoScrollGridView;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.easemob.applib.controller.HXSDKHelper;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ListHolder;
import com.orhanobut.dialogplus.OnItemClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 旅游详情及报名界面
 */
public class TravelDetailSignActivity extends XTActionBarActivity implements View.OnClickListener, DrillTarget, MyScrollView.OnScrollListener {
    private static final String TAG = TravelDetailSignActivity.class.getSimpleName();

    /**
     * These are public static, so code outside this instance can write them, and every instance of
     * this screen shares them. ADULTS and CHILDREN are reset to "0" in onCreate. They are read in
     * onResume and onActivityResult to build the summary, e.g. ADULTS "2" and CHILDREN "1" give
     * "2成人 1儿童".
     */
    public static String ADULTS = "0";
    public static String CHILDREN = "0";
    /**
     * When set to "1", the next onResume reloads the detail and puts it back to "0", so one
     * request causes exactly one reload.
     */
    public static String REFRESH = "0";
    /**
     * Overwritten with the response's maxnum on every successful load; nothing in this class reads
     * it.
     */
    public static String MAXNUM = "0";
    /**
     * When true at onResume, the count summary is rebuilt from ADULTS and CHILDREN, and the flag
     * is cleared so the rebuild happens once.
     */
    public static boolean isChange = false;

    private RelativeLayout mErrorLayout;
    /**
     * Created on the first call to showServicePhoneDialog that has a non-empty number, then
     * reused. Its rows stay the ones split from that first number string.
     */
    private DialogPlus phoneDialog;
    private ArrayAdapter<String> phoneAdapter;

    private CoordinatorLayout allView;
    private MyScrollView scrollView;
    private SliderLayout sliderLayout;
    private TextView titleText, moneyText, numLimitText, joinNumText, groupNumText;
    private LinearLayout addParticipantLayout;
    private TextView numberLimitText;
    private WebView webView, moneyWebView;
    private LinearLayout joinTitleLayout, registrationList;
    private TextView showMoreText;
    private LinearLayout evaluationList;
    private TextView showMoreCommentText, allCommNumText;
    private LinearLayout contentLayout, moneyLayout, joinerLayout, commentLayout;

    private FilterView filterView;
    private LinearLayout actionLayout;
    private TextView onlineServiceText, phoneServiceText, signUpButton;

    /**
     * Tour id from the launching intent; getStringExtra returns null if the extra is absent. It is
     * sent with the detail request and forwarded to the joiner list, comment, join and share
     * screens.
     */
    private String rid = "";
    private TravelRequestFactory travelDetailRequester;
    /**
     * Replaced as a whole on each successful load. Until then it holds the placeholder built in
     * the constructor, so onStart, availablePlaces and the click handlers read that placeholder's
     * getters.
     */
    private TravelDetailJoinResponse travelDetail;
    /**
     * The defaults "1" and "0" are the one combination that shows actionLayout. uiAction applies
     * whatever values are current when it runs, and bindDetail applies the server's values when a
     * response arrives.
     */
    private String isJoin = "1";
    private String isOverdue = "0";

    @Override
    public String setTag() {
        return TAG;
    }

    /**
     * Building the requester and a placeholder response before onCreate means travelDetail itself
     * is never null when any lifecycle method or listener reads it.
     */
    public TravelDetailSignActivity() {
        travelDetailRequester = new TravelRequestFactory();
        travelDetail = new TravelDetailJoinResponse();
    }

    /**
     * Must run after setXTContentView, because every lookup here depends on that layout. Besides
     * finding views, it sets up both WebViews and routes filterView's tab clicks to
     * scrollToSection.
     */
    private void initView() {
        mErrorLayout = (RelativeLayout) findViewById(R.id.error_layout);
        allView = (CoordinatorLayout) findViewById(R.id.all_view);
        scrollView = (MyScrollView) findViewById(R.id.scroll_view);
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        moneyLayout = (LinearLayout) findViewById(R.id.money_layout);
        joinerLayout = (LinearLayout) findViewById(R.id.joiner_layout);
        commentLayout = (LinearLayout) findViewById(R.id.comment_layout);

        actionLayout = (LinearLayout) findViewById(R.id.action_layout);
        onlineServiceText = (TextView) findViewById(R.id.online_service);
        phoneServiceText = (TextView) findViewById(R.id.phone_service);
        signUpButton = (TextView) findViewById(R.id.sign_up_btn);
        filterView = (FilterView) findViewById(R.id.filter_view);

        //初始化头部轮播图
        sliderLayout = (SliderLayout) findViewById(R.id.slider);
        titleText = (TextView) findViewById(R.id.travel_title);
        moneyText = (TextView) findViewById(R.id.travel_money);
        numLimitText = (TextView) findViewById(R.id.travel_num);
        joinNumText = (TextView) findViewById(R.id.join_num);
        groupNumText = (TextView) findViewById(R.id.group_num);
        addParticipantLayout = (LinearLayout) findViewById(R.id.add_participant_layout);
        numberLimitText = (TextView) findViewById(R.id.number_limit);
        webView = (WebView) findViewById(R.id.web_view);
        moneyWebView = (WebView) findViewById(R.id.money_web_view);


        joinTitleLayout = (LinearLayout) findViewById(R.id.join_title_layout);
        registrationList = (LinearLayout) findViewById(R.id.registration_list);
        showMoreText = (TextView) findViewById(R.id.show_more);


        evaluationList = (LinearLayout) findViewById(R.id.evaluation_list);
        showMoreCommentText = (TextView) findViewById(R.id.show_more_comment);
        allCommNumText = (TextView) findViewById(R.id.all_comm_num);

        // Both WebViews render HTML strings from the response with JavaScript enabled. Setting a
        // plain WebViewClient makes links load inside the view instead of being handed to another
        // app.
        webView.clearCache(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());

        moneyWebView.clearCache(true);
        moneyWebView.getSettings().setJavaScriptEnabled(true);
        moneyWebView.setWebViewClient(new WebViewClient());

        initSlider();
        filterView.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToSection(v.getId());
            }
        });
    }

    /**
     * Sets the transition, indicator position and indicator colours once. The slides themselves
     * are added later, in bindDetail. The null check covers a slider that returns no pager
     * indicator.
     */
    private void initSlider() {
        sliderLayout.setPresetTransformer(SliderLayout.Transformer.Default);
        sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        sliderLayout.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Visible);
        PagerIndicator indicator = sliderLayout.getPagerIndicator();
        if (indicator != null) {
            indicator.setDefaultIndicatorColor(getResources().getColor(R.color.indicator_selected), getResources().getColor(R.color.indicator_unselected));
        }
    }


    /**
     * Scrolls so the chosen section's top edge lands at the top of the viewport. getTop is the
     * section's offset inside the scroll content, e.g. moneyLayout at 800 px scrolls to y 800.
     * Before layout every getTop is 0, so an early tap scrolls to the top. Ids other than the four
     * tabs do nothing.
     */
    private void scrollToSection(int resId) {
        switch (resId) {
            case R.id.introduce_btn:
                int intr = contentLayout.getTop();
                scrollView.scrollTo(0, intr);
                break;
            case R.id.description_btn:
                int desc = moneyLayout.getTop();
                scrollView.scrollTo(0, desc);
                break;

            case R.id.registration_btn:
                int reg = joinerLayout.getTop();
                scrollView.scrollTo(0, reg);
                break;

            case R.id.evaluation_btn:
                int eval = commentLayout.getTop();
                scrollView.scrollTo(0, eval);
                break;
        }
    }


    /**
     * Hides the error layout, shows loading and requests the detail for rid. On success bindDetail
     * fills the page; on failure the error layout appears, and tapping it calls loadData again.
     * Called from onCreate, from onResume when REFRESH is "1", and after OK results for requests
     * 1001 and 1002.
     */
    private void loadData() {
        mErrorLayout.setVisibility(View.GONE);
        TravelListRequestEntity params = new TravelListRequestEntity();
        params.setTourid(rid);

        onShowLoadingView();
        this.performRequest(travelDetailRequester.getTravelDetailJoin(this, params, new GSonRequest.Callback<TravelDetailJoinResponse>() {
            @Override
            public void onResponse(TravelDetailJoinResponse response) {
                bindDetail(response);
            }

            // Rebuilds the whole page from one response. The slider, joiner and comment containers
            // are emptied first, so repeated loads replace rows instead of stacking them.
            public void bindDetail(TravelDetailJoinResponse response) {
                onLoadingComplete();
                mErrorLayout.setVisibility(View.GONE);
                // Assigned before any view or listener below reads it, so the listeners set here
                // and availablePlaces work from this response.
                travelDetail = response;
                isJoin = response.getIsjoin();
                isOverdue = response.getIsoverdue();
                MAXNUM = response.getMaxnum();
                // Visible only for isoverdue "0" together with isjoin "1". Any other pair,
                // including a null from the server, hides the online, phone and sign-up buttons.
                actionLayout.setVisibility("0".equals(isOverdue) && "1".equals(isJoin) ? View.VISIBLE : View.GONE);

                // Cleared on every load. The sign_up_btn handler treats empty text as "counts not
                // chosen yet" and opens AddJoinerNumActivity first.
                numberLimitText.setText("");
                //详情
                webView.setVisibility(TextUtils.isEmpty(travelDetail.getTourdesc()) ? View.GONE : View.VISIBLE);
                // A null base URL leaves relative links in the HTML with no server to resolve
                // against. The line above hides the view when the HTML is empty.
                webView.loadDataWithBaseURL(null, travelDetail.getTourdesc(), "text/html", "UTF-8", null);
                //费用说明
                moneyWebView.setVisibility(TextUtils.isEmpty(travelDetail.getFeedesc()) ? View.GONE : View.VISIBLE);
                moneyWebView.loadDataWithBaseURL(null, travelDetail.getFeedesc(), "text/html", "UTF-8", null);

                // Fullness is a string comparison, so groupnum "20" with joinnum "20" closes
                // sign-up, but "20" against "020" does not. getGroupnum must be non-null here, or
                // equals throws NullPointerException.
                if ("0".equals(isOverdue)) {//报名是否结束（1：是、0：否）
                    if (response.getGroupnum().equals(response.getJoinnum())) {//报名人数是否已满
                        signUpButton.setText("报名人数已满");
                        addParticipantLayout.setEnabled(false);
                        signUpButton.setEnabled(false);
                        signUpButton.setBackgroundResource(R.color.gray_959595);
                    } else {
                        signUpButton.setText("预定报名");
                        addParticipantLayout.setEnabled(true);
                        signUpButton.setEnabled(true);
                        signUpButton.setBackgroundResource(R.color.theme_color);
                    }
                } else {
                    signUpButton.setText("报名结束");
                    addParticipantLayout.setEnabled(false);
                    signUpButton.setEnabled(false);
                    signUpButton.setBackgroundResource(R.color.gray_959595);
                }

                // Re-set on every load, even when the layout was just disabled. A disabled view
                // ignores taps, so this only opens the count picker while sign-up is open. It uses
                // request code 1000, the same as the sign-up path, so both return through the same
                // result branch.
                addParticipantLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(TravelDetailSignActivity.this, AddJoinerNumActivity.class);
                        intent.putExtra("adultsMoney", travelDetail.getAdultprice());
                        intent.putExtra("childrenMoney", travelDetail.getChildprice());
                        // Remaining places, floored at zero: limitnum "30" and joinnum "28" give
                        // 2, while joinnum "35" gives 0 instead of -3. An empty limitnum means no
                        // limit; otherwise both strings must parse as integers, because
                        // Integer.parseInt throws NumberFormatException on null or non-numeric text.
                        intent.putExtra("available", availablePlaces());
                        startActivityForResult(intent, 1000);
                    }
                });

                //轮播图
                if (response.getTourattachs() != null && response.getTourattachs().size() > 0) {
                    // Each attachment path is prefixed with ApiConfig.ossBucketUrl to form its
                    // image URL, and each becomes one centre-cropped slide. The default image is
                    // shown while a slide is empty or fails to load.
                    List<String> tempList = new ArrayList<>();
                    List<String> mList = response.getTourattachs();
                    tempList.addAll(mList);

                    // Clearing first makes a reload replace the earlier slides rather than append
                    // to them.
                    sliderLayout.removeAllSliders();
                    sliderLayout.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Visible);
                    for (String path : tempList) {
                        DefaultSliderView sliderView = new DefaultSliderView(TravelDetailSignActivity.this);
                        sliderView.image(ApiConfig.ossBucketUrl + path)
                                .empty(R.drawable.default_convenience_detail_image)
                                .error(R.drawable.default_convenience_detail_image)
                                .setScaleType(com.daimajia.slider.library.SliderTypes.BaseSliderView.ScaleType.CenterCrop);
                        sliderLayout.addSlider(sliderView);
                    }
                } else {
                    // With no images, one placeholder slide is shown, the indicator is hidden and
                    // auto-cycling stops. onStart checks the same list, so it restarts cycling
                    // only when images exist.
                    sliderLayout.removeAllSliders();
                    DefaultSliderView sliderView = new DefaultSliderView(TravelDetailSignActivity.this);
                    sliderView.image(R.drawable.default_convenience_detail_image)
                            .empty(R.drawable.default_convenience_detail_image)
                            .error(R.drawable.default_convenience_detail_image)
                            .setScaleType(com.daimajia.slider.library.SliderTypes.BaseSliderView.ScaleType.CenterCrop);
                    sliderLayout.addSlider(sliderView);
                    sliderLayout.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);
                    sliderLayout.stopAutoCycle();
                }

                //直播详情部分
                titleText.setText(response.getTourtitle());
                // String.concat throws NullPointerException on a null argument, so the adult price
                // and joinnum must be present for these texts.
                moneyText.setText("￥".concat(response.getAdultprice()));
                // An empty limitnum gives blank text; "30" gives "截止人数：30人".
                numLimitText.setText(TextUtils.isEmpty(response.getLimitnum()) ? "" : "截止人数：".concat(response.getLimitnum()).concat("人"));
                joinNumText.setText(response.getJoinnum().concat("人"));
                // An empty groupnum or "-1" means no cap and shows the unlimited text; "25" shows
                // "25人".
                if (TextUtils.isEmpty(response.getGroupnum()) || "-1".equals(response.getGroupnum())) {
                    groupNumText.setText("不限制报名人数");
                } else {
                    groupNumText.setText(response.getGroupnum().concat("人"));
                }

                //已经报名
                registrationList.removeAllViews();
                // Only the first two joiners are inflated here; the full list goes to
                // TravelJoinerListActivity. Five joiners show entries 0 and 1, and a single joiner
                // shows that one.
                if (travelDetail.getJoinerlist() != null && travelDetail.getJoinerlist().size() > 0) {
                    List<TravelDetailJoinResponse.JoinerList> joinerList = new ArrayList<>();

                    if (travelDetail.getJoinerlist().size() > 2) {
                        for (int i = 0; i < 2; i++) {
                            joinerList.add(travelDetail.getJoinerlist().get(i));
                        }
                    } else {
                        joinerList.addAll(travelDetail.getJoinerlist());
                    }

                    showMoreText.setEnabled(true);
                    joinTitleLayout.setVisibility(View.VISIBLE);
                    for (int i = 0; i < joinerList.size(); i++) {
                        final TravelDetailJoinResponse.JoinerList joiner = joinerList.get(i);
                        //初始化页面
                        View view = LayoutInflater.from(TravelDetailSignActivity.this).inflate(R.layout.view_joiner_item, null);
                        ImageView headPhoto = (ImageView) view.findViewById(R.id.joiner_photo);
                        TextView joinerName = (TextView) view.findViewById(R.id.joiner_name);
                        TextView communityName = (TextView) view.findViewById(R.id.community_name_tv);
                        TextView joinTime = (TextView) view.findViewById(R.id.join_time);
                        TextView numText = (TextView) view.findViewById(R.id.join_num);
                        //初始化布局属性参数
                        LinearLayout.LayoutParams layoutLp = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        layoutLp.topMargin = 2;
                        //赋值
                        if (!TextUtils.isEmpty(joiner.getUsername()) && joiner.getUsername().length() > 0) {
                            StringBuilder displayName = new StringBuilder(joiner.getUsername().substring(0, 1));
                            for (int j = 1; j < joiner.getUsername().length(); j++) {
                                displayName.append("*");
                            }
                            joinerName.setText(displayName.toString());
                        }

                        communityName.setText(joiner.getUsercommunity());
                        // Adults "2" and children "1" give "2成人 1儿童". Either value being null
                        // makes concat throw.
                        numText.setText(joiner.getAdults().concat("成人 ").concat(joiner.getChildren()).concat("儿童"));
                        joinTime.setText(joiner.getJointime());
                        //头像
                        CdnImageLoader.displayDipSquare(headPhoto, joiner.getHeadpic(), 40.0F);

                        registrationList.addView(view, layoutLp);
                    }
                } else {
                    showMoreText.setText("暂无报名信息");
                    showMoreText.setEnabled(false);
                    joinTitleLayout.setVisibility(View.GONE);
                }

                // Set whether or not joiners exist, but the link is disabled in the empty case.
                // The cast requires the joiner list to be an ArrayList, or it throws
                // ClassCastException.
                showMoreText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(TravelDetailSignActivity.this, TravelJoinerListActivity.class);
                        intent.putExtra("rid", rid);
                        intent.putParcelableArrayListExtra("joiners", (ArrayList<? extends Parcelable>) travelDetail.getJoinerlist());
                        startActivity(intent);
                    }
                });

                //评价
                evaluationList.removeAllViews();
                // The header counts every comment while only two rows are inflated, e.g. seven
                // comments show "全部评价（7）" above two rows.
                if (travelDetail.getCommenterlist() != null && travelDetail.getCommenterlist().size() > 0) {
                    List<TravelDetailJoinResponse.Commenterlist> commList = new ArrayList<>();

                    if (travelDetail.getCommenterlist().size() > 2) {
                        for (int i = 0; i < 2; i++) {
                            commList.add(travelDetail.getCommenterlist().get(i));
                        }
                    } else {
                        commList.addAll(travelDetail.getCommenterlist());
                    }

                    allCommNumText.setText("全部评价（".concat(String.valueOf(travelDetail.getCommenterlist().size())).concat("）"));
                    for (int i = 0; i < commList.size(); i++) {
                        TravelDetailJoinResponse.Commenterlist comment = commList.get(i);

                        View view = LayoutInflater.from(TravelDetailSignActivity.this).inflate(R.layout.view_travel_detail_comm_list_item, null);
                        ImageView headPhoto = (ImageView) view.findViewById(R.id.head_photo_img);
                        TextView nameText = (TextView) view.findViewById(R.id.nickname_text);
                        TextView levelText = (TextView) view.findViewById(R.id.level_text);
                        RatingBar levelBar = (RatingBar) view.findViewById(R.id.ratingBar);
                        TextView timeText = (TextView) view.findViewById(R.id.title_time);
                        TextView titleText = (TextView) view.findViewById(R.id.title_text);
                        NoScrollGridView commGrid = (NoScrollGridView) view.findViewById(R.id.photo_gridview);

                        //初始化布局属性参数
                        LinearLayout.LayoutParams layoutLp = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        layoutLp.topMargin = 2;
                        nameText.setText(comment.getCuname());
                        levelText.setText(comment.getCulevel());
                        // cmark must parse as a float, e.g. "4.5" sets a 4.5 rating.
                        // Float.parseFloat throws on null or non-numeric text, which would abort
                        // the rest of the binding.
                        levelBar.setRating(Float.parseFloat(comment.getCmark()));
                        timeText.setText(comment.getCtime());
                        titleText.setText(comment.getCcontent());

                        // Declared final so the grid's click listener can capture it. That
                        // listener's cast requires the list to be an ArrayList.
                        final List<String> pics = comment.getCpics();
                        if (pics != null && !pics.isEmpty()) {
                            commGrid.setVisibility(View.VISIBLE);
                            commGrid.setAdapter(new ImageGridAdapter2(pics, LayoutInflater.from(TravelDetailSignActivity.this), TravelDetailSignActivity.this, "small", 1));
                            // A tap opens the full-image pager over all of this comment's
                            // pictures, starting at the tapped position.
                            commGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // 点击图片显示大图预览
                                    final Intent intent = ViewPagerActivity.makeShowRemoteIntent(TravelDetailSignActivity.this, (ArrayList<String>) pics, position);
                                    startActivity(intent);
                                }
                            });
                        } else {
                            commGrid.setVisibility(View.GONE);
                        }
                        CdnImageLoader.displayDipSquare(headPhoto, comment.getCuheadpic(), 40.0F);

                        evaluationList.addView(view, layoutLp);
                    }
                    // Passes the full comment list and rid to TravelCommentListActivity. The same
                    // ArrayList cast rule as for joiners applies.
                    showMoreCommentText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(TravelDetailSignActivity.this, TravelCommentListActivity.class);
                            intent.putExtra("rid", rid);
                            intent.putParcelableArrayListExtra("commList", (ArrayList<? extends Parcelable>) travelDetail.getCommenterlist());
                            startActivity(intent);
                        }
                    });
                } else {
                    allCommNumText.setText("全部评价（0）");
                    showMoreCommentText.setText("暂无评论信息");
                    // With no comments, the link opens PostCommentActivity with request 1002
                    // instead. Its OK result triggers loadData, so the new comment appears.
                    showMoreCommentText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(TravelDetailSignActivity.this, PostCommentActivity.class);
                            intent.putExtra("rid", rid);
                            intent.putExtra("activity", "travel");
                            startActivityForResult(intent, 1002);
                        }
                    });
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                onLoadingComplete();
                // The click listener makes the error layout a retry button, and the next loadData
                // hides it again before requesting.
                mErrorLayout.setVisibility(View.VISIBLE);
                mErrorLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData();
                    }
                });
                showErrorMsg(error);
            }
        }));
    }

    /**
     * Runs after loadData in onCreate, so the visibility set here uses the current values of
     * isOverdue and isJoin until bindDetail applies the server's. It registers this activity for
     * the three action buttons and as the scroll listener that drives sendDistanceY.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void uiAction() {
        actionLayout.setVisibility("0".equals(isOverdue) && "1".equals(isJoin) ? View.VISIBLE : View.GONE);

        onlineServiceText.setOnClickListener(this);
        phoneServiceText.setOnClickListener(this);
        signUpButton.setOnClickListener(this);
        scrollView.setMyScrollListener(this);
    }

    /**
     * Computed at click time from the latest travelDetail. Integer.MAX_VALUE stands for an empty
     * limitnum, and every "available" extra sent to the count and join screens comes from here.
     */
    private int availablePlaces() {
        if (TextUtils.isEmpty(travelDetail.getLimitnum())) {
            return Integer.MAX_VALUE;
        }
        return Math.max(Integer.parseInt(travelDetail.getLimitnum()) - Integer.parseInt(travelDetail.getJoinnum()), 0);
    }

    /**
     * The share button sends rid and the current tour title. Before the first load completes, the
     * title comes from the placeholder response.
     */
    private void initActionBar() {
        getXTActionBar().setTitleText("详情介绍");
        getXTActionBar().showBackButton();
        ImageView shareView = new ImageView(this);
        shareView.setImageResource(R.drawable.travel_share);
        getXTActionBar().addRightViewWithListener(shareView, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareEntity shareEntity = new ShareEntity();
                shareEntity.setId(rid);
                shareEntity.setTitle("旅游直播");
                shareEntity.setContent(travelDetail.getTourtitle());
                ShareHelper.share(TravelDetailSignActivity.this, shareEntity, ShareHelper.TYPE_LINE);
            }
        });
    }

    /**
     * Splits the number string on commas, so a string with one comma gives two rows. An empty
     * string only shows a toast and returns before creating the dialog, so a later call can still
     * build it.
     */
    private void showServicePhoneDialog(final String tel) {
        if (phoneDialog == null) {
            if (TextUtils.isEmpty(tel)) {
                Toast.makeText(TravelDetailSignActivity.this, R.string.error_no_tel, Toast.LENGTH_SHORT).show();
                return;
            }
            List<String> phones = Arrays.asList(tel.split(","));
            phoneAdapter = new ArrayAdapter<>(this, R.layout.row_telphone, R.id.phoneNumber, phones);

            ListHolder listHolder = new ListHolder();
            phoneDialog = DialogPlus.newDialog(this)
                    .setAdapter(phoneAdapter)
                    .setContentHolder(listHolder)
                    .setFooter(R.layout.row_cancel_view)
                    .setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                            String phone = phoneAdapter.getItem(position);
                            if (!TextUtils.isEmpty(phone)) {
                                // Hyphens are removed before forming the tel: URI. ACTION_DIAL
                                // opens the dialer with the number filled in and does not place
                                // the call.
                                Uri uri = Uri.parse("tel:" + phone.replace("-", ""));
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_DIAL);
                                intent.setData(uri);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                            dialog.dismiss();
                        }
                    })
                    .create();
            // The footer layout holds the cancel button, which is wired here because the dialog's
            // item listener only handles list rows.
            phoneDialog.getHolderView().findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    phoneDialog.dismiss();
                }
            });
        }
        phoneDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if ("1".equals(REFRESH)) {
            REFRESH = "0";
            loadData();
        }
        if (isChange) {
            numberLimitText.setText(ADULTS.concat("成人 ").concat(CHILDREN).concat("儿童"));
            isChange = false;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_travel_detail_sign);

        rid = getIntent().getStringExtra("rid");
        ADULTS = "0";
        CHILDREN = "0";
        initView();
        loadData();
        uiAction();
        initActionBar();
    }

    @Override
    protected void onStart() {
        super.onStart();
        ClickReporter.reportModuleClick(this, "tourdetailapi", null, null);
        if (travelDetail.getTourattachs() != null && !travelDetail.getTourattachs().isEmpty()) {
            sliderLayout.startAutoCycle();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        sliderLayout.stopAutoCycle();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.online_service://在线咨询
                if (HXSDKHelper.getInstance().isLogined()) {
                    Intent intent = ChatActivity.makeSingleChatIntent(
                            TravelDetailSignActivity.this,
                            travelDetail.getTelephone(),
                            travelDetail.getName(),
                            travelDetail.getPhoto());
                    startActivity(intent);
                } else {
                    Toast.makeText(this, "登录环信异常！", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.phone_service://拨打电话
                showServicePhoneDialog(travelDetail.getServicephone());
                break;

            case R.id.sign_up_btn://预约报名

                if (RedSunApplication.getInstance().isLogin()) {
                    if (TextUtils.isEmpty(numberLimitText.getText().toString())) {

                        Intent intent = new Intent(TravelDetailSignActivity.this, AddJoinerNumActivity.class);
                        intent.putExtra("adultsMoney", travelDetail.getAdultprice());
                        intent.putExtra("childrenMoney", travelDetail.getChildprice());
                        intent.putExtra("type", travelDetail.getType());
                        intent.putExtra("available", availablePlaces());
                        intent.putExtra("from", "pay");
                        startActivityForResult(intent, 1000);
                        return;
                    }
                    Intent intent = new Intent(TravelDetailSignActivity.this, TravelJoinActivity.class);
                    intent.putExtra("rid", rid);
                    intent.putExtra("travelTitle", travelDetail.getTourtitle());
                    intent.putExtra("travelTime", travelDetail.getDeparturetime());
                    intent.putExtra("adultsMoney", travelDetail.getAdultprice());
                    intent.putExtra("childrenMoney", travelDetail.getChildprice());
                    intent.putExtra("canPayFor", travelDetail.getIsonlinepay());
                    intent.putExtra("type", travelDetail.getType());
                    intent.putExtra("available", availablePlaces());
                    startActivityForResult(intent, 1001);
                } else {
                    Intent intent = LoginActivity.guestLoginIntent(this, "guest");
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            numberLimitText.setText(ADULTS.concat("成人 ").concat(CHILDREN).concat("儿童"));
            if (data.getStringExtra("toFrom") != null) {
                Intent intent = new Intent(TravelDetailSignActivity.this, TravelJoinActivity.class);
                intent.putExtra("rid", rid);
                intent.putExtra("travelTitle", travelDetail.getTourtitle());
                intent.putExtra("travelTime", travelDetail.getDeparturetime());
                intent.putExtra("adultsMoney", travelDetail.getAdultprice());
                intent.putExtra("childrenMoney", travelDetail.getChildprice());
                intent.putExtra("canPayFor", travelDetail.getIsonlinepay());
                intent.putExtra("canPayFor", travelDetail.getIsonlinepay());
                intent.putExtra("type", travelDetail.getType());
                intent.putExtra("available", availablePlaces());
                startActivityForResult(intent, 1001);
            }
        }
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            // A successful join reloads the detail so counts and joiner rows update. It also sets
            // TravelLiveActivity.Refresh to "1" for that screen to read.
            loadData();
            TravelLiveActivity.Refresh = "1";
        }
        if (requestCode == 1002 && resultCode == RESULT_OK) {
            loadData();
        }
    }

    @Override
    public void sendDistanceY(int disY) {
        int actionBarHeight = DensityUtils.dip2px(this, 30.0F), contentTop = contentLayout.getTop();
        int moneyTop = moneyLayout.getTop();
        int joinerTop = joinerLayout.getTop();
        int commentTop = commentLayout.getTop();

        if (actionBarHeight == contentTop) {
            filterView.setItemUnSelectExceptOne(R.id.introduce_btn);
        }else if (disY < commentTop){
            filterView.setItemUnSelectExceptOne(R.id.introduce_btn);
        }

        if (disY >= moneyTop) {
            filterView.setItemUnSelectExceptOne(R.id.description_btn);
        } else if (disY < moneyTop && disY > commentTop){
            filterView.setItemUnSelectExceptOne(R.id.introduce_btn);
        }

        if (disY >= joinerTop) {
            filterView.setItemUnSelectExceptOne(R.id.registration_btn);
        } else if (disY < joinerTop && disY > moneyTop) {
            filterView.setItemUnSelectExceptOne(R.id.description_btn);
        }

        if (disY >= commentTop) {
            filterView.setItemUnSelectExceptOne(R.id.evaluation_btn);
        } else if (disY < commentTop && disY > joinerTop) {
            filterView.setItemUnSelectExceptOne(R.id.registration_btn);
        }
    }


    @Override
    public Intent makeDrillIntent(String id) {
        Intent intent = new Intent();
        intent.putExtra("rid", id);
        return intent;
    }
}
