package com.alnoVo.util;

import android.os.Build;
import android.provider.Settings;

/**
 * The device token of the client header: a stable MD5 over the seed and the device's identity.
 */
public class TokenGenerator {

    /** Throws when the device identity cannot be read (no Application yet). */
    public static String generate(String seed) {
        String androidId = Settings.Secure.getString(AppContext.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return FileHashUtil.md5((seed == null ? "" : seed) + "|" + androidId + "|" + Build.MANUFACTURER + "|" + Build.MODEL);
    }
}
