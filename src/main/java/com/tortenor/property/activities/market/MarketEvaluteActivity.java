/*
 * Lets the user rate and review each item of one order, then submits the result. initView reads
 * the order entity from the intent, builds an EvaluateAdapter and seeds per-item maps with default
 * text, rating and image values. Adapter callbacks then overwrite those entries as the user types,
 * rates or picks photos. Photos come from the camera or a gallery screen, chosen in a bottom
 * dialog, and are tracked per item in photoMap. Submitting uploads each tracked photo to OSS,
 * waits in a background task until all uploads report back, swaps in the comma-joined remote keys
 * and posts every parameter to the evaluate endpoint.
 */
package com.tortenor.property.activities.market;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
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
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.activities.common.CheckedGridAdapter;
import com.tortenor.property.adapters.EvaluateAdapter;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.common.FilePaths;
import com.tortenor.property.common.UploadType;
import com.tortenor.property.entities.AtHeadImageEntity;
import com.tortenor.property.entities.MarketOrderListResponse;
import com.tortenor.property.stats.DensityUtils;
import com.tortenor.property.stats.ImageUtils2;
import com.tortenor.property.network3.MarketBaseResponse;
import com.tortenor.property.network3.MyRequestQueue;
import com.tortenor.property.network3.OSSFileHelper;
import com.tortenor.property.widgets.gallery.GalleryActivity;
import com.google.gson.Gson;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 评价
 */
