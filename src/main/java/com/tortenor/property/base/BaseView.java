/*
 * Declares the services a screen offers its code. It lets code place content in the screen, run
 * Volley requests, show or remove a progress dialog, and open alert or prompt dialogs built on
 * SweetAlertDialog.
 */
package com.tortenor.property.base;

import android.view.View;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;

/**
 * What a screen offers its code: content, requests, progress and alert dialogs.
 */
public interface BaseView {

    void setXTContentView(int layoutResID);

    void setXTContentView(View view);

    /**
     * Takes any number of Volley requests in one call.
     */
    void performRequest(Request<?>... requests);

    void showProgressDialog();

    void showProgressDialog(int msgResId);

    void showProgressDialog(String msg);

    /**
     * cancelable decides whether the user may dismiss the progress dialog.
     */
    void showProgressDialog(String msg, boolean cancelable);

    void showProgressDialog(String msg, boolean cancelable, SweetAlertDialog.OnSweetClickListener cancelCallback);

    void removeProgressDialog();

    void showAlertDialog(String title, String message);

    void showAlertDialog(String title);

    void showAlertDialog(String title, String content, int alertType);

    void showPromptDialog(String title, String content, String confirmText, SweetAlertDialog.OnSweetClickListener callback);

    /**
     * Two-button form: cancelCallback goes with cancelText, sureCallback with confirmText.
     */
    void showPromptDialog(String title, String content, String confirmText, String cancelText,
                          SweetAlertDialog.OnSweetClickListener cancelCallback,
                          SweetAlertDialog.OnSweetClickListener sureCallback);
}
