/*
 * Shows one listing, passed in the starting Intent as a serialized entity, on a detail screen with
 * a photo slider, a composed title, a sale or rent price and per-listing attributes. onCreate sets
 * the layout and action bar, then initView binds the views through ButterKnife, reads the entity
 * and fills every field. It chooses between a sale layout and a rent layout by the release type.
 * Empty values go through setDetailText or setDetailTextWithUnit, which show a shared placeholder
 * string instead. Tapping a slide opens ViewPagerActivity on the photo list, starting at the index
 * that slide stored in its bundle.
 */
package com.tortenor.property.activities.rentalcenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.activities.common.ViewPagerActivity;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.entities.HouseRecommendListEntity;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;

import java.util.ArrayList;
import java.util.List;

public class RecommendDetailActivity extends XTActionBarActivity{
    /**
     * intent extra key string.
     * RecommendDetailActivity must have extra, because to display content.
     */
    public static final String EXTRA_RECOMMEND_ENTITY = "HouseRecommendEntity";

    /**
     * HTML formatting string, units to displays price.
     * <p>The units have these:ten thousand yuan.</p>
     */
    private static final String PRICE_UNIT_HTML = "<small><font>"
            + "\u4E07" + "\u5143" + "</font></small>";
    /**
     * HTML formatting string, units to displays rent.
     * <p>The units have these:yuan per month</p>
     */
    private static final String RENT_UNIT_HTML = "<small><font>"
            + "\u5143" + "/" + "\u6708" + "</font></small>";
    /**
     * HTML formatting string, units to displays area.
     * <p>The units have these:m²</p>
     */
    private static final String AREA_UNIT_HTML = "<small><font>"
            + "m" + "\u00B2" + "</font></small>";

    @Bind(R.id.slider)
    SliderLayout mSlider;

    @Bind(R.id.textView_rental_center_detail_title)
    TextView mDetailTitle;
    @Bind(R.id.textView_rental_center_detail_apartment)
    TextView mDetailApartment;
    @Bind(R.id.textView_rental_center_detail_area)
    TextView mDetailArea;
    @Bind(R.id.textView_rental_center_detail_title_price)
    TextView mDetailTitlePrice;
    @Bind(R.id.textView_rental_center_detail_price)
    TextView mDetailPrice;
    @Bind(R.id.textView_rental_center_detail_floor)
    TextView mDetailFloor;
    @Bind(R.id.textView_rental_center_detail_face)
    TextView mDetailFace;
    @Bind(R.id.textView_rental_center_detail_decoration)
    TextView mDetailDecoration;
    @Bind(R.id.textView_rental_center_detail_year)
    TextView mDetailYear;

    @Bind(R.id.textView_rental_center_detail_property_year)
    TextView mPropertyYear;
    @Bind(R.id.textView_rental_center_detail_property_type)
    TextView mPropertyType;
    @Bind(R.id.linearLayout_rental_center_detail_property)
    LinearLayout mLinearLayoutDetailProperty;

    @Bind(R.id.textView_rental_center_detail_community)
    TextView mDetailCommunity;
    @Bind(R.id.textView_rental_center_detail_building)
    TextView mDetailBuilding;
    @Bind(R.id.textView_rental_center_detail_unit)
    TextView mDetailUnit;
    @Bind(R.id.textView_rental_center_detail_room_no)
    TextView mDetailRoomNo;
    @Bind(R.id.linearLayout_rental_center_detail_private)
    LinearLayout mLinearLayoutDetailPrivate;

    @Bind(R.id.textView_rental_center_detail_rent_type)
    TextView mDetailRentType;
    @Bind(R.id.textView_rental_center_detail_rent_payment)
    TextView mDetailRentPayment;

    @Bind(R.id.checkBox_furniture)
    CheckBox mBoxFurniture;
    @Bind(R.id.checkBox_heater)
    CheckBox mBoxHeater;
    @Bind(R.id.checkBox_gas)
    CheckBox mBoxGas;
    @Bind(R.id.checkBox_hot_water)
    CheckBox mBoxHotWater;
    @Bind(R.id.checkBox_broadband)
    CheckBox mBoxBroadband;
    @Bind(R.id.checkBox_tv)
    CheckBox mBoxTv;
    @Bind(R.id.checkBox_washing)
    CheckBox mBoxWashing;
    @Bind(R.id.checkBox_conditioner)
    CheckBox mBoxConditioner;
    @Bind(R.id.checkBox_refrigerator)
    CheckBox mBoxRefrigerator;
    @Bind(R.id.linearLayout_rental_center_detail_rent)
    LinearLayout mLinearLayoutDetailRent;

