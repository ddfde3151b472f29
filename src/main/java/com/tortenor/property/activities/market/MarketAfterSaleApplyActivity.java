/*
 * Screen for filing a refund or after-sale request on a market order. onCreate reads the order
 * from the intent and shows its goods and refund amounts. It then sets up the reason picker and a
 * photo grid that the camera or gallery fills through onActivityResult. Submitting needs a chosen
 * reason, then uploads every grid photo to OSS in the background, joins the returned object keys
 * with commas and posts them with the order, user, reason and description. Camera temp files are
 * tracked in photoFiles and deleted when the screen finishes.
 */
package com.tortenor.property.activities.market;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.activities.common.ViewPagerActivity;
import com.tortenor.property.adapters.PostImageAdapter;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.common.AppConstants;
import com.tortenor.property.common.FilePaths;
import com.tortenor.property.common.UploadType;
import com.tortenor.property.entities.MarketOrderDetailResponse;
import com.tortenor.property.network3.MyRequestQueue;
import com.tortenor.property.network3.OSSFileHelper;
import com.tortenor.property.stats.CdnImageLoader;
import com.tortenor.property.stats.DensityUtils;
import com.tortenor.property.stats.ImageUtils2;
import com.tortenor.property.views.NoScrollGridView;
import com.tortenor.property.views.pickerview.AreaPickerView;
import com.tortenor.property.widgets.gallery.GalleryActivity;
import com.google.gson.Gson;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 售后申请
 */

