/*
 * Shows the detail page for one recommended building. onCreate reads a record id and a
 * sales-status string from the launching intent, binds the views, and then calls loadDetail. The
 * request callback fills the banner slider, tag cloud, text rows, news block, photo and two
 * horizontal lists, and stores the response in detailEntity. Later clicks read detailEntity for
 * the phone number, the chat title and photo, and the map coordinates, so until a response arrives
 * they see the empty starting entity. onClick sends each tapped view, by id, to a sub-page opened
 * with the same rid, the dial dialog, the chat, the map, or the expand/collapse of the extra-facts
 * panel.
 */
package com.tortenor.property.activities.building;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afngbd.ryuhgrty.R;
import com.android.volley.VolleyError;
import com.tortenor.property.activities.common.ViewPagerActivity;
import com.tortenor.property.activities.convenience.BaiduMapActivity;
import com.tortenor.property.activities.convenience.ConvenienceMainActivity;
import com.tortenor.property.activities.easemob.ChatActivity;
import com.tortenor.property.adapters.BuildRecommendAreaAdapter;
import com.tortenor.property.adapters.BuildRecommendLayoutAdapter;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.api.building.BuildingRecommendApi;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.entities.BuildingRecommendDetailEntity;
import com.tortenor.property.entities.request.BuildingRecommendDetailRequestEntity;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.stats.CdnImageLoader;
import com.tortenor.property.widgets.TagCloudLayout;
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

/**楼盘推荐详情
 */
public class BuildingRecommendDetailActivity extends XTActionBarActivity implements View.OnClickListener{
    /**
     * HTML fragments wrapped around raw server values and rendered with Html.fromHtml. The label
     * text shows small and dark gray, while the number between the fragments keeps the view's own
     * style.
     */
    private static final String totalCountTag="<font color=\"#434343\"><small><font>共有</font></small></font>";//共有
    private static final String moreInfoTag="<font color=\"#434343\"><small><font>幢楼信息，详见更多</font></small></font>";//幢楼信息，详见更多
    private static final String priceUnitTag="<font color=\"#434343\"><small><font>元/m²</font></small></font>";//元/m²

    private static final String TAG =
            BuildingRecommendDetailActivity.class.getSimpleName();
    //返回按钮
    private ImageView backButton;
    private SliderLayout sliderLayout;
    private TextView nameText;
    private TextView priceText;
    private TagCloudLayout tagLayout;
    private TextView addressText;
    private TextView openTimeText;
    private RelativeLayout addressItem;
    private RelativeLayout openTimeItem;
    private RelativeLayout moreItem;
    private RelativeLayout bottomLayout;
    private ImageView moreArrowImage;
    private TextView deliveryTimeText;
    private TextView propertyTypeText;
    private TextView developerText;
    private TextView propertyRightText;
    private TextView propertyCompanyText;
    private TextView buildingTypeText;
    private TextView greeningRateText;
    private TextView salesStatusView;
    private TextView propertyFeeText;
    private ImageView newsPhotoView;
    private TextView newsNameText;
    private TextView newsAddressText;
    private ImageView buildPhotoView;
    private TextView buildDescText;
    private RecyclerView layoutListView;
    private RecyclerView supportListView;
    private BuildRecommendLayoutAdapter layoutAdapter;
    private BuildRecommendAreaAdapter supportAdapter;
    private ArrayAdapter<String> phoneAdapter;
    private Button chatButton;
    private Button telButton;
    private LinearLayout newsLayout;
    private LinearLayout layoutItem;
    private TextView layoutCountText;

    /**
     * Whether the extra-facts panel is open. It starts false, so the first tap on the more row
     * shows the panel and the next one hides it again.
     */
    private Boolean expanded=false;
    /**
     * Record id from the launching intent. It is sent in the detail request and passed on
     * unchanged as the rid extra to the news, layout and opening-time pages.
     */
    private String rid;
    private BuildingRecommendApi requestBuilder=new BuildingRecommendApi();
    /**
     * Sales-status text taken from the intent extra rather than from the response, and shown as it
     * is in the sales row.
     */
    private String salesStatus;

