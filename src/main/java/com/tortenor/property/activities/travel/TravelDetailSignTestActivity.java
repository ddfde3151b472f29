/*
 * A travel-tour detail screen that loads one tour by the "rid" intent extra and lets the user
 * choose participants, sign up, share, call a service phone and jump between page sections.
 * onCreate binds the views, starts loadTravelDetail, then wires clicks and the action bar; the
 * asynchronous response fills the photo slider, the two HTML WebViews, up to two joiners and up to
 * two comments, and sets the sign-up state. Picking participants (request 1000) fills
 * numberLimitText, which the sign-up button requires before it opens the join screen (request
 * 1001); a successful join reloads the tour. Public static ADULTS, CHILDREN and REFRESH are shared
 * across instances, and two FilterView tab bars are kept in step with each other and with the
 * scroll position.
 */
package com.tortenor.property.activities.travel;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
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
import android.widget.TextView;
import android.widget.Toast;

import com.afngbd.ryuhgrty.R;
import com.android.volley.VolleyError;
import com.tortenor.property.activities.common.ViewPagerActivity;
import com.tortenor.property.adapters.ImageGridAdapter2;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.api3.TravelRequestFactory;
import com.tortenor.property.base.Reloadable;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.entities.ShareEntity;
import com.tortenor.property.entities.TravelDetailJoinResponse;
import com.tortenor.property.entities.request.TravelListRequestEntity;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.stats.CdnImageLoader;
import com.tortenor.property.stats.DensityUtils;
import com.tortenor.property.stats.ShareHelper;
import com.tortenor.property.views.MyScrollView;
import com.tortenor.property.views.NoScrollGridView;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ListHolder;
import com.orhanobut.dialogplus.OnItemClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Each response replaces detailResponse and redraws every section from it, so the screen can be
 * reloaded any number of times without stacking views; the activity is also its own click and
 * scroll listener.
 */
public class TravelDetailSignTestActivity extends XTActionBarActivity implements View.OnClickListener, MyScrollView.OnScrollListener {

    private static final String TAG = TravelDetailSignTestActivity.class.getSimpleName();

    /**
     * Read only in onActivityResult to build the "N成人 M儿童" participant summary; nothing in this
     * class assigns ADULTS or CHILDREN, so their values arrive from elsewhere and, being static,
     * outlive this instance.
     */
    public static String ADULTS = "0";
    public static String CHILDREN = "0";
    /**
     * onResume reloads the tour when this is "1" and resets it to "0" first, so each setting
     * triggers exactly one reload.
     */
    public static String REFRESH = "0";

    private MyScrollView scrollView;
    private LinearLayout headView;
    private LinearLayout contentLayout;
    private LinearLayout moneyLayout;
    private LinearLayout joinerLayout;
    private LinearLayout commentLayout;

    /**
     * The in-page tab bar; stickyFilterView is a second copy shown only once the page scrolls past
     * headView, and a click on either one marks the same tab in the other.
     */
    private FilterView filterView;
    private FilterView stickyFilterView;
    /**
     * Built lazily on the first phone tap that has a number and reused afterwards, so later calls
     * ignore their tel argument.
     */
    private DialogPlus dialogPlus;
    private ArrayAdapter<String> telAdapter;

    private SliderLayout slider;
    private TextView titleText;
    private TextView moneyText;
    private TextView limitNumText;
    private TextView joinNumText;
    private TextView groupNumText;
    private LinearLayout addParticipantLayout;
    private TextView numberLimitText;
    private WebView descWebView;
    private WebView moneyWebView;
    private LinearLayout joinTitleLayout;
    private LinearLayout registrationList;
    private TextView showMoreJoinText;
    private LinearLayout evaluationList;
    private TextView showMoreCommentText;
    private LinearLayout actionLayout;

    private TextView onlineServiceText;
    private TextView phoneServiceText;
    private TextView signUpButton;

    /**
     * Tour id taken from the "rid" extra in onCreate; sent as tourid in every request and passed
     * on to the joiner, comment and join screens and to sharing.
     */
    private String rid = "";
    /**
     * Recomputed on every scroll callback from headView's current bottom, so it follows layout
     * changes such as WebView content growing.
     */
    private int scrollThreshold;

