/*
 * Shows the user agreement page in a ProductInfoView web view below a top bar whose back icon
 * finishes the screen. The loading view is shown at once and hidden when a page finishes loading.
 * Link navigation goes to webView.handleUrl first, and only URLs it does not handle load in place.
 */
package com.alnoVo.View.RegisterModule;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alnoVo.Widget.ProductInfoView;
import com.alnoVo.Widget.XxTopbar;
import com.alnoVo.appmanager.UrlUtil;
import com.yxxinglin.xzid499447.R;

public class UserAgreementActivity extends BaseActivity {
    private ProductInfoView webView;
    private View loadingView3;
    private XxTopbar topBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_guopan_register_detail_treaty);
        // Uses its own field rather than the base class's cached overlay, so submitting is never
        // changed on this screen.
        loadingView3 = findViewById(R.id.loading);
        loadingView3.setVisibility(View.VISIBLE);
        topBar=(XxTopbar)findViewById(R.id.actionbar);
        topBar.setTitle(R.string.view_guopan_register_detail_treaty_useragreement);
        topBar.showLeft();
        topBar.setLeftIcon(R.drawable.icon_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initWebView();
    }

    private void initWebView() {
        webView = (ProductInfoView) findViewById(R.id.web_view_treaty);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returns true in every case, so the WebView never navigates on its own; unhandled
                // URLs load in this same view through loadUrl.
                if (!webView.handleUrl(url)) {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs on every page finish, including pages reached through links; nothing shows
                // the loading view again.
                loadingView3.setVisibility(View.GONE);
            }
        });
        // The address is passed through UrlUtil.processUrl before loading.
        webView.loadUrl(UrlUtil.processUrl("http://www.register-site.example/userAgreement.html"));
    }

}
