package com.alnoVo.util;

import android.content.Context;

/**
 * The app's private data folder (/data/data/&lt;package&gt; on a device), which also holds the
 * helper binaries the root shell runs.
 */
public class PathUtil {

    public static String getDataDir(Context context) {
        return context.getFilesDir().getParent();
    }
}
