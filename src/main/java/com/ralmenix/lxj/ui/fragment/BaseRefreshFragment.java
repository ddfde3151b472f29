/*
 * Base for fragments that reload when the SIP dispatcher reports success. The callback is
 * registered on each resume, calls refreshData, and is cleared on stop, so refreshes arrive only
 * between resume and stop.
 */
package com.ralmenix.lxj.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ralmenix.lxj.biz.accessop.AccessSipDispatcher;
import com.ralmenix.lxj.biz.http.listener.HttpRequstCallBack;
import com.ralmenix.lxj.biz.util.log.Logger2;

/**
 * 创建自动刷新的Fragment基类
 */
public abstract class BaseRefreshFragment extends BaseFragment{

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        AccessSipDispatcher.setCallBack(new HttpRequstCallBack() {
            @Override
            public void onSuccess() {
                Logger2.logInfo("resetView()");
                refreshData();

            }

            // Failures are ignored and the current data stays on screen.
            @Override
            public void onFailure(String msg) {
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        AccessSipDispatcher.clearCallBack();
    }

    /**
     * 刷新数据
     */
    protected abstract void refreshData();

}
