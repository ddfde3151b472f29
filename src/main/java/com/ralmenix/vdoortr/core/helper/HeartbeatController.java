/*
 * Sends XML requests through AutoHttpClient and retries each failed one with a growing delay until
 * it succeeds or gives up. A request's position in pendingKeys is the id that indexes its callback
 * and its delay in the two SparseArrays, so all three must shift together. Network results are
 * posted as messages to a Handler, which runs success, failure, retry and give-up handling on the
 * Handler's thread. Success removes the key, while a give-up leaves it until the next submit with
 * the same key.
 */
package com.ralmenix.vdoortr.core.helper;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import com.ralmenix.vdoortr.util.Tr069Log;
import com.ralmenix.vdoortr.util.Toaster;
import com.ralmenix.vdoortr.core.network.AutoHttpClient;
import com.ralmenix.vdoortr.data.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

public class HeartbeatController {
    private Handler handler = null;
    /**
     * Each key is url concatenated with params, and its list index is its id in callbacks and
     * retryDelays.
     */
    private List<String> pendingKeys = new ArrayList<>();
    private SparseArray callbacks = new SparseArray();
    /**
     * Seconds of delay added so far for each id: 0 on enqueue, plus 30 per failure.
     */
    private SparseArray retryDelays = new SparseArray();

    public HeartbeatController() {
        // A no-argument Handler binds to the current thread's Looper, so construct this on a
        // thread that has one, such as the main thread.
        setupHandler();
    }

    /**
     * Returns the new id, which is the last list index because the key was absent, or -1 for a key
     * already queued.
     */
    public int enqueueRequest(String url, String params) {
        int index = -1;
        if (!pendingKeys.contains(url + params)) {
            pendingKeys.add(url + params);
            index = pendingKeys.indexOf(url + params);
            retryDelays.put(index, 0);
        } else {
            Tr069Log.debug("HeartbeatController", "请求队列已经存在，不需要再添加");
        }
        return index;
    }

    /**
     * Closes the gap in both arrays so later ids still match list positions: with keys A, B, C,
     * cancelling B moves C's delay and callback from slot 2 to slot 1, then clears slot 2.
     */
    public void cancelRequest(String url, String params) {
        int index = pendingKeys.indexOf(url + params);
        if (index >= 0) {
            pendingKeys.remove(url + params);
            retryDelays.remove(index);
            callbacks.remove(index);
            for (int i = index; i < pendingKeys.size(); i++) {
                retryDelays.put(i, retryDelays.get(i + 1));
                callbacks.put(i, callbacks.get(i + 1));
            }
            retryDelays.remove(pendingKeys.size());
            callbacks.remove(pendingKeys.size());
        }
    }

    public boolean submit(final String url, final String params, final ResponseCallback callback) {
        return doRequest(url, params, callback);
    }


    /**
     * Reuses the existing id for a pending key, so a repeat submit replaces its callback and sends
     * again without resetting the delay.
     */
    private boolean doRequest(final String url, final String params, final ResponseCallback callback) {
        int id = pendingKeys.indexOf(url + params);
        //如果没有，就加入队列
        if (id < 0) {
            id = enqueueRequest(url, params);
            Tr069Log.info("HeartbeatController", "准备开始进行心跳请求...");
        }
        if (id < 0) {
            return false;
        } else if ((int) retryDelays.get(id) >= 300) {
            Tr069Log.info("HeartbeatController", "该定期请求已经结束,现在进行注销...");
            cancelRequest(url, params);
            return false;
        } else {
            callbacks.put(id, callback);
            AutoHttpClient requester = new AutoHttpClient();
            // Success reaches the caller's callback at once, inside AutoHttpClient's callback;
            // failure only queues a message, and the caller hears of it only when handleGiveUp
            // runs.
            requester.sendXml(params, new ResponseCallback() {
                @Override
                public void onSuccess(String result) {
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                    sendSuccess(url, params);
                }

                @Override
                public void onFailure(String errorCode, Exception e) {
                    sendFailure(url, params, errorCode);
                }
            });
        }
        return true;
    }

