package com.alnoVo.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alnoVo.log.Logger;
import com.alnoVo.web.client.FileChooserCallback;

import java.io.File;

/**
 * WebView of the app: its user agent names the product and version, links of other apps (phone,
 * mail, SMS, market) go to those apps, and a page's file input is answered through a
 * FileChooserCallback.
 */
public abstract class BaseWebView extends WebView {

    protected Context context;

    private boolean mFileChooserEnabled;
    private FileChooserCallback mFileChooserCallback;
    private ValueCallback<Uri[]> mPendingFileCallback;

    public BaseWebView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public BaseWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    protected abstract int getProductId();

    protected abstract String getProductVersion();

    protected abstract String getExtraAgentString();

    protected void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUserAgentString(settings.getUserAgentString() + " " + getExtraAgentString() + "/"
                + getProductVersion() + " productId/" + getProductId());
    }

    /** True when url is a link of another app and was handed to it. */
    public boolean handleUrl(String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if ("tel".equals(scheme) || "mailto".equals(scheme) || "sms".equals(scheme) || "market".equals(scheme)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            } catch (Exception e) {
                Logger.error("BaseWebView", e);
            }
            return true;
        }
        return false;
    }

    public boolean canNavigateBack() {
        return canGoBack();
    }

    public void navigateBack() {
        goBack();
    }

    public void setFileChooserEnabled(boolean enabled, FileChooserCallback callback) {
        mFileChooserEnabled = enabled;
        mFileChooserCallback = callback;
    }

    /**
     * A page asked for a file: the callback lets the user pick one. False when choosing is off,
     * so the page gets no file.
     */
    public boolean showFileChooser(ValueCallback<Uri[]> filePathCallback, String title) {
        if (!mFileChooserEnabled || mFileChooserCallback == null) {
            return false;
        }
        if (mPendingFileCallback != null) {
            mPendingFileCallback.onReceiveValue(null);
        }
        mPendingFileCallback = filePathCallback;
        mFileChooserCallback.onChooseFile(title);
        return true;
    }

    /** Answers the page's pending file request: the chosen file, or none. */
    public void onFileChosen(boolean chosen, String path) {
        if (mPendingFileCallback == null) {
            return;
        }
        Uri[] result = chosen && path != null ? new Uri[]{Uri.fromFile(new File(path))} : null;
        mPendingFileCallback.onReceiveValue(result);
        mPendingFileCallback = null;
    }
}
