/*
 * Shows a purchase page in the inherited WebView and exposes this activity to its JavaScript under
 * the name "tengin". The page can report payment completion, close the screen, copy text, start
 * login and show toasts. Payment completion and successful login both broadcast
 * "RELOAD_SCRIPT_DATA_ACTION".
 */
package com.alnoVo.View.script;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.alnoVo.View.WebViewActivity;
import com.alnoVo.log.Logger;
import com.alnoVo.login.LoginCallback;
import com.alnoVo.login.LoginManager;
import com.alnoVo.util.ClipboardUtils;

public class BuyWebViewActivity extends WebViewActivity {

    protected static final String TAG = "SimpleWebViewActivity_BuyWebViewActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("AddJavascriptInterface")
    @Override
    protected void initWebView() {
        super.initWebView();
        try {
            // Needs mWebView from super.initWebView, so it comes after it. On failure the
            // exception is printed and the page loads without the bridge.
            mWebView.addJavascriptInterface(this, "tengin");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void onPayFinish() {
        Logger.info(TAG, "JavascriptInterface onPayFinish");
        // Only broadcasts; the page stays open.
        sendBroadcast(new Intent("RELOAD_SCRIPT_DATA_ACTION"));
    }

    @JavascriptInterface
    public void onClose() {
        Logger.info(TAG, "JavascriptInterface onClose");
        finish();
    }

    @JavascriptInterface
    public void onCopyText(String content) {
        Logger.info(TAG, "JavascriptInterface onCopyText");
        ClipboardUtils.copyText(this, content);
    }

    @JavascriptInterface
    public void jumpToLogin() {
        Logger.info(TAG, "JavascriptInterface jumpToLogin");

        LoginManager.getInstance().startLogin(new LoginCallback() {
            @Override
            public void onResult(int type, int data) {
                // Only result type 0 triggers the reload broadcast; other types are ignored.
                if (type == 0) {
                    sendBroadcast(new Intent("RELOAD_SCRIPT_DATA_ACTION"));
                }
            }
        });
    }

    @JavascriptInterface
    public void onNotifyScriptState(int flag) {
        // The flag argument is not used; the call is only logged.
        Logger.info(TAG, "JavascriptInterface onNotifyScriptState");
    }

    @JavascriptInterface
    public void showToast(String content) {
        Logger.info(TAG, "JavascriptInterface showToast");
        Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
    }
}
