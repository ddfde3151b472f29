/*
 * Runs the authentication and configuration stages in order. steps holds the order INIT, AUTH,
 * CONFIGRATION. stepMap maps each stage code to the ConfigUpdateTask that does the work, and
 * runnerMap maps it to the ProcessCallback that turns results into StatusListener calls. startStep
 * launches a task with the shared ProcessEventListener. On success the listener relays the result
 * and moveToNext starts the next stage; on failure it relays the error and the chain stops.
 * currentStep and previousStep track the running stage, so a duplicate start is ignored.
 */
package com.ralmenix.vdoortr.manager;

import android.os.Bundle;
import android.util.SparseArray;

import com.ralmenix.vdoortr.util.Stage;
import com.ralmenix.vdoortr.util.Tr069Log;
import com.ralmenix.vdoortr.core.helper.CallbackRelay;
import com.ralmenix.vdoortr.core.auth.AuthControllerImpl;
import com.ralmenix.vdoortr.core.auth.ConfigUpdateTask;
import com.ralmenix.vdoortr.core.auth.ConfigUpdater;
import com.ralmenix.vdoortr.core.auth2.LoginStep;
import com.ralmenix.vdoortr.core.auth2.ProcessCallback;
import com.ralmenix.vdoortr.core.auth2.ReconnectStep;

import java.util.ArrayList;
import java.util.List;

/**
 * 按顺序执行业务流程（鉴权、配置）
 */
public class ProcessManager {

    private static final String TAG = ProcessManager.class.getSimpleName();

    /**
     * Null means idle. stopCurrentStep sets this to INIT as a stopped marker, and INIT has no task
     * in stepMap.
     */
    private Stage currentStep = null;
    private Stage previousStep;
    private StatusListener statusListener; // 监听回调最终结果
    private ProcessEventListener listener; // 内部使用，专用于接收流程执行过程信息

    private static List<Stage> steps = new ArrayList<>(); // 流程将依照列表内容，按顺序执行
    private static SparseArray stepMap;
    private static SparseArray runnerMap;

    static {
        // Both maps are keyed by Stage.getCode(). INIT has an entry in neither map, so it never
        // runs as a stage of its own.
        runnerMap = new SparseArray();
        stepMap = new SparseArray();

        steps.add(Stage.INIT);
        steps.add(Stage.AUTH);
        steps.add(Stage.CONFIGRATION);

        stepMap.put(Stage.AUTH.getCode(), new AuthControllerImpl());
        stepMap.put(Stage.CONFIGRATION.getCode(), new ConfigUpdater());

        runnerMap.put(Stage.AUTH.getCode(), new LoginStep());
        runnerMap.put(Stage.CONFIGRATION.getCode(), new ReconnectStep());
    }

    public ProcessManager() {
        initListener();
    }

    private static volatile ProcessManager instance;
    public static ProcessManager getInstance() {
        if (instance == null) {
            synchronized (ProcessManager.class) {
                if (instance == null) {
                    instance = new ProcessManager();
                }
            }
        }
        return instance;
    }

    private void initListener() {
        listener = new ProcessEventListener() {
            @Override
            public void onStepSuccess(Stage type) {
                Tr069Log.error(TAG, "执行进程 ["+type.name()+"]成功，开始执行下一个进程...");
                // The stage's ProcessCallback is rebound to the current statusListener on every
                // event, so the listener passed to the latest start is the one notified.
                CallbackRelay relay = new CallbackRelay(
                        ((ProcessCallback)(runnerMap.get(type.getCode()))).setResultListener(statusListener));
                relay.notifyFinish();

                moveToNext(type);
            }

            @Override
            public void onStepFailure(Stage type, Exception exception, String errCode, String msg) {
                Tr069Log.error(TAG, "执行进程 ["+type.name()+"]失败，原因: "+msg);
                // Hands currentStep back to the value saved in startStep, which is null or INIT,
                // so the failed stage can be started again.
                currentStep = previousStep; // 交接currentStep

                CallbackRelay relay = new CallbackRelay(
                        ((ProcessCallback)(runnerMap.get(type.getCode()))).setResultListener(statusListener));
                relay.notifyFailure(exception, errCode, msg);
            }

            @Override
            public void onStepEvent(Stage type, int what, Bundle obj) {
                Tr069Log.error(TAG, "执行进程 ["+type.name()+"]触发事件 "+what);

                CallbackRelay relay = new CallbackRelay(
                        ((ProcessCallback)(runnerMap.get(type.getCode()))).setResultListener(statusListener));
                relay.notifyMessage(what, obj);
            }
        };
    }

