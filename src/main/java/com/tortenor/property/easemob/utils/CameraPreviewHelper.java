/*
 * Feeds camera preview frames to a video call. startCapture opens a camera, preferring a
 * front-facing one, sets a 640 by 480 preview at 15 fps, and registers this object as the
 * buffer-based frame callback. onPreviewFrame mirrors each frame, rotating it first in portrait,
 * and passes it to processPreviewData only after setStarted(true). stopCapture clears that flag
 * and releases the camera.
 */
package com.tortenor.property.easemob.utils;

import android.content.res.Configuration;
import android.hardware.Camera;
import android.os.Build;
import android.util.Log;
import android.view.SurfaceHolder;

import com.tortenor.property.RedSunApplication;
import com.easemob.chat.EMVideoCallHelper;

public class CameraPreviewHelper implements Camera.PreviewCallback {

	private static final String TAG = "CameraHelper";

	static final int previewWidth = 640;
	static final int previewHeight = 480;

	private android.hardware.Camera camera;
	private Camera.Parameters cameraParams;
	private int cameraCount;
	private byte[] callbackBuffer;
	private byte[] rotatedBuffer;
	private byte[] portraitBuffer;
	private SurfaceHolder surfaceHolder;
	private EMVideoCallHelper videoCallHelper;
	private boolean started;

	public CameraPreviewHelper(EMVideoCallHelper videoCallHelper, SurfaceHolder surfaceHolder) {
		this.videoCallHelper = videoCallHelper;
		this.surfaceHolder = surfaceHolder;
	}

	public void startCapture() {
		try {
			if (camera == null) {
				cameraCount = Camera.getNumberOfCameras();
				Log.e(TAG, "camera count:" + cameraCount);
				// Per-index camera info needs API 9 (Gingerbread); older systems go straight to
				// the default camera below.
				if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
					for (int camIdx = 0; camIdx < cameraCount; camIdx++) {
						Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
						Camera.getCameraInfo(camIdx, cameraInfo);
						if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
							Log.e(TAG, "to open front camera");
							camera = Camera.open(camIdx);
						}
					}
				}

				// Camera.open() without an index opens the first back-facing camera.
				if (camera == null) {
					Log.e(TAG, "AAAAA OPEN camera");
					camera = android.hardware.Camera.open();
				}
			}
			// Also reached when the camera is already open, so the preview is stopped before it is
			// reconfigured.
			camera.stopPreview();
			cameraParams = camera.getParameters();
			int orientation = 0;
			if (isPortrait()) {
				// rotate the preview 90 degrees in portrait mode
				orientation = 90;
				camera.setDisplayOrientation(orientation);
			}

			cameraParams.setPreviewSize(previewWidth, previewHeight);
			cameraParams.setPreviewFrameRate(15);
			camera.setParameters(cameraParams);

			int bpp = android.graphics.ImageFormat.getBitsPerPixel(cameraParams.getPreviewFormat());
			Log.e(TAG, "pzy bitsperpixel: " + bpp);
			// For the default NV21 format, 12 bits per pixel gives 640 * 480 * 12 / 8 = 460800
			// bytes, the size of each of the three buffers.
			int bufferSize = (640 * 480) * bpp / 8;
			callbackBuffer = new byte[bufferSize];
			rotatedBuffer = new byte[bufferSize];
			portraitBuffer = new byte[bufferSize];

			// Only this buffer is queued, and the camera drops frames while none is queued, so
			// onPreviewFrame queues it again after each frame.
			camera.addCallbackBuffer(callbackBuffer);

			camera.setPreviewDisplay(surfaceHolder);
			camera.setPreviewCallbackWithBuffer(this);
			
			EMVideoCallHelper.getInstance().setResolution(640, 480);
			camera.startPreview();
			Log.d(TAG, "camera start preview");
		} catch (Exception e) {
			e.printStackTrace();
			if (camera != null) {
				camera.release();
				camera = null;
			}
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		if (started) {
			if (isPortrait()) {
				// Turns the 640x480 frame into one 480 wide and 640 tall, then mirrors that into
				// portraitBuffer.
				rotateNv21Clockwise(rotatedBuffer, callbackBuffer, 640, 480);
				rotateNv21Counterclockwise(portraitBuffer, rotatedBuffer, 480, 640);
				videoCallHelper.processPreviewData(480, 640, portraitBuffer);
			} else {
				rotateNv21Counterclockwise(rotatedBuffer, callbackBuffer, 640, 480);
				videoCallHelper.processPreviewData(480, 640, rotatedBuffer);
			}
		}
		camera.addCallbackBuffer(callbackBuffer);
	}

	public void stopCapture() {
		// Cleared first so a frame that arrives late is not forwarded.
		started = false;
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	public boolean isStarted() {
		return started;
	}

	public void setStarted(boolean started) {
		this.started = started;
	}

	// 水平镜像 (NV21)
	void rotateNv21Counterclockwise(byte[] des, byte[] src, int width, int height) {
		// Each Y row is copied reversed, then each chroma row is copied in V,U pairs from right to
		// left with the order inside a pair kept; des must hold width * height * 3 / 2 bytes.
		int frameSize = width * height;
		int bytes_rows = height / 2;
		int srcPos = 0;
		int desPos = 0;
		// copy y
		for (int i = 0; i < height; i++) {
			srcPos += width;
			for (int j = 0; j < width; j++) {
				des[desPos] = src[srcPos - j - 1];
				desPos++;
			}
		}
		// copy uv
		srcPos = frameSize + width - 1;

		for (int i = 0; i < bytes_rows; i++) {
			for (int j = 0; j < width; j += 2) {
				des[desPos] = src[srcPos - j - 1];
				des[desPos + 1] = src[srcPos - j];
				desPos += 2;
			}
			srcPos += width;
		}
	}

	// 逆时针旋转90度 (NV21)
	void rotateNv21Clockwise(byte[] des, byte[] src, int width, int height) {
		// Output row i is source column width-1-i read top to bottom, so a 640x480 input becomes
		// 480 wide and 640 tall.
		int frameSize = 0;
		int bytes_rows = 0;
		if (width != 0 || height != 0) {
			frameSize = width * height;
			bytes_rows = height / 2;
		}
		int srcPos = 0;
		int desPos = 0;
		// copy y
		for (int i = 0; i < width; i++) {
			srcPos = width - 1;
			for (int j = 0; j < height; j++) {
				des[desPos] = src[srcPos - i];
				desPos++;
				srcPos += width;
			}
		}
		// copy uv
		for (int i = 0; i < width; i += 2) {
			srcPos = frameSize + width - 1;
			for (int j = 0; j < bytes_rows; j++) {
				// Takes the V,U pair at columns width-2-i and width-1-i of chroma row j; with i
				// even, the pair stays together and keeps its order.
				des[desPos] = src[srcPos - i - 1];
				des[desPos + 1] = src[srcPos - i];
				desPos += 2;
				srcPos += width;
			}
		}
	}

	/**
	 * Reads the current configuration on each call, so a rotation change applies from the next
	 * frame.
	 */
	boolean isPortrait() {
		return RedSunApplication.getInstance().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
	}
}
