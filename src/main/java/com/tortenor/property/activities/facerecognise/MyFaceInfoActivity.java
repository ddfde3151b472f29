/*
 * Shows the signed-in user's stored face profile from the server and offers to collect it again,
 * delete it, or view the photo full size. onCreate binds the views, sets the title and starts
 * loadFaceInfo, and onRestart reloads so the screen is current when the user returns from capture.
 * A response that carries face info fills the text fields and round photo, shows the delete action
 * and labels the collect button "重新采集". Otherwise a toast appears, delete is hidden and the button
 * reads "去采集". Deleting needs a confirmation and reuses the request helper that loadFaceInfo
 * creates, then closes the screen.
 */
package com.tortenor.property.activities.facerecognise;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.afngbd.ryuhgrty.R;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.tortenor.property.activities.common.ShowBigImageActivity;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.base.Reloadable;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.entities.FaceInfoResponse;
import com.tortenor.property.face.FaceRequests;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.stats.CdnImageLoader;
import com.tortenor.property.stats.ClickReporter;
import com.tortenor.property.stats.DensityUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;

/**
 * 我的人脸信息
 */
public class MyFaceInfoActivity extends XTActionBarActivity implements View.OnClickListener {

    /**
     * Also sent as the "extra_from" extra when FaceMainActivity is started, so the capture screen
     * can tell who opened it.
     */
    public static final String TAG = MyFaceInfoActivity.class.getSimpleName();
    /**
     * Static handle to the live screen: set in initView and cleared in onDestroy only while it
     * still points to this object.
     */
    public static MyFaceInfoActivity instance;
    @Bind(R.id.show_img)
    ImageView showImg;
    @Bind(R.id.name_tv)
    TextView nameTv;
    @Bind(R.id.sex_tv)
    TextView sexTv;
    @Bind(R.id.birthday_tv)
    TextView birthdayTv;
    @Bind(R.id.education_tv)
    TextView educationTv;
    @Bind(R.id.profession_tv)
    TextView professionTv;
    @Bind(R.id.recet_tv)
    TextView recetTv;
    @Bind(R.id.delete_tv)
    TextView deleteTv;
    /**
     * Face image path from the last response that had face info, still null before then; the
     * show_img click joins it to ApiConfig.ossBucketUrl.
     */
    private String photo;
    /**
     * Replaced on each loadFaceInfo; deleteFaceInfo calls this object, so it depends on a load
     * having run first, which onCreate does.
     */
    private FaceRequests faceInfoApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_my_face_info);
        // Must come before initView and the listener setup, because the @Bind fields are null
        // until binding runs.
        ButterKnife.bind(this);
        initView();
        loadFaceInfo();

        recetTv.setOnClickListener(this);
        deleteTv.setOnClickListener(this);
        showImg.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the screen becomes visible, so a return from another activity is reported
        // again.
        ClickReporter.reportModuleClick(this, "showmyfaceinfoapi", null, null);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart does not run on first launch, so onCreate's load is not repeated; returning
        // from capture or from the large image triggers a fresh load.
        loadFaceInfo();
    }

    private void loadFaceInfo() {
        faceInfoApi = new FaceRequests();
        Request request = faceInfoApi.requestFaceInfo(this, new GSonRequest.Callback<FaceInfoResponse>() {
            @Override
            public void onResponse(FaceInfoResponse response) {
                handleResponse(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the error message is shown and the error view is given a reload
                // action that calls this same method again.
                showErrorMsg(error);
                MyFaceInfoActivity.this.onShowErrorView(error, new Reloadable() {
                    @Override
                    public void onReload() {
                        loadFaceInfo();
                    }
                });
            }

            void handleResponse(FaceInfoResponse response) {
                // A null response or one with no face info both mean nothing has been collected
                // yet, and both take the else branch.
                if (response != null && response.getFaceinfo() != null) {
                    showFaceInfo(response.getFaceinfo());
                    deleteTv.setVisibility(View.VISIBLE);
                    recetTv.setText("重新采集");
                } else {
                    showToast("你还未采集过人脸信息", Toast.LENGTH_SHORT);
                    deleteTv.setVisibility(View.GONE);
                    recetTv.setText("去采集");
                }
            }
        });
        performRequest(request);
    }


    /**
     * Copies the text fields straight from the response and draws the face URL as a circular image
     * at size 210.
     */
    private void showFaceInfo(FaceInfoResponse.FaceInfo faceinfo) {
        nameTv.setText(faceinfo.getName());
        birthdayTv.setText(faceinfo.getBirthday());
        sexTv.setText(faceinfo.getSex());
        educationTv.setText(faceinfo.getEducation());
        professionTv.setText(faceinfo.getProfession());
        DensityUtils.dip2px(this, 150);
        int faceheight = 210;
        photo = faceinfo.getFaceurl();
        CdnImageLoader.displayCircleImage(showImg, photo, faceheight);
    }

    private void initView() {
        instance = this;
        getXTActionBar().setTitleText(R.string.activity_title_face_mine);
    }

    @Override
    public String setTag() {
        return null;
    }

    @Override
    protected void onDestroy() {
        // A newer instance may already have replaced the static field, so it is cleared only when
        // it still refers to this object.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.recet_tv: // 重新采集
                // When the capture screen closes, onRestart reloads the profile.
                intent = new Intent(this, FaceMainActivity.class);
                intent.putExtra("extra_from", TAG);
                startActivity(intent);
                break;
            case R.id.delete_tv: //删除人脸信息
                // The confirm dialog gets two listeners: the first only dismisses, while the
                // second dismisses and then calls deleteFaceInfo.
                showPromptDialog(getString(R.string.title_tips), "确定删除？", getString(R.string.action_confirm), getString(R.string.action_cancel), new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                    }
                }, new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                        deleteFaceInfo();
                    }
                });
                break;
            case R.id.show_img: // 显示大图
                {
                    // For example, if photo is "face/1.jpg", imageUrl is the bucket base followed
                    // by "face/1.jpg". A file for that URL in the image loader's disk cache is
                    // shown from a local Uri; otherwise the viewer is given the remote URL.
                    String imageUrl = ApiConfig.ossBucketUrl + photo;
                    File file = DiskCacheUtils.findInCache(imageUrl, ImageLoader.getInstance().getDiskCache());
                    Intent imageIntent = null;
                    if (file != null && file.exists()) {
                        Uri uri = Uri.fromFile(file);
                        imageIntent = ShowBigImageActivity.makeShowLocalImageIntent(MyFaceInfoActivity.this, uri);
                    } else {
                        imageIntent = ShowBigImageActivity.makeShowRemoteImageIntent(MyFaceInfoActivity.this, imageUrl);
                    }
                    startActivity(imageIntent);
                }
                break;
        }
    }

    private void deleteFaceInfo() {
        // Both callbacks remove this dialog, so it never stays up after the request ends.
        showProgressDialog("删除中...");
        Request reqeust = faceInfoApi.requestFaceStatus(MyFaceInfoActivity.this, new GSonRequest.Callback<FaceInfoResponse>() {
            @Override
            public void onResponse(FaceInfoResponse response) {
                handleResponse(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                removeProgressDialog();
                showErrorMsg(error);
            }

            void handleResponse(FaceInfoResponse response) {
                removeProgressDialog();
                showToast("删除成功！", Toast.LENGTH_SHORT);
                finish();
            }
        });
        performRequest(reqeust);
    }
}
