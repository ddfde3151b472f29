/*
 * Shows the details of one rental-center release that another screen passes in as a parcelable
 * intent extra. onCreate sets the layout and the action bar title, then calls initView. initView
 * binds the views, builds a photo slider from the entity's photo paths and fills each text field,
 * falling back to a placeholder string when a value is empty. The release type decides the price
 * label and unit, which section is hidden, what goes into the composed title line and which type
 * icon is shown. Tapping a slide opens the photo viewer at that slide's position, and onDestroy
 * stops the slider's automatic cycling.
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
import com.tortenor.property.entities.request.RentalCenterReleaseRequestEntity;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;

import java.util.ArrayList;
import java.util.List;

public class ReleaseDetailActivity extends XTActionBarActivity {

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
    /**
     * Hidden when the release type is "1", while mLinearLayoutDetailProperty above is hidden in
     * every other case, so each branch hides one of the two.
     */
    @Bind(R.id.linearLayout_rental_center_detail_rent)
    LinearLayout mLinearLayoutDetailRent;
    @Bind(R.id.textView_rental_center_detail_description)
    TextView mDetailDescription;
    @Bind(R.id.imageview_rental_center_detale_type)
    ImageView mImageviewRentalCenterDetaleType;

    /**
     * Set once from the launching intent. When the extra is missing it stays null, initView fills
     * nothing, and every view stays as the layout defines it.
     */
    private RentalCenterReleaseRequestEntity releaseEntity;

    /**
     * Shared between initView, which builds one slide per entry, and the click listener, which
     * hands the same list to the photo viewer.
     */
    private List<String> photos;

    private static final String priceUnitWan = "<small><font>万元</font></small>";
    private static final String rentPriceUnit = "<small><font>元/月</font></small>";
    private static final String areaUnit = "<small><font>m\u00b2</font></small>";

    @Override
    public String setTag() {
        return "ReleaseDetailActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must exist before initView, because ButterKnife.bind there looks the
        // views up in it.
        setXTContentView(R.layout.activity_rental_center_detail);
        initActionBar();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the automatic page cycling started on the slider. It runs after super.onDestroy,
        // while mSlider is still assigned.
        mSlider.stopAutoCycle();
    }

    private void initActionBar() {
        getXTActionBar().setTitleText(R.string.lease_center_detail_title);
    }

    private void initView() {
        // Must run before any bound field is touched below. The call finds
        // ReleaseDetailActivity$$ViewBinder and fills all 32 fields.
        ButterKnife.bind(this);

        // The key must match the one used by the launching screen. The whole display step below is
        // skipped when the extra is absent.
        releaseEntity = getIntent().getParcelableExtra("RentalCenterReleaseEntity");

        if (releaseEntity != null) {
            mSlider.setPresetTransformer(SliderLayout.Transformer.Default);
            mSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
            // 3000 ms between automatic page changes.
            mSlider.setDuration(3000L);
            mSlider.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Visible);
            PagerIndicator pagerIndicator = mSlider.getPagerIndicator();
            if (pagerIndicator != null) {
                // The first color is for the selected dot and the second is for the others.
                pagerIndicator.setDefaultIndicatorColor(getResources().getColor(R.color.indicator_selected), getResources().getColor(R.color.indicator_unselected));

            }

            photos = releaseEntity.getPhotos();
            // Adds one slide per photo: the stored path is appended to ApiConfig.ossBucketUrl, and
            // the placeholder drawable shows while loading and on failure. For photos ["a.jpg",
            // "b.jpg"] this adds two slides carrying positions 0 and 1.
            if (photos != null && photos.size() > 0) {
                for (int i = 0; i < photos.size(); i++) {
                    com.daimajia.slider.library.SliderTypes.DefaultSliderView textSliderView = new com.daimajia.slider.library.SliderTypes.DefaultSliderView(this);
                    textSliderView.image(ApiConfig.ossBucketUrl + photos.get(i))
                            .empty(R.drawable.default_convenience_detail_image)
                            .error(R.drawable.default_convenience_detail_image)
                            .setScaleType(com.daimajia.slider.library.SliderTypes.BaseSliderView.ScaleType.CenterCrop).setOnSliderClickListener(sliderClickListener);

                    // The click listener reads the slide's index back from this bundle, so each
                    // slide needs its own bundle holding "position".
                    textSliderView.bundle(new Bundle());
                    textSliderView.getBundle().putInt("position" , i);

                    mSlider.addSlider(textSliderView);
                }
            } else {
                // Without photos, a single slide is added with the bare bucket URL, so the
                // placeholder drawables are what shows. No position bundle is attached, and the
                // listener returns early when photos is null or empty, so it never reads one.
                com.daimajia.slider.library.SliderTypes.DefaultSliderView textSliderView = new com.daimajia.slider.library.SliderTypes.DefaultSliderView(this);
                textSliderView.image(ApiConfig.ossBucketUrl)
                        .empty(R.drawable.default_convenience_detail_image)
                        .error(R.drawable.default_convenience_detail_image)
                        .setScaleType(com.daimajia.slider.library.SliderTypes.BaseSliderView.ScaleType.CenterCrop).setOnSliderClickListener(sliderClickListener);
                mSlider.addSlider(textSliderView);
                // With only one slide there is nothing to cycle through.
                mSlider.stopAutoCycle();
            }

            // Collects the title pieces, each followed by one space, so the finished title ends
            // with a trailing space.
            StringBuffer stringBuffer = new StringBuffer();

            //房型 面积 装修 社区
            String apartmentStr = "";
            // The room value alone decides whether the apartment text is built. Parlor and
            // washroom values are passed to the format string as they are, even if empty.
            if (!TextUtils.isEmpty(releaseEntity.getRoom())) {
                apartmentStr = String.format(getString(R.string.lease_center_detail_content_apartment), releaseEntity.getRoom(), releaseEntity.getParlor(), releaseEntity.getWashroom());
            }
            setTextOrDefault(mDetailApartment, apartmentStr);

            String areaStr = releaseEntity.getArea();
            setTextWithUnit(mDetailArea, areaStr, areaUnit);

            String decorationStr = releaseEntity.getDecoration();
            setTextOrDefault(mDetailDecoration, decorationStr);

            String communityStr = releaseEntity.getCommunityname();
            setTextOrDefault(mDetailCommunity, communityStr);

            // Calling equals on the literal means a null release type causes no error. Null and
            // any value other than "1" take the else branch.
            if ("1".equals(releaseEntity.getReleasetype())) {
                mDetailTitlePrice.setText(getString(R.string.lease_center_detail_price));

                setTextWithUnit(mDetailPrice, releaseEntity.getPrice(), priceUnitWan);
                mLinearLayoutDetailRent.setVisibility(View.GONE);
                // In this branch the title order is community, apartment, area and decoration.
                // With community "Oak", apartment "A", area "90" and no decoration, the title
                // becomes "Oak A 90m² ".
                appendIfPresent(stringBuffer, communityStr);
                appendIfPresent(stringBuffer, apartmentStr);
                // The area check is needed because "m²" appended to an empty area is still
                // non-empty, and would otherwise put a bare unit into the title.
                if(!TextUtils.isEmpty(areaStr))
                    appendIfPresent(stringBuffer, areaStr + "m²");
                appendIfPresent(stringBuffer, decorationStr);

                //设置信息
                setTextOrDefault(mPropertyYear, releaseEntity.getPropertyyear());
                setTextOrDefault(mPropertyType, releaseEntity.getPropertytype());
            } else {
                // This branch differs from the other in three ways: a leading bracketed rent mode
                // such as "[X] Oak A ", the monthly unit, and filling the rent-type, payment and
                // facility views.
                mDetailTitlePrice.setText(getString(R.string.lease_center_detail_rent));
                String priceStr = releaseEntity.getPrice();
                setTextWithUnit(mDetailPrice, priceStr, rentPriceUnit);
                mLinearLayoutDetailProperty.setVisibility(View.GONE);
                // The bracketed mode is appended only when the rent mode is present.
                if (!TextUtils.isEmpty(releaseEntity.getRentalmode()))
                    appendIfPresent(stringBuffer, "[" + releaseEntity.getRentalmode() + "]");
                appendIfPresent(stringBuffer, communityStr);
                appendIfPresent(stringBuffer, apartmentStr);
                if (!TextUtils.isEmpty(areaStr))
                    appendIfPresent(stringBuffer, areaStr + "m²");
                appendIfPresent(stringBuffer, decorationStr);

                setTextOrDefault(mDetailRentType, releaseEntity.getRentalmode());
                setTextOrDefault(mDetailRentPayment, releaseEntity.getPaymentmode());
                // Only this branch sets the facility boxes. For type "1" they keep their layout
                // state.
                setFacilityCheckBoxes(releaseEntity.getAllocation());
            }

            // If no piece was present the buffer is empty, and the placeholder text is shown
            // instead.
            setTextOrDefault(mDetailTitle, stringBuffer.toString());

            // Same test as above, repeated to pick the type icon.
            if ("1".equals(releaseEntity.getReleasetype())) {
                mImageviewRentalCenterDetaleType.setImageResource(R.drawable.ic_rental_center_list_item_type_sale);
            } else {
                mImageviewRentalCenterDetaleType.setImageResource(R.drawable.ic_rental_center_list_item_type_rent);
            }

            String floorStr = releaseEntity.getFloor();
            String storeyStr = releaseEntity.getStorey();
            // Floor text is only written when both values exist. Otherwise mDetailFloor keeps its
            // layout text and, unlike the fields below, does not get the placeholder.
            if (!TextUtils.isEmpty(floorStr) && !TextUtils.isEmpty(storeyStr)) {
                String tempStr = String.format(getString(R.string.lease_center_detail_content_floor), floorStr, storeyStr);
                setTextOrDefault(mDetailFloor, tempStr);
            }


            setTextOrDefault(mDetailFace, releaseEntity.getFace());
            setTextOrDefault(mDetailYear, releaseEntity.getBuildingyear());


            setTextOrDefault(mDetailBuilding, releaseEntity.getBuilding());
            setTextOrDefault(mDetailUnit, releaseEntity.getUnit());
            setTextOrDefault(mDetailRoomNo, releaseEntity.getRoomno());

            setTextOrDefault(mDetailDescription, releaseEntity.getDescribes());
        }
    }

    /**
     * Shows the placeholder string for null or empty input, otherwise the text unchanged.
     */
    private void setTextOrDefault(TextView view, CharSequence textOrDefault) {
        if (TextUtils.isEmpty(textOrDefault)) {
            view.setText(getString(R.string.lease_center_detail_null));
        } else {
            view.setText(textOrDefault);
        }
    }

    /**
     * Joins the number and an HTML unit suffix and renders them as styled text. For example,
     * "3500" with rentPriceUnit shows 3500 followed by a smaller 元/月. An empty or null number
     * shows the placeholder without any unit.
     */
    private void setTextWithUnit(TextView view, String numberStr, String unit) {
        if (TextUtils.isEmpty(numberStr)) {
            view.setText(getString(R.string.lease_center_detail_null));
        } else {
            view.setText(Html.fromHtml(numberStr + unit));
        }
    }

    /**
     * Skips null or empty text, so no double spaces appear. Returns the same buffer so calls can
     * be chained.
     */
    private StringBuffer appendIfPresent(StringBuffer buffer, String text) {
        if (!TextUtils.isEmpty(text)) {
            return buffer.append(text).append(" ");
        }
        return buffer;
    }

    /**
     * Created as a field initializer, so it already exists when initView hands it to each slide
     * during onCreate.
     */
    private com.daimajia.slider.library.SliderTypes.BaseSliderView.OnSliderClickListener sliderClickListener = new com.daimajia.slider.library.SliderTypes.BaseSliderView.OnSliderClickListener() {
        @Override
        public void onSliderClick(com.daimajia.slider.library.SliderTypes.BaseSliderView slider) {
            if (photos != null && photos.size() > 0) {
                // The position comes from the bundle set on each slide in initView. The guard
                // above makes sure this runs only when those bundles were attached.
                int position = slider.getBundle().getInt("position");
                // The cast requires getPhotos to return an ArrayList; any other List type throws
                // ClassCastException here.
                Intent intent = ViewPagerActivity.makeShowRemoteIntent(ReleaseDetailActivity.this, (ArrayList<String>) photos, position);
                startActivity(intent);
            }
        }
    };

    // Each character of the allocation string flags one facility ("1" = present)
    private void setFacilityCheckBoxes(String allocation) {
        // The first nine characters map, in order, to furniture, heater, gas, hot water,
        // broadband, TV, washing, conditioner and refrigerator, and extra characters are ignored.
        // A non-empty string shorter than nine characters throws ArrayIndexOutOfBoundsException.
        // For "101000001", furniture, gas and refrigerator are checked. Null or empty input leaves
        // all boxes untouched.
        if (!TextUtils.isEmpty(allocation)) {
            char[] tempArray = allocation.toCharArray();
            setCheckedFromChar(mBoxFurniture, tempArray[0]);
            setCheckedFromChar(mBoxHeater, tempArray[1]);
            setCheckedFromChar(mBoxGas, tempArray[2]);
            setCheckedFromChar(mBoxHotWater, tempArray[3]);
            setCheckedFromChar(mBoxBroadband, tempArray[4]);
            setCheckedFromChar(mBoxTv, tempArray[5]);
            setCheckedFromChar(mBoxWashing, tempArray[6]);
            setCheckedFromChar(mBoxConditioner, tempArray[7]);
            setCheckedFromChar(mBoxRefrigerator, tempArray[8]);
        }
    }

    private void setCheckedFromChar(CheckBox checkBox, char character) {
        // Sets both states explicitly, so any character other than '1', such as '0' or a space,
        // unchecks the box.
        if (String.valueOf(character).equals("1")) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
    }

}
