/*
 * Entry screen of the face recognition flow. On create it sets up FaceRequests, then asks the
 * server for a recognition id and for a guide image URL. A non-empty id changes the start button's
 * text, and a guide URL is loaded into the image view. If either request fails, an error message
 * and the error view are shown; onReload repeats only the guide image request. btnClick opens
 * BaseInfoActivity, and the static instance lets ConfimInfoActivity finish this screen when the
 * flow ends.
 */
package com.tortenor.property.activities.facerecognise;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.base.Reloadable;
import com.tortenor.property.entities.FaceUrlResponse;
import com.tortenor.property.entities.RidResponse;
import com.tortenor.property.face.FaceRequests;
import com.tortenor.property.stats.CdnImageLoader;
import com.tortenor.property.stats.ClickReporter;
import com.tortenor.property.stats.DensityUtils;
import com.tortenor.property.network3.GSonRequest;

public class FaceMainActivity extends XTActionBarActivity implements Reloadable {

    @Bind(R.id.action_start)
    Button actionStart;
    @Bind(R.id.dace_ad_iv)
    ImageView daceAdIv;
    /**
     * Created in initView, which onCreate calls before both requests that use it. Moving those
     * requests ahead of initView would leave this null.
     */
    FaceRequests faceModel;

    public static final String EXTRA_FROM = "extra_from";
    /**
     * Set in onCreate and cleared in onDestroy. ConfimInfoActivity.close uses it to finish this
     * screen when the flow completes.
     */
    public static FaceMainActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_face_main);
        ButterKnife.bind(this);
        instance = this;
        initView();
        loadRecognitionId();
        loadGuideImage();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reports a module view every time the screen starts, which includes returning to it from
        // later screens.
        ClickReporter.reportModuleClick(this, "showfaceguideapi", null, null);
    }

    private void loadGuideImage() {

        Request request = faceModel.requestFaceUrl(FaceMainActivity.this, new GSonRequest.Callback() {
            @Override
            public void onResponse(Object response) {
                handleFaceUrl((FaceUrlResponse) response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                showErrorMsg(error);
                onShowErrorView(error,FaceMainActivity.this);
            }

            public void handleFaceUrl(FaceUrlResponse response) {
                // A null guide URL leaves the image view as it is. The 210 and 360 dp heights are
                // converted to pixels with dip2px before loading.
                if (response.getGuidurl() != null) {
                    int photoHeight = DensityUtils.dip2px(FaceMainActivity.this, 360);
                    int imageHeight = DensityUtils.dip2px(FaceMainActivity.this, 210);
                    CdnImageLoader.displayBannerImage(daceAdIv, response.getGuidurl(), imageHeight, photoHeight);
                }
            }
        });
        performRequest(request);
    }

    private void loadRecognitionId() {
        Request request = faceModel.requestRid(FaceMainActivity.this, new GSonRequest.Callback() {
            @Override
            public void onResponse(Object response) {
                handleRid((RidResponse) response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                showErrorMsg(error);
                onShowErrorView(error,FaceMainActivity.this);
            }

            public void handleRid(RidResponse response) {
                // Only a non-empty rid switches the button to action_start_rec_ret; a null or
                // empty rid keeps the default text.
                if (!TextUtils.isEmpty(response.getRid())) {
                    actionStart.setText(R.string.action_start_rec_ret);
                }
            }
        });
        performRequest(request);
    }

    private void initView() {
        getXTActionBar().setTitleText(R.string.activity_title_face_1);
        faceModel = new FaceRequests();

    }

    @Override
    protected void onDestroy() {
        // Clears instance only while it still points at this screen, so a newer FaceMainActivity
        // that replaced it stays registered.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public String setTag() {
        return null;
    }

    public void btnClick(View view) {
        startActivity(new Intent(this, BaseInfoActivity.class));
    }

    @Override
    public void onReload() {
        loadGuideImage();
    }
}
