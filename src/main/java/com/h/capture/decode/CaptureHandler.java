/*
 * Runs the preview-and-decode loop for the capture activity. The constructor starts a
 * DecodeThread, then asks the camera for one preview frame, sent to the decode thread's handler as
 * message 2, and an auto-focus callback, sent back here as message 1. Message 1 re-arms focus only
 * while in PREVIEW. Message 3 (decode failed) requests the next frame, message 4 hands the decoded
 * text to the activity, and message 5 restarts the loop. quitSynchronously ends the thread.
 */
package com.h.capture.decode;

import android.os.Handler;
import android.os.Message;

import com.h.capture.CaptureActivity2;
import com.h.capture.camera.CameraManager;

/**
 * This class handles all the messaging which comprises the state machine for
 * capture.
 */
public final class CaptureHandler extends Handler {
	private enum State {
		PREVIEW, SUCCESS, DONE
	}

	DecodeThread decodeThread = null;
	CaptureActivity2 activity = null;
	private State state;

	public CaptureHandler(CaptureActivity2 activity) {
		this.activity = activity;
		decodeThread = new DecodeThread(activity);
		decodeThread.start();
		// Starts as SUCCESS so the guard in restartPreviewAndDecode passes on this first call.
		state = State.SUCCESS;
		// Start ourselves capturing previews and decoding.
		CameraManager.get().startPreview();
		restartPreviewAndDecode();
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			// 自动聚焦事件
			if (state == State.PREVIEW) {
				CameraManager.get().requestAutoFocus(this, 1);
			}

			break;
		case 3:
			// 二维码解析失败事件
			state = State.PREVIEW;
			CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), 2);
			break;
		case 4:
			// 二维码解析成功事件
			state = State.SUCCESS;
			activity.handleDecode((String) message.obj);
			break;
		case 5:
			restartPreviewAndDecode();
			break;
		default:
			break;
		}
	}

	public void quitSynchronously() {
		// DONE is set first so a late message 1 no longer re-arms auto-focus.
		state = State.DONE;
		CameraManager.get().stopPreview();
		decodeThread.getHandler().getLooper().quit();
		try {
			decodeThread.join();
		} catch (InterruptedException e) {
			// continue
		}
		removeMessages(4);
		removeMessages(3);
		removeMessages(2);
		removeMessages(1);
	}

	private void restartPreviewAndDecode() {
		if (state == State.SUCCESS) {
			state = State.PREVIEW;
			CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), 2);
			CameraManager.get().requestAutoFocus(this, 1);
		}
	}

}
