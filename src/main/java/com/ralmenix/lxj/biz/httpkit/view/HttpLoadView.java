/*
 * Shows loading state with a ProgressDialog that is created on the first showLoading call and
 * reused after that. The dialog is created only when the context is an Activity, so with any other
 * context every method does nothing. showError ignores its message, and hideLoading dismisses only
 * a dialog that is currently showing.
 */
package com.ralmenix.lxj.biz.httpkit.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.ralmenix.lxj.biz.httpkit.result.LoadView;

public class HttpLoadView implements LoadView {
    private ProgressDialog progressDialog;
    private Context context;

    public HttpLoadView(Context context) {
        this.context = context;
    }

    @Override
    public void showLoading(String loadMsg) {
        if(progressDialog==null && context instanceof Activity){
            progressDialog = new ProgressDialog(this.context);
            progressDialog.setCancelable(true);
        }
        if(progressDialog!=null) {
            progressDialog.setMessage(loadMsg);
            progressDialog.show();
        }
    }

    @Override
    public void showError(String errorMsg) {
    }

    @Override
    public void hideLoading() {
        if(progressDialog!=null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