public class MarketAfterSaleApplyActivity extends XTActionBarActivity implements
        View.OnClickListener {
    /**
     * Used as the log tag and returned from setTag.
     */
    public static final String TAG = MarketAfterSaleApplyActivity.class.getSimpleName();

    /**
     * Intent keys; initView reads the order ID string and the serialized order data under the
     * first two.
     */
    public static final String EXTRA_ORDER_ID = "extra_order_id";
    public static final String EXTRA_GOODS_ITEM = "extra_goods_item";
    public static final String EXTRA_KEY_WORD = "extra_key_word";

    /**
     * Assigned by the generated ViewBinder during ButterKnife.bind in onCreate; null before that.
     */
    @Bind(R.id.show_photos_gridview)
    NoScrollGridView photosList;
    @Bind(R.id.video_cover)
    ImageView videoCover;
    @Bind(R.id.video_view)
    FrameLayout videoView;

    @Bind(R.id.action_save)
    Button actionSave;  //提交
    @Bind(R.id.content_et)
    EditText contentEt; //描述
    @Bind(R.id.goods_layout)
    LinearLayout goodsLayout;   //售后的商品
    @Bind(R.id.after_sale_money_tv)
    TextView afterSaleMoneyTv;  //退款金额
    @Bind(R.id.notice_tv)
    TextView noticeTv;  //退款说明
    @Bind(R.id.reason_tv)
    TextView resasonTv; //退款原因

    private MyRequestQueue requestQueue;
    private InputMethodManager inputMethodManager;
    private PostImageAdapter photoAdapter;
    private DialogPlus photoDialog;
    private AreaPickerView reasonPicker;
    private Gson gson;

    /**
     * Taken from the application in onCreate and sent as user_id.
     */
    private String userId;
    private String orderId;
    /**
     * Serialized order detail from the intent; source of the goods rows, the refund total and the
     * freight shown on screen.
     */
    private MarketOrderDetailResponse.DataBean orderData;
    /**
     * Replaced in initView by the resource string array; a picker index is an index into this
     * list.
     */
    private ArrayList<String> reasons = new ArrayList<>();   //退款原因
    /**
     * The chosen reason text, not a network response; null until the user confirms a picker
     * choice, checked before submit and sent as "reason".
     */
    private String response;
    /**
     * Comma-joined OSS object keys, rebuilt on every submit; for example keys a and b become
     * "a,b", and no uploads give "".
     */
    private String uploadedImages = "";

    /**
     * The list has one column, so only options1 matters; picking index 2 stores and shows the
     * third reason string.
     */
    private AreaPickerView.OnOptionSelectedListener reasonSelectListener = new AreaPickerView
            .OnOptionSelectedListener() {
        @Override
        public void onOptionSelected(int options1, int options2, int options3) {
            response = reasons.get(options1);
            resasonTv.setText(response);
        }
    };

    /**
     * Each request code serves both startActivityForResult and the permission request for the same
     * action. This lets onRequestPermissionsResult and onActivityResult switch on the same
     * constants.
     */
    private static final int REQUEST_CAMERA = 10012;   //打开相机
    private static final int REQUEST_IMAGES = 10013;   //选择图片
    private static final int REQUEST_OTHER = 10014;

    /**
     * Only camera temp files, created lazily in takePhoto; the last entry is always the file
     * handed to the latest capture.
     */
    private List<File> photoFiles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_market_aftersale_apply);
        // Must come before initView and bindListener, which both dereference bound views.
        ButterKnife.bind(this);

        initView();
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        requestQueue = MyRequestQueue.getInstance(this.getApplicationContext());
        gson = new Gson();
        userId = RedSunApplication.getInstance().getMarketUserInfoId();
        bindListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs an analytics event each time the screen comes to the foreground.
        MobclickAgent.onEvent(this, "sendcircle");
    }

    @Override
    public void finish() {
        super.finish();
        // Temp camera files are deleted on every exit, including after a successful submit,
        // because submitApply calls finish.
        DensityUtils.deleteFiles(photoFiles);
    }

    private void initView() {
        getXTActionBar().setTitleText("退款／售后申请");
        setStatusBarResource(R.color.market_theme_color);

        // initView dereferences orderData without a check, so callers must supply
        // EXTRA_GOODS_ITEM.
        orderId = getIntent().getStringExtra(EXTRA_ORDER_ID);
        orderData = (MarketOrderDetailResponse.DataBean) getIntent().getSerializableExtra
                (EXTRA_GOODS_ITEM);


        // Clears the container so goods rows are not added twice if this runs again.
        goodsLayout.removeAllViews();
        for (MarketOrderDetailResponse.DataBean.GcpList goodsItem : orderData.getGcs()) {    //售后商品
            // Null entries in the goods list are skipped rather than rendered.
            if (goodsItem != null) {
                MarketOrderDetailResponse.DataBean.GcpList.Goods goods = goodsItem.getGoods();
                View viewItem = getLayoutInflater().inflate(R.layout.view_market_prod_item, null);
                ImageView imageView = (ImageView) viewItem.findViewById(R.id.image_iv);
                TextView titleTv = (TextView) viewItem.findViewById(R.id.title_tv);
                TextView descTv = (TextView) viewItem.findViewById(R.id.desc_tv);

                CdnImageLoader.displayCircleImageUrl(imageView,
                        goodsItem.getGoodsUrl());
                titleTv.setText(goods.getGoods_name());
                descTv.setText(goodsItem.getSpec_info());
                goodsLayout.addView(viewItem);
            }
        }
        // Amounts arrive as strings and are inserted verbatim; total "99.00" with freight "10.00"
        // shows "99.00元" and "最多¥99.00，含发货邮费¥10.00".
        String freight = orderData.getActual_Shipment();
        String goodsTotal = orderData.getTotalPrice();
        afterSaleMoneyTv.setText(String.format("%s元", goodsTotal));  //最多 含邮费
        noticeTv.setText(String.format("最多¥%s，含发货邮费¥%s", goodsTotal, freight));

        // Wrapped in an ArrayList so the list is a standalone mutable copy of the resource array.
        reasons = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.markrt_after_sale_reason)));
        reasonPicker = new AreaPickerView(this);
        reasonPicker.setItems(reasons);
        reasonPicker.setTitle("退款原因");
        reasonPicker.setCyclic(false);
        // Preselecting the first row does not set response; a reason counts only once the listener
        // fires.
        reasonPicker.setCurrentItem(0);
        reasonPicker.setOnOptionSelectedListener(reasonSelectListener);
    }

    /**
     * Posts the form through the shared queue. On success it dismisses the progress dialog,
     * returns RESULT_OK and finishes. On error it dismisses the dialog and shows the Volley error.
     */
    private void submitApply() {
        //申请退货
        String url = ApiConfig.MobileApi.buyerRefundSaveUrl;
        Log.i(TAG, "submitAfterSaleApply: " + url);
        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        removeProgressDialog();
                        Toast.makeText(MarketAfterSaleApplyActivity.this, "申请成功！", Toast.LENGTH_SHORT).show();
                        setResult(RESULT_OK);
                        finish();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                removeProgressDialog();
                Log.i(TAG, "onErrorResponse: " + error);
                showErrorMsg(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("of_id", orderId);
                params.put("user_id", userId);
                params.put("reason", response);
                params.put("content", contentEt.getText().toString());
                params.put("imgs", uploadedImages);
                Log.i(TAG, "getParams: " + params.toString());
                return params;
            }
        };
        requestQueue.addToRequestQueue(request);
    }

    private void bindListener() {
        // An optional "photo" path from the intent pre-seeds the grid.
        String photo = getIntent().getStringExtra("photo");
        photoAdapter = new PostImageAdapter(this, 3, R.drawable.icon_add_pic_market);
        if (!TextUtils.isEmpty(photo)) {
            photoAdapter.addPhoto(photo);
        }
        photosList.setAdapter(photoAdapter);
        photosList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long l) {
                hideMySoftKeyboard();
                // Type 1 is the add tile and opens the source dialog; any other item opens a local
                // preview starting at the tapped position.
                int type = photoAdapter.getImageItem(position).getType();
                if (type == 1) {
                    showPhotoDialog();
                } else {
                    //照片预览
                    ArrayList<String> imageUrls = new ArrayList<>();
                    for (String item : photoAdapter.getPhotos()) {
                        imageUrls.add(Uri.fromFile(new File(item)).toString());
                    }

                    Intent intent = ViewPagerActivity.makeShowLocalIntent(MarketAfterSaleApplyActivity.this, imageUrls,
                            position);
                    startActivity(intent);
                }
            }
        });

        photoAdapter.setItemClickListener(new PostImageAdapter.PostImageClickListener() {
            @Override
            public void onClick(View view, int position) {
                int type = photoAdapter.getImageItem(position).getType();
                // Only type 0 items can be removed. If the path matches a camera temp file, that
                // file is deleted and dropped from photoFiles. Gallery photos are only taken out
                // of the grid and stay on disk.
                if (type == 0) {
                    PostImageAdapter.PostImageItem item = photoAdapter.getImageItem(position);

                    //删除临时文件
                    if (photoFiles != null && !photoFiles.isEmpty()) {
                        String path = item.getPath();
                        for (File file : photoFiles) {
                            //找到了
                            if (path.equals(file.getAbsolutePath())) {
                                DensityUtils.deleteFile(path);
                                photoFiles.remove(file);
                                // Stopping right after remove keeps the for-each loop from
                                // advancing over a modified list, which would throw
                                // ConcurrentModificationException.
                                break;
                            }
                        }
                    }

                    photoAdapter.remove(position);
                }
            }
        });

        resasonTv.setOnClickListener(this);
        actionSave.setOnClickListener(this);
    }

    private void showPhotoDialog() {
        // Built once on first use; its three buttons all route to this activity's onClick.
        if (photoDialog == null) {
            photoDialog = DialogPlus.newDialog(MarketAfterSaleApplyActivity.this)
                    .setContentHolder(new ViewHolder(R.layout.layout_take_pic_dialog))
                    .setCancelable(true)
                    .create();

            View holderView = photoDialog.getHolderView();
            holderView.findViewById(R.id.from_camera).setOnClickListener(this);
            holderView.findViewById(R.id.from_images).setOnClickListener(this);
            holderView.findViewById(R.id.from_cancel).setOnClickListener(this);
        }

        photoDialog.show();
    }

    void hideMySoftKeyboard() {
        // Hides the keyboard only when the window is not set to keep it hidden and a view has
        // focus, since the focused view supplies the window token.
        if (getWindow().getAttributes().softInputMode !=
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 拍照
     */
    private void takePhoto() {
        if (photoFiles == null) {
            photoFiles = new ArrayList<>();
        }
        try {
            File file = DensityUtils.createFile(DensityUtils.getFilePath(FilePaths.FileType
                    .FILE_TYPE_TMP));
            // If the temp file cannot be created, the user sees a toast and no camera is launched.
            if (file == null) {
                Toast.makeText(this, "文件创建失败", Toast.LENGTH_SHORT).show();
                return;
            }

            Uri uri = Uri.fromFile(file);
            // The file is recorded before launch so onActivityResult can take the last entry. If
            // the capture is cancelled, the file stays listed and is removed in finish.
            photoFiles.add(file);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // EXTRA_OUTPUT makes the camera app write the full image into the temp file instead of
            // returning a thumbnail.
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (Exception e) {
            // Any failure while preparing the capture is logged and its message shown as a toast.
            Log.e("takePhoto", e.getMessage(), e);
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 选择照片
     */
    private void pickPhotos() {
        Intent intent = new Intent(this, GalleryActivity.class);
        // With getCount returning 3, the limit is MIN_IMAGE_COUNT minus 2.
        int limit = AppConstants.MIN_IMAGE_COUNT - photoAdapter.getCount() + 1;     //需要减去add按钮
        // GalleryActivity reads this key; selected paths come back under the matching PHOTO_PATHS
        // key.
        intent.putExtra("com.ns.mutiphotochoser.extra.PHOTO_LIMIT", limit);
        startActivityForResult(intent, REQUEST_IMAGES);
    }

    private void uploadPhotosAndSubmit() {
        showProgressDialog(R.string.gl_wait_msg);

        // Snapshot of the grid paths at submit time; its size is the number of callbacks the wait
        // loop expects.
        final List<String> photos = photoAdapter.getPhotos();
        // Incremented on success and on failure alike, so the wait always ends; failed photos are
        // simply left out of imgs.
        final AtomicInteger count = new AtomicInteger(0);
        //现此处上传图片， 然后拼接成数组，作为参数 提交
        final List<String> uploadedKeys = Collections.synchronizedList(new ArrayList<String>());
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                //上传图片到OSS, 获取上传结果
                for (String photo : photos) {
                    // Each upload is started without waiting; results arrive later through the
                    // callback.
                    OSSFileHelper.getInstance().asyncUpload(
                            UploadType.CIRCLE,
                            ImageUtils2.compressImage(photo, 512),     //本地图片压缩成512
                            new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                                @Override
                                public void onSuccess(PutObjectRequest request, PutObjectResult
                                        result) {
                                    // Keys are appended in completion order, which need not match
                                    // grid order.
                                    uploadedKeys.add(request.getObjectKey());
                                    count.addAndGet(1);
                                }

                                @Override
                                public void onFailure(PutObjectRequest request, ClientException
                                        clientException, ServiceException serviceException) {
                                    //失败
                                    count.addAndGet(1);
                                }
                            });
                }
                return null;
            }
        }.execute();

        //等待异步上传完成
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // Spins until every photo has reported back; with no photos the sizes already
                // match and the submit proceeds at once.
                while (count.get() != photos.size()) {

                }

                uploadedImages = "";
                for (String key : uploadedKeys) {
                    // Builds ",k1,k2" for keys k1 and k2; the leading comma is then stripped to
                    // give "k1,k2".
                    uploadedImages = uploadedImages.concat(",").concat(key);    //拼接成字符串
                }
                if (uploadedImages.startsWith(",")) {
                    uploadedImages = uploadedImages.substring(1, uploadedImages.length());  //去掉第一个逗号
                }
                // Runs from the background task; submitApply only builds the request and enqueues
                // it.
                submitApply();

                return null;
            }
        }.execute();
    }

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    public void onClick(View view) {
        // One handler serves the dialog's camera, gallery and cancel buttons, the reason label and
        // the submit button.
        switch (view.getId()) {
            case R.id.from_camera:     //调用拍照
                // On API 23 and up, both camera and storage permission must already be granted.
                // Otherwise they are requested with REQUEST_CAMERA, so the grant callback resumes
                // the capture.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                            == PackageManager.PERMISSION_GRANTED && ContextCompat
                            .checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {
                        takePhoto();
                    } else {
                        //6.0
                        ActivityCompat.requestPermissions(this, new String[]{
                                        Manifest.permission.CAMERA,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                REQUEST_CAMERA);
                    }
                } else {
                    //手机低于6.0
                    takePhoto();
                }

                break;
            case R.id.from_images:     //从相册
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The gallery path checks the same two permissions but uses REQUEST_IMAGES, so
                    // a grant resumes pickPhotos.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                            == PackageManager.PERMISSION_GRANTED && ContextCompat
                            .checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {
                        pickPhotos();
                    } else {
                        //6.0
                        ActivityCompat.requestPermissions(this, new String[]{
                                        Manifest.permission.CAMERA,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                REQUEST_IMAGES);
                    }
                } else {
                    //手机低于6.0
                    pickPhotos();
                }

                break;
            case R.id.from_cancel:     //取消
                if (photoDialog != null) {
                    photoDialog.dismiss();
                }
                break;
            case R.id.reason_tv:        //选择原因
                // Closes the photo dialog if it is open before the picker is shown.
                if (photoDialog != null) {
                    photoDialog.dismiss();
                }
                if (reasons == null || reasons.size() <= 0) {
                    Toast.makeText(this, "暂无数据可选择", Toast.LENGTH_SHORT).show();
                } else {
                    reasonPicker.show();
                }
                break;
            case R.id.action_save:      //保存
                // The reason is the only field required before submitting; description and photos
                // may be empty.
                if (!TextUtils.isEmpty(response)) {
                    uploadPhotosAndSubmit();
                } else {
                    Toast.makeText(this, "请选择退款原因", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CAMERA:     //调用拍照
                // Results follow the requested order, camera then storage, and 0 is
                // PERMISSION_GRANTED. Both must be granted, and an empty result from a cancelled
                // request falls through to the toast.
                if (grantResults.length > 1 && grantResults[0] == 0 && grantResults[1] == 0) {
                    takePhoto();
                } else {
                    Toast.makeText(this, "对不起你没有同意该权限", Toast.LENGTH_LONG).show();
                }
                break;
            case REQUEST_IMAGES:     //从相册
                if (grantResults.length > 1 && grantResults[0] == 0 && grantResults[1] == 0) {
                    pickPhotos();
                } else {
                    Toast.makeText(this, "对不起你没有同意该权限", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Closes the source dialog after either source returns, including a cancel.
        if (photoDialog != null) {
            photoDialog.dismiss();
        }

        // Non-OK results are ignored; a cancelled capture adds nothing to the grid.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAMERA:        //相机
                    // The last tracked file is the one handed to the camera in takePhoto.
                    File file = photoFiles.get(photoFiles.size() - 1);
                    photoAdapter.addPhoto(file.getAbsolutePath());
                    break;
                case REQUEST_IMAGES:        //相册
                    if (data != null) {
                        ArrayList<String> paths = data.getStringArrayListExtra(
                                "com.ns.mutiphotochoser.extra.PHOTO_PATHS");
                        photoAdapter.addPhotos(paths);
                    }
                    break;
            }
        }
    }
}
