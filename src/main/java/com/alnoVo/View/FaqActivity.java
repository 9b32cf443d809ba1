/*
 * Shows a help page in a web view under a top bar, with a state overlay that switches between
 * loading, content and error. onCreate wires the views, configures the web view and starts the
 * page load, then shows the loading state. The web client shows content when a page finishes,
 * unless loadFailed was set by an earlier error, in which case the error view stays. A retry from
 * the state view clears the flag, shows loading again and reloads the same address. The top bar
 * closes the screen or opens the feedback screen.
 */
package com.alnoVo.View;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alnoVo.Widget.ProductInfoView;
import com.alnoVo.Widget.StateView;
import com.alnoVo.Widget.XxTopbar;
import com.alnoVo.appmanager.UrlUtil;
import com.alnoVo.callback.ViewClickListener;
import com.yxxinglin.xzid499447.R;

public class FaqActivity extends Activity implements ViewClickListener {

    private XxTopbar topBar;
    private ProductInfoView webView;
    private StateView stateView;
    private Context context;
    /**
     * Set in onReceivedError and cleared only in onRetry, so from an error until the next retry a
     * finishing page cannot hide the error view.
     */
    private boolean loadFailed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_faq);
        context = this;
        initViews();
        setupWebView(webView);
        stateView.showLoading();
    }

    private void initViews() {
        webView = (ProductInfoView) findViewById(R.id.webview);
        stateView = (StateView) findViewById(R.id.widget_universal_view_state);
        stateView.setOnViewClickListener(this);

        topBar = (XxTopbar) findViewById(R.id.top_bar);
        topBar.setTitle(R.string.find_faq);
        topBar.setLeftIcon(R.drawable.icon_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topBar.setRightText(R.string.feedback, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, FeedbackActivity.class));
            }
        });
    }

    private void setupWebView(WebView webView) {
        // With no cache, each load, including a retry, is fetched from the network and no stored
        // copy is shown.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.getSettings().setBuiltInZoomControls(true);    //支持缩放
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);    //提高渲染的优先级
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                // The field and the parameter name the same view, since this client is installed
                // on it. handleUrl gets the first chance at every link, and only when it returns
                // false is the link loaded here. Returning true in both cases keeps WebView from
                // also navigating on its own.
                if (!FaqActivity.this.webView.handleUrl(s)) {
                    webView.loadUrl(s);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                if (!loadFailed) {
                    stateView.showContent();
                }
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);
                loadFailed = true;
                stateView.showError();
            }
        });
        webView.setWebChromeClient(new FileChooserChromeClient());
        // onRetry builds the address with the same processUrl call, so a change here must be made
        // there too.
        webView.loadUrl(UrlUtil.processUrl("http://cdn.helpdesk.example/faq/android.html"));
    }

    @Override
    public void onEmptyClick() {

    }

    @Override
    public void onRetry() {
        // The flag is cleared before the reload; left set, the next successful finish would leave
        // the error view showing.
        loadFailed = false;
        stateView.showLoading();
        webView.loadUrl(UrlUtil.processUrl("http://cdn.helpdesk.example/faq/android.html"));
    }

    /**
     * The two- and three-argument openFileChooser overloads both forward to the one-argument form.
     */
    private class FileChooserChromeClient extends WebChromeClient {
        public void openFileChooser(ValueCallback valueCallback, String s, String s2) {
            this.openFileChooser(valueCallback);
        }

        public void openFileChooser(ValueCallback valueCallback, String acceptType) {
            this.openFileChooser(valueCallback);
        }

        public void openFileChooser(ValueCallback valueCallback) {
        }
    }
}
