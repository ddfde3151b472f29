/*
 * Runs a QR scanner inside a fragment and acts as the capture library's host through
 * CaptureActivity2. It sizes a square crop window and scan-line animation, then opens the camera
 * once the preview surface exists and, on Android M and later, once camera permission is granted.
 * openCamera converts the crop window into camera-resolution coordinates that the library reads
 * through the crop getters, and creates the CaptureHandler. Decoded text comes back through
 * handleDecode, which vibrates and passes it to the ScanResultListener. onPause releases the
 * handler and camera driver, and closing the permission-denied dialog finishes the activity.
 */
package com.ralmenix.lxj.ui.fragment;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.h.capture.CaptureActivity2;
import com.h.capture.camera.CameraManager;
import com.h.capture.decode.CaptureHandler;
import com.ralmenix.lxj.R;
import com.ralmenix.lxj.biz.util.log.Logger2;
import com.ralmenix.lxj.ui.dialog.CustomDialog;
import com.ralmenix.lxj.ui.utils.PermissionUtil;

public class ScannerFragment extends BaseFragment  implements DialogInterface.OnCancelListener,
DialogInterface.OnDismissListener,SurfaceHolder.Callback, CaptureActivity2 {

    /**
     * Receives each decoded result in a Bundle under the key "scan_reuslt", spelled as here.
     */
    public interface ScanResultListener
    {
        void onScanResult(Bundle result);
    }

    /**
     * Created in openCamera only after the driver opens, and set to null in onPause so the next
     * open builds a new one; the library fetches it through getCaptureActivityHandler.
     */
    private CaptureHandler captureHandler;
    /**
     * True once the preview surface has been created and false after it is destroyed; initCamera
     * uses it to choose between opening the camera at once and waiting for surfaceCreated.
     */
    private boolean cameraInitialized;
    /**
     * Starts true and nothing in this class changes it, so each decode vibrates.
     */
    private boolean vibrateEnabled = true;

    /**
     * Crop window in camera-resolution pixels, filled by openCamera and read by the capture
     * library through the getters.
     */
    private int x = 0;
    private int y = 0;
    private int cropWidth = 0;
    private int cropHeight = 0;

    /**
     * Holder kept while camera permission is being requested, so onRequestPermissionsResult can
     * open the camera on it.
     */
    private SurfaceHolder surfaceHolder;
    private RelativeLayout captureContainer = null;
    private RelativeLayout cropLayout = null;
    /**
     * Set in initScanner when the screen is wider than tall; it picks the axis order in openCamera
     * and is passed to the driver.
     */
    private boolean landscape = false;

    /**
     * Kept so onDestroy can close it and its settings button can detach the listeners that finish
     * the activity.
     */
    private CustomDialog permissionDialog = null;
    View rootView;
    ScanResultListener resultListener;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_scanner;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    @Override
    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    @Override
    public int getCropWidth() {
        return cropWidth;
    }

    public void setCropWidth(int cropWidth) {
        this.cropWidth = cropWidth;
    }

    @Override
    public int getCropHeight() {
        return cropHeight;
    }

    public void setCropHeight(int cropHeight) {
        this.cropHeight = cropHeight;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView hintTxt = (TextView) rootView.findViewById(R.id.tv_hint);
        hintTxt.setText("扫描物业提供的二维码\n进行住房关联");
        initScanner();
    }

    /**
     * CameraManager is initialised with the activity here, before openCamera or onPause use
     * getInstance().
     */
    private void initScanner() {
        CameraManager.init(getBaseActivity());
        cameraInitialized = false;

        captureContainer = (RelativeLayout) rootView.findViewById(R.id.capture_containter);
        cropLayout = (RelativeLayout) rootView.findViewById(R.id.capture_crop_layout);
        ImageView topMask = (ImageView) rootView.findViewById(R.id.top_mask);

        WindowManager windowManager = (WindowManager) getBaseActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();

        Logger2.logDebug("screenWidth:" + screenWidth);
        Logger2.logDebug("screenHeight:" + screenHeight);

        boolean isLandscape = screenWidth > screenHeight;
        if(isLandscape)
        {
            Logger2.logDebug("横屏显示");
            landscape = true;
        }
        else
        {
            Logger2.logDebug("竖屏显示");
        }

        // The crop square is 75% of the shorter screen side, and the top mask height is half the
        // spare height minus 200 dp, clamped at 0. Example on a 1080x1920 portrait screen at
        // density 2: cropSize = 810, px = 400, topHeight = (1920 - 810) / 2 - 400 = 155; at
        // density 3 px = 600 and the result -45 clamps to 0.
        float dp = 200;
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getBaseActivity().getResources().getDisplayMetrics());
        int baseWidth = screenWidth > screenHeight? screenHeight :screenWidth;
        int cropSize = (int) (0.75f * baseWidth);
        int topHeight = Math.max(0, (screenHeight - cropSize) / 2 - (int)px);
        ViewGroup.LayoutParams layoutParams = topMask.getLayoutParams();
        layoutParams.height = topHeight;
        topMask.setLayoutParams(layoutParams);

        // The crop layout is forced square at cropSize; openCamera later reads its laid-out
        // position and size.
        ViewGroup.LayoutParams layoutParam = cropLayout.getLayoutParams();
        layoutParam.width = cropSize;
        layoutParam.height = cropSize;
        cropLayout.setLayoutParams(layoutParam);

        ImageView scanLine = (ImageView) rootView.findViewById(R.id.capture_scan_line);
        // Scaling Y from 0 to 1 makes the scan line grow downward. It repeats without end,
        // every 1500 ms.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.0f, 0, 1.0f);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        scaleAnimation.setRepeatMode(Animation.RESTART);
        scaleAnimation.setInterpolator(new LinearInterpolator());
        scaleAnimation.setDuration(1500);
        scanLine.startAnimation(scaleAnimation);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume because onPause closed the driver; the camera is reopened here or
        // from surfaceCreated.
        initCamera();
    }

    private void initCamera() {
        SurfaceView surfaceView = (SurfaceView) rootView.findViewById(R.id.capture_preview);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // If the surface survived the pause it is ready and the camera opens now; otherwise the
        // fragment registers itself and waits for surfaceCreated.
        if (cameraInitialized) {
            openCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            // SURFACE_TYPE_PUSH_BUFFERS is the type camera previews needed on old Android
            // versions; newer versions set it automatically and ignore this call.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (captureHandler != null) {
            // The handler is stopped and dropped first, then the driver is closed; openCamera
            // later builds a new handler.
            captureHandler.quitSynchronously();
            captureHandler = null;
        }

        if (CameraManager.getInstance() != null) {
            CameraManager.getInstance().closeDriver();
        }
    }

    @Override
    public void onDestroy()
    {
        // Dismissed before super.onDestroy so the permission dialog is not left showing after the
        // fragment is destroyed.
        if(permissionDialog != null && permissionDialog.isShowing())
        {
            permissionDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void handleDecode(String result)
    {
        // 扫描成功后震动一下
        vibrate();
        Bundle bundle = new Bundle();
        bundle.putString("scan_reuslt", result);
        if(resultListener != null) {
            resultListener.onScanResult(bundle);
        }
    }

    private void openCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.getInstance().openDriver(surfaceHolder, landscape);
            Point point = CameraManager.getInstance().getCameraResolution();
            int width = 0;
            int height = 0;
            // In portrait the x and y of the camera resolution are swapped, so a 1920x1080
            // resolution gives width 1080 and height 1920.
            if (!landscape) {
                width = point.y;
                height = point.x;
            } else {
                width =point.x;
                height =point.y;
            }

            // Scales the crop view's rectangle from container pixels to camera pixels, multiplying
            // before dividing to keep integer precision. Example: width 1080, height 1920,
            // container 1080x1700 and crop top 300 give dreamY = 300 * 1920 / 1700 = 338. A
            // container not yet laid out has width 0, so the division throws ArithmeticException,
            // which the catch below handles.
            int captureWidth = captureContainer.getWidth();
            int captureHeight =captureContainer.getHeight();
            int dreamX = cropLayout.getLeft() * width / captureWidth;
            int dreamY = cropLayout.getTop() * height / captureHeight;
            int dreamWidth = cropLayout.getWidth() * width / captureWidth;
            int dreamHeight = cropLayout.getHeight() * height / captureHeight;
            setX(dreamX);
            setY(dreamY);
            setCropWidth(dreamWidth);
            setCropHeight(dreamHeight);
        } catch (Exception ioe) {
            Logger2.logWarn(ioe.getMessage());
            // 打开Camera失败弹出提示框
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                showCameraErrorDialog();
            }
            return;
        }
        // An existing handler is reused; one exists only if onPause has not cleared it.
        if (captureHandler == null) {
            captureHandler = new CaptureHandler(this);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The flag stops a second open for the same surface. On M and later the camera opens only
        // with CAMERA permission; otherwise the holder is saved, permission is requested, and
        // opening continues in onRequestPermissionsResult.
        if (!cameraInitialized) {
            cameraInitialized = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (PermissionUtil.hasPermission(getBaseActivity(), Manifest.permission.CAMERA)) {
                    openCamera(holder);
                } else {
                    this.surfaceHolder = holder;
                    PermissionUtil.requestPermission(getBaseActivity(), new String[]{Manifest.permission.CAMERA}, permissionRequestCode);
                }
            } else {
                openCamera(holder);
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Makes the next resume wait for a new surface through surfaceCreated.
        cameraInitialized = false;
    }

    private void vibrate() {
        if (vibrateEnabled) {
            Vibrator vibrator = (Vibrator) getBaseActivity().getSystemService(Context.VIBRATOR_SERVICE);
            // Vibrates for 200 ms; the platform requires the VIBRATE permission for this call.
            vibrator.vibrate(200);
        }
    }

    // 实现扫码的CaptureActivity2接口
    @Override
    public CaptureHandler getCaptureActivityHandler() {
        return captureHandler;
    }

    @Override
    public boolean isLandscape() {
        return landscape;
    }

    private void showCameraErrorDialog() {
        showDialog("无法启动相机", "请允许联享家访问摄像头后重试。", "知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    /**
     * A final field with a constant initializer is a compile-time constant, which lets it serve as
     * the case label below.
     */
    private final int permissionRequestCode = 1;
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode)
        {
            case permissionRequestCode:
                // An empty result array is ignored, leaving the camera closed and no dialog shown.
                if (grantResults.length == 0) {
                    break;
                }
                Logger2.logWarn("grantResults : " + grantResults[0]);
                if(grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Uses the holder saved in surfaceCreated when the request was made.
                    openCamera(surfaceHolder);
                }
                else
                {
                    // On denial, closing this dialog by dismiss or cancel finishes the activity
                    // through onDismiss and onCancel.
                    permissionDialog = showDialog("", "您已拒绝启动相机功能，二维码扫描无法进行！" +
                                    "如需开启请到权限中心设置！", "去设置",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Both listeners are removed before dismissing so that going
                                    // to settings does not finish the activity; the settings
                                    // screen opens for this app's package, and a failure to start
                                    // it is only logged.
                                    permissionDialog.setOnDismissListener(null);
                                    permissionDialog.setOnCancelListener(null);
                                    dialog.dismiss();
                                    try {
                                        Uri packageURI = Uri.parse("package:" + getBaseActivity().getPackageName());
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                                        startActivity(intent);
                                    } catch (Exception e) {
                                        Logger2.logWarn(e.getMessage());
                                    }
                                }
                            });
                    permissionDialog.setOnDismissListener(this);
                    permissionDialog.setOnCancelListener(this);
                }
                break;
        }
    }

    /**
     * Returns the shown dialog so callers can attach listeners to it or dismiss it later.
     */
    public CustomDialog showDialog(String title, String body, String okText, DialogInterface.OnClickListener okListener) {
        CustomDialog.Builder adBuilder = new CustomDialog.Builder(getBaseActivity());
        adBuilder.setMessage(body);
        adBuilder.setTitle(title);
        adBuilder.setPositiveButton(okText, okListener);

        CustomDialog dialog = adBuilder.create();
        dialog.show();
        return dialog;
    }

    /**
     * Attached, together with onDismiss, only to the permission-denied dialog; either one ends the
     * host activity.
     */
    @Override
    public void onCancel(DialogInterface dialogInterface) {
        Logger2.nonNullTag("--onCancel()--");
        getBaseActivity().finish();
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        Logger2.nonNullTag("--onDismiss()--");
        getBaseActivity().finish();
    }

    /**
     * Without a listener set, decoded results are dropped after the vibration.
     */
    public void setResultListener(ScanResultListener resultListener) {
        this.resultListener = resultListener;
    }
}
