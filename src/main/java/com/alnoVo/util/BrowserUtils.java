package com.alnoVo.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alnoVo.log.Logger;

/**
 * Opens an address in the system browser (or the app that handles it).
 */
public class BrowserUtils {

    /** False when no app can open url. */
    public static boolean openUrl(Context context, String url) {
        if (url == null || url.length() == 0) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (RuntimeException e) {
            Logger.error("BrowserUtils", "cannot open " + url + ": " + e);
            return false;
        }
    }
}