public class MarketEvaluteActivity extends XTActionBarActivity implements View.OnClickListener
        , EvaluateAdapter.PhotoAdapterListener, EvaluateAdapter.RatingBarListener, EvaluateAdapter.SaveEditListener {


    public static final String ACTION_SEND_EVALUATE = "action_send_evaluate";
    /**
     * Intent extra key for the serializable order ListBean that initView reads; if it is absent,
     * the empty image is shown and no adapter is created.
     */
    public static final String EXTRA_ENTITY = "extra_entity";
    public static final String TAG = MarketEvaluteActivity.class.getSimpleName();


    @Bind(R.id.empty_img)
    ImageView emptyImg;
    @Bind(R.id.progress_img)
    ImageView progressImg;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.action_save)
    Button actionSave;//提交

    private EvaluateAdapter adapter;
    private String marketUserId;//用户id
    private MyRequestQueue requestQueue;//请求队列
    private Gson gson;

    /**
     * Serves both as the startActivityForResult code for the camera and as the permission request
     * code when camera permissions are missing.
     */
    private static final int REQUEST_CAMERA = 10012;
    /**
     * Same double use as REQUEST_CAMERA, for the gallery screen.
     */
    private static final int REQUEST_IMAGES = 10013;

    /**
     * Passed to EvaluateAdapter; stays 0 when decoding the empty-star drawable throws.
     */
    private int starImageHeight = 0;//评分图标高度

    private InputMethodManager inputMethodManager;//用于软键盘处理
    private DialogPlus pickerDialog;//底部选择对话框


    private String orderId;

    //================================================
    private Map<String, String> infoMap = new TreeMap<>();//用于评价信息键值对("evaluate_info_"+商品id,评价内容)
    private Map<String, String> ratingMap = new TreeMap<>();//用于评分评价信息键值对("evaluate_buyer_val_"+商品id, 评分 )
    /**
     * Keyed by adapter position and written on each photo button tap; confirmExit only checks
     * whether it is empty.
     */
    private Map<Integer, Integer> photoCountMap = new TreeMap<>();//每个item图片的数量
    private Map<String, String> anonymousMap = new TreeMap<>();//是否匿名评价("is_anonymous_"+商品id ,0/1)
    /**
     * Each item starts at ",," and keeps it unless at least one of its photos uploads;
     * submitEvaluation then replaces it with the joined remote keys.
     */
    private Map<String, String> imageMap = new TreeMap<>();//评价图片

    /**
     * Sorted form body of the submit request, returned as-is by getParams. Each source map uses
     * its own key prefix, and putAll overwrites a key already present, so rebuilding replaces
     * stale values.
     */
    private Map<String, String> allParams = new TreeMap<>();//全部的参数信息
    /**
     * Set by photoAdapterListener before the picker opens, so onActivityResult knows which goods
     * id the returned photos belong to.
     */
    private String currentGoodsCartId;//当前的商品id

    /**
     * Set in the same tap as currentGoodsCartId; the adapter position onActivityResult adds photos
     * to.
     */
    private int mCurrentPosition = 0;//记录图片选取，拍照回调的position

    /**
     * Keys carry the "evaluate_img_" prefix, the same keys imageMap uses, so joined remote keys
     * can go straight into imageMap; values are the adapter's photo lists for that item.
     */
    private Map<String, List<String>> photoMap = new TreeMap<>();//  goodsCartId & photoList

    /**
     * Appended to in onActivityResult with the paths of newly picked photos.
     */
    private List<String> photoList = new ArrayList<>();

    //拍照时暂时保存图片的文件
    private List<File> cameraFiles;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_market_list);
        // Binding must come before initView, which reads actionSave, emptyImg and recyclerView.
        ButterKnife.bind(this);
        initView();
        inputMethodManager = (InputMethodManager) getSystemService(MarketEvaluteActivity.INPUT_METHOD_SERVICE);
        bindListeners();
    }


    @Override
    public void finish() {
        super.finish();
        // Temporary camera files are deleted whenever the screen closes, whether after a submit or
        // an exit.
        DensityUtils.deleteFiles(cameraFiles);
    }

    private void bindListeners() {
        // The left action bar button and the back key both go through confirmExit.
        actionSave.setOnClickListener(this);
        //返回,关闭当前activity
        getXTActionBar().setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmExit();
            }
        });


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here, so leaving always passes through confirmExit instead of
        // closing directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 初始化
     */
    private void initView() {
        getXTActionBar().setTitleText("评价");
        setStatusBarResource(R.color.market_theme_color);

        actionSave.setVisibility(View.VISIBLE);

        requestQueue = MyRequestQueue.getInstance(getApplicationContext());//获取请求队列实例
        gson = new Gson();//初始化Gson

        marketUserId = RedSunApplication.getInstance().getMarketUserInfoId();//初始化用户id

        // If the star drawable cannot be decoded, starImageHeight stays 0 and setup continues.
        try {
            //灰色五角星的高度
            Bitmap starImage = BitmapFactory.decodeResource(getResources(), R.drawable.market_empty_star);
            starImageHeight = starImage.getHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }

        //获取订单列表的一条数据实体
        MarketOrderListResponse.ListBean entity = (MarketOrderListResponse.ListBean) getIntent().getSerializableExtra(EXTRA_ENTITY);

        //recyclerView
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(
                new CheckedGridAdapter(
                        this,
                        DensityUtils.dip2px(this, 4.0F),
                        getResources().getColor(R.color.gray)));

        // With no entity, adapter and orderId stay null and setAdapter below receives null, so the
        // list shows nothing.
        if (entity == null) {
            emptyImg.setVisibility(View.VISIBLE);
        } else {
            emptyImg.setVisibility(View.GONE);
            orderId = entity.getId();

            adapter = new EvaluateAdapter(entity.getGcpList(), starImageHeight);//实例化adapter
            initEvaluateMaps(entity.getGcpList());
        }

        //设置adapter
        recyclerView.setAdapter(adapter);
    }


    /**
     * 初始化map
     *
     * @param gcpLists gcpLists
     */
