/*
 * Static helpers for the key protocol: random sequence strings, AES key and database key
 * derivation through native code, an expiry check on a key's time limit, and joining and slicing
 * of byte arrays.
 */
package com.dalretec.miaodou.sdk.core.protocol;

import com.dalretec.miaodou.sdk.common.util.AppUtil;
import com.dalretec.miaodou.sdk.common.util.DateUtil;
import com.dalretec.miaodou.sdk.common.util.NativeCryptUtil;
import com.dalretec.miaodou.sdk.core.model.MDVirtualKey;

import java.util.Date;

public class MDNativeKeyUtil {

    public static final String TAG = "KeyUtil";
    public static final String zeroString = "0000000000000000000000000000000000000000000000000";

    public static String getFourChars() {
        // Math.random() is below 1, so the value is 0..65534 and always formats as four uppercase
        // hex digits, at most "FFFE".
        return String.format("%04X", (int) (Math.random() * 65535.0));
    }

    public static String getAESKeyForNew(String key) {
        // An empty key, or one shorter than eight characters, gives null without calling native
        // code.
        if (AppUtil.isNotEmpty(key) && key.length() >= 8) {
            byte[] b = getNativeAesKeyForNew(key);
            return NativeCryptUtil.toHex(new String(b));
        }
        return null;
    }

    private native static byte[] getNativeAesKeyForNew(String key);

    public static boolean isDelay(MDVirtualKey vk) {

        Date today = new Date(System.currentTimeMillis());
        String TimeToday = DateUtil.getDate(today, DateUtil.myPattern);
        // Only the first eight characters of today's date and of the key's time are compared, as
        // numbers; the key counts as expired when today's value is larger.
        TimeToday = TimeToday.substring(0, 8);

        String PTime = vk.time;
        if (vk.time.length() > 8) {
            PTime = vk.time.substring(0, 8);
        }

        return (AppUtil.isNotEmpty(vk.time) && Long.parseLong(TimeToday) > Long.parseLong(PTime)) ? true : false;
    }


    public static byte[] byteArraysCat(byte[]... arrays) {
        byte[] data = null;
        int newLength = 0;
        // Null entries are skipped in both passes. With no arguments the result is null, and with
        // only null entries it is an empty array.
        if (arrays != null && arrays.length > 0) {
            for (byte[] array : arrays) {
                if (array != null) {
                    newLength += array.length;
                }
            }
            data = new byte[newLength];
            int length = 0;
            for (byte[] array : arrays) {
                if (array == null) {
                    continue;
                }
                System.arraycopy(array, 0, data, length, array.length);
                length += array.length;
            }
        }
        return data;
    }

    public static byte[] add(byte[] b1, byte[] b2) {
        // When b1 is null, b2 itself is returned, not a copy.
        if (b1 != null) {
            byte[] tmp = new byte[b1.length + b2.length];
            System.arraycopy(b1, 0, tmp, 0, b1.length);
            System.arraycopy(b2, 0, tmp, b1.length, b2.length);
            return tmp;
        }

        return b2;
    }

    public static byte[] subBytes(byte[] src, int begin, int count) {
        byte[] bs = null;
        try {
            bs = new byte[count];
            // An out-of-range begin or count is caught and gives null.
            System.arraycopy(src, begin, bs, 0, begin + count - begin);
        } catch (Exception ex) {
            ex.printStackTrace();
            bs = null;
        }

        return bs;
    }

    public static int getDBKey(String data) {
        return getNativeDBKey(data);
    }

    private native static char getNativeDBKey(String key);

}
