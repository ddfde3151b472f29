package com.ralmenix.vdoor.control;

import com.ralmenix.vdoor.listener.ModeListener;
import com.ralmenix.vdoor.listener.OpenDoorListener;

/**
 * Door and call operations; hangUp, reject, answer and hold each take the int handle of the call
 * they act on.
 */
public interface DoorControl {

    /**
     * 开门
     *
     * @param serverUrl 服务器地址
     * @param account   用户账号
     * @param password  用户密码
     * @param listener  事件回调
     */
    void openDoor(String serverUrl, String account, String password,
                  String doorNumber, OpenDoorListener listener);

    /**
     * 呼叫
     */
    void makeCall(String account, String number, ModeListener audioModeListener);

    /**
     * 呼叫
     */
    void makeCallWithType(String account, String number, int type, ModeListener audioModeListener);

    /**
     * 挂断
     *
     * @param handle 当前通话句柄
     */
    void hangUp(int handle);

    /**
     * 拒绝
     *
     * @param handle sip handle
     */
    void reject(int handle);

    /**
     * 接听
     *
     * @param handle sip handle
     */
    void answer(int handle);

    /**
     * 保持
     *
     * @param handle sip handle
     */
    void hold(int handle);
}
