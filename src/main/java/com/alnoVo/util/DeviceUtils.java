package com.alnoVo.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Device facts: CPU family and the device's unique id.
 */
public class DeviceUtils {

    /** True on an x86 CPU (most emulators). */
    public static boolean isX86() {
        String[] abis = Build.SUPPORTED_ABIS;
        return abis != null && abis.length > 0 && abis[0].startsWith("x86");
    }

    /** The device's Android id, "" when there is none. */
    @SuppressLint("HardwareIds")
    public static String getUdid(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
