/*
 * Displays a promotional page: the SPLASH_TITLE and SPLASH_URL extras fill a top bar and a
 * ProductInfoView, and the back icon in the top bar closes the screen.
 */
package com.alnoVo.View;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.alnoVo.Widget.ProductInfoView;
import com.alnoVo.Widget.XxTopbar;
import com.alnoVo.util.StringUtils;
import com.yxxinglin.xzid499447.R;

public class SplashDetailActivity extends Activity {
    private ProductInfoView webView;
    private XxTopbar topBar;
    private String title;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_splash_detail_web_activity);

        webView = (ProductInfoView) findViewById(R.id.wv_splash_detail);
        topBar = (XxTopbar) findViewById(R.id.top_bar);
        title = getIntent().getStringExtra("SPLASH_TITLE");
        url = getIntent().getStringExtra("SPLASH_URL");
        // A missing or empty title falls back to "推广", the same default that
        // SplashActivity.openAdTarget uses.
        if (StringUtils.isEmpty(title)) {
            title = "推广";
        }
        topBar.setTitle(title);
        topBar.hideRight();
        topBar.setLeftIcon(R.drawable.icon_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SplashDetailActivity.this.finish();
            }
        });
        // The URL is passed exactly as received in the intent extra.
        webView.loadUrl(url);
    }
}