    /**
     * 从头启动流程，结果通过 StatusListener 回传
     */
    public void start(StatusListener listener) {
        // The order is rebuilt on each call, so a full run always goes AUTH then CONFIGRATION.
        steps.clear();
        steps.add(Stage.INIT);
        steps.add(Stage.AUTH);
        steps.add(Stage.CONFIGRATION);

        statusListener = listener;
        startStep(Stage.INIT);
    }

    /**
     * 启动指定流程，INIT 按 AUTH 处理
     */
    public synchronized void startStep(Stage type) {
        if (type == null) {
            Tr069Log.error(TAG, "执行进程为Null");
            return;
        } else if (type == Stage.INIT) {
            type = Stage.AUTH;
        }

        // 如果当前正在执行的流程，与请求的流程一致，则告知外界正在执行就好
        if ((currentStep != null) && (type == currentStep)) {
            Tr069Log.error(TAG, "正在执行这个流程呢,不重新开始...");
            return;
        }

        // Any other running stage is stopped before the switch.
        stopCurrentStep();

        ConfigUpdateTask task = (ConfigUpdateTask)(stepMap.get(type.getCode())); // 获取对应的进程控制器
        if (task != null) {
            Tr069Log.debug(TAG, "开始启动进程: ["+task.getType()+"]");
            // Because stopCurrentStep has just run, the value saved here is null or INIT, never a
            // running stage.
            previousStep = currentStep; // 交接前一个流程
            currentStep = type;
            task.start(listener); // 开始执行进程
        } else {
            Tr069Log.error(TAG, "该进程不存在工作表中: ["+type.name()+"]");
        }
    }

    private void moveToNext(Stage type) {
        // After AUTH succeeds, index is 1 of 3, so CONFIGRATION starts next. After CONFIGRATION,
        // index is 2, which equals size-1, so the run ends and currentStep is cleared.
        int index = steps.indexOf(type);
        if (index >= steps.size()-1) {
            Tr069Log.debug(TAG, "进程已经全部执行完毕了...");
            onFinished();

            currentStep = null;
        } else {
            startStep(steps.get(index+1));
        }
    }

    public void onFinished() {

    }

    public synchronized void stopCurrentStep() {
        if (currentStep != null) {
            ConfigUpdateTask task = (ConfigUpdateTask)(stepMap.get(currentStep.getCode())); // 获取对应的进程控制器
            if (task != null) {
                Tr069Log.debug(TAG, "开始停止进程: ["+task.getType()+"]");
                // Set before task.stop(), so the stage is already recorded as stopped when the
                // task is told to stop.
                currentStep = Stage.INIT;
                task.stop(); // 停止进程
            } else if (currentStep != Stage.INIT){
                Tr069Log.error(TAG, "该进程不存在工作表中: ["+currentStep.name()+"]");
            }
        }
    }

    // 对外暴露的接口
    public interface StatusListener {
        /**
         * Receives the what code, title and message that CallbackRelay forwards from the stage's
         * ProcessCallback.
         */
        void onStatusChanged(int what, String title, String msg);
    }

    // 内部使用，接收流程执行过程信息
    public interface ProcessEventListener {
        /**
         * Called by a stage's task. Success moves the chain forward, failure ends it, and an event
         * is only relayed.
         */
        void onStepSuccess(Stage type);
        void onStepFailure(Stage type, Exception exception, String errCode, String msg);
        void onStepEvent(Stage type, int what, Bundle result);
    }
}
