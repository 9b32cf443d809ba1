package com.alnoVo.appmanager;

import com.alnoVo.net.HttpClient;

/**
 * Prepares page URLs before a web view loads them.
 */
public class UrlUtil {

    /**
     * Trims the URL, adds "http://" when it has no scheme and applies the base address setting
     * (HttpClient.resolveUrl). Null stays null.
     */
    public static String formatUrl(String url) {
        if (url == null) {
            return null;
        }
        String result = url.trim();
        if (result.length() > 0 && !result.matches("^[A-Za-z][A-Za-z0-9+.-]*:.*")) {
            result = "http://" + result;
        }
        return HttpClient.resolveUrl(result);
    }

    /** Same as formatUrl. */
    public static String processUrl(String url) {
        return formatUrl(url);
    }
}
