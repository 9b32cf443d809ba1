package com.alnoVo.util;

import android.content.Context;
import android.net.Uri;

import com.alnoVo.router.PageRouter;

/**
 * Opens a scanned or received address: web pages in the app's web view, other schemes in the app
 * that handles them.
 */
public class SchemeUtils {

    /** True for http and https addresses, which the app's web view shows. */
    public static boolean isWebUrl(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url.trim()).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    public static void openUrl(Context context, String url) {
        if (isWebUrl(url)) {
            PageRouter.build("web").withString("webview_title", "").withString("webview_url", url.trim()).navigate(context);
        } else {
            BrowserUtils.openUrl(context, url);
        }
    }
}
