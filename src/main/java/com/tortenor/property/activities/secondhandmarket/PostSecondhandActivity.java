/*
 * Drives a form that either posts a new secondhand listing or edits an existing one; edit mode
 * applies only when the intent's extra_from equals "FROM". On creation it loads base data (phone,
 * cities, communities) and, in edit mode, the listing's current values. The user then picks
 * location, category, price and up to nine photos through dialogs and child activities, whose
 * results return in onActivityResult. Submitting runs validateAndPost, then attemptPostData, which
 * uploads new images, waits on a counter until every upload callback has fired, and calls postData
 * to send publishRequest. Listeners write shared fields such as cityId, areaId, communityId,
 * fleaTypeId, priceEntity and photosChanged, and submission reads them.
 */
package com.tortenor.property.activities.secondhandmarket;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.afngbd.ryuhgrty.R;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.android.volley.VolleyError;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.activities.common.ViewPagerActivity;
import com.tortenor.property.adapters.PhotoPickerAdapter;
import com.tortenor.property.adapters.PostImageAdapter;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.common.CommunityToken;
import com.tortenor.property.common.FilePaths;
import com.tortenor.property.common.UploadType;
import com.tortenor.property.entities.AreaListResponse;
import com.tortenor.property.entities.PriceEntity;
import com.tortenor.property.entities.RidResponse;
import com.tortenor.property.entities.SecondBaseDataResponse;
import com.tortenor.property.entities.SecondProdEditInfoResponse;
import com.tortenor.property.entities.request.AreaRequest;
import com.tortenor.property.entities.request.SHPublishRequest;
import com.tortenor.property.secondhand.SecondHandApi;
import com.tortenor.property.network3.BaseResponseWrapper;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.network3.OSSFileHelper;
import com.tortenor.property.stats.CdnImageLoader;
import com.tortenor.property.stats.ClickReporter;
import com.tortenor.property.stats.DensityUtils;
import com.tortenor.property.stats.ImageUtils2;
import com.tortenor.property.stats.InputValidator;
import com.tortenor.property.views.NoScrollGridView;
import com.tortenor.property.widgets.gallery.GalleryActivity;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class PostSecondhandActivity extends XTActionBarActivity implements View.OnClickListener {

    public static final String TAG = PostSecondhandActivity.class.getSimpleName();
    public static final String EXTRA_FROM = "extra_from";
    public static final String EXTRA_RID = "extra_rid";
    /**
     * Only the value "FROM" is tested. It selects edit mode, in which mRid names the listing to
     * load and resubmit.
     */
    private String fromSource; //类别标签：发布和编辑
    private String mRid;
    /**
     * Sent as isnew. The checkbox listener keeps it at "1" or "0" in step with isNewCheckbox, and
     * edit mode overwrites it with the listing's value.
     */
    private String newFlag = "0";

    /**
     * Replaced wholesale by the entity returned from FillPriceActivity. Its fee and pickup flags
     * feed validation, the price label and publishRequest.
     */
    private PriceEntity priceEntity = new PriceEntity(); //全局Entity，用于记录选择的售价信息
    private String soldPrice;
    private String oldPrice;
    private String cityId;
    private String areaId;
    /**
     * Sent as hidetel. It is "1" while isShowSwitch is checked and "0" otherwise.
     */
    private String hidetel = "0";
    /**
     * Location mode reported by the server. "1" means community selection; any other value means
     * city and area selection.
     */
    private String type;
    /**
     * Starts empty, but initView replaces it with the current community's id, so a new post starts
     * with a community already chosen.
     */
    private String communityId = "";
    private String communityName;
    private String tel;
    /**
     * Parallel lists: the name at index i of communityNames labels the id at index i of
     * communityIds. loadCommunities fills them and showCommunityDialog reads them.
     */
    private List<String> communityNames = new ArrayList<String>();
    private List<String> communityIds = new ArrayList<String>();

    @Bind(R.id.title_edit_view)
    EditText titleEditView;
    @Bind(R.id.add_img_textview)
    TextView addImgTextview;
    @Bind(R.id.content_editview)
    EditText contentEditview;
    @Bind(R.id.is_new_checkbox)
    CheckBox isNewCheckbox;
    @Bind(R.id.community_textview)
    TextView communityTextview;
    @Bind(R.id.phone_num_textview)
    EditText phoneNumTextview;
    @Bind(R.id.is_show_switch)
    Switch isShowSwitch;
    @Bind(R.id.category_textview)
    TextView categoryTextview;
    @Bind(R.id.price_textview)
    TextView priceCategroyTextview;
    @Bind(R.id.action_post)
    Button actionPost;
    @Bind(R.id.show_photos_gridview)
    NoScrollGridView showPhotosGridview;
    @Bind(R.id.city_layout)
    LinearLayout cityLayout;
    @Bind(R.id.city_textview)
    TextView cityTextview;
    @Bind(R.id.price_layout)
    LinearLayout priceLayout;
    @Bind(R.id.community_layout)
    LinearLayout communityLayout;
    private DialogPlus actionDialog;
    private InputMethodManager inputMethodManager;
    /**
     * True from the start of attemptPostData until postData gets a response or an error.
     * validateAndPost does not submit while it is set, so a second tap cannot start a second post.
     */
    private boolean mPostStatus;
    private SHPublishRequest publishRequest = new SHPublishRequest();
    private PostImageAdapter photoAdapter;
    private boolean photosChanged = false; //用于标识本次操作是否修改图片 默认不修改
    private List<String> existingPhotoUrls = new ArrayList<>(); //编辑帖子状态下用于记录原始已存在图片链接
    /**
     * Kept at the same index as existingPhotoUrls, so the position of a URL there gives its stored
     * attach name here.
     */
    private List<String> existingAttachNames = new ArrayList<>(); //编辑帖子状态下用于记录原始已存在图片名称
    public static final String EXTRA_PRICE_ENTITY = "extra_price_entity";
    public static final String EXTRA_CATAGROY_ENTITY = "extra_catagroy_entity";
    /**
     * Request codes for startActivityForResult. REQUEST_CAMERA is also used as the permission
     * request code in onClick.
     */
    private static final int REQUEST_IMAGES = 0x3;
    private static final int REQUEST_PREVIEW = 0x4;
    private static final int REQUEST_CAMERA = 0x5;
    public static final int REQUEST_CATEGROY = 0x1;
    public static final int REQUEST_PRICE = 0x2;
    private String fleaTypeId;
    /**
     * Builds the network requests. Each call returns a request that performRequest dispatches, and
     * the callback receives the parsed result.
     */
    private SecondHandApi modle = new SecondHandApi();


    private SecondBaseDataResponse.Ninfo ninfo;
    /**
     * The listing's stored attach names in edit mode. They are sent back unchanged when no photo
     * was added or removed.
     */
    private List<String> attachs;
    /**
     * Temporary files created for camera captures. The last entry is the file the camera result
     * refers to, and confirmExit deletes all of them when the user leaves.
     */
    private List<File> takenPhotoFiles;

    @Bind(R.id.area_textview)
    TextView areaTextview;
    @Bind(R.id.area_layout)
    LinearLayout areaLayout;

    private List<String> pendingPhotos;
    private String pendingText;

    private List<String> cityNames = new ArrayList<>();
    private List<String> cityIds = new ArrayList<>();
    private List<String> areaNames = new ArrayList<>();
    private List<String> areaIds = new ArrayList<>();
    /**
     * True only when the last area load returned at least one area. It gates the area dialog and
     * makes areaId required in validateAndPost.
     */
    private boolean hasAreas = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // These extras are read before super.onCreate, so fromSource and mRid are already set when
        // base-class setup runs.
        fromSource = getIntent().getStringExtra(EXTRA_FROM);
        mRid = getIntent().getStringExtra(EXTRA_RID);

        super.onCreate(savedInstanceState);

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        setXTContentView(R.layout.activity_post_secondhand);
        // Binding must follow setXTContentView and come before initView, which uses the bound
        // views.
        ButterKnife.bind(this);

        initView();
        bindListener();
        // Base data and edit info are requested back to back. Their responses may arrive in either
        // order, and both of them set which location row is visible.
        loadBaseData();

        if ("FROM".equals(fromSource))
            loadEditInfo();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reports the module click each time the activity becomes visible, not only on first
        // creation.
        ClickReporter.reportModuleClick(this, "subfleaprodapi", null, null);
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same exit confirmation as the action-bar back button.
        confirmExit();
    }

    private void loadBaseData() {
        performRequest(modle.getBaseData(this, new GSonRequest.Callback<SecondBaseDataResponse>() {
            @Override
            public void onResponse(SecondBaseDataResponse response) {
                handleBaseData(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                showErrorMsg(error);
            }

            // Appends the server's cities to cityNames and cityIds, then chooses the location
            // mode. Type "1" shows the community row and hides the city row; any other type does
            // the reverse. ninfo must be non-null, because getCities is called on it directly.
            public void handleBaseData(SecondBaseDataResponse response) {
                tel = response.getTel();
                phoneNumTextview.setText(tel);

                ninfo = response.getNinfo();

                if (ninfo.getCities() != null && ninfo.getCities().size() > 0) {
                    for (SecondBaseDataResponse.Ninfo.City city : ninfo.getCities()) {
                        cityNames.add(city.getName());
                        cityIds.add(city.getRowid());
                    }
                }

                type = response.getType();

                if ("1".equals(type)) {
                    communityLayout.setVisibility(View.VISIBLE);
                    cityLayout.setVisibility(View.GONE);
                    if (response.getNinfo().getCommunities() != null && response.getNinfo().getCommunities().size() > 0) {
                        loadCommunities(response.getNinfo().getCommunities());
                    }
                } else {
                    communityLayout.setVisibility(View.GONE);
                    cityLayout.setVisibility(View.VISIBLE);
                }
            }
        }));
    }

    /**
     * Wraps mRid in a RidResponse as the request body. A null response is ignored, which leaves
     * the form as initView set it up.
     */
    private void loadEditInfo() {
        RidResponse response = new RidResponse();
        response.setRid(mRid);
        performRequest(modle.getEditProductInfo(this, response, new GSonRequest.Callback<SecondProdEditInfoResponse>() {

            @Override
            public void onResponse(SecondProdEditInfoResponse response) {
                handleEditInfo(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                showErrorMsg(error);
            }

            public void handleEditInfo(SecondProdEditInfoResponse response) {
                if (response != null) {
                    fillEditForm(response);
                }
            }
        }));
    }

    /**
     * Fetches the areas for cityId. A non-empty list replaces areaNames and areaIds and shows the
     * area row. An empty or missing list hides the row and clears hasAreas. An error also clears
     * hasAreas but does not change the row's visibility.
     */
    private void loadAreas(String cityId) {
        AreaRequest request = new AreaRequest(cityId);
        performRequest(modle.getAreas(this, request, new GSonRequest.Callback<AreaListResponse>() {

            @Override
            public void onResponse(AreaListResponse response) {
                handleAreas(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                showErrorMsg(error);
                hasAreas = false;
            }

            public void handleAreas(AreaListResponse response) {
                if (response != null && response.getArealist() != null && response.getArealist().size() > 0) {
                    hasAreas = true;
                    // Both lists are cleared first, so changing city does not mix the areas of two
                    // cities.
                    areaNames.clear();
                    areaIds.clear();
                    areaLayout.setVisibility(View.VISIBLE);

                    for (AreaListResponse.Area area : response.getArealist()) {
                        areaNames.add(area.getAreaname());
                        areaIds.add(area.getAreaid());
                    }
                } else {
                    areaLayout.setVisibility(View.GONE);
                    hasAreas = false;
                }
            }
        }));
    }

    /**
     * Copies the listing into fields and widgets, and does nothing when prodinfo is absent. The
     * name lookups below need the matching ninfo lists to be non-null.
     */
    private void fillEditForm(SecondProdEditInfoResponse response) {
        SecondProdEditInfoResponse.ProdinfoBean prodinfo = response.getProdinfo();
        SecondProdEditInfoResponse.NinfoBean ninfo = response.getNinfo();

        if (prodinfo != null) {

            soldPrice = prodinfo.getSoldprice();
            // A selfpick of "1" sets the fourth constructor argument and "2" sets the fifth; any
            // other value leaves both false.
            priceEntity = new PriceEntity(soldPrice, prodinfo.getOriginalprice(), prodinfo.getExpressfee(), "1".equals(prodinfo.getSelfpick()) ? true : false, "2".equals(prodinfo.getSelfpick()) ? true : false);
            cityId = prodinfo.getCityid();
            areaId = prodinfo.getAreaid();
            communityId = prodinfo.getCommunityid();
            newFlag = prodinfo.getIsnew();
            fleaTypeId = prodinfo.getFleatypeid();
            hidetel = prodinfo.getHidetel();

            attachs = prodinfo.getAttachs();
            if (attachs != null && attachs.size() > 0) {
                for (String name : prodinfo.getAttachs()) {
                    if (!TextUtils.isEmpty(name)) {
                        // Example: the name a.jpg becomes cdnBaseUrl + "/a.jpg" followed by the
                        // 40x40 dp fill suffix. The URL and the name are stored at the same index,
                        // so attemptPostData can map a kept URL back to its name. Empty names are
                        // skipped.
                        String url = ApiConfig.cdnBaseUrl + "/" + name + CdnImageLoader.buildDipOssFillSuffix(40.0F, 40.0F);
                        photoAdapter.addPhoto(url);
                        existingPhotoUrls.add(url);
                        existingAttachNames.add(name);
                    }
                }
            }

            // Switches from the add button to the grid once the listing's photos are in the
            // adapter.
            updateImageViews();

            titleEditView.setText(prodinfo.getTitle());
            if (prodinfo.getTitle() != null) {
                // Places the cursor at the end of the title; skipped when the title is null.
                titleEditView.setSelection(prodinfo.getTitle().length());
            }
            contentEditview.setText(prodinfo.getDescription());
            isNewCheckbox.setChecked("1".equals(prodinfo.getIsnew()));

            // Only the row for the listing's mode is made visible here; this method does not hide
            // the other row.
            if ("1".equals(response.getType())) {
                communityLayout.setVisibility(View.VISIBLE);
                communityTextview.setText(findCommunityName(communityId, ninfo.getCommunities()));
            } else {
                cityLayout.setVisibility(View.VISIBLE);
                String cityName = findCityName(prodinfo.getCityid(), ninfo.getCities());
                String areaName = findAreaName(prodinfo.getAreaid(), ninfo.getAreas());
                cityTextview.setText(cityName);
                areaTextview.setText(areaName);
                // Reloads the areas of the listing's city, so hasAreas and the area dialog match
                // that city.
                loadAreas(cityId);
            }

            categoryTextview.setText(findCategoryName(prodinfo.getFleatypeid(), ninfo.getFleatypes()));
            phoneNumTextview.setText(response.getTel());
            isShowSwitch.setChecked("1".equals(hidetel));
            // The raw price set here is immediately replaced by the formatted text from
            // showPriceText.
            priceCategroyTextview.setText(prodinfo.getSoldprice());
            showPriceText(priceEntity);
        }
    }

    /**
     * Linear search that returns the name of the first item whose community id equals key. It
     * returns null when key is null or nothing matches. items must be non-null.
     */
    String findCommunityName(String key, List<SecondProdEditInfoResponse.NinfoBean.CommunitiesBean> items) {
        String name = null;
        for (int i = 0; i < items.size(); i++) {
            if (key != null && (key.equals(items.get(i).getCommunityid()))) {
                name = items.get(i).getName();
                break;
            }
        }
        return name;
    }

    /**
     * Same search as findCommunityName, matched on getRowid of each city.
     */
    String findCityName(String key, List<SecondProdEditInfoResponse.NinfoBean.CitiesBean> items) {
        String name = null;
        for (int i = 0; i < items.size(); i++) {
            if (key != null && (key.equals(items.get(i).getRowid()))) {
                name = items.get(i).getName();
                break;
            }
        }
        return name;
    }

    /**
     * Same search as findCommunityName, matched on getRowid of each area.
     */
    String findAreaName(String key, List<SecondProdEditInfoResponse.NinfoBean.AreasBean> items) {
        String name = null;
        for (int i = 0; i < items.size(); i++) {
            if (key != null && (key.equals(items.get(i).getRowid()))) {
                name = items.get(i).getName();
                break;
            }
        }
        return name;
    }

    /**
     * Same search as findCommunityName, matched on getRowid of each category.
     */
    String findCategoryName(String key, List<SecondProdEditInfoResponse.NinfoBean.FleatypesBean> items) {
        String name = null;
        for (int i = 0; i < items.size(); i++) {
            if (key != null && (key.equals(items.get(i).getRowid()))) {
                name = items.get(i).getName();
                break;
            }
        }
        return name;
    }

    /**
     * Preselects the current community, creates the photo adapter with a limit of nine, and wires
     * the grid's click handlers. The grid starts hidden until photos exist.
     */
    private void initView() {
        getXTActionBar().setTitleText(R.string.action_post_goods);

        CommunityToken communityToken = RedSunApplication.getInstance().getCurrentCommunity();
        communityId = communityToken.getCommunityId();
        communityName = communityToken.getToken();

        communityTextview.setText(communityName);

        // This 9 is the same limit that onClick and takePhoto check.
        photoAdapter = new PostImageAdapter(this, 9);
        showPhotosGridview.setAdapter(photoAdapter);
        showPhotosGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                hideMySoftKeyboard();

                // type 1: add button, type 0: photo, others: removable item
                if (1 == photoAdapter.getImageItem(position).getType()) {
                    showActionDialog();
                    return;
                }

                if (photoAdapter.getImageItem(position).getType() == 0) {

                    ArrayList<String> mPreviewList = new ArrayList<>();

                    for (int i = 0; i < photoAdapter.getPhotos().size(); i++) {
                        String path = photoAdapter.getPhotos().get(i);
                        // Photos from the listing are already URLs and pass through unchanged.
                        // Local paths are turned into file URIs, so the preview receives one
                        // uniform list of URI strings.
                        mPreviewList.add(existingPhotoUrls.contains(path) ? path : Uri.fromFile(new File(path)).toString());
                    }

                    Intent intent = ViewPagerActivity.makeShowRemoteIntent(PostSecondhandActivity.this, mPreviewList, position, true);
                    startActivity(intent);

                } else
                    confirmRemovePhoto(position);
            }
        });

        showPhotosGridview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A long press on a type 2 item is consumed with no action, and type 0 opens
                // removal. Any other type returns false, leaving the event unhandled.
                if (2 == photoAdapter.getImageItem(position).getType())
                    return true;

                if (photoAdapter.getImageItem(position).getType() == 0) {
                    confirmRemovePhoto(position);
                    return true;
                }
                return false;
            }
        });

        showPhotosGridview.setVisibility(View.GONE);
    }

    /**
     * Every tappable row routes to this activity's onClick. The checkbox and switch listeners only
     * copy their state into the string flags sent at submit.
     */
    private void bindListener() {
        categoryTextview.setOnClickListener(this);
        priceLayout.setOnClickListener(this);
        actionPost.setOnClickListener(this);
        addImgTextview.setOnClickListener(this);
        communityTextview.setOnClickListener(this);
        cityTextview.setOnClickListener(this);
        areaTextview.setOnClickListener(this);

        getXTActionBar().setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmExit();
            }
        });

        isNewCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    newFlag = "1";
                else
                    newFlag = "0";
            }
        });

        isShowSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    hidetel = "1";
                else
                    hidetel = "0";
            }
        });
    }

    /**
     * Appends to the existing lists rather than clearing them, so each call adds to them.
     */
    private void loadCommunities(List<SecondBaseDataResponse.Ninfo.Community> communities) {
        for (SecondBaseDataResponse.Ninfo.Community community : communities) {
            communityNames.add(community.getName());
            communityIds.add(community.getCommunityid());
        }
    }


    @Override
    public String setTag() {
        return TAG;
    }

    /**
     * Sets no extras, so the activity opens in new-post mode.
     */
    public static Intent getPIntent(Context context) {
        Intent intent = new Intent(context, PostSecondhandActivity.class);
        return intent;
    }

    /**
     * Single dispatcher for the form rows and for the buttons of the photo-source dialog built in
     * showActionDialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_img_textview:
                showActionDialog();
                break;

            case R.id.city_textview:
                showCityDialog();
                break;

            case R.id.area_textview:
                // The area picker opens only after loadAreas has found areas for the chosen city.
                if (hasAreas)
                    showAreaDialog();
                break;

            case R.id.community_textview:
                showCommunityDialog();
                break;
            case R.id.category_textview:
                Intent itemsIntent = new Intent(PostSecondhandActivity.this, CategroyListActivity.class);

                // Passes whatever handleBaseData stored in ninfo; it is still null if base data
                // has not arrived yet.
                itemsIntent.putExtra(EXTRA_CATAGROY_ENTITY, ninfo);
                startActivityForResult(itemsIntent, REQUEST_CATEGROY);
                break;

            case R.id.price_layout:
                Intent priceIntent = new Intent(PostSecondhandActivity.this, FillPriceActivity.class);
                priceIntent.putExtra(EXTRA_PRICE_ENTITY, priceEntity);
                startActivityForResult(priceIntent, REQUEST_PRICE);
                break;

            case R.id.action_post:
                validateAndPost();
                break;

            case R.id.from_cancel:
                if (actionDialog != null && actionDialog.isShowing())
                    actionDialog.dismiss();
                break;
            case R.id.from_camera:

                // From Android M on, both camera and storage permissions are needed. If either is
                // missing, both are requested and no photo is taken on this tap.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                REQUEST_CAMERA);
                        return;
                    }
                }
                takePhoto();
                break;

            case R.id.from_images:
                if (photoAdapter.getPhotos().size() < 9) {
                    Intent pickPhotoIntent = new Intent(PostSecondhandActivity.this, GalleryActivity.class);
                    // Passes the remaining slots: with 4 photos already added, the gallery may
                    // return at most 5 more.
                    pickPhotoIntent.putExtra("com.ns.mutiphotochoser.extra.PHOTO_LIMIT", 9 - photoAdapter.getPhotos().size());
                    startActivityForResult(pickPhotoIntent, REQUEST_IMAGES);
                } else {
                    if (actionDialog != null && actionDialog.isShowing())
                        actionDialog.dismiss();
                    showToast("最多上传9张图片!", Toast.LENGTH_SHORT);
                }
                break;
        }
    }

    /**
     * Creates the capture file and appends it to takenPhotoFiles before starting the camera,
     * because onActivityResult reads the last entry as the new photo. A null file or any exception
     * shows a toast and launches nothing. At the nine-photo limit it only closes the dialog and
     * shows a toast.
     */
    private void takePhoto() {

        if (photoAdapter.getPhotos().size() < 9) {

            if (takenPhotoFiles == null)
                takenPhotoFiles = new ArrayList<File>();

            try {

                File file = DensityUtils.createFile(DensityUtils.getFilePath(FilePaths.FileType.FILE_TYPE_TMP));
                if (file == null) {
                    Toast.makeText(PostSecondhandActivity.this, "文件创建失败", Toast.LENGTH_SHORT).show();
                    return;
                }

                Uri imageUri = Uri.fromFile(file);
                takenPhotoFiles.add(file);

                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(intent, REQUEST_CAMERA);

            } catch (Exception e) {
                Log.e("takePhoto", e.getMessage(), e);
                Toast.makeText(PostSecondhandActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }

        } else {
            if (actionDialog != null && actionDialog.isShowing())
                actionDialog.dismiss();
            showToast("最多上传9张图片!", Toast.LENGTH_SHORT);
        }

    }

    /**
     * Asks for confirmation only when the title or content is non-empty or the adapter count is
     * above 1, the same threshold updateImageViews uses for a non-empty grid. Every path that
     * leaves deletes the camera temp files before finishing.
     */
    private void confirmExit() {
        if (!TextUtils.isEmpty(titleEditView.getText().toString()) ||
                !TextUtils.isEmpty(contentEditview.getText().toString()) ||
                (photoAdapter != null && photoAdapter.getCount() > 1)) {
            showPromptDialog("提示", "退出此次编辑？", "退出", "取消", new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismissWithAnimation();
                }
            }, new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    DensityUtils.deleteFiles(takenPhotoFiles);
                    finish();
                }
            });
        } else {
            DensityUtils.deleteFiles(takenPhotoFiles);
            finish();
        }
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure, each with its own toast.
     * The order is photos, title, content, location for the current type, phone, visible location
     * text, category, then shipping.
     */
    private void validateAndPost() {

        if (photoAdapter.getPhotos() != null && photoAdapter.getPhotos().size() <= 0) {
            showToast("请添加宝贝照片！", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(titleEditView.getText().toString().trim())) {
            showToast("标题不能为空！", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(contentEditview.getText().toString().trim())) {
            showToast("内容不能为空！", Toast.LENGTH_SHORT);
        } else {
            if ("1".equals(type)) {
                if (TextUtils.isEmpty(communityId)) {
                    showToast("请选择社区！", Toast.LENGTH_SHORT);
                    return;
                }
            } else {
                if (TextUtils.isEmpty(cityId)) {
                    showToast("请选择城市！", Toast.LENGTH_SHORT);
                    return;
                } else if (TextUtils.isEmpty(areaId) && hasAreas) {
                    showToast("请选择区域！", Toast.LENGTH_SHORT);
                    return;
                }
            }

            if (!InputValidator.isPhoneNumber(phoneNumTextview.getText().toString())) {
                showToast("请输入正确的联系方式！", Toast.LENGTH_SHORT);
            } else if (cityLayout.getVisibility() == View.VISIBLE && cityTextview.getText().toString().length() == 0) {
                showToast("请选择区域！", Toast.LENGTH_SHORT);
            } else if (communityLayout.getVisibility() == View.VISIBLE && communityTextview.getText().toString().length() == 0) {
                showToast("请选择社区！", Toast.LENGTH_SHORT);
            } else if (categoryTextview.getText().toString().length() == 0) {
                showToast("请选择分类！", Toast.LENGTH_SHORT);
            } else if (priceEntity != null && (TextUtils.isEmpty(priceEntity.getShipprice()) || "0".equals(priceEntity.getShipprice())) && !priceEntity.isIsself() && !priceEntity.isIsfree()) {
                showToast("运费，包邮，自提任选其一！", Toast.LENGTH_SHORT);
            } else if (!mPostStatus) {
                attemptPostData();
            }
        }
    }

    /**
     * Fills publishRequest from the form, then takes one of three paths. An edit with no photo
     * changes reuses attachs. An edit with photo changes keeps existing names and uploads only the
     * new photos. A new post uploads every photo.
     */
    private void attemptPostData() {
        // Set before anything else, so repeated taps cannot start a second submission. Both of
        // postData's callbacks clear it.
        mPostStatus = true;

        showProgressDialog("请稍等", false);

        //文字相关
        String content = contentEditview.getText().toString();
        String title = titleEditView.getText().toString();
        publishRequest.setCity(cityId);
        publishRequest.setArea(areaId);
        publishRequest.setCommunityid(communityId);
        publishRequest.setDescription(content);
        publishRequest.setTitle(title);
        publishRequest.setIsnew(newFlag);
        publishRequest.setFleatype(fleaTypeId);
        publishRequest.setHidetel(hidetel);
        publishRequest.setSoldprice(priceEntity.getPrice());
        publishRequest.setOriginalprice(priceEntity.getOldprice());
        publishRequest.setFee(priceEntity.getShipprice());

        String selfPickType = getSelfPickType(priceEntity);

        publishRequest.setSelfpick(selfPickType);
        publishRequest.setPhone(phoneNumTextview.getText().toString());

        //当编辑已存在帖子且未修改图片时，不需要做上传图片操作
        if ("FROM".equals(fromSource) && !photosChanged) {

            publishRequest.setPhotos(attachs);
            publishRequest.setRid(mRid);
            postData();

        } else { //发布或编辑的状态下 需要上传图片到oss

            final List<String> resultPhotos = new ArrayList<>();

            List<String> photos = photoAdapter.getPhotos();

            //这个List只是存放在修改模块，已存在图片name不作任何处理
            List<String> reusePhotos = new ArrayList<>();

            //这个List专门存放要上传至oss的图片筛选出来
            List<String> uploadPhotos = new ArrayList<>();

            //记录总共需要上传的图片size
            int uploadCount;

            if ("FROM".equals(fromSource) && photosChanged) { //编辑并且图片发生更改

                publishRequest.setRid(mRid);

                if (photos.size() > 0) {
                    for (String photo: photos) {
                        // Example: photos [u1, /sdcard/x.jpg, u2], where u1 and u2 come from the
                        // listing, give reusePhotos [name1, name2] and uploadPhotos
                        // [/sdcard/x.jpg].
                        if (existingPhotoUrls.contains(photo)) {
                            int position = existingPhotoUrls.indexOf(photo);
                            String attachName = existingAttachNames.get(position);
                            reusePhotos.add(attachName);
                        } else {
                            uploadPhotos.add(photo);
                        }
                    }
                }

                // Kept names go in first and uploaded keys are appended after the wait, so kept
                // photos come before new ones in the submitted list.
                resultPhotos.addAll(reusePhotos);

                final AtomicInteger imageUploadCounter = new AtomicInteger(0);
                final List<String> newUploadedPhotos = Collections.synchronizedList(new ArrayList<String>());

                //上传到oss
                if (uploadPhotos.size() > 0) {
                    int count = 0;
                    for (String image : uploadPhotos) {
                        count = count + 1;
                        // Each upload in the edit path uses UploadType.CIRCLE; the new-post path
                        // below uses UploadType.OTHER. The image is passed through
                        // ImageUtils2.compressImage with 512 before upload.
                        OSSFileHelper.getInstance().asyncUpload(UploadType.CIRCLE, ImageUtils2.compressImage(image, 512), new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                            @Override
                            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                                newUploadedPhotos.add(request.getObjectKey());
                                imageUploadCounter.addAndGet(1);
                            }

                            @Override
                            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                                // Failure also increments the counter, so the waiting task still
                                // finishes. The failed photo is just absent from the submitted
                                // list.
                                imageUploadCounter.addAndGet(1);
                            }
                        });
                    }
                    // count ends equal to uploadPhotos.size(), which is the number of callbacks
                    // the wait expects.
                    uploadCount = count;
                } else {
                    uploadCount = 0;
                }

                final int finalUploadCount = uploadCount;

                //等待所有图片上传结束
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        //等待所有的资源上传完毕
                        while (imageUploadCounter.get() != finalUploadCount) {
                        }
                        // Runs on the background thread once the counter matches the upload count,
                        // so in this path postData is called off the main thread.
                        resultPhotos.addAll(newUploadedPhotos);
                        publishRequest.setPhotos(resultPhotos);
                        postData();
                        return null;
                    }
                }.execute();

            } else { //本次操作为发布帖子

                final AtomicInteger imageUploadCounter = new AtomicInteger(0);
                final List<String> newUploadedPhotos = Collections.synchronizedList(new ArrayList<String>());

                int count = 0;

                //上传到oss
                if (photos.size() > 0) {
                    for (String image : photos) {
                        count = count + 1;
                        OSSFileHelper.getInstance().asyncUpload(UploadType.OTHER, ImageUtils2.compressImage(image, 512), new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                            @Override
                            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                                newUploadedPhotos.add(request.getObjectKey());
                                imageUploadCounter.addAndGet(1);
                            }

                            @Override
                            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                                imageUploadCounter.addAndGet(1);
                                Toast.makeText(PostSecondhandActivity.this, "上传图片失败！", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }

                // With no photos the target stays 0, and the wait ends at once.
                final int finalUploadCount = count;
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        //等待所有的资源上传完毕
                        while (imageUploadCounter.get() != finalUploadCount) {
                        }
                        // Sends only the keys of successful uploads, in the order the uploads
                        // completed.
                        publishRequest.setPhotos(newUploadedPhotos);
                        postData();
                        return null;
                    }
                }.execute();
            }
        }
    }

    /**
     * Sends publishRequest. Both outcomes remove the progress dialog and clear mPostStatus, so the
     * form can be submitted again. On success it sends a local broadcast, the edit action or the
     * new-post action depending on fromSource, and then shows the success dialog.
     */
    void postData() {
        performRequest(modle.publishProduct(this, publishRequest, new GSonRequest.Callback<BaseResponseWrapper.EmptyEntity>() {
            @Override
            public void onResponse(BaseResponseWrapper.EmptyEntity response) {
                handlePublishResult(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                removeProgressDialog();
                showErrorMsg(error);
                mPostStatus = false;
            }

            public void handlePublishResult(BaseResponseWrapper.EmptyEntity response) {
                removeProgressDialog();
                mPostStatus = false;

                //广播区分
                if ("FROM".equals(fromSource)) {
                    LocalBroadcastManager.getInstance(PostSecondhandActivity.this).sendBroadcast(new Intent("action_send_updata_publish"));
                } else {
                    LocalBroadcastManager.getInstance(PostSecondhandActivity.this).sendBroadcast(new Intent("action_send_updata"));
                }
                showSuccessDialog();
            }
        }));
    }

    /**
     * Sets the custom view after show(), clears the input-method flags and keeps the keyboard
     * hidden. The OK button and the back key both dismiss the dialog and finish the activity, and
     * touching outside does not close it.
     */
    private void showSuccessDialog() {
        final Dialog successDialog;
        final RelativeLayout successDialogView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.view_s_h_success_dialog, null);
        successDialog = new AlertDialog.Builder(PostSecondhandActivity.this).create();
        successDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        successDialog.setCanceledOnTouchOutside(false);
        successDialog.show();
        successDialog.setContentView(successDialogView);
        successDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        successDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        TextView okTextview = (TextView) successDialogView.findViewById(R.id.ok_tv);

        okTextview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                successDialog.dismiss();
                finish();
            }
        });
        successDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (successDialog.isShowing()) {
                        successDialog.dismiss();
                    }
                    finish();
                }
                // Returns false even for back, so the dialog's normal key handling still runs
                // after finish has been called.
                return false;
            }
        });
    }

    /**
     * Free shipping takes priority over self-pick: with both set the result is "1", and with
     * neither it is "0".
     */
    private String getSelfPickType(PriceEntity priceEntity) {
        if (priceEntity.isIsfree()) {
            return "1";
        } else if (priceEntity.isIsself()) {
            return "2";
        } else {
            return "0";
        }
    }

    /**
     * Built once and reused afterwards. The video option is hidden, and the remaining buttons are
     * handled by the from_* cases in onClick.
     */
    private void showActionDialog() {
        if (actionDialog == null) {
            View actionDialogView = getLayoutInflater().inflate(R.layout.layout_take_multimedia_dialog, null);
            actionDialog = DialogPlus.newDialog(this)
                    .setContentHolder(new ViewHolder(actionDialogView))
                    .setCancelable(true).create();

            actionDialog.getHolderView().findViewById(R.id.from_video).setVisibility(View.GONE);
            actionDialog.getHolderView().findViewById(R.id.from_camera).setOnClickListener(this);
            actionDialog.getHolderView().findViewById(R.id.from_images).setOnClickListener(this);
            actionDialog.getHolderView().findViewById(R.id.from_cancel).setOnClickListener(this);
        }
        actionDialog.show();
    }

    private void showCommunityDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("选择社区");
        builder.setItems(toArray(communityNames), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Replaces the community label and communityId with the picked entry, both taken
                // by the same index from the parallel lists.
                communityTextview.setText(communityNames.get(which));
                communityId = communityIds.get(which);
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    private void showCityDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("选择城市");
        builder.setItems(toArray(cityNames), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Picking the current city changes nothing. A new city clears the area choice and
                // its label, then reloads the areas for that city.
                if (!TextUtils.equals(cityId, cityIds.get(which))) {
                    cityId = cityIds.get(which);
                    cityTextview.setText(cityNames.get(which));
                    areaId = null;
                    areaTextview.setText(null);
                    loadAreas(cityId);
                    dialog.dismiss();
                }
            }
        });
        builder.create().show();
    }

    private void showAreaDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("选择区域");
        builder.setItems(toArray(areaNames), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                areaId = areaIds.get(which);
                areaTextview.setText(areaNames.get(which));
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Copies the items in order; an empty list gives an empty array.
     */
    private String[] toArray(List<String> items) {
        String[] array = new String[items.size()];
        for (int i = 0; i < items.size(); i++) {
            array[i] = items.get(i);
        }
        return array;
    }

    /**
     * 确认移除选定的图片
     */
    private void confirmRemovePhoto(final int position) {

        // The position is the one captured when the dialog opened. On confirm, a camera temp file
        // matching the item's path is deleted and dropped from takenPhotoFiles, then the adapter
        // entry is removed. Any removal sets photosChanged, so an edit re-sends the photo list.
        new SweetAlertDialog(PostSecondhandActivity.this)
                .setTitleText("确认移除已添加图片吗？")
                .setCancelText("取消")
                .setConfirmText("确定")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {

                        PostImageAdapter.PostImageItem mediaItem = photoAdapter.getImageItem(position);

                        if (takenPhotoFiles != null && !takenPhotoFiles.isEmpty()) {
                            String path = mediaItem.getPath();
                            for (File file : takenPhotoFiles) {
                                if (path.equals(file.getAbsolutePath())) {
                                    DensityUtils.deleteFile(path);
                                    // The list is changed inside the loop, so the break right
                                    // after ends iteration at once.
                                    takenPhotoFiles.remove(file);
                                    break;
                                }
                            }
                        }
                        photoAdapter.remove(position);
                        updateImageViews();
                        photosChanged = true;
                        sweetAlertDialog.dismiss();
                    }
                })
                .showCancelButton(true)
                .show();
    }

    /**
     * An adapter count of 1 or less shows the add button and hides the grid; a higher count shows
     * the grid instead.
     */
    private void updateImageViews() {
        if (photoAdapter.getCount() <= 1) {
            addImgTextview.setVisibility(View.VISIBLE);
            showPhotosGridview.setVisibility(View.GONE);
        } else {
            showPhotosGridview.setVisibility(View.VISIBLE);
            addImgTextview.setVisibility(View.GONE);
        }
    }

    /**
     * Asks for confirmation, then removes the given item from the passed PhotoPickerAdapter.
     */
    private void confirmRemoveVideo(final PhotoPickerAdapter adapter, final int position) {

        new SweetAlertDialog(PostSecondhandActivity.this)
                .setTitleText("确认移除已添加的视频吗？")
                .setCancelText("取消")
                .setConfirmText("确定")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        adapter.remove(position);
                        sweetAlertDialog.dismiss();
                    }
                })
                .showCancelButton(true)
                .show();
    }

    void hideMySoftKeyboard() {
        // Hides the keyboard unless the window's soft input mode is exactly
        // SOFT_INPUT_STATE_HIDDEN, and only when some view has focus.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null) {
                //hide the keyboard
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }

    }


    //显示价格情况
    private void showPriceText(PriceEntity price) {
        // Builds HTML for the price label. Free shipping or self-pick adds a tag after the price;
        // otherwise the fee goes on a new line. Example: price 100 with fee 10 shows ¥100 with the
        // fee text for ¥10 below it. price must be non-null.
        String s;
        if (price.isIsfree()) {
            s = "<font color=\"#eb6100\"><small><font> (包邮)</font></small></font>";
        } else if (price.isIsself()) {
            s = "<font color=\"#eb6100\"><small><font> (自提)</font></small></font>";
        } else {
            String postagePrice = "(运费：¥" + price.getShipprice() + ")";

            s = "<font color=\"#eb6100\"><small><font><br/>" + postagePrice + "</font></small></font>";
        }
        //售价显示
        priceCategroyTextview.setText(Html.fromHtml("¥" + price.getPrice() + s));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Every result closes the photo-source dialog first, whatever the request code or result
        // code.
        if (actionDialog != null && actionDialog.isShowing())
            actionDialog.dismiss();

        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CATEGROY) {
                // The category name and its id arrive in two separate extras. fleaTypeId is the
                // value that submission sends.
                String name = data.getStringExtra("extra_categroy_item_name");
                fleaTypeId = data.getStringExtra("extra_categroy_item_name_id");
                categoryTextview.setText(name);
            } else if (requestCode == REQUEST_PRICE) {
                // priceEntity is replaced even when the extra is null; the label and the cached
                // prices are updated only for a non-null entity.
                priceEntity = (PriceEntity) data.getSerializableExtra(EXTRA_PRICE_ENTITY);

                if (priceEntity != null) {
                    soldPrice = priceEntity.getPrice();
                    oldPrice = priceEntity.getOldprice();
                    showPriceText(priceEntity);
                }
            } else if (requestCode == REQUEST_IMAGES) {
                ArrayList<String> selectedEntities = data.getStringArrayListExtra("com.ns.mutiphotochoser.extra.PHOTO_PATHS");

                // The paths extra must be present. Each picked path is added, and photosChanged
                // marks the edit for re-upload.
                if (selectedEntities.size() != 0) {
                    for (String file : selectedEntities) {
                        photoAdapter.addPhoto(file);
                        updateImageViews();
                        photosChanged = true;
                    }
                }
            } else if (requestCode == REQUEST_CAMERA) {

                // Takes the newest temp file from takePhoto as the captured photo.
                File tmpFile = takenPhotoFiles.get(takenPhotoFiles.size() - 1);
                photoAdapter.addPhoto(tmpFile.getAbsolutePath());
                updateImageViews();
                photosChanged = true;
            }
        }
    }


}