    /**
     * Starts as an empty entity, so handlers that read it before the response arrives work on that
     * object instead of a null reference. showDetail replaces it with the loaded entity.
     */
    private BuildingRecommendDetailEntity detailEntity=new BuildingRecommendDetailEntity();
    /**
     * Rebuilt on every tap of the telephone button. It is kept in a field so that the
     * cancel-button listener can dismiss it.
     */
    private DialogPlus callDialog;
    /**
     *  事件监听器
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Finishes the activity only when the clicked view is the back image.
            if(view.getId() == R.id.imageView_back){
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_buildingrecommend_detail);
        // The shared action bar is hidden, and the layout's own back image is wired just below in
        // its place.
        hideXTActionBar();
        // Either extra may be absent. A null rid still goes into the request, and a null sales
        // status is printed as the text null by string concatenation.
        this.rid=getIntent().getStringExtra("rid");
        this.salesStatus=getIntent().getStringExtra("xsqk");
        backButton = (ImageView) findViewById(R.id.imageView_back);
        backButton.setOnClickListener(backClickListener);
        this.sliderLayout=(SliderLayout)findViewById(R.id.slider);
        this.nameText=(TextView)findViewById(R.id.name);
        this.priceText=(TextView)findViewById(R.id.price);
        this.tagLayout=(TagCloudLayout)findViewById(R.id.tag);
        this.addressText=(TextView)findViewById(R.id.address);
        this.openTimeText=(TextView)findViewById(R.id.opentime);
        this.addressItem=(RelativeLayout)findViewById(R.id.item_address);
        this.addressItem.setOnClickListener(this);
        this.openTimeItem=(RelativeLayout)findViewById(R.id.item_opentime);
        this.openTimeItem.setOnClickListener(this);
        this.moreItem=(RelativeLayout)findViewById(R.id.item_more);
        this.moreItem.setOnClickListener(this);
        this.moreArrowImage=(ImageView)findViewById(R.id.moreimage);
        this.bottomLayout=(RelativeLayout)findViewById(R.id.item_bottom);
        this.deliveryTimeText=(TextView)findViewById(R.id.jfsj);
        this.propertyTypeText=(TextView)findViewById(R.id.wylx);
        this.developerText=(TextView)findViewById(R.id.kfs);
        this.propertyRightText=(TextView)findViewById(R.id.cqnx);
        this.propertyCompanyText=(TextView)findViewById(R.id.wygs);
        this.buildingTypeText=(TextView)findViewById(R.id.jzlx);
        this.greeningRateText=(TextView)findViewById(R.id.lhl);
        this.salesStatusView=(TextView)findViewById(R.id.xsqk);
        this.propertyFeeText=(TextView)findViewById(R.id.wyf);
        this.newsPhotoView=(ImageView)findViewById(R.id.news_photo);
        this.newsNameText=(TextView)findViewById(R.id.news_name);
        this.newsAddressText=(TextView)findViewById(R.id.news_address);
        this.buildPhotoView=(ImageView)findViewById(R.id.build_photo);
        this.buildDescText=(TextView)findViewById(R.id.build_desc);
        this.layoutListView=(RecyclerView)findViewById(R.id.huxing_view);
        this.supportListView=(RecyclerView)findViewById(R.id.area_view);
        this.chatButton=(Button)findViewById(R.id.button_chat);
        this.chatButton.setOnClickListener(this);
        this.telButton=(Button)findViewById(R.id.button_tel);
        this.telButton.setOnClickListener(this);
        this.newsLayout=(LinearLayout)findViewById(R.id.item_news);
        this.newsLayout.setOnClickListener(this);
        this.layoutItem=(LinearLayout)findViewById(R.id.item_hx);
        this.layoutItem.setOnClickListener(this);
        this.layoutCountText=(TextView)findViewById(R.id.textView_zlhx);
        // The request starts only after every view is bound, because the callback writes into
        // these fields.
        loadDetail();
    }

    /**
     * Offers the telephone number from detailEntity as a one-row DialogPlus list. If there is no
     * number, or the detail has not loaded yet, a toast is shown instead.
     */
    private void showCallDialog(){
        if(TextUtils.isEmpty(detailEntity.getTelephone())){
            Toast.makeText(this,R.string.prompt_no_tel,Toast.LENGTH_SHORT).show();
        }else{
            List<String> phones = Arrays.asList(
                    new String[]{detailEntity.getTelephone()});
            phoneAdapter = new ArrayAdapter<String>(
                    this, R.layout.row_telphone, R.id.phoneNumber,
                    phones);
            ListHolder holder = new ListHolder();
            callDialog = DialogPlus.newDialog(this)
                            .setAdapter(phoneAdapter)
                            .setContentHolder(holder)
                            .setFooter(R.layout.row_cancel_view)
                            .setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(DialogPlus dialogPlus, Object o, View view, int i) {
                                    // Reads the number back through the adapter by position and
                                    // opens the dialer with a prefilled tel: URI, e.g. tel:12345.
                                    // ACTION_DIAL only opens the dialer and does not place the
                                    // call.
                                    String phoneNumber = phoneAdapter.getItem(i);
                                    if (!TextUtils.isEmpty(phoneNumber)) {
                                        Uri uri = Uri.parse("tel:" + phoneNumber);
                                        Intent intent = new Intent();
                                        intent.setAction(Intent.ACTION_DIAL);
                                        intent.setData(uri);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    }
                                    // Dismisses the dialog whether or not a number was dialed.
                                    dialogPlus.dismiss();
                                }
                            })
                            .create();
            // The cancel button is found through the dialog's holder view once create() has run,
            // and it is wired separately from the item-click listener.
            callDialog.getHolderView().findViewById(
                    R.id.cancel_btn).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            callDialog.dismiss();
                        }
                    });
            callDialog.show();
        }
    }
    @Override
    public void onClick(View v) {
        // Handles taps from the rows and buttons registered in onCreate. The back image has its
        // own listener and never arrives here.
        switch (v.getId()){
            case R.id.item_news:
                Intent newsIntent=new Intent(this,BuildingRecommendNewsActivity.class);
                newsIntent.putExtra("rid",rid);
                this.startActivity(newsIntent);
                break;
            case R.id.item_hx:
                Intent hxIntent=new Intent(this,BuildingRecommendHxActivity.class);
                hxIntent.putExtra("rid",rid);
                this.startActivity(hxIntent);
                break;
            case R.id.button_chat:
                // Chat opens only while the chat SDK reports a login. The chat is titled with the
                // building name and photo from the loaded detail.
                if (HXSDKHelper.getInstance().isLogined()) {
                    // it is single chat
                    startActivity(ChatActivity.makeSingleChatIntent(this, "1",
                            detailEntity.getBuildingname(), detailEntity.getBuildingphoto() ));
                } else {
                    Toast.makeText(this, "登录环信异常！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.button_tel:
                showCallDialog();
                break;
            case R.id.item_address:
                // Coordinates arrive as strings, and the text "null" marks a missing value. Both
                // must be present and differ from it to open the map. The extra puts longitude
                // first, e.g. "120.38,36.07".
                if(detailEntity.getLatitude()!=null&&detailEntity.getLongitude()!=null
                        &&!("null").equals(detailEntity.getLatitude())&&!("null".equals(detailEntity.getLongitude()))) {
                    Intent intent = new Intent(this, BaiduMapActivity.class);
                    intent.putExtra("latLng", detailEntity.getLongitude() + "," + detailEntity.getLatitude());
                    intent.putExtra("name", detailEntity.getBuildingname());
                    intent.putExtra("address", "地址:" + detailEntity.getAddress());
                    this.startActivity(intent);
                }else{
                    showToast("没有相关地址，请电话咨询！",Toast.LENGTH_LONG);
                }
                break;
            case R.id.item_opentime:
                Intent openTimeIntent=new Intent(this,BuildingRecommendOpenActivity.class);
                openTimeIntent.putExtra("rid",rid);
                this.startActivity(openTimeIntent);
                break;
            case R.id.item_more:
                // Flips the flag, then shows or hides the extra-facts panel and swaps the arrow
                // between up and down to match. GONE also removes the panel's space from the
                // layout.
                expanded=expanded?false:true;
                if(expanded){
                    bottomLayout.setVisibility(View.VISIBLE);
                    moreArrowImage.setBackgroundResource(R.drawable.building_up);
                }else{
                    bottomLayout.setVisibility(View.GONE);
                    moreArrowImage.setBackgroundResource(R.drawable.building_down);
                }
                break;
            default:
                break;
        }
    }
    @Override
    public String setTag() {
        return TAG;
    }
    /**加载楼盘推荐详情**/
    private void loadDetail(){
        // Shows the loading view and queues the detail request for rid through performRequest.
        // Both callback paths end the loading view.
        onShowLoadingView();
        BuildingRecommendDetailRequestEntity requestEntity=
                new BuildingRecommendDetailRequestEntity(rid);
        performRequest(requestBuilder.getBuildingRecommendDetail(this,requestEntity,new GSonRequest.Callback() {
            @Override
            public void onResponse(Object object) {
                // The callback is untyped, so the response object is cast to the detail entity
                // before it is handed to showDetail.
                showDetail((BuildingRecommendDetailEntity)object);
            }
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onLoadingComplete();
                showErrorMsg(volleyError);
            }
            // Also runs with a null entity. In that case it adds one placeholder slide, hides the
            // indicator, stops auto-cycling, and leaves the text views untouched.
            public void showDetail(final BuildingRecommendDetailEntity entity){
                onLoadingComplete();
                if(entity!=null) {
                    // Stored first, so that the dial, chat and map clicks use this response.
                    detailEntity = entity;
                    List<String> li = new ArrayList<String>();
                    li.addAll(entity.getBanner());
                    // Clears the old slides so that a reload replaces the banner instead of
                    // appending to it. Each banner path is joined to the OSS bucket base URL, e.g.
                    // the base followed by a/b.jpg.
                    sliderLayout.removeAllSliders();
                    for (String picUrl : li) {
                        DefaultSliderView sliderView = new DefaultSliderView(BuildingRecommendDetailActivity.this);
                        sliderView.image(ApiConfig.ossBucketUrl + picUrl)
                                .empty(R.drawable.default_convenience_detail_image)
                                .error(R.drawable.default_convenience_detail_image)
                                .setScaleType(com.daimajia.slider.library.SliderTypes.BaseSliderView.ScaleType.CenterCrop);
                        sliderLayout.addSlider(sliderView);
                    }

                    // The tag cloud is cleared and refilled. Each label becomes a TextView padded
                    // with two spaces on each side, with 140-pixel side margins and 20-pixel top
                    // and bottom margins. With no labels, a single empty TextView is added
                    // instead.
                    tagLayout.removeAllViews();
                    if(entity.getLabel()!=null&&entity.getLabel().size()>0) {
                        for (String tag : entity.getLabel()) {
                            TextView tv = new TextView(BuildingRecommendDetailActivity.this);
                            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            tv.setTextColor(getResources().getColor(R.color.gray_pressed));
                            tv.setBackground(getResources().getDrawable(R.drawable.tag_corner));
                            tv.setText("  " + tag + "  ");
                            lp.setMargins(140, 20, 140, 20);
                            tagLayout.addView(tv, lp);
                        }
                    }else{
                        TextView tv = new TextView(BuildingRecommendDetailActivity.this);
                        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        tv.setText("");
                        tagLayout.addView(tv,lp);
                    }
                    nameText.setText(entity.getBuildingname());
                    // The raw price is followed by the styled unit suffix and rendered as HTML,
                    // e.g. 12000 becomes 12000 with the small gray unit after it.
                    String priceStr=entity.getPrice()+priceUnitTag;
                    priceText.setText(Html.fromHtml(priceStr));
                    // Each row is a fixed label, aligned with full-width spaces, followed by the
                    // raw field. A null field prints as the text null.
                    addressText.setText("　地址："+entity.getAddress());
                    openTimeText.setText("　开盘："+entity.getOpeningtime());
                    deliveryTimeText.setText("　交房时间："+entity.getDeliverytime());
                    propertyTypeText.setText("　物业类型："+entity.getPropertytype());
                    developerText.setText("　　开放商："+entity.getPropertycompany());
                    propertyRightText.setText("　产权年限："+entity.getPropertyright());
                    propertyCompanyText.setText("　物业公司："+entity.getPropertycompany());
                    buildingTypeText.setText("　建筑类型："+entity.getBuildingtype());
                    greeningRateText.setText("　　绿化率："+entity.getGreeningrate());
                    // This row uses the sales status from the intent, not from the response.
                    salesStatusView.setText("　销售情况："+salesStatus);
                    propertyFeeText.setText("　　物业费："+entity.getPropertycosts());
                    // The news photo is requested at 300 by 300 through the CDN loader. The
                    // building photo below uses the unsized call.
                    CdnImageLoader.displayShopImageSized(newsPhotoView,entity.getNewsphoto(),300,300);
                    newsAddressText.setText(entity.getNewscontent());
                    newsNameText.setText(entity.getNewstitle());
                    // Both horizontal lists are rebuilt with new adapters on each response.
                    setupLayoutList(entity);
                    setupSupportList(entity);
                    CdnImageLoader.displayShopImage(buildPhotoView,entity.getBuildingphoto());
                    // The description reads as the count prefix, then salenumber, then the
                    // more-info suffix, all rendered as HTML.
                    String buildDesc=totalCountTag+entity.getSalenumber()
                            +moreInfoTag;
                    buildDescText.setText(Html.fromHtml(buildDesc));
                }else{
                    DefaultSliderView sliderView = new DefaultSliderView(BuildingRecommendDetailActivity.this);
                    sliderView
                            .image(R.drawable.default_convenience_detail_image)
                            .empty(R.drawable.default_convenience_detail_image)
                            .error(R.drawable.default_convenience_detail_image)
                            .setScaleType(com.daimajia.slider.library.SliderTypes.BaseSliderView.ScaleType.CenterCrop);
                    sliderLayout.addSlider(sliderView);
                    // With only the single placeholder slide, the page indicator is hidden and
                    // auto-cycling is stopped.
                    sliderLayout.setIndicatorVisibility(
                            PagerIndicator.IndicatorVisibility.Invisible);
                    sliderLayout.stopAutoCycle();
                }
            }
        }));

    }

    /***
     * 添加楼盘推荐户型列表
     */
    private void setupLayoutList(BuildingRecommendDetailEntity entity){
        // The heading shows the number of layouts, e.g. five layouts give a title ending in (5).
        // The list scrolls horizontally, and setHasFixedSize tells RecyclerView that item changes
        // do not resize the list itself.
        layoutCountText.setText("  主力户型("+entity.getLayoutlist().size()+")");
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutListView.setLayoutManager(mLinearLayoutManager);
        // A final copy for the anonymous listener, which needs the whole layout list and not just
        // the clicked item.
        final BuildingRecommendDetailEntity fEntity=entity;
        layoutAdapter = new BuildRecommendLayoutAdapter(entity.getLayoutlist(), this);
        layoutListView.setAdapter(layoutAdapter);
        layoutListView.setHasFixedSize(true);
        layoutAdapter.setOnLayoutClickListener(
                new BuildRecommendLayoutAdapter.BuildRecommendLayoutClickListener() {

                    @Override
                    public void onLayoutClick(
                            BuildingRecommendDetailEntity.BuildingRecommendDetailLayoutEntity entity, int position) {
                        // Collects every layout's photo path in list order, so the adapter's
                        // position indexes the same photo. For example, tapping the third card
                        // opens the viewer at index 2 of all the photos.
                        List<String> list=new ArrayList<String>();
                        for(int i=0;i<fEntity.getLayoutlist().size();i++){
                            list.add(fEntity.getLayoutlist().get(i).getLayoutphoto());
                        }
                        Intent intent = ViewPagerActivity
                                .makeShowRemoteIntent(
                                        BuildingRecommendDetailActivity.this,
                                        (ArrayList<String>)list, position);
                        BuildingRecommendDetailActivity.this.startActivity(intent);
                    }
                });



    }
    /***
     * 添加楼盘推荐周边配套列表
     */
    private void setupSupportList(BuildingRecommendDetailEntity entity){
        // Horizontal list of nearby facilities. Any tap opens the convenience main page, whatever
        // item or position was tapped.
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        supportListView.setLayoutManager(mLinearLayoutManager);
        supportAdapter = new BuildRecommendAreaAdapter(entity.getSupportlist(), this);
        supportListView.setAdapter(supportAdapter);
        supportListView.setHasFixedSize(true);
        supportAdapter.setOnAreaClickListener(new BuildRecommendAreaAdapter.BuildRecommendAreaClickListener() {
            @Override
            public void onAreaClick(BuildingRecommendDetailEntity.BuildingRecommendDetailSupportEntity supportEntity, int position) {
                Intent intent=new Intent(BuildingRecommendDetailActivity.this,ConvenienceMainActivity.class);
                BuildingRecommendDetailActivity.this.startActivity(intent);

            }
        });

    }
}
