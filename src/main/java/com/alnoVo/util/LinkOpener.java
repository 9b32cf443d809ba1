package com.alnoVo.util;

import android.content.Context;

/**
 * Opens a shop or other outside link in the app that handles it, usually the browser.
 */
public class LinkOpener {

    public static boolean open(Context context, String url) {
        return BrowserUtils.openUrl(context, url);
    }
}
