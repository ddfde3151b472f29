/*
 * Second step of a property listing form: it takes first-page answers from the "first" intent
 * extra, shows either the sale sections or the rent sections, and collects room details, options
 * and photos. Spinners and two option pickers get their choices from string arrays; the pickers
 * write their results into fields and button labels that submitRelease later reads. Photos come
 * from the camera or a gallery screen, and onActivityResult adds them to the grid adapter. On
 * submit, the form is validated and turned into a request entity, and each photo is uploaded
 * asynchronously. A background task then waits until every upload callback has counted in,
 * attaches the uploaded keys, sends the request and goes back to RentalCenterActivity on success.
 */
package com.tortenor.property.activities.rentalcenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afngbd.ryuhgrty.R;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.tortenor.property.activities.common.ViewPagerActivity;
import com.tortenor.property.adapters.PostImageAdapter;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.common.AppConstants;
import com.tortenor.property.common.FilePaths;
import com.tortenor.property.common.UploadType;
import com.tortenor.property.entities.request.RentalCenterReleaseRequestEntity;
import com.tortenor.property.f.rentalcenter.RentalCenterRequest;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.network3.OSSFileHelper;
import com.tortenor.property.stats.DensityUtils;
import com.tortenor.property.views.NoScrollGridView;
import com.tortenor.property.views.nicespinner.NiceSpinner;
import com.tortenor.property.views.pickerview.AreaPickerView;
import com.tortenor.property.widgets.gallery.GalleryActivity;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ReleaseFinishActivity extends XTActionBarActivity {

    private static final String TAG = "ReleaseFinishActivity";

    /**
     * Returns the fixed tag so the base activity can identify this screen.
     */
    @Override
    public String setTag() {
        return TAG;
    }

    /**
     * The camera file name is restored before the layout is built. If the activity was recreated
     * while the camera app was open, the result arriving in onActivityResult can still rebuild the
     * photo path. setXTContentView must run before initView because ButterKnife.bind there needs
     * the inflated views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Bundle is null on a fresh launch, so cameraImagePath keeps its initial value.
        if (savedInstanceState != null) {
            cameraImagePath = savedInstanceState.getString("cameraImagePath", "");
        }

        setXTContentView(R.layout.activity_release_second);
        initActionBar();
        initView();
    }

    /**
     * Saves the pending camera file name so it survives the activity being destroyed while the
     * camera app runs.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cameraImagePath", cameraImagePath);
    }

    private void initActionBar() {
        getXTActionBar().setTitleText(R.string.lease_center_title);
    }


    /**
     * The view fields below are package-visible because ReleaseFinishActivity$$ViewBinder assigns
     * them directly in bind and nulls them in unbind.
     */
    @Bind(R.id.spinner_decoration)
    NiceSpinner spinnerDecoration;
    @Bind(R.id.editText_building_year)
    EditText editTextBuildingYear;

    @Bind(R.id.editText_floor)
    EditText editTextFloor;
    @Bind(R.id.editText_floor_total)
    EditText editTextFloorTotal;

    @Bind(R.id.spinner_face)
    NiceSpinner spinnerFace;

    @Bind(R.id.spinner_property_type)
    NiceSpinner spinnerPropertyType;
    @Bind(R.id.spinner_property_year)
    NiceSpinner spinnerPropertyYear;

    @Bind(R.id.checkBox_furniture)
    CheckBox checkBoxFurniture;
    @Bind(R.id.checkBox_washing)
    CheckBox checkBoxWashing;
    @Bind(R.id.checkBox_refrigerator)
    CheckBox checkBoxRefrigerator;
    @Bind(R.id.checkBox_broadband)
    CheckBox checkBoxBroadband;
    @Bind(R.id.checkBox_conditioner)
    CheckBox checkBoxConditioner;
    @Bind(R.id.checkBox_heater)
    CheckBox checkBoxHeater;
    @Bind(R.id.checkBox_tv)
    CheckBox checkBoxTv;
    @Bind(R.id.checkBox_gas)
    CheckBox checkBoxGas;
    @Bind(R.id.checkBox_hot_water)
    CheckBox checkBoxHotWater;

    @Bind(R.id.spinner_rental_type)
    NiceSpinner spinnerRentalType;
    @Bind(R.id.editText_rent)
    EditText editTextRent;

    @Bind(R.id.editText_description)
    EditText editTextDescription;

    @Bind(R.id.button_apartment)
    Button buttonApartment;
    @Bind(R.id.button_payment)
    Button buttonPayment;

    @Bind(R.id.show_photos_gridview)
    NoScrollGridView photosList;

    @Bind(R.id.button_finish)
    Button buttonFinish;

    @Bind(R.id.editText_selling_price)
    EditText editTextSellingPrice;
    @Bind(R.id.editText_building)
    EditText editTextBuilding;
    @Bind(R.id.editText_unit)
    EditText editTextUnit;
    @Bind(R.id.editText_room_number)
    EditText editTextRoomNo;

    @Bind(R.id.editText_area)
    EditText editTextArea;
    @Bind(R.id.linearLayout_property)
    LinearLayout linearLayoutProperty;
    @Bind(R.id.linearLayout_rent)
    LinearLayout linearLayoutRent;
    @Bind(R.id.linearLayout_selling_price)
    LinearLayout linearLayoutSellingPrice;

    /**
     * This three-column picker holds room, parlor and washroom counts; its listener writes the
     * selected* fields below.
     */
    private AreaPickerView apartmentPicker;
    private ArrayList<String> roomOptions;
    /**
     * The selected* values stay null until the user confirms the apartment picker; submitRelease
     * copies them as they are, so an unconfirmed picker sends nulls.
     */
    private String selectedRoom = null;
    private ArrayList<String> parlorOptions = new ArrayList<>();
    private String selectedParlor = null;
    private ArrayList<String> washroomOptions = new ArrayList<>();
    private String selectedWashroom = null;

    /**
     * This two-column picker combines a mortgage option with a paying option; its listener only
     * changes buttonPayment's text.
     */
    private AreaPickerView paymentPicker;
    private ArrayList<String> mortgageOptions = new ArrayList<>();
    private ArrayList<String> payingOptions = new ArrayList<>();

    /**
     * These lists are kept so a spinner's selected index can be turned back into the option text,
     * as happens for face and property year.
     */
    private List<String> faceOptions;
    private List<String> decorationOptions;
    private List<String> propertyTypeOptions;
    private List<String> propertyYearOptions;

    private List<String> rentalTypeOptions;

    private PostImageAdapter photoAdapter;

    private static final int REQUEST_CAMERA = 10012;
    private static final int REQUEST_IMAGES = 10013;

    private DialogPlus photoDialog;
    /**
     * Holds only a generated file name, not a full path; createImageFile resolves it under the
     * image directory whenever it is needed.
     */
    private String cameraImagePath = "";

    private RentalCenterRequest rentalCenterApi = new RentalCenterRequest();
    private RentalCenterReleaseRequestEntity releaseRequest;

    /**
     * First-page values keyed by that page's view ids, such as R.id.spinner_city. Both initView
     * and submitRelease read from it.
     */
    private HashMap<Integer, String> firstPageData;
    private String houseType;// 租赁，二手房
    /**
     * The current year is read from this instance, captured when the activity object was created,
     * to reject future building years.
     */
    private Calendar calendar = Calendar.getInstance();

    /**
     * ButterKnife.bind must run first, because every following line uses bound views.
     */
    private void initView() {
        ButterKnife.bind(this);

        faceOptions = Arrays.asList(getResources().getStringArray(R.array.lease_center_release_face));
        spinnerFace.setItems(faceOptions);
        spinnerFace.setSelectedIndex(0);

        decorationOptions = Arrays.asList(getResources().getStringArray(R.array.lease_center_release_decoration));
        spinnerDecoration.setItems(decorationOptions);
        spinnerDecoration.setSelectedIndex(0);

        propertyTypeOptions = Arrays.asList(getResources().getStringArray(R.array.lease_center_release_property_type));
        spinnerPropertyType.setItems(propertyTypeOptions);
        spinnerPropertyType.setSelectedIndex(0);

        propertyYearOptions = Arrays.asList(getResources().getStringArray(R.array.lease_center_release_property_year));
        spinnerPropertyYear.setItems(propertyYearOptions);

        rentalTypeOptions = Arrays.asList(getResources().getStringArray(R.array.lease_center_release_rent_type));
        spinnerRentalType.setItems(rentalTypeOptions);
        spinnerRentalType.setSelectedIndex(0);

        // initApartmentPicker fills the picker's items before the initial selection (0, 0, 0) is
        // applied.
        apartmentPicker = new AreaPickerView(ReleaseFinishActivity.this);
        initApartmentPicker();
        apartmentPicker.setTitle(getString(R.string.lease_center_item_apartment_hint));
        apartmentPicker.setCyclic(false);
        apartmentPicker.setSelectedOptions(0, 0, 0);
        apartmentPicker.setLabels(getString(R.string.lease_center_item_apartment_room),
                getString(R.string.lease_center_item_apartment_parlor),
                getString(R.string.lease_center_item_apartment_washroom));
        apartmentPicker.setOnOptionSelectedListener(apartmentSelectListener);

        paymentPicker = new AreaPickerView(ReleaseFinishActivity.this);
        initPaymentPicker();
        paymentPicker.setTitle(getString(R.string.lease_center_item_payment_hint));
        paymentPicker.setCyclic(false);
        paymentPicker.setSelectedOptions(0, 0, 0);
        paymentPicker.setOnOptionSelectedListener(paymentSelectListener);

        photoAdapter = new PostImageAdapter(this);
        photosList.setAdapter(photoAdapter);
        // Handles taps on a whole grid cell. The add cell opens the photo source dialog, and any
        // other cell opens a viewer over all photos, starting at the tapped position.
        photosList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hideSoftInput(view);
                // type 1 is the "add photo" cell
                if (1 == photoAdapter.getImageItem(position).getType()) {
                    showPhotoDialog();
                } else {
                    List<String> files = photoAdapter.getPhotos();
                    ArrayList<String> fileList = new ArrayList<>();
                    for (String file : files) {
                        fileList.add(Uri.fromFile(new File(file)).toString());
                    }
                    Intent intent = ViewPagerActivity.makeShowLocalIntent(ReleaseFinishActivity.this, fileList, position);
                    startActivity(intent);
                }
            }
        });
        // Handles the adapter's own inner click. Only items of type 0 are removed, so the same
        // click on the add cell does nothing.
        photoAdapter.setItemClickListener(new PostImageAdapter.PostImageClickListener() {
            @Override
            public void onClick(View view, int position) {
                if (photoAdapter.getImageItem(position).getType() == 0) {
                    photoAdapter.remove(position);
                }
            }
        });

        // The activity must be started with a "first" extra holding this map; the house type read
        // from it drives the title, which sections are shown, and what submitRelease validates and
        // sends.
        firstPageData = (HashMap) getIntent().getSerializableExtra("first");
        houseType = firstPageData.get(R.id.spinner_type);
        getXTActionBar().setTitleText(getString(R.string.lease_center_item_type) + houseType);
        // For the second-hand sale type the rent section is hidden. Any other type hides the
        // property and selling price sections, so rent is the only price asked for.
        if ("二手房".equals(houseType)) {
            linearLayoutRent.setVisibility(View.GONE);
        } else {
            linearLayoutProperty.setVisibility(View.GONE);
            linearLayoutSellingPrice.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the keyboard in two passes: first through the clicked view's window token, then
     * through the focused view, unless the window's soft input mode is already state-hidden.
     */
    private void hideSoftInput(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null) {
                InputMethodManager manager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
                manager.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * The dialog is built once, on first use, and reused after that; all three of its buttons
     * share dialogClickListener.
     */
    private void showPhotoDialog() {
        if (null == photoDialog) {
            photoDialog = DialogPlus.newDialog(this)
                    .setContentHolder(new ViewHolder(R.layout.layout_take_pic_dialog))
                    .setCancelable(true)
                    .create();
            View holderView = photoDialog.getHolderView();

            holderView.findViewById(R.id.from_camera).setOnClickListener(dialogClickListener);
            holderView.findViewById(R.id.from_images).setOnClickListener(dialogClickListener);
            holderView.findViewById(R.id.from_cancel).setOnClickListener(dialogClickListener);
        }
        photoDialog.show();
    }

    /**
     * Creates the image directory on external storage when it is missing and returns a File
     * handle. The file itself is not created here; the camera app writes to it.
     */
    private File createImageFile(String fileName) {
        File imageDir = new File(Environment.getExternalStorageDirectory() + File.separator + FilePaths.IMAGE_DIR);

        if (!imageDir.exists()) {
            imageDir.mkdirs();
        }
        File imageFile = new File(imageDir, fileName);
        return imageFile;
    }

    private View.OnClickListener dialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.from_camera:
                    // A new name is stored before launching the camera. onActivityResult and
                    // onSaveInstanceState both use this field to find the captured image later.
                    cameraImagePath = DensityUtils.generateFileName(FilePaths.FileType.FILE_TYPE_IMAGE);
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(createImageFile(cameraImagePath)));
                    startActivityForResult(intent, REQUEST_CAMERA);
                    break;
                case R.id.from_images:
                    Intent iImages = new Intent(ReleaseFinishActivity.this, GalleryActivity.class);
                    // The gallery's pick limit is MAX_IMAGE_SIZE minus the adapter's count, plus
                    // one. For example, if MAX_IMAGE_SIZE were 9 and getCount returned 4, up to 6
                    // images could be picked.
                    iImages.putExtra("com.ns.mutiphotochoser.extra.PHOTO_LIMIT",
                            AppConstants.MAX_IMAGE_SIZE - photoAdapter.getCount() + 1);
                    startActivityForResult(iImages, REQUEST_IMAGES);
                    break;
                case R.id.from_cancel:
                    if (null != photoDialog)
                        photoDialog.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * A single handler for all three buttons, chosen by view id. The keyboard is hidden first so
     * the picker or progress dialog is not covered.
     */
    @OnClick({R.id.button_apartment, R.id.button_payment, R.id.button_finish})
    public void onMyClick(View view) {

        hideSoftInput(view);

        if (view.getId() == R.id.button_finish) {
            submitRelease();
        } else if (view.getId() == R.id.button_apartment) {
            apartmentPicker.show();
        } else if (view.getId() == R.id.button_payment) {
            paymentPicker.show();
        }
    }

    /**
     * Validation runs in a fixed order: room number, building year, then selling price for a sale
     * or rent otherwise. Each failure shows a snackbar and returns before any request is built.
     */
    private void submitRelease() {
        // "#.00" always prints two decimals and no leading zero below one. "1500" becomes
        // "1500.00" and "0.5" becomes ".50". Text Double.parseDouble cannot read, such as a lone
        // ".", is refused with the field's prompt.
        DecimalFormat df = new DecimalFormat("#.00");
        String sellingPrice = editTextSellingPrice.getText().toString().trim();
        String rent = editTextRent.getText().toString().trim();
        String roomNo = editTextRoomNo.getText().toString().trim();
        String floor = editTextFloor.getText().toString().trim();
        String floorTotal = editTextFloorTotal.getText().toString().trim();
        String area = editTextArea.getText().toString().trim();
        String buildingYear = editTextBuildingYear.getText().toString().trim();

        // The room number is the only detail field that is always required.
        if (TextUtils.isEmpty(roomNo)) {
            Snackbar.make(editTextRoomNo, getString(R.string.lease_center_detail_room_no_prompt),
                    Snackbar.LENGTH_SHORT).show();
            return;
        }
        // An empty year passes. A year later than the current one, such as next year, is rejected.
        if (!TextUtils.isEmpty(buildingYear) && Integer.parseInt(buildingYear) > calendar.get(Calendar.YEAR)) {
            Snackbar.make(editTextRoomNo, getString(R.string.lease_center_item_year_prompt),
                    Snackbar.LENGTH_SHORT).show();
            return;
        }
        // A sale needs a selling price and ignores rent; any other type needs rent and ignores the
        // selling price.
        if ("二手房".equals(houseType)) {
            if (TextUtils.isEmpty(sellingPrice)) {
                Snackbar.make(editTextSellingPrice, getString(R.string.lease_center_item_selling_price_prompt),
                        Snackbar.LENGTH_SHORT).show();
                return;
            } else {
                try {
                    sellingPrice = df.format(Double.parseDouble(sellingPrice));
                } catch (NumberFormatException e) {
                    Snackbar.make(editTextSellingPrice, getString(R.string.lease_center_item_selling_price_prompt),
                            Snackbar.LENGTH_SHORT).show();
                    return;
                }
            }
        } else {
            if (TextUtils.isEmpty(rent)) {
                Snackbar.make(editTextRent, getString(R.string.lease_center_item_selling_rent_prompt),
                        Snackbar.LENGTH_SHORT).show();
                return;
            } else {
                try {
                    rent = df.format(Double.parseDouble(rent));
                } catch (NumberFormatException e) {
                    Snackbar.make(editTextRent, getString(R.string.lease_center_item_selling_rent_prompt),
                            Snackbar.LENGTH_SHORT).show();
                    return;
                }
            }
        }
        // The progress dialog appears only after every check has passed, so an early return never
        // leaves it open. It is removed only in the response callbacks.
        showProgressDialog("请稍等", false);

        releaseRequest = new RentalCenterReleaseRequestEntity();

        // Rental type and property type are sent as 1-based indexes, so the first option becomes
        // "1". Property year is sent as the option's text.
        String rentalType = String.valueOf(spinnerRentalType.getSelectedIndex() + 1);
        String propertyType = String.valueOf(spinnerPropertyType.getSelectedIndex() + 1);
        String propertyYear = propertyYearOptions.get(spinnerPropertyYear.getSelectedIndex());
        // A sale sends release type "1" with a blank rental mode. Other types send "0" and blank
        // out both property fields.
        if ("二手房".equals(houseType)) {
            releaseRequest.setReleasetype("1");
            releaseRequest.setRentalmode("");
            releaseRequest.setPropertytype(propertyType);
            releaseRequest.setPropertyyear(propertyYear);
            releaseRequest.setPrice(sellingPrice);
        } else {
            releaseRequest.setReleasetype("0");
            releaseRequest.setRentalmode(rentalType);
            releaseRequest.setPropertytype("");
            releaseRequest.setPropertyyear("");
            releaseRequest.setPrice(rent);
        }
        releaseRequest.setFloor(floor);
        releaseRequest.setStorey(floorTotal);
        releaseRequest.setArea(area);
        releaseRequest.setBuildingyear(buildingYear);

        // Location and owner details come from the first page's map, looked up by that page's view
        // ids.
        String city = firstPageData.get(R.id.spinner_city);
        releaseRequest.setCity(city);
        String communityId = firstPageData.get(R.id.spinner_community);
        releaseRequest.setCommunityid(communityId);
        String ownerName = firstPageData.get(R.id.editText_owner_name);
        releaseRequest.setOwnername(ownerName);
        String sex = firstPageData.get(R.id.switch_sex);
        releaseRequest.setSex(sex);
        String ownerTel = firstPageData.get(R.id.editText_owner_tel);
        releaseRequest.setTel(ownerTel);
        String building = editTextBuilding.getText().toString().trim();
        releaseRequest.setBuilding(building);
        String unit = editTextUnit.getText().toString().trim();
        releaseRequest.setUnit(unit);
        releaseRequest.setRoomno(roomNo);
        releaseRequest.setRoom(selectedRoom);
        releaseRequest.setParlor(selectedParlor);
        releaseRequest.setWashroom(selectedWashroom);

        // Face is sent as an English direction name when the text matches one of the eight mapped
        // directions; any other text is sent unchanged.
        String face = faceOptions.get(spinnerFace.getSelectedIndex());
        String englishFace = toEnglishFaceName(face);
        releaseRequest.setFace(toEnglishFaceName(face));// 朝向
        // Decoration, like the types above, is sent as a 1-based index.
        String decoration = String.valueOf(spinnerDecoration.getSelectedIndex() + 1);
        releaseRequest.setDecoration(decoration);// 装修

        // Each checkbox adds one character, '1' if checked and '0' if not, in this fixed order of
        // nine. For example, with only the heater and TV checked the result is "010001000".
        // Reordering these calls changes what each position means.
        StringBuffer allocation = new StringBuffer();
        appendCheckState(checkBoxFurniture, allocation);  // 家具
        appendCheckState(checkBoxHeater, allocation);  //暖气
        appendCheckState(checkBoxGas, allocation);  // 燃气灶
        appendCheckState(checkBoxHotWater, allocation);  // 热水器
        appendCheckState(checkBoxBroadband, allocation);  // 宽带
        appendCheckState(checkBoxTv, allocation);  // 电视
        appendCheckState(checkBoxWashing, allocation);  // 洗衣机
        appendCheckState(checkBoxConditioner, allocation);  // 中心空调
        appendCheckState(checkBoxRefrigerator, allocation);  // 电冰箱
        releaseRequest.setAllocation(allocation.toString());

        // The payment mode is whatever text the button currently shows: the last picker choice, or
        // its layout label if nothing was chosen.
        String paymentMode = buttonPayment.getText().toString().trim();
        releaseRequest.setPaymentmode(paymentMode);// 付款方式
        String description = editTextDescription.getText().toString().trim();
        releaseRequest.setDescribes(description);

        final List<String> photoPaths = photoAdapter.getPhotos();

        // count goes up once per finished upload, whether it succeeded or failed. The key list is
        // synchronized because the callbacks may run on other threads. Failed photos are left out,
        // and keys are stored in the order uploads finish.
        final AtomicInteger count = new AtomicInteger(0);
        final List<String> uploadedKeys = Collections.synchronizedList(new ArrayList<String>());

        // All uploads start at once. Only the callbacks report progress, through count and
        // uploadedKeys.
        for (String filePath : photoPaths) {
            OSSFileHelper.getInstance().asyncUpload(UploadType.HOUSE, filePath,
                    new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                        @Override
                        public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                            uploadedKeys.add(request.getObjectKey());
                            count.addAndGet(1);
                        }

                        @Override
                        public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                            count.addAndGet(1);
                        }
                    });
        }

        // The background task blocks until count reaches the number of photos. With no photos it
        // goes on at once.
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                while (count.get() != photoPaths.size()) {
                    //wait for all uploading done
                }

                // Keys are attached only once every callback has fired, so uploadedKeys is no
                // longer changing at this point.
                releaseRequest.setPhotos(uploadedKeys);

                Log.i("abc", "params==" + releaseRequest);

                // Both outcomes remove the progress dialog. An error shows the message and keeps
                // the user on the form; success shows a toast and goes back to the rental center.
                Request request = rentalCenterApi.requestRentalCenterRelease(ReleaseFinishActivity.this, releaseRequest, new GSonRequest.Callback<RentalCenterReleaseRequestEntity>() {
                    @Override
                    public void onResponse(RentalCenterReleaseRequestEntity response) {
                        handleReleaseSuccess(response);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        removeProgressDialog();
                        showErrorMsg(error);
                    }

                    public void handleReleaseSuccess(RentalCenterReleaseRequestEntity entity) {
                        removeProgressDialog();
                        Toast.makeText(ReleaseFinishActivity.this, "发布成功！", Toast.LENGTH_SHORT).show();
                        startFinish();
                    }
                });
                performRequest(request);
                return null;
            }
        };
        task.execute();
    }

    /**
     * Matches the eight Chinese direction strings exactly and returns an English name. Any other
     * string, or any call made while faceOptions is null, returns the input unchanged.
     */
    private String toEnglishFaceName(String face) {
        if (faceOptions != null) {
            if ("东".equals(face)) {
                face = "east";
            } else if ("南".equals(face)) {
                face = "south";
            } else if ("西".equals(face)) {
                face = "west";
            } else if ("北".equals(face)) {
                face = "north";
            } else if ("东南".equals(face)) {
                face = "southeast";
            } else if ("西南".equals(face)) {
                face = "southwest";
            } else if ("东北".equals(face)) {
                face = "northeast";
            } else if ("西北".equals(face)) {
                face = "northwest";
            }
        }
        return face;
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP reuses a RentalCenterActivity already in the task and closes the
     * activities above it, including this form.
     */
    public void startFinish() {
        Intent intent = new Intent();
        intent.setClass(ReleaseFinishActivity.this, RentalCenterActivity.class);
        //注意本行的FLAG设置
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ReleaseFinishActivity.this.startActivity(intent);
    }

    /**
     * Adds exactly one character per call, so the allocation length always equals the number of
     * calls.
     */
    private void appendCheckState(CheckBox checkBox, StringBuffer allocation) {
        if (checkBox.isChecked()) {
            allocation.append("1");
        } else {
            allocation.append("0");
        }
    }

    /**
     * The same paying list is added once per mortgage option, so every mortgage choice offers
     * identical paying choices. The second argument's size must match mortgageOptions.
     */
    private void initPaymentPicker() {
        mortgageOptions = new ArrayList<>(
                Arrays.asList(getResources().getStringArray(R.array.lease_center_release_rent_mortgage)));
        payingOptions = new ArrayList<>(
                Arrays.asList(getResources().getStringArray(R.array.lease_center_release_rent_paying)));

        ArrayList<ArrayList<String>> pyaingList = new ArrayList<>();
        for (int i = 0; i < mortgageOptions.size(); i++) {
            pyaingList.add(payingOptions);
        }

        paymentPicker.setItems(mortgageOptions, pyaingList, false);
    }

    /**
     * The parlor and washroom lists are repeated so that every room count offers the same parlor
     * choices, and every room and parlor pair offers the same washroom choices. The nested sizes
     * follow roomOptions by parlorOptions.
     */
    private void initApartmentPicker() {
        roomOptions = new ArrayList<>(
                Arrays.asList(getResources().getStringArray(R.array.lease_center_release_rent_room)));
        parlorOptions = new ArrayList<>(
                Arrays.asList(getResources().getStringArray(R.array.lease_center_release_rent_parlor)));
        washroomOptions = new ArrayList<>(
                Arrays.asList(getResources().getStringArray(R.array.lease_center_release_rent_washroom)));

        ArrayList<ArrayList<String>> parlorList = new ArrayList<>();
        for (int i = 0; i < roomOptions.size(); i++) {
            parlorList.add(parlorOptions);
        }

        ArrayList<ArrayList<ArrayList<String>>> washroomList = new ArrayList<>();
        for (int i = 0; i < roomOptions.size(); i++) {
            ArrayList<ArrayList<String>> parlorArrays = new ArrayList<>();
            for (int j = 0; j < parlorOptions.size(); j++) {
                parlorArrays.add(washroomOptions);
            }
            washroomList.add(parlorArrays);
        }
        apartmentPicker.setItems(roomOptions, parlorList, washroomList, false);
    }

    /**
     * Picker indexes map straight into the three option lists. The button text places each unit
     * label after its number, for example room "2", parlor "1" and washroom "1" give 2, room
     * label, 1, parlor label, 1, washroom label.
     */
    private AreaPickerView.OnOptionSelectedListener apartmentSelectListener = new AreaPickerView.OnOptionSelectedListener() {
        @Override
        public void onOptionSelected(int options1, int option2, int options3) {
            selectedRoom = roomOptions.get(options1);
            selectedParlor = parlorOptions.get(option2);
            selectedWashroom = washroomOptions.get(options3);
            String rpwText =
                    selectedRoom + getString(R.string.lease_center_item_apartment_room)
                    + selectedParlor + getString(R.string.lease_center_item_apartment_parlor)
                    + selectedWashroom + getString(R.string.lease_center_item_apartment_washroom);
            buttonApartment.setText(rpwText);
        }
    };

    /**
     * The third index is ignored because this picker has only two columns. The label is the
     * mortgage text followed directly by the paying text.
     */
    private AreaPickerView.OnOptionSelectedListener paymentSelectListener = new AreaPickerView.OnOptionSelectedListener() {
        @Override
        public void onOptionSelected(int options1, int option2, int options3) {
            buttonPayment.setText(mortgageOptions.get(options1) + payingOptions.get(option2));
        }
    };

    /**
     * The photo dialog is dismissed on any result, including a cancel. Photos are added only when
     * the result is RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != photoDialog)
            photoDialog.dismiss();
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_CAMERA:
                    addCapturedPhoto();
                    break;
                case REQUEST_IMAGES:
                    addPickedPhotos(data);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Rebuilds the full path from the saved file name, the same way the camera intent's output URI
     * was built.
     */
    private void addCapturedPhoto() {
        String path = createImageFile(cameraImagePath).getPath();
        photoAdapter.addPhoto(path);
    }

    /**
     * Reads the list of chosen file paths that GalleryActivity returns under its extra key and
     * adds them all at once.
     */
    private void addPickedPhotos(Intent data) {
        ArrayList<String> files = data.getStringArrayListExtra("com.ns.mutiphotochoser.extra.PHOTO_PATHS");
        photoAdapter.addPhotos(files);
    }

}
