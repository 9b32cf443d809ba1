package com.alnoVo.util;

import android.os.Environment;

/**
 * External storage checks.
 */
public class SdCardUtil {

    /** True when external storage is mounted and writable. */
    public static boolean hasSdCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
