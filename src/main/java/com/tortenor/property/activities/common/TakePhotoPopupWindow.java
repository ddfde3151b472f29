/*
 * Popup window built from popwindow_take_photo. The take-photo and pick-photo buttons both call
 * the listener the caller supplies, while the cancel button dismisses the popup. It spans the full
 * width, wraps its height and takes focus. A touch released above the top of pop_window_list_lay
 * also dismisses it.
 */
package com.tortenor.property.activities.common;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.afngbd.ryuhgrty.R;

/**
 * 拍照 选择 图库 popwindow
 */
public class TakePhotoPopupWindow extends PopupWindow {
	private Button takePhotoBtn, pickPhotoBtn, cancelBtn;
	private View contentView;
	
	public TakePhotoPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		// 拿到我们自己自定义的弹出框布局文件
		contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.popwindow_take_photo, null);
		// 初始化布局元素
		takePhotoBtn = (Button) contentView.findViewById(R.id.take_photo_btn);
		pickPhotoBtn = (Button) contentView.findViewById(R.id.pick_photo_btn);
		cancelBtn = (Button) contentView.findViewById(R.id.btn_cancel);
		// 取消按钮
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 销毁弹出框
				dismiss();
			}
		});
		// 设置按钮监听
		pickPhotoBtn.setOnClickListener(itemsOnClick);
		// Both buttons share one listener, so it has to tell them apart by the clicked view's id.
		takePhotoBtn.setOnClickListener(itemsOnClick);
		/* 设置弹出窗口特征 */
		// 设置视图
		this.setContentView(this.contentView);
		// 设置弹出窗体的宽和高
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		
		// contentView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		contentView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(final View v, MotionEvent event) {
				// 定义判断外部的值
				int height = contentView.findViewById(R.id.pop_window_list_lay).getTop();
				// 这个点击事件是在按下和松开上都会触发，为了只触发一次，就选择了松开的时候
				int y = (int) event.getY();
				// Only ACTION_UP is checked. For example, with the list top at 300 px, a release
				// at y = 120 dismisses and a release at y = 350 does not.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// 判断条件
					if (y < height) {
						// 销毁弹出框
						dismiss();
					}
				}
				// Consumes every touch on the content view, whether or not the popup is dismissed.
				return true;
			}
		});
	}

    
}
