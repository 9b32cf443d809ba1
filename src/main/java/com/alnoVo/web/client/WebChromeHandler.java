package com.alnoVo.web.client;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.alnoVo.web.BaseWebView;

/**
 * Chrome client of the app's web views: hands a page's file input to the view's file chooser.
 */
public class WebChromeHandler extends WebChromeClient {

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        if (webView instanceof BaseWebView) {
            CharSequence title = fileChooserParams != null ? fileChooserParams.getTitle() : null;
            return ((BaseWebView) webView).showFileChooser(filePathCallback, title == null ? null : title.toString());
        }
        return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
    }
}