    @Bind(R.id.textView_rental_center_detail_description)
    TextView mDetailDescription;

    @Bind(R.id.imageview_rental_center_detale_type)
    ImageView mImageviewRentalCenterDetaleType;


    /**
     * Read once from the Intent in initView; it is null when the extra is missing, and then no
     * view is filled.
     */
    private HouseRecommendListEntity.HouseRecommendEntity recommendEntity;
    /**
     * Shared with sliderClickListener, which opens ViewPagerActivity only when this list is
     * non-null and non-empty.
     */
    private List<String> photoUrls;


    @Override
    public String setTag() {
        return "RecommendDetailActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because ButterKnife.bind there looks up every
        // bound id in it and fails on the first one that is absent.
        setXTContentView(R.layout.activity_rental_center_detail);
        initActionBar();
        initView();
    }

    private void initActionBar(){
        getXTActionBar().setTitleText(R.string.lease_center_detail_title);
    }

    private void initView(){
        // Runs RecommendDetailActivity$$ViewBinder, so it must come before any access to the bound
        // fields below.
        ButterKnife.bind(this);
        // getSerializableExtra returns null when the extra was never put, and the cast passes null
        // through, so the null check below is the only guard.
        recommendEntity =
                (HouseRecommendListEntity.HouseRecommendEntity)getIntent().getSerializableExtra(EXTRA_RECOMMEND_ENTITY);
        if(recommendEntity != null){
            mSlider.setPresetTransformer(SliderLayout.Transformer.Default);
            mSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
            // 3000 ms between automatic slide changes; stopAutoCycle below turns cycling off when
            // only the placeholder slide exists.
            mSlider.setDuration(3000L);
            mSlider.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Visible);
            PagerIndicator indicator = mSlider.getPagerIndicator();
            if(indicator != null){
                // The first color is used for the selected dot and the second for the others.
                indicator.setDefaultIndicatorColor(getResources().getColor(R.color.indicator_selected),getResources().getColor(R.color.indicator_unselected));
            }
            photoUrls = recommendEntity.getPhotos();
            // With photos, one slide is built per URL by appending the stored path to
            // ApiConfig.ossBucketUrl; for example, two paths give two slides with positions 0 and
            // 1.
            if(photoUrls != null && photoUrls.size() > 0){
                for(int i=0;i<photoUrls.size();i++){
                    com.daimajia.slider.library.SliderTypes.DefaultSliderView sliderView = new com.daimajia.slider.library.SliderTypes.DefaultSliderView(this);
                    String url = photoUrls.get(i);
                    sliderView.image(ApiConfig.ossBucketUrl + url)
                            .empty(R.drawable.default_convenience_detail_image)
                            .error(R.drawable.default_convenience_detail_image)
                            .setScaleType(com.daimajia.slider.library.SliderTypes.BaseSliderView.ScaleType.CenterCrop)
                            .setOnSliderClickListener(sliderClickListener);
                    sliderView.bundle(new Bundle());
                    // The index stored here is what sliderClickListener reads back to start the
                    // viewer on the tapped photo; the bundle is attached on the previous line so
                    // there is one to write into.
                    sliderView.getBundle().putInt("position", i);
                    mSlider.addSlider(sliderView);
                }
            } else {
                // Without photos a single slide is shown, pointed at the bucket base URL with the
                // default drawable for the empty and error states. It gets no position bundle, and
                // the click listener never reads one here because it first checks that photoUrls
                // is non-empty.
                com.daimajia.slider.library.SliderTypes.DefaultSliderView sliderView = new com.daimajia.slider.library.SliderTypes.DefaultSliderView(this);
                sliderView.image(ApiConfig.ossBucketUrl)
                        .empty(R.drawable.default_convenience_detail_image)
                        .error(R.drawable.default_convenience_detail_image)
                        .setScaleType(com.daimajia.slider.library.SliderTypes.BaseSliderView.ScaleType.CenterCrop)
                        .setOnSliderClickListener(sliderClickListener);
                mSlider.addSlider(sliderView);
                mSlider.stopAutoCycle();
            }

            // Collects the title parts, and each non-empty part is followed by one space, so the
            // finished title keeps a trailing space. Example rent listing with rental mode
            // "Whole", community "Park", empty apartment, area "90" and decoration "Fine":
            // "[Whole] Park 90m² Fine ".
            StringBuffer formatTitle = new StringBuffer();

            /**
             * apartment
             */
            String apartment = "";
            // The apartment text is formatted only when the room value is present; otherwise
            // apartment stays empty, so the detail field shows the placeholder and the title skips
            // it.
            if(!TextUtils.isEmpty(recommendEntity.getRoom())){
                apartment = String.format(getString(R.string.lease_center_detail_content_apartment),
                        recommendEntity.getRoom(),recommendEntity.getParlor(),recommendEntity.getWashroom());
            }
            setDetailText(mDetailApartment,apartment);

            // -- area
            String area = recommendEntity.getArea();
            setDetailTextWithUnit(mDetailArea,area,AREA_UNIT_HTML);

            // -- decoration
            String decoration = recommendEntity.getDecoration();
            setDetailText(mDetailDecoration,decoration);

            // -- community
            String communityname = recommendEntity.getCommunityname();
            setDetailText(mDetailCommunity,communityname);

            // Release type "1" takes the branch that labels the price with PRICE_UNIT_HTML, hides
            // the rent block and fills the property fields; any other value, including null, takes
            // the rent branch. Putting the literal first keeps a null release type from throwing.
            if("1".equals(recommendEntity.getReleasetype())) {
                // -- title and price
                mDetailTitlePrice.setText(getString(R.string.lease_center_detail_price));
                setDetailTextWithUnit(mDetailPrice, recommendEntity.getPrice(), PRICE_UNIT_HTML);

                // -- lease
                mLinearLayoutDetailRent.setVisibility(View.GONE);
                appendWithSpace(formatTitle,communityname);
                appendWithSpace(formatTitle,apartment);
                // The plain-text title uses a literal m² suffix, while the area field itself gets
                // the smaller HTML unit.
                if(!TextUtils.isEmpty(area)){
                    appendWithSpace(formatTitle,area+"m²");
                }
                appendWithSpace(formatTitle,decoration);

                // property
                setDetailText(mPropertyYear, recommendEntity.getPropertyyear());
                setDetailText(mPropertyType, recommendEntity.getPropertytype());

            } else {
                // -- title and price
                mDetailTitlePrice.setText(getString(R.string.lease_center_detail_rent));
                setDetailTextWithUnit(mDetailPrice, recommendEntity.getPrice(), RENT_UNIT_HTML);

                // -- property
                mLinearLayoutDetailProperty.setVisibility(View.GONE);
                // The bracketed part leads the rent title when a rental mode is present.
                if(!TextUtils.isEmpty(recommendEntity.getRentalmode())){
                    appendWithSpace(formatTitle,"[" + recommendEntity.getRentalmode() + "]");
                }
                appendWithSpace(formatTitle,communityname);
                appendWithSpace(formatTitle,apartment);
                if(!TextUtils.isEmpty(area)){
                    appendWithSpace(formatTitle,area+"m²");
                }
                appendWithSpace(formatTitle,decoration);

                setDetailText(mDetailRentType, recommendEntity.getRentalmode());
                setDetailText(mDetailRentPayment, recommendEntity.getPaymentmode());
                String allocation = recommendEntity.getAllocation();
                // Facility check boxes are set only in the rent branch; in the sale branch they
                // keep the state the layout gives them.
                bindFacilities(allocation);

            }
            // 标题
            setDetailText(mDetailTitle,formatTitle.toString());

            // set type
            if("1".equals(recommendEntity.getReleasetype())){
                // The type icon repeats the release-type test, so it always matches the branch
                // taken above.
                mImageviewRentalCenterDetaleType.setImageResource(R.drawable.ic_rental_center_list_item_type_sale);
            } else {
                mImageviewRentalCenterDetaleType.setImageResource(R.drawable.ic_rental_center_list_item_type_rent);
            }

            String floor = recommendEntity.getFloor();
            String storey = recommendEntity.getStorey();
            // The floor text needs both values; if either is empty, mDetailFloor is left untouched
            // and keeps the layout's text, not the placeholder used elsewhere.
            if(!TextUtils.isEmpty(floor)&&!TextUtils.isEmpty(storey)){
                String floorText = String.format(getString(R.string.lease_center_detail_content_floor),floor,storey);
                setDetailText(mDetailFloor, floorText);
            }
            setDetailText(mDetailFace, recommendEntity.getFace());
            setDetailText(mDetailYear,recommendEntity.getBuildingyear());

            // private
            setDetailText(mDetailBuilding,recommendEntity.getBuilding());
            setDetailText(mDetailUnit,recommendEntity.getUnit());
            setDetailText(mDetailRoomNo,recommendEntity.getRoomno());



            // description
            setDetailText(mDetailDescription, recommendEntity.getDescription());
        }
    }

    /**
     * set detail text to textview.
     * @param textView TextView
     * @param content CharSequence
     */
    private void setDetailText(TextView textView, CharSequence content){
        // TextUtils.isEmpty treats null and zero length alike, so both show the
        // lease_center_detail_null string.
        if (TextUtils.isEmpty(content)) {
            textView.setText(getString(R.string.lease_center_detail_null));
        } else {
            textView.setText(content);
        }
    }

    /**
     * set detail text to textview.
     * @param textView TextView
     * @param content String
     * @param htmlUnit String
     */
    private void setDetailTextWithUnit(TextView textView, String content,String htmlUnit){
        if (TextUtils.isEmpty(content)) {
            textView.setText(getString(R.string.lease_center_detail_null));
        } else {
            // The unit is appended before parsing, so the number and unit render as one styled
            // text; for example, area "89" with AREA_UNIT_HTML shows 89 followed by the small
            // unit. Empty content shows the placeholder without any unit.
            textView.setText(Html.fromHtml(content+htmlUnit));
        }
    }

    /**
     * Appends the content and one space only when the content is non-empty, otherwise leaves the
     * buffer as it is; it returns the same buffer either way, and the callers ignore the return
     * value.
     */
    private StringBuffer appendWithSpace(StringBuffer stringBuffer,String content){
        StringBuffer result = stringBuffer;
        if(!TextUtils.isEmpty(content)){
            result = stringBuffer.append(content).append(" ");
        }
        return result;
    }

    /**
     * 绑定room设施信息至界面
     *
     * @param facilities 数据流编码
     */
    private void bindFacilities(String facilities){
        if(!TextUtils.isEmpty(facilities)){
            // Reads positions 0 through 8 in the order furniture, heater, gas, hot water,
            // broadband, TV, washing, conditioner, refrigerator, so the string needs at least nine
            // characters, and any extra characters are ignored. Example: "101000001" checks
            // furniture, gas and refrigerator and clears the rest.
            char[] facilityFlags = facilities.toCharArray();
            setCheckedFromFlag(mBoxFurniture, facilityFlags[0]);
            setCheckedFromFlag(mBoxHeater, facilityFlags[1]);
            setCheckedFromFlag(mBoxGas, facilityFlags[2]);
            setCheckedFromFlag(mBoxHotWater, facilityFlags[3]);
            setCheckedFromFlag(mBoxBroadband, facilityFlags[4]);
            setCheckedFromFlag(mBoxTv, facilityFlags[5]);
            setCheckedFromFlag(mBoxWashing, facilityFlags[6]);
            setCheckedFromFlag(mBoxConditioner, facilityFlags[7]);
            setCheckedFromFlag(mBoxRefrigerator, facilityFlags[8]);
        }
    }

    /**
     * 绑定数据流位至界面
     *
     * @param checkBox CheckBox
     * @param flag char
     */
    private void setCheckedFromFlag(CheckBox checkBox,
                                    char flag){
        // Only the character '1' checks the box; '0' and any other character clear it, so each box
        // is set explicitly rather than left in its previous state.
        if(String.valueOf(flag).equals("1")){
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
    }

    /**
     * One listener is shared by every slide, so the tapped slide is identified only through the
     * position in its bundle.
     */
    private com.daimajia.slider.library.SliderTypes.BaseSliderView.OnSliderClickListener sliderClickListener = new com.daimajia.slider.library.SliderTypes.BaseSliderView.OnSliderClickListener(){

        @Override
        public void onSliderClick(com.daimajia.slider.library.SliderTypes.BaseSliderView slider) {
            if(photoUrls != null && photoUrls.size() > 0){
                // The position is the index written when the slides were built, and the viewer
                // receives the whole list so it can page to the other photos.
                int position = slider.getBundle().getInt("position");
                Intent intent = ViewPagerActivity.makeShowRemoteIntent
                        (RecommendDetailActivity.this,(ArrayList<String>) photoUrls,position);
                startActivity(intent);
            }
        }
    };
}
