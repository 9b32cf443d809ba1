package com.alnoVo.Widget;

import android.webkit.WebSettings;

import com.alnoVo.web.BaseWebView;

/**
 * Settings of the in-app browser: pages keep their storage, fit the screen and can be zoomed.
 */
public class WebViewHelper {

    public void attach(BaseWebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setAllowFileAccess(true);
    }
}
