package com.dalretec.miaodou.sdk.core.bluetooth;

import com.dalretec.miaodou.sdk.core.model.MDVirtualKey;

/**
 * What the key SDK tells the app: a key found by a scan, a door opened, or an error code.
 */
public interface MDActionListener {

    void findAvaliableKey(MDVirtualKey key);

    void onComplete(int mode, MDVirtualKey key);

    void onError(int mode, int errorCode);
}