    private TravelRequestFactory travelDetailApi = new TravelRequestFactory();
    /**
     * Starts as an empty response so the share button, onRestart and onClick can read it before
     * the first load finishes; replaced wholesale on each successful response.
     */
    private TravelDetailJoinResponse detailResponse = new TravelDetailJoinResponse();

    /**
     * "1"/"0" flags from the server; these defaults are used only by uiAction before the first
     * response arrives.
     */
    private String isJoin = "1";
    private String isOverdue = "0";

    @Override
    public String setTag() {
        return TAG;
    }

    /**
     * Must run before loadTravelDetail and uiAction, because the response callback and the
     * listener wiring dereference every field bound here.
     */
    private void initView() {
        this.scrollView = ((MyScrollView) findViewById(R.id.scroll_view));
        this.headView = ((LinearLayout) findViewById(com.ralmenix.lxj.R.id.head_view));
        this.contentLayout = ((LinearLayout) findViewById(R.id.content_layout));
        this.moneyLayout = ((LinearLayout) findViewById(R.id.money_layout));
        this.joinerLayout = ((LinearLayout) findViewById(R.id.joiner_layout));
        this.commentLayout = ((LinearLayout) findViewById(R.id.comment_layout));

        this.stickyFilterView = ((FilterView) findViewById(R.id.filter_view_new));

        this.actionLayout = ((LinearLayout) findViewById(R.id.action_layout));
        this.onlineServiceText = ((TextView) findViewById(R.id.online_service));
        this.phoneServiceText = ((TextView) findViewById(R.id.phone_service));
        this.signUpButton = ((TextView) findViewById(R.id.sign_up_btn));

        this.filterView = ((FilterView) findViewById(R.id.filter_view));

        this.slider = ((SliderLayout) findViewById(R.id.slider));
        this.titleText = ((TextView) findViewById(R.id.travel_title));
        this.moneyText = ((TextView) findViewById(R.id.travel_money));
        this.limitNumText = ((TextView) findViewById(R.id.travel_num));
        this.joinNumText = ((TextView) findViewById(R.id.join_num));
        this.groupNumText = ((TextView) findViewById(R.id.group_num));
        this.addParticipantLayout = ((LinearLayout) findViewById(R.id.add_participant_layout));
        this.numberLimitText = ((TextView) findViewById(R.id.number_limit));
        this.descWebView = ((WebView) findViewById(R.id.web_view));
        this.moneyWebView = ((WebView) findViewById(R.id.money_web_view));
        this.joinTitleLayout = ((LinearLayout) findViewById(R.id.join_title_layout));
        this.registrationList = ((LinearLayout) findViewById(R.id.registration_list));
        this.showMoreJoinText = ((TextView) findViewById(R.id.show_more));
        this.evaluationList = ((LinearLayout) findViewById(R.id.evaluation_list));
        this.showMoreCommentText = ((TextView) findViewById(R.id.show_more_comment));

        // The cache is cleared and JavaScript enabled because each load replaces the tour and fee
        // HTML with whatever the server returns; the plain WebViewClient keeps link navigation
        // inside the WebView.
        this.descWebView.clearCache(true);
        this.descWebView.getSettings().setJavaScriptEnabled(true);
        this.descWebView.setWebViewClient(new WebViewClient());

        this.moneyWebView.clearCache(true);
        this.moneyWebView.getSettings().setJavaScriptEnabled(true);
        this.moneyWebView.setWebViewClient(new WebViewClient());

        this.slider.setPresetTransformer(SliderLayout.Transformer.Default);
        this.slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        this.slider.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Visible);

        // Each bar's listener marks the tapped tab in the other bar before scrolling, so both bars
        // show the same selection.
        this.filterView.setListener(new View.OnClickListener() {
            public void onClick(View view) {
                stickyFilterView.setItemUnSelectExceptOne(view.getId());
                TravelDetailSignTestActivity.this.scrollToSection(view.getId());
            }
        });