//   "evaluate_info_"+商品id,评价内容
//   "evaluate_buyer_val_"+商品id, 评分
//   "is_anonymous_"+商品id ,0/1
//   "evaluate_img_"+商品id      商品的评价图片多个用“,”隔开
    private void initEvaluateMaps(List<MarketOrderListResponse.ListBean.GcpList> gcpLists) {
        // Seeds one entry per item: empty text, rating "5" and images ",,". For example, goods id
        // 42 yields the keys evaluate_info_42, evaluate_buyer_val_42 and evaluate_img_42.
        for (MarketOrderListResponse.ListBean.GcpList gcpList : gcpLists) {
            String goodsCartId = gcpList.getGoodsCartId();//商品id
            infoMap.put("evaluate_info_".concat(goodsCartId), "");//初始化评论信息map
            ratingMap.put("evaluate_buyer_val_".concat(goodsCartId), "5");//初始化评分信息
            imageMap.put("evaluate_img_".concat(goodsCartId), ",,");//初始化图片
        }
        // Fills allParams once up front; submitEvaluation calls buildParams again to pick up later
        // edits.
        buildParams();

    }

    /**
     * 创建提交参数
     */
    private void buildParams() {
        //是否匿名评价
        fillAnonymousMap();

        // id and userId go in first, then the maps. Anonymity flags are recomputed from the
        // adapter's checked states on every call, just before this.
        allParams.put("id", orderId);
        allParams.put("userId", marketUserId);
        allParams.putAll(infoMap);
        allParams.putAll(ratingMap);
        allParams.putAll(anonymousMap);
        allParams.putAll(imageMap);
        Log.i(TAG, "allMap  " + allParams.size());
    }


    /**
     * 隐藏键盘
     */
    void hideMySoftKeyboard() {
        // Check if no view has focus:
        if (this.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            // Skipped when the window's soft input mode is already the hidden state, or when
            // nothing has focus, since hiding needs the focused view's window token.
            View view = this.getCurrentFocus();
            if (view != null) {
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 显示图片类型的选择.
     */
    private void showPickerDialog() {
        // The dialog is built once and reused; its three buttons route to this activity's onClick.
        if (null == pickerDialog) {
            pickerDialog = DialogPlus.newDialog(this)
                    .setContentHolder(new ViewHolder(R.layout.layout_take_pic_dialog))
                    .setCancelable(true)
                    .create();
            View holderView = pickerDialog.getHolderView();
            holderView.findViewById(R.id.from_camera).setOnClickListener(this);
            holderView.findViewById(R.id.from_images).setOnClickListener(this);
            holderView.findViewById(R.id.from_cancel).setOnClickListener(this);
        }
        pickerDialog.show();
    }

    /**
     * 确认退出提示
     */
    private void confirmExit() {
        // Prompts when any edit map has entries. initEvaluateMaps seeds infoMap and ratingMap per
        // item, so an order with items reaches the prompt. Of the two listeners, the first only
        // dismisses the prompt and the second finishes the activity.
        if (infoMap.size() > 0 || ratingMap.size() > 0 || anonymousMap.size() > 0 || photoCountMap.size() > 0) {
            showPromptDialog("提示", "退出此次编辑？", "退出", "取消",
                    new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog dialog) {
                            dialog.dismissWithAnimation();
                        }
                    },
                    new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog dialog) {
                            finish();
                        }
                    });
        } else {
            finish();
        }
    }


    @Override
    public String setTag() {
        return TAG;
    }

    //获取照片的名字
    private List<String> imageNames(List<AtHeadImageEntity> images) {
        List<String> data = new ArrayList<>();
        // Returns an empty list for null or empty input, otherwise the names in the same order.
        if (images == null || images.isEmpty()) return data;
        for (int index = 0; index < images.size(); index++) {
            data.add(images.get(index).getImageName());
        }
        return data;
    }

    //拍照
    private void takePhoto() {
        // The list is created lazily and kept for the whole screen, so finish can delete every
        // temp file.
        if (cameraFiles == null) {
            cameraFiles = new ArrayList<>();
        }
        try {
            // The temp file is handed to the camera as EXTRA_OUTPUT, so the picture is written
            // there rather than returned in the result Intent.
            File tempFile = DensityUtils.createFile(DensityUtils.getFilePath(FilePaths.FileType.FILE_TYPE_TMP));
            if (tempFile == null) {
                Toast.makeText(this, "文件创建失败", Toast.LENGTH_SHORT).show();
                return;
            }
            Uri uri = Uri.fromFile(tempFile);
            // Recorded before launching, because onActivityResult takes the last entry of
            // cameraFiles as the new photo.
            cameraFiles.add(tempFile);
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(cameraIntent, REQUEST_CAMERA);
        } catch (Exception e) {
            // Any failure is logged and its message shown as a toast; no camera is launched.
            Log.e("takePhoto", e.getMessage(), e);
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    //打开相册
    private void openGallery() {
        Intent intent = new Intent(this, GalleryActivity.class);
        // Caps the selection so an item holds at most three photos; with one photo already added,
        // the limit passed is 3 - 1 = 2.
        intent.putExtra("com.ns.mutiphotochoser.extra.PHOTO_LIMIT", 3 - getPhotoCount(mCurrentPosition));
        startActivityForResult(intent, REQUEST_IMAGES);
    }


    /**
     * 评价信息提交
     */
    private void submitEvaluation() {
        // Without an order entity there is nothing to evaluate, and no adapter to read.
        if (adapter == null) return;
        // Rebuilding refreshes text, ratings and anonymity flags from the maps the adapter
        // callbacks filled since the first build.
        buildParams();//重新构建参数，评论内容，评分，是否匿名评价

        showProgressDialog("请稍等", false);
        //处理图片
        final Map<String, String> uploadedKeys = new ConcurrentHashMap<>();

        final Map<String, List<String>> uploadedKeysMap = new HashMap<>();

        final Map<String, List<String>> resultMap = new HashMap<>();

        // Counts finished uploads, whether they succeeded or failed; the background task compares
        // it with the number started.
        final AtomicInteger atomicInteger = new AtomicInteger(0);//已完成的上传数量

        // Number of uploads started; it is only final after the loop, hence the copy into
        // finalAllCount for the anonymous task.
        int allCount = 0;
        if (photoMap != null && photoMap.size() > 0) {
            Log.i(TAG, "photoMap.size()======: " + photoMap.size());

            //遍历map的所有value
            for (Map.Entry<String, List<String>> entry : photoMap.entrySet()) {
                String key = entry.getKey();
                List<String> photoPaths = entry.getValue();
                System.out.println("key= " + entry.getKey() + " and value= " + entry.getValue());
                //每个value的值（即多张图片的本地路径）
                for (int i = 0; i < photoPaths.size(); i++) {
                    final String photoPath = photoPaths.get(i);
                    Log.i(TAG, "photo  遍历遍历遍历遍历遍历== " + photoPath);

                    allCount++;

                    //向OSS上异步传照片
                    OSSFileHelper.getInstance().asyncUpload(
                            UploadType.OTHER,
                            ImageUtils2.compressImage(photoPath, 512),
                            new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                        @Override
                        public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                            // Maps the local path to the object key the upload used; the
                            // background task matches paths against these entries. If one path
                            // appears twice, the later success overwrites the earlier one.
                            String key = request.getObjectKey();
                            uploadedKeys.put(photoPath, key);
                            atomicInteger.addAndGet(1);
                            Log.i(TAG, "onSuccess: OSS上传成功:" + request.getObjectKey());
                        }

                        @Override
                        public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                            // A failure still counts as finished so the wait can end; that photo
                            // simply gets no remote key.
                            atomicInteger.addAndGet(1);
                            Log.i(TAG, "onSuccess: OSS上传失败:");
                        }
                    });

                }
            }
        }

        Log.i(TAG, "allCount=== " + allCount);

        final int finalAllCount = allCount;

        // Waiting, key collection and request building all run off the main thread.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                // Spins until every started upload has reported; with no photos, finalAllCount is
                // 0 and the loop exits at once.
                while (atomicInteger.get() != finalAllCount) {
                    //等待上传完毕
                }
                Log.i(TAG, "doInBackground: 执行了几次");

                //遍历返回的key
                for (Map.Entry<String, List<String>> entryPath : photoMap.entrySet()) {
                    String goodsCartId1 = entryPath.getKey();

                    List<String> uploadValue1 = entryPath.getValue();
                    System.out.println("key= " + entryPath.getKey() + " and value= " + entryPath.getValue());
                    List<String> uploadKeyList1 = new ArrayList<>();
                    //遍历
                    for (int i = 0; i < uploadValue1.size(); i++) {
                        //some  path
                        String jpgPath = uploadValue1.get(i);
                        //遍历本地图片路径，
                        for (Map.Entry<String, String> entry : uploadedKeys.entrySet()) {
                            String SomeJpg = entry.getKey();
                            String remoteKey = entry.getValue();
                            if (jpgPath.equals(SomeJpg)) {
                                uploadKeyList1.add(remoteKey);
                            }
                        }
                    }
                    //把服务器的key添加到map中
                    if (uploadKeyList1.size() > 0)
                        resultMap.put(goodsCartId1, uploadKeyList1);
                }

                int resultMapSize = resultMap.size();//有图片的item 的数量

                //遍历返回的key
                for (Map.Entry<String, List<String>> entryValue : resultMap.entrySet()) {
                    // The key is the photoMap key ("evaluate_img_" plus the goods id), so the
                    // joined string replaces that item's ",," default in imageMap and then in
                    // allParams.
                    String key_key_key = entryValue.getKey();
                    Log.i(TAG, "doInBackground: key_key_key ==" + key_key_key);
                    List<String> uploadValues = entryValue.getValue();
                    //遍历list拿到key
                    String key_key = "";
                    for (String value : uploadValues) {
                        System.out.println("value= " + value);
                        key_key = key_key.concat(",").concat(value);
                    }
                    // Drops the leading comma: keys a and b build ",a,b", which becomes "a,b".
                    if (key_key.length() > 0) key_key = key_key.substring(1, key_key.length());

                    imageMap.put(key_key_key, key_key);
                    allParams.putAll(imageMap);//多张图片用逗号分割
                }

                //最终的提交接口
                String reviewUrl = ApiConfig.MobileApi.orderEvaluateUrl;
                Log.i(TAG, "obtainHomeMineLike: " + reviewUrl);

                StringRequest request1 = new StringRequest(
                        Request.Method.POST,
                        reviewUrl,
                        new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        MarketBaseResponse data = gson.fromJson(response, MarketBaseResponse.class);
                        // On success the caller gets RESULT_OK and the screen closes; on failure
                        // the screen stays open with the user's input intact.
                        if ("true".equals(data.getStatus())) {
                            removeProgressDialog();
                            Toast.makeText(MarketEvaluteActivity.this, "提交成功!", Toast.LENGTH_SHORT).show();
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            removeProgressDialog();
                            Toast.makeText(MarketEvaluteActivity.this, "提交失败！", Toast.LENGTH_SHORT).show();
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Errors also clear the progress dialog before reporting, so the screen is
                        // not left blocked.
                        removeProgressDialog();
                        showErrorMsg(error);
                        Log.i(TAG, "onErrorResponse: " + error);
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {

                        Log.i(TAG, "getParams: " + allParams.toString());
                        return allParams;
                    }


                };
                // Enqueued only after all image keys have been written into allParams.
                requestQueue.addToRequestQueue(request1);
                return null;
            }
        }.execute();

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Submission happens only after the user confirms in this dialog.
            case R.id.action_save:

                //确认提交对话框
                new AlertDialog.Builder(this)
                        .setTitle("确认提交？")
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //提交评价信息
                                submitEvaluation();
                                //dialog消失
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create()
                        .show();


                break;
            case R.id.from_camera: {
                //6.0以上动态获取照相权限，以下直接拍照
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int checkCameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
                    int checkExternalStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (checkCameraPermission == PackageManager.PERMISSION_GRANTED && checkExternalStoragePermission == PackageManager.PERMISSION_GRANTED) {
                        takePhoto();
                    } else {
                        //向用户请求照相，存储权限
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CAMERA);
                    }
                } else {
                    takePhoto();
                }

                break;

            }

            //选择照片
            case R.id.from_images: {
                //6.0以上动态获取照相，存储权限，以下直接打开相册
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//判断当前系统的版本是否为23及以上
                    int checkCameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
                    int checkExternalStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                    if (checkCameraPermission == PackageManager.PERMISSION_GRANTED && checkExternalStoragePermission == PackageManager.PERMISSION_GRANTED) {
                        openGallery();
                    } else {
                        //向用户请求照相，存储权限
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_IMAGES);
                    }
                } else {
                    openGallery();
                }
                break;

            }
            case R.id.from_cancel: {
                if (null != pickerDialog) {
                    pickerDialog.dismiss();
                }
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker is dismissed on every result, including cancellations, before the result code
        // is checked.
        if (null != pickerDialog) {
            pickerDialog.dismiss();
        }
        // Cancelled or failed results leave all photo state unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_IMAGES: {  //相册

                    if (data != null) {
                        ArrayList<String> resPhotos = data.getStringArrayListExtra("com.ns.mutiphotochoser.extra.PHOTO_PATHS");
                        // Paths selected in the gallery screen are added to the item at
                        // mCurrentPosition only when the list is non-empty.
                        if (resPhotos.size() != 0) {

                            adapter.addPhotos(mCurrentPosition, resPhotos);
                        }

                        // Replaces any earlier entry with the adapter's current list for that
                        // position, so submitEvaluation uploads that list.
                        photoMap.put("evaluate_img_".concat(currentGoodsCartId), adapter.getPhotos(mCurrentPosition));

                        if (adapter.getPhotos(mCurrentPosition) != null && adapter.getPhotos(mCurrentPosition).size() > 0) {
                            for (String s : adapter.getPhotos(mCurrentPosition)) {
                                photoList.add(s);
                            }
                        }
                    }
                    break;
                }
                case REQUEST_CAMERA: { //照相
                    //获取最后一个照片的路径
                    File file = cameraFiles.get(cameraFiles.size() - 1);

                    adapter.addPhotos(mCurrentPosition, new ArrayList<String>());
                    adapter.addPhoto(mCurrentPosition, file.getAbsolutePath());
                    photoMap.put("evaluate_img_".concat(currentGoodsCartId), adapter.getPhotos(mCurrentPosition));

                    if (adapter.getPhotos(mCurrentPosition) != null && adapter.getPhotos(mCurrentPosition).size() > 0) {
                        // Only the item's first photo is appended here, whereas the gallery branch
                        // appends all of them.
                        photoList.add(adapter.getPhotos(mCurrentPosition).get(0));
                    }
                    break;
                }
            }
        }
    }

    /**
     * 保存评价信息
     *
     * @param position       recyclerView  的position
     * @param currentGoodsId 当前商品的id
     * @param content        评价内容
     */
    @Override
    public void SaveEditListener(int position, String currentGoodsId, String content) {
        Log.i(TAG, "SaveEdit: position  = " + position + "\n" + "string = " + content);

        // Overwrites the item's text entry; the new text reaches allParams on the next buildParams
        // call.
        infoMap.put("evaluate_info_".concat(currentGoodsId), content);
        Log.i(TAG, "SaveEdit: messageMap===" + infoMap.toString());
    }

    /**
     * 保存评分
     *
     * @param position       recyclerView  的position
     * @param currentGoodsId 当前商品的id
     * @param rating         评分
     */
    @Override
    public void ratingBarListener(int position, String currentGoodsId, float rating) {
        Log.i(TAG, "SaveEdit: position  = " + position + "\n" + " 分数 = " + rating);
        // The float rating is truncated to an int, so 4.5 is sent as "4".
        ratingMap.put("evaluate_buyer_val_".concat(currentGoodsId), String.valueOf((int) rating));
        Log.i(TAG, "ratingBarListener: ratingMap===" + ratingMap.toString());
    }


    /**
     * 添加图片监听
     *
     * @param position       item的position
     * @param currentGoodsId 当前的商品Id
     * @param count          总共添加的图片
     * @param type           类型
     */
    @Override
    public void photoAdapterListener(int position, String currentGoodsId, int count, int type) {
        Log.i(TAG, "photoAdapterListener: position = " + position + "\n" + "count =" + count + "\ntype =" + type);
        // Remembered for onActivityResult, which stores the returned photos under this position
        // and goods id.
        mCurrentPosition = position;
        currentGoodsCartId = currentGoodsId;
        photoCountMap.put(mCurrentPosition, count);
        hideMySoftKeyboard();
        // Opens the picker only while the item has no list or fewer than three photos; at three,
        // the tap does nothing more.
        if (adapter.getPhotos(mCurrentPosition) == null) {
            showPickerDialog();
        } else if (adapter.getPhotos(mCurrentPosition).size() < 3) showPickerDialog();
    }

    /**
     * 获取当前的图片数量
     *
     * @return 当前图片的数量
     */
    private int getPhotoCount(int position) {
        int _count = 0;
        // Reads the list at mCurrentPosition; a null list counts as zero.
        _count = adapter.getPhotos(mCurrentPosition) == null ? 0 : adapter.getPhotos(mCurrentPosition).size();
        return _count;
    }

    private void fillAnonymousMap() {
        // Needs a non-null adapter; both buildParams callers run only after initView has created
        // it. Each item gets "1" when its checked flag is set, otherwise "0".
        for (MarketOrderListResponse.ListBean.GcpList bean : adapter.getData()) {
            if (bean.isChecked()) {
                anonymousMap.put("is_anonymous_".concat(bean.getGoodsCartId()), "1");
            } else {
                anonymousMap.put("is_anonymous_".concat(bean.getGoodsCartId()), "0");
            }
        }
    }
}
