/*
 * Popup window with take-photo, pick-photo and cancel buttons built from one inflated layout. The
 * constructor does all the setup at once: it inflates the content, makes cancel dismiss the popup,
 * starts a fade-in on the whole content and a push-in on the button list, then sets the content
 * view. The two setters only attach caller-supplied click listeners to the take and pick buttons,
 * so they work any time after construction. Until a setter is called, its button does nothing.
 */
package com.tortenor.property.activities.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.afngbd.ryuhgrty.R;

public class TakePhotoPopupWindow2 extends PopupWindow {

    private Context mContext;
    private View mContentView;


    private Button takePhotoBtn;
    private Button pickPhotoBtn;

    public TakePhotoPopupWindow2(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    private void initView() {
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.popwindow_take_photo, null);
        takePhotoBtn = (Button) mContentView.findViewById(R.id.take_photo_btn);
        pickPhotoBtn = (Button) mContentView.findViewById(R.id.pick_photo_btn);

        Button cancelBtn = (Button) mContentView.findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mContentView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_in));
        LinearLayout listLayout = (LinearLayout) mContentView.findViewById(R.id.pop_window_list_lay);
        listLayout.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.pop_push_bottom_in));
        setContentView(mContentView);

    }

    public void setTakePhotoListener(View.OnClickListener listener) {
        takePhotoBtn.setOnClickListener(listener);
    }

    public void setPickPhotoListener(View.OnClickListener listener) {
        pickPhotoBtn.setOnClickListener(listener);
    }
}