        this.stickyFilterView.setListener(new View.OnClickListener() {
            public void onClick(View view) {
                filterView.setItemUnSelectExceptOne(view.getId());
                TravelDetailSignTestActivity.this.scrollToSection(view.getId());
            }
        });
    }

    /**
     * Positions are read from the layouts at click time, so they match the current content
     * heights. Example at density 3: with contentLayout top 600px, introduce scrolls to 600 - 120
     * (40dp) = 480. The other three buttons scroll to a layout bottom minus 30dp (90px).
     */
    private void scrollToSection(int buttonId) {
        int introduceTopY = this.contentLayout.getTop();
        int descriptionBottomY = this.contentLayout.getBottom();
        int registrationBottomY = this.moneyLayout.getBottom();
        int evaluationBottomY = this.joinerLayout.getBottom();
        int descriptionTopY = DensityUtils.dip2px(this, 40.0F);
        int delta = DensityUtils.dip2px(this, 30.0F);
        // The sticky bar is shown before scrolling; the scroll callback may hide it again if the
        // target lands above the threshold. An unknown id still shows it but does not scroll.
        this.stickyFilterView.setVisibility(View.VISIBLE);
        switch (buttonId) {
            case R.id.introduce_btn:
                this.scrollView.scrollTo(0, introduceTopY - descriptionTopY);
                break;
            case R.id.description_btn:
                this.scrollView.scrollTo(0, descriptionBottomY - delta);
                break;
            case R.id.registration_btn:
                this.scrollView.scrollTo(0, registrationBottomY - delta);
                break;
            case R.id.evaluation_btn:
                this.scrollView.scrollTo(0, evaluationBottomY - delta);
        }
    }

    /**
     * Called from onCreate, from onResume when REFRESH is "1", from a successful join result and
     * from the error view's reload; each call shows the loading view and sends one request for
     * rid.
     */
    private void loadTravelDetail() {
        TravelListRequestEntity requestEntity = new TravelListRequestEntity();
        requestEntity.setTourid(this.rid);
        onShowLoadingView();
        performRequest(this.travelDetailApi.getTravelDetailJoin(this, requestEntity, new GSonRequest.Callback<TravelDetailJoinResponse>() {
            public void onResponse(TravelDetailJoinResponse response) {
                TravelDetailSignTestActivity.this.onLoadingComplete();
                TravelDetailSignTestActivity.this.detailResponse = response;
                TravelDetailSignTestActivity.this.isJoin = response.getIsjoin();
                TravelDetailSignTestActivity.this.isOverdue = response.getIsoverdue();
                // The action bar appears only when the tour is not overdue and isjoin is "1";
                // every other flag combination hides it.
                TravelDetailSignTestActivity.this.actionLayout.setVisibility("0".equals(TravelDetailSignTestActivity.this.isOverdue) && "1".equals(TravelDetailSignTestActivity.this.isJoin) ? View.VISIBLE : View.GONE);
                // Clearing the participant summary forces a fresh participant choice after every
                // reload, because the sign-up click checks that this text is non-empty.
                TravelDetailSignTestActivity.this.numberLimitText.setText("");
                // Empty HTML hides its WebView but is still loaded. A null base URL gives relative
                // links in the HTML nothing to resolve against.
                TravelDetailSignTestActivity.this.descWebView.setVisibility(TextUtils.isEmpty(TravelDetailSignTestActivity.this.detailResponse.getTourdesc()) ? View.GONE : View.VISIBLE);
                TravelDetailSignTestActivity.this.descWebView.loadDataWithBaseURL(null, TravelDetailSignTestActivity.this.detailResponse.getTourdesc(), "text/html", "UTF-8", null);
                TravelDetailSignTestActivity.this.moneyWebView.setVisibility(TextUtils.isEmpty(TravelDetailSignTestActivity.this.detailResponse.getFeedesc()) ? View.GONE : View.VISIBLE);
                TravelDetailSignTestActivity.this.moneyWebView.loadDataWithBaseURL(null, TravelDetailSignTestActivity.this.detailResponse.getFeedesc(), "text/html", "UTF-8", null);

                // Three states: open and not joined enables sign-up ("预定报名"); open and joined
                // shows "已报名" and disables it; overdue shows "报名结束" and disables it whatever
                // isJoin is.
                if ("0".equals(TravelDetailSignTestActivity.this.isOverdue)) {
                    if ("0".equals(TravelDetailSignTestActivity.this.isJoin)) {
                        TravelDetailSignTestActivity.this.signUpButton.setText("预定报名");
                        TravelDetailSignTestActivity.this.addParticipantLayout.setEnabled(true);
                        TravelDetailSignTestActivity.this.signUpButton.setEnabled(true);
                    } else {
                        TravelDetailSignTestActivity.this.signUpButton.setText("已报名");
                        TravelDetailSignTestActivity.this.addParticipantLayout.setEnabled(false);
                        TravelDetailSignTestActivity.this.signUpButton.setEnabled(false);
                    }
                } else {
                    TravelDetailSignTestActivity.this.signUpButton.setText("报名结束");
                    TravelDetailSignTestActivity.this.addParticipantLayout.setEnabled(false);
                    TravelDetailSignTestActivity.this.signUpButton.setEnabled(false);
                }

                // Re-attached on each response so it always sends the latest adult and child
                // prices; request code 1000 is matched in onActivityResult.
                TravelDetailSignTestActivity.this.addParticipantLayout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        Intent addJoinerIntent = new Intent(TravelDetailSignTestActivity.this, AddJoinerNumActivity.class);
                        addJoinerIntent.putExtra("adultsMoney", TravelDetailSignTestActivity.this.detailResponse.getAdultprice());
                        addJoinerIntent.putExtra("childrenMoney", TravelDetailSignTestActivity.this.detailResponse.getChildprice());
                        TravelDetailSignTestActivity.this.startActivityForResult(addJoinerIntent, 1000);
                    }
                });

                PagerIndicator pagerIndicator = TravelDetailSignTestActivity.this.slider.getPagerIndicator();
                if (pagerIndicator != null) {
                    pagerIndicator.setDefaultIndicatorColor(TravelDetailSignTestActivity.this.getResources().getColor(R.color.spinner_light_gray), TravelDetailSignTestActivity.this.getResources().getColor(R.color.indicator_unselected));
                }

                // Old slides are removed first so a reload does not append duplicates.
                TravelDetailSignTestActivity.this.slider.removeAllSliders();
                if ((response.getTourattachs() != null) && (response.getTourattachs().size() > 0)) {
                    TravelDetailSignTestActivity.this.slider.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Visible);
                    Iterator<String> photoIterator = response.getTourattachs().iterator();
                    while (photoIterator.hasNext()) {
                        String photoKey = photoIterator.next();
                        DefaultSliderView sliderView = new DefaultSliderView(TravelDetailSignTestActivity.this);
                        // The URL is ApiConfig.ossBucketUrl with the photo key appended directly,
                        // with no separator added; empty and error states both use the default
                        // detail image.
                        sliderView.image(ApiConfig.ossBucketUrl + photoKey).empty(R.drawable.default_convenience_detail_image).error(R.drawable.default_convenience_detail_image).setScaleType(com.daimajia.slider.library.SliderTypes.BaseSliderView.ScaleType.CenterCrop);
                        TravelDetailSignTestActivity.this.slider.addSlider(sliderView);
                    }
                } else {
                    // Without photos a single placeholder is shown with its indicator hidden and
                    // auto-cycling stopped; onRestart checks the same list, so cycling stays off
                    // for such tours.
                    DefaultSliderView sliderView = new DefaultSliderView(TravelDetailSignTestActivity.this);
                    sliderView.image(R.drawable.default_convenience_detail_image).empty(R.drawable.default_convenience_detail_image).error(R.drawable.default_convenience_detail_image).setScaleType(com.daimajia.slider.library.SliderTypes.BaseSliderView.ScaleType.CenterCrop);
                    TravelDetailSignTestActivity.this.slider.addSlider(sliderView);
                    TravelDetailSignTestActivity.this.slider.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);
                    TravelDetailSignTestActivity.this.slider.stopAutoCycle();
                }

                TravelDetailSignTestActivity.this.titleText.setText(response.getTourtitle());
                TravelDetailSignTestActivity.this.moneyText.setText("￥".concat(response.getAdultprice()));
                // An empty limitnum leaves the text blank; otherwise limitnum "30" becomes
                // "截止人数：30人".
                TravelDetailSignTestActivity.this.limitNumText.setText(TextUtils.isEmpty(response.getLimitnum()) ? "" : "截止人数：".concat(response.getLimitnum()).concat("人"));
                TravelDetailSignTestActivity.this.joinNumText.setText(response.getJoinnum().concat("人"));
                TravelDetailSignTestActivity.this.groupNumText.setText(response.getGroupnum().concat("人"));
                // Cleared before refilling so reloads do not accumulate rows.
                TravelDetailSignTestActivity.this.registrationList.removeAllViews();
                if ((TravelDetailSignTestActivity.this.detailResponse.getJoinerlist() != null) && (TravelDetailSignTestActivity.this.detailResponse.getJoinerlist().size() > 0)) {
                    ArrayList<TravelDetailJoinResponse.JoinerList> shownJoiners = new ArrayList<TravelDetailJoinResponse.JoinerList>();
                    // At most two joiners are drawn here; with five joiners only indices 0 and 1
                    // are shown, and the full list goes to the joiner list screen.
                    if (TravelDetailSignTestActivity.this.detailResponse.getJoinerlist().size() > 2) {
                        for (int i = 0; i < 2; i++) {
                            shownJoiners.add(TravelDetailSignTestActivity.this.detailResponse.getJoinerlist().get(i));
                        }
                    } else {
                        shownJoiners.addAll(TravelDetailSignTestActivity.this.detailResponse.getJoinerlist());
                    }

                    TravelDetailSignTestActivity.this.showMoreJoinText.setEnabled(true);
                    TravelDetailSignTestActivity.this.joinTitleLayout.setVisibility(View.VISIBLE);
                    for (int i = 0; i < shownJoiners.size(); i++) {
                        TravelDetailJoinResponse.JoinerList joiner = shownJoiners.get(i);
                        View joinerView = LayoutInflater.from(TravelDetailSignTestActivity.this).inflate(R.layout.view_joiner_item, null);

                        ImageView photoImageView = (ImageView) joinerView.findViewById(R.id.joiner_photo);
                        TextView nameText = (TextView) joinerView.findViewById(R.id.joiner_name);
                        TextView communityText = (TextView) joinerView.findViewById(R.id.community_name_tv);
                        TextView timeText = (TextView) joinerView.findViewById(R.id.join_time);
                        TextView numText = (TextView) joinerView.findViewById(R.id.join_num);

                        // The top margin of 2 is raw pixels.
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.topMargin = 2;
                        nameText.setText(joiner.getUsername());
                        communityText.setText(joiner.getUsercommunity());
                        // Adults "2" and children "1" produce "2成人 1儿童".
                        numText.setText(joiner.getAdults().concat("成人 ").concat(joiner.getChildren()).concat("儿童"));
                        timeText.setText(joiner.getJointime());
                        // Avatar loaded as a 40dp square.
                        CdnImageLoader.displayDipSquare(photoImageView, joiner.getHeadpic(), 40.0F);
                        TravelDetailSignTestActivity.this.registrationList.addView(joinerView, layoutParams);
                    }
                } else {
                    TravelDetailSignTestActivity.this.showMoreJoinText.setText("暂无报名信息");
                    TravelDetailSignTestActivity.this.showMoreJoinText.setEnabled(false);
                    TravelDetailSignTestActivity.this.joinTitleLayout.setVisibility(View.GONE);
                }

                // Opens the full joiner list with rid and the whole list; the cast requires
                // getJoinerlist to return an ArrayList of Parcelable items at runtime.
                TravelDetailSignTestActivity.this.showMoreJoinText.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        Intent joinersIntent = new Intent(TravelDetailSignTestActivity.this, TravelJoinerListActivity.class);
                        joinersIntent.putExtra("rid", TravelDetailSignTestActivity.this.rid);
                        joinersIntent.putParcelableArrayListExtra("joiners", (ArrayList<? extends Parcelable>) TravelDetailSignTestActivity.this.detailResponse.getJoinerlist());
                        TravelDetailSignTestActivity.this.startActivity(joinersIntent);
                    }
                });

                // Comments follow the same pattern as joiners: clear, cap at two, inflate one row
                // each.
                TravelDetailSignTestActivity.this.evaluationList.removeAllViews();
                if ((TravelDetailSignTestActivity.this.detailResponse.getCommenterlist() != null) && (TravelDetailSignTestActivity.this.detailResponse.getCommenterlist().size() > 0)) {
                    TravelDetailSignTestActivity.this.showMoreCommentText.setEnabled(true);
                    ArrayList<TravelDetailJoinResponse.Commenterlist> shownComments = new ArrayList<TravelDetailJoinResponse.Commenterlist>();
                    if (TravelDetailSignTestActivity.this.detailResponse.getCommenterlist().size() > 2) {
                        for (int i = 0; i < 2; i++) {
                            shownComments.add(TravelDetailSignTestActivity.this.detailResponse.getCommenterlist().get(i));
                        }
                    } else {
                        shownComments.addAll(TravelDetailSignTestActivity.this.detailResponse.getCommenterlist());
                    }

                    for (int i = 0; i < shownComments.size(); i++) {
                        TravelDetailJoinResponse.Commenterlist comment = shownComments.get(i);
                        View commentView = LayoutInflater.from(TravelDetailSignTestActivity.this).inflate(R.layout.view_travel_detail_comm_list_item, null);

                        ImageView photoImageView = (ImageView) commentView.findViewById(R.id.head_photo_img);
                        TextView nameTextView = (TextView) commentView.findViewById(R.id.nickname_text);
                        TextView levelTextView = (TextView) commentView.findViewById(R.id.level_text);
                        RatingBar starRatingBar = (RatingBar) commentView.findViewById(R.id.ratingBar);
                        TextView timeTextView = (TextView) commentView.findViewById(R.id.title_time);
                        TextView commTextView = (TextView) commentView.findViewById(R.id.title_text);
                        NoScrollGridView gridview = (NoScrollGridView) commentView.findViewById(R.id.photo_gridview);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                        layoutParams.topMargin = 2;
                        nameTextView.setText(comment.getCuname());
                        levelTextView.setText("LV".concat(comment.getCulevel()));
                        // cmark must be a numeric string; "4.5" shows four and a half stars, and a
                        // non-numeric value throws NumberFormatException inside the callback.
                        starRatingBar.setRating(Float.parseFloat(comment.getCmark()));
                        timeTextView.setText(comment.getCtime());
                        commTextView.setText(comment.getCcontent());
                        // Declared final so the item-click listener below can capture it; with no
                        // pictures the grid is hidden instead of given an adapter.
                        final List pics = comment.getCpics();
                        if (pics == null || pics.isEmpty()) {
                            gridview.setVisibility(View.GONE);
                        } else {
                            gridview.setVisibility(View.VISIBLE);
                            ImageGridAdapter2 adapter = new ImageGridAdapter2(pics,
                                    LayoutInflater.from(TravelDetailSignTestActivity.this),
                                    TravelDetailSignTestActivity.this, "small");
                            gridview.setAdapter(adapter);
                            gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // Opens the picture viewer on the full picture list at the
                                    // tapped cell's position, which assumes the adapter shows
                                    // pictures in list order.
                                    Intent intent = ViewPagerActivity.makeShowRemoteIntent(TravelDetailSignTestActivity.this,
                                            (ArrayList<String>) pics, position);
                                    startActivity(intent);
                                }
                            });
                        }

                        CdnImageLoader.displayDipSquare(photoImageView, comment.getCuheadpic(), 40.0F);
                        TravelDetailSignTestActivity.this.evaluationList.addView(commentView, layoutParams);
                    }
                } else {
                    // With no comments only the label changes; the list stays empty after
                    // removeAllViews above.
                    TravelDetailSignTestActivity.this.showMoreCommentText.setText("暂无评论信息");
                }

                // Opens the full comment list with rid; like the joiner list, the cast requires an
                // ArrayList at runtime.
                TravelDetailSignTestActivity.this.showMoreCommentText.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        Intent commentsIntent = new Intent(TravelDetailSignTestActivity.this, TravelCommentListActivity.class);
                        commentsIntent.putExtra("rid", TravelDetailSignTestActivity.this.rid);
                        commentsIntent.putParcelableArrayListExtra("commList", (ArrayList<? extends Parcelable>) TravelDetailSignTestActivity.this.detailResponse.getCommenterlist());
                        TravelDetailSignTestActivity.this.startActivity(commentsIntent);
                    }
                });
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Failure shows the error view, and its reload action reruns the whole request.
                TravelDetailSignTestActivity.this.onShowErrorView(volleyError, new Reloadable() {
                    @Override
                    public void onReload() {
                        TravelDetailSignTestActivity.this.loadTravelDetail();
                    }
                });
            }
        }));
    }

    /**
     * Wires the bottom action buttons and the scroll callback; called after loadTravelDetail
     * starts, which works because Volley delivers responses on the main thread after onCreate
     * returns.
     */
    private void uiAction() {
        // Visibility is decided from the placeholder isOverdue and isJoin here, and again from the
        // server's on each response.
        this.actionLayout.setVisibility("0".equals(this.isOverdue) && "1".equals(this.isJoin) ? View.VISIBLE : View.GONE);
        this.onlineServiceText.setOnClickListener(this);
        this.phoneServiceText.setOnClickListener(this);
        this.signUpButton.setOnClickListener(this);
        this.scrollView.setMyScrollListener(this);
    }

    private void initActionBar() {
        // "旅游介绍" is the fixed title; right views are cleared so only the share icon remains.
        getXTActionBar().setTitleText("旅游介绍");
        getXTActionBar().clearRightViews();
        
        ImageView shareImg = new ImageView(this);
        shareImg.setImageResource(R.drawable.ic_menu_share);
        getXTActionBar().addRightViewWithListener(shareImg, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Built at tap time, so the title is the latest loaded one, or the empty
                // response's title if nothing has loaded yet.
                ShareEntity shareEntity = new ShareEntity();
                shareEntity.setId(rid);
                shareEntity.setTitle(detailResponse.getTourtitle());
                ShareHelper.share(TravelDetailSignTestActivity.this, shareEntity, ShareHelper.TYPE_NOTICE);
            }
        });
    }

    /**
     * An empty tel shows a toast and leaves dialogPlus null, so a later tap tries again; otherwise
     * the dialog is built once from the comma-separated list.
     */
    private void showPhoneDialog(String tel) {
        if (this.dialogPlus == null) {
            if (TextUtils.isEmpty(tel)) {
                Toast.makeText(this, R.string.error_no_tel, Toast.LENGTH_SHORT).show();
                return;
            }
            // "123-456,789" yields two rows, "123-456" and "789".
            List<String> telList = Arrays.asList(tel.split(","));
            this.telAdapter = new ArrayAdapter<String>(this, R.layout.row_telphone, R.id.phoneNumber, telList);
            ListHolder listHolder = new ListHolder();
            this.dialogPlus = DialogPlus.newDialog(this)
                    .setAdapter(telAdapter)
                    .setContentHolder(listHolder)
                    .setFooter(R.layout.row_cancel_view)
                    .setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(DialogPlus dialogPlus, Object o, View view, int i) {
                            String phoneNumber = telAdapter.getItem(i);
                            if (!TextUtils.isEmpty(phoneNumber)) {
                                // Hyphens are stripped, so "123-456" dials "tel:123456";
                                // ACTION_DIAL opens the dialer with the number filled in rather
                                // than placing the call.
                                Uri uri = Uri.parse("tel:" + phoneNumber.replace("-", ""));
                                Intent it = new Intent();
                                it.setAction(Intent.ACTION_DIAL);
                                it.setData(uri);
                                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(it);
                            }

                            // The dialog closes after any row tap, including an empty entry that
                            // dials nothing.
                            dialogPlus.dismiss();
                        }
                    }).create();

            // The footer's cancel button only dismisses; it can be wired here because create() has
            // already built the holder view.
            dialogPlus.getHolderView().findViewById(R.id.cancel_btn)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialogPlus.dismiss();
                        }
                    });
        }

        this.dialogPlus.show();
    }

    /**
     * REFRESH 为 "1" 时在onResume中重新从服务器获取数据
     */
    @Override
    protected void onResume() {
        super.onResume();
        if ("1".equals(REFRESH)) {
            // Reset before loading so a REFRESH set once causes one reload, not one on every
            // resume.
            REFRESH = "0";
            loadTravelDetail();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initView looks up views, and rid must be read before
        // loadTravelDetail sends it.
        setXTContentView(R.layout.activity_travel_detail_sign_test);
        this.rid = getIntent().getStringExtra("rid");

        initView();
        loadTravelDetail();
        uiAction();
        initActionBar();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Auto-cycling stops while the screen is not visible; onRestart turns it back on.
        this.slider.stopAutoCycle();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Restarts cycling only when the last response had photos, matching the placeholder case
        // that stopped it.
        if ((this.detailResponse.getTourattachs() != null) && (this.detailResponse.getTourattachs().size() > 0)) {
            this.slider.startAutoCycle();
        }
    }

    @Override
    public void onClick(View view) {
        // Only the phone and sign-up buttons have cases; online service clicks reach the default
        // branch and do nothing.
        switch (view.getId()) {
            case R.id.phone_service:
                showPhoneDialog(detailResponse.getServicephone());
                break;
            case R.id.sign_up_btn:
                // numberLimitText is filled only by a successful 1000 result and cleared on each
                // reload, so sign-up needs a participant choice made since the last load.
                if (TextUtils.isEmpty(numberLimitText.getText().toString())) {
                    Toast.makeText(TravelDetailSignTestActivity.this, "请选择出游人", Toast.LENGTH_LONG).show();
                } else {
                    // Passes the tour's title, departure time, prices and online-pay flag; request
                    // code 1001 triggers a reload when it returns RESULT_OK.
                    Intent intent = new Intent(this, TravelJoinActivity.class);
                    intent.putExtra("rid", this.rid);
                    intent.putExtra("travelTitle", this.detailResponse.getTourtitle());
                    intent.putExtra("travelTime", detailResponse.getDeparturetime());
                    intent.putExtra("adultsMoney", detailResponse.getAdultprice());
                    intent.putExtra("childrenMoney", detailResponse.getChildprice());
                    intent.putExtra("canPayFor", detailResponse.getIsonlinepay());
                    startActivityForResult(intent, 1001);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Builds the summary from the static ADULTS and CHILDREN; "2" and "0" give "2成人 0儿童",
        // which also makes the sign-up check pass.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            numberLimitText.setText(ADULTS.concat("成人 ").concat(CHILDREN).concat("儿童"));
        }

        // After a successful join the tour is reloaded so the joined state and joiner list update,
        // and TravelLiveActivity.Refresh is set to "1".
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            loadTravelDetail();
            TravelLiveActivity.Refresh = "1";
        }
    }

    /**
     * 滚动时的回调
     */
    @Override
    public void sendDistanceY(int scrollY) {
        // Threshold is headView's bottom plus 10dp; at density 2 with a bottom of 500px it is 520,
        // so scrollY 530 shows the sticky bar and 510 hides it.
        int extraOffset = DensityUtils.dip2px(this, 10.0F);
        this.scrollThreshold = this.headView.getBottom();
        this.scrollThreshold = (extraOffset + this.scrollThreshold);
        // Each branch also checks the current visibility, so repeated callbacks cause no redundant
        // changes; an INVISIBLE bar is left untouched by both.
        if ((scrollY >= this.scrollThreshold) && (this.stickyFilterView.getVisibility() == View.GONE)) {
            this.stickyFilterView.setVisibility(View.VISIBLE);
        } else if ((scrollY < this.scrollThreshold) && (this.stickyFilterView.getVisibility() == View.VISIBLE)) {
            this.stickyFilterView.setVisibility(View.GONE);
        }

        // The four blocks run in order and each may overwrite the previous selection, so the last
        // match wins. With tops 400, 900, 1400 and 1900 (the last three already less 30dp),
        // scrollY 1000 ends on description, 300 on introduce and 2000 on evaluation.
        int sectionOffset = DensityUtils.dip2px(this, 30.0F);
        int introduceTop = this.contentLayout.getTop();
        int descriptionTop = this.moneyLayout.getTop() - sectionOffset;
        int registrationTop = this.joinerLayout.getTop() - sectionOffset;
        int evaluationTop = this.commentLayout.getTop() - sectionOffset;
        // introduceTop is not offset by 30dp, unlike the other three section tops, so introduce is
        // chosen once the content layout's top is reached.
        if (scrollY >= introduceTop) {
            this.stickyFilterView.setItemUnSelectExceptOne(R.id.introduce_btn);
        } else if (scrollY < evaluationTop) {
            this.stickyFilterView.setItemUnSelectExceptOne(R.id.introduce_btn);
        }

        if (scrollY >= descriptionTop) {
            this.stickyFilterView.setItemUnSelectExceptOne(R.id.description_btn);
        } else if ((scrollY < descriptionTop) && (scrollY > evaluationTop)) {
            this.stickyFilterView.setItemUnSelectExceptOne(R.id.introduce_btn);
        }

        if (scrollY >= registrationTop) {
            this.stickyFilterView.setItemUnSelectExceptOne(R.id.registration_btn);
        } else if ((scrollY < registrationTop) && (scrollY > descriptionTop)) {
            this.stickyFilterView.setItemUnSelectExceptOne(R.id.description_btn);
        }

        // Checked last, so once scrollY reaches the comment section it overrides every earlier
        // choice.
        if (scrollY >= evaluationTop) {
            this.stickyFilterView.setItemUnSelectExceptOne(R.id.evaluation_btn);
        } else if ((scrollY < evaluationTop) && (scrollY > registrationTop)) {
            this.stickyFilterView.setItemUnSelectExceptOne(R.id.registration_btn);
        }
    }
}
