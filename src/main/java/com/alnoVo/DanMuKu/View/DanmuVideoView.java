/*
 * Shows a floating, full-screen web page whose address is the message text of a MessageResult,
 * with a loading overlay and a tap-toggled title bar. The constructor stores the URL, inflates the
 * layout and calls initViews, which wires the close button and configures the WebView; configuring
 * it starts loading the URL. The close button and the back key both tear the WebView down through
 * release and finish the current activity from ActivityStack. release sets webView to null, so
 * later calls to release or pauseWebView do nothing.
 */
package com.alnoVo.DanMuKu.View;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alnoVo.floatview.BaseFloatView;
import com.alnoVo.service.ScriptResults;
import com.alnoVo.ui.ActivityStack;
import com.alnoVo.util.AppContext;
import com.alnoVo.util.ToastUtils;
import com.yxxinglin.xzid499447.R;

public class DanmuVideoView extends BaseFloatView {
    Context context;
    View loadingView;
    WebView webView;
    public String url;
    RelativeLayout titleLayout;
    ImageView finishButton;

    public DanmuVideoView(Context context, final ScriptResults.MessageResult messageResult) {
        super(context, messageResult);
        this.context = context;
        // Must be set before initViews, because configureWebView ends by loading this url.
        this.url = messageResult.message;
        // Inflating with this view as the root attaches the layout's children here, so the
        // findViewById calls in initViews can find them.
        LayoutInflater.from(this.context).inflate(R.layout.view_danmuku_info_video_play, this);
        initViews();
    }

    private void initViews() {
        loadingView = findViewById(R.id.webview_loading);
        webView = (WebView) findViewById(R.id.webview_video);
        titleLayout = (RelativeLayout) findViewById(R.id.danmu_video_relative_title);
        finishButton = (ImageView) findViewById(R.id.danmu_video_relative_title_finish);
        finishButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tears down the WebView before the activity is finished; the back-key path in
                // dispatchKeyEvent does the same two steps in the opposite order.
                release();
                ActivityStack.getInstance().getCurrent().finish();
            }
        });
        configureWebView(webView);
    }

    private void configureWebView(WebView webview) {
        webview.getSettings().setSupportZoom(true);
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setUseWideViewPort(false);
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webview.getSettings().supportMultipleWindows();
        webview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        webview.getSettings().setAllowFileAccess(true);

        webview.getSettings().setNeedInitialFocus(true);
        webview.getSettings().setLoadsImagesAutomatically(true);
        webview.getSettings().setBlockNetworkImage(false);

        webview.getSettings().setBuiltInZoomControls(false);
        webview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webview.getSettings().setGeolocationEnabled(true);
        webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webview.getSettings().setGeolocationDatabasePath("/sdcard/temp");
        webview.getSettings().setPluginState(WebSettings.PluginState.ON);

        webview.setBackgroundColor(0);
        webview.setWebChromeClient(new WebChromeClient());
        webview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Acts only on ACTION_DOWN, so each tap flips the title bar once rather than once
                // per move or up event.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (titleLayout.getVisibility() == View.GONE) {
                        titleLayout.setVisibility(VISIBLE);
                    } else {
                        titleLayout.setVisibility(GONE);
                    }
                }
                // Returning false leaves the touch unconsumed, so the WebView still scrolls and
                // receives clicks.
                return false;
            }
        });
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each navigation loads in this same WebView, and returning true tells the WebView
                // that the load has been handled here.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(final WebView webView, String s) {
                super.onPageFinished(webView, s);
                // Hides the overlay when any page load finishes, including pages reached by
                // following links.
                loadingView.setVisibility(GONE);
                Log.e("danmu_video", "webview onPageFinished");
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);
                Log.e("danmu_video", "webview onReceivedError");
                ToastUtils.showText("未知错误，请重新启动");
            }
        });
        webview.loadUrl(url);
    }

    /**
     * Runs in order: pause, clear history and cache, load a blank page, detach this view's
     * children (the WebView among them), then destroy the WebView. Nulling the field afterwards
     * makes repeated calls do nothing.
     */
    public void release() {
        if (webView != null) {
            pauseWebView();
            webView.clearHistory();
            webView.clearCache(true);
            webView.loadUrl("about:blank");
            removeAllViews();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    public void pauseWebView() {
        if (webView != null) {
            try {
                // Looks up WebView.onPause by reflection and invokes it with no arguments; any
                // failure is printed and ignored, so release still continues.
                java.lang.reflect.Method method = webView.getClass().getMethod(
                        "onPause");
                method.invoke(webView, (Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
    }

    @Override
    public void initWindowParams() {
        setClickBlankType(5);
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        WindowManager mWindowManager = (WindowManager) AppContext.getContext().getSystemService(Context.WINDOW_SERVICE);
        // Width and height come from the default display, and with top-left gravity at x 0 and y 0
        // the window covers the whole screen.
        layoutParams.width = mWindowManager.getDefaultDisplay().getWidth();
        layoutParams.height = mWindowManager.getDefaultDisplay().getHeight();
        layoutParams.x = 0;
        layoutParams.y = 0;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Assigned rather than OR'd, so hardware acceleration is the only flag; below
            // Honeycomb the flags keep their default value.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
        }
        layoutParams.screenOrientation = 10;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-down of BACK is handled: it finishes the current activity, releases the
        // WebView and consumes the event, so the key-up and all other keys go to the superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            ActivityStack.getInstance().getCurrent().finish();
            release();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
