package com.alnoVo.DanMuKu.View;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alnoVo.Widget.ProductInfoView;
import com.alnoVo.appmanager.UrlUtil;
import com.alnoVo.floatwindow.BaseFloatWindow;
import com.alnoVo.log.Logger;
import com.alnoVo.ui.ActivityStack;
import com.alnoVo.service.ScriptResults;
import com.alnoVo.share.ShareContent;
import com.alnoVo.share.ShareDialogManager;
import com.yxxinglin.xzid499447.R;

@SuppressLint({ "InflateParams", "SetJavaScriptEnabled", "SdCardPath" })
public class FloatWebView extends BaseFloatWindow {
	private ProductInfoView webView;
	private View loadingView;
	private String url;


	private ShareContent shareInfo;

	public FloatWebView(Context context,
			ScriptResults.NamedInfoResult result) {
		super(context, result);
		url = result.pkg;
		shareInfo = result.info;
		url = UrlUtil.formatUrl(url);
		Logger.debug("FloatWebView","url:" +url);

		setActionBarTitle(result.name);

		initActionBar();
		if (shareInfo != null) {
			setRightButtonText(mContext.getString(R.string.share));
		} else {
			hideRightButton();
		}

		View rootView = LayoutInflater.from(context).inflate(R.layout.float_webview, null);
		webView = (ProductInfoView) rootView.findViewById(R.id.web_view);
		loadingView = rootView.findViewById(R.id.loading);
		setContent(rootView);
		setupWebView();
		loadUrl();

	}

	@Override
	protected void onClickRightButton() {
		ShareDialogManager.getInstance(mContext).sendShareRequest(mContext, shareInfo, false);
	}

	private void setupWebView() {
		WebSettings webSettings = webView.getSettings();
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setDefaultFontSize(18);
		webView.setInitialScale(120);
		webView.setWebViewClient(webViewClient);
	}

	private void loadUrl() {
		webView.loadUrl(url);
	}

	private WebViewClient webViewClient = new WebViewClient(){
		@Override
		public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
			Logger.debug("FloatWebView","shouldOverrideKeyEvent WebView:" +view +" KeyEvent:" + event.toString());
			return super.shouldOverrideKeyEvent(view, event);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			Logger.debug("FloatWebView","onPageStarted WebView" +view + " url:" +url + " Bitmap :" +favicon);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Logger.debug("FloatWebView","shouldOverrideUrlLoading + WebView:" +view + " url" + url );
			boolean shouldOverride =true;
			if(!webView.handleUrl(url)){
				if(url != null && url.startsWith("http")){
					view.loadUrl(url);
				}else {
					shouldOverride =false;
				}
			}
			return shouldOverride;
		};

		public void onPageFinished(WebView view, String url) {
			Logger.debug("FloatWebView","onPageFinished WebView:" +view + " url:" +url );
			new Handler(mContext.getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					if (webView != null && loadingView != null) {
						loadingView.setVisibility(View.GONE);
						webView.setVisibility(View.VISIBLE);
					}
				}
			}, 200);

			super.onPageFinished(view, url);
		};

		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			Logger.debug("FloatWebView","onReceivedError" );
			super.onReceivedError(view,errorCode,description,failingUrl);
		};
	};

	@Override
	protected void onClickBack() {
		if(webView != null && webView.canGoBack()){
			webView.goBack();
		}else{
			releaseWebView();
			ActivityStack.getInstance().getFloatManager().closeCurrent();
			super.onClickBack();
		}
	}

	@Override
	protected void onBackKey() {
		onClickBack();

	}

	private void releaseWebView() {
		if(webView != null){
			webView.clearAnimation();
			pauseWebView();
			webView.clearHistory();
            webView.clearCache(true);
            webView.loadUrl("about:blank");
            webView.removeAllViews();
            webView.destroy();
            webView = null;
		}

	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void pauseWebView() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			webView.onPause();
		}
	}

	@Override
	public void onAttach() {
		super.onAttach();
		setClickBlankType(2);
	}

	@Override
	public void onRemoved() {
		super.onRemoved();
		ActivityStack.getInstance().getFloatManager().remove(120001);
	}
}
