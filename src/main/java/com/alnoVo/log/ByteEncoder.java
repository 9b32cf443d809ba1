package com.alnoVo.log;

import android.util.Base64;

/**
 * Text form of binary data (the encrypted signature of the entitlement request): Base64 on one line.
 */
public class ByteEncoder {

    public static String encode(byte[] data) {
        if (data == null) {
            return "";
        }
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