    /**
     * Looks up the id again by key, because cancellations since the failure may have shifted it.
     */
    private void retryRequest(final Bundle data) {
        final String url = data.getString("url");
        final String params = data.getString("params");
        int id = findIndex(url, params);
        Tr069Log.debug("HeartbeatController", "进行重新请求 id 为: " + id + " json -> " + params);
        final ResponseCallback callback = (ResponseCallback) callbacks.get(id);
        AutoHttpClient requester = new AutoHttpClient();
        requester.sendXml(params, new ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
                sendSuccess(url, params);
            }

            @Override
            public void onFailure(String errorCode, Exception e) {
                sendFailure(url, params, errorCode);
            }
        });
    }

    private void sendSuccess(String url, String params) {
        Message message = new Message();
        message.what = 1;
        Bundle data = new Bundle();
        data.putString("url", url);
        data.putString("params", params);
        message.setData(data);
        handler.sendMessage(message);
    }

    private void sendFailure(String url, String params, String errorCode) {
        Message message = new Message();
        message.what = 0;
        Bundle data = new Bundle();
        data.putString("url", url);
        data.putString("params", params);
        data.putString("reason", errorCode);
        message.setData(data);
        handler.sendMessage(message);
    }

    private void setupHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                Bundle data = message.getData();
                if (data != null) {
                    switch (message.what) {
                        case 1:
                            //处理请求成功
                            handleSuccess(data);
                            break;
                        case 0:
                            //处理请求失败
                            handleFailure(data);
                            break;
                        case 17:
                            //重新请求
                            retryRequest(data);
                            break;
                        case 16:
                            //重试间隔达到上限时，放弃继续重试
                            handleGiveUp(data);
                            break;
                        default:
                            break;
                    }
                }
            }
        };
    }

    private void handleSuccess(Bundle data) {
        String url = data.getString("url");
        String params = data.getString("params");
        Tr069Log.debug("HeartbeatController", "请求成功！id为: " + findIndex(url, params));
        cancelRequest(url, params);
    }


    /**
     * Each failure adds 30 seconds and the retry waits the new total: 30 s, 60 s and so on up to
     * 270 s, so the tenth failure reaches 300 and gives up after 1350 s of waiting in all.
     */
    private void handleFailure(Bundle data) {
        String url = data.getString("url");
        String params = data.getString("params");
        String reason = data.getString("reason");
        Message message = new Message();
        // The new message carries the same bundle, so retry and give-up still see url, params and
        // reason.
        message.setData(data);

        int timeoutPeriod = 30;
        int currentDelay = (int) retryDelays.get(findIndex(url, params)) + timeoutPeriod;
        retryDelays.put(findIndex(url, params), currentDelay);

        if (currentDelay >= 300) {
            message.what = 16;
            handler.sendMessage(message);
        } else {
            Tr069Log.debug("HeartbeatController", "请求失败，原因: " + reason + " " + currentDelay + "秒后重新进行请求,id为: " + findIndex(url, params));
            Toaster.showInDebug("请求失败:" + reason + "," + currentDelay + "秒后重新进行请求");
            message.what = 17;
            handler.sendMessageDelayed(message, currentDelay * 1000);
        }
    }

    /**
     * Reports the last failure reason with a null exception to the stored callback but keeps the
     * key queued; doRequest removes it on the next submit of that key.
     */
    private void handleGiveUp(Bundle data) {
        String url = data.getString("url");
        String params = data.getString("params");
        String action = data.getString("reason");
        int id = findIndex(url, params);
        ResponseCallback callback = (ResponseCallback) callbacks.get(id);
        if (callback != null) {
            callback.onFailure(action, null);
        }
    }

    private int findIndex(String url, String params) {
        return pendingKeys.indexOf(url + params);
    }
}
