/*
 * Shows an activity page in a web view and, when the launching intent carries a game record, a
 * download button for that game. onCreate reads the intent, finishes early on an empty URL,
 * formats the URL, builds the views and loads the page. Calls from page script arrive through the
 * JsBridge listener and are posted to the main handler, where they either report a zone click or
 * start a download. The back key and the top bar back icon step back through web history before
 * closing.
 */
package com.alnoVo.View;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alnoVo.DanMuKu.Tool.JsBridge;
import com.alnoVo.Widget.CrackGameDownloadButton;
import com.alnoVo.Widget.ProductInfoView;
import com.alnoVo.Widget.XxTopbar;
import com.alnoVo.proto.Protocol;
import com.alnoVo.appmanager.UrlUtil;
import com.google.protobuf.InvalidProtocolBufferException;
import com.alnoVo.base.BaseActivity;
import com.alnoVo.report.ClickReporter;
import com.alnoVo.module.common.utils.DataReporter;
import com.alnoVo.util.ToastUtils;
import com.alnoVo.log.Logger;
import com.alnoVo.request2.DownloadTask;
import com.yxxinglin.xzid499447.R;

import java.util.LinkedHashMap;

/***
 * 活动详情页
 */
@SuppressLint("SetJavaScriptEnabled")
public class ActionDetailActivity extends BaseActivity {

	/**
	 * Read from the "Url_Key" extra, then replaced by its formatted form before it is loaded.
	 */
	private String url;
	private XxTopbar topBar;
	private ProductInfoView webView;
	private Context context;
	private Handler handler = new Handler();
	private CrackGameDownloadButton downloadController ;
	/**
	 * Null when the "Content_Key" extra is missing or fails to parse; this hides the download
	 * button and makes both bridge actions do nothing useful.
	 */
	private Protocol.GameInfo softData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.view_action_detail);
		context = this;
		// Must run before the empty check, since it is what fills url and softData.
		loadIntentData();
		
		if(TextUtils.isEmpty(url)){
			ToastUtils.show(this, "活动url为空");
			finish();
			return;
		}
		
		// Formatting happens only after the empty check, so it never sees an empty URL.
		url = UrlUtil.formatUrl(url);
		initViews();
		
		// 加载url
		webView.loadUrl(url);
	}

	private void loadIntentData() {
		url = getIntent().getStringExtra("Url_Key");
		if (TextUtils.isEmpty(url)) {
			Logger.error("ActionDetailActivity", "图片 url is null");
		}
		try {
			byte[] content = getIntent().getByteArrayExtra("Content_Key");
			// A parse failure only prints the stack trace and leaves softData null, the same as a
			// missing extra.
			if (content != null) {
				softData = Protocol.GameInfo.parseFrom(content);
			}
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
		}
		if(softData==null)
			Logger.error("ActionDetailActivity", "XXSoftDataV2 is null");

	}

	private void initViews() {
		topBar = (XxTopbar) findViewById(R.id.top_bar);
		topBar.hideRight();
		topBar.setTitle(R.string.view_activity_info_activity_summary);
		topBar.setLeftIcon(R.drawable.icon_back_selector, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					finish();
				}
			}
		});
		downloadController = (CrackGameDownloadButton) this.findViewById(R.id.download_game_controller);
		// Without a game record the button is hidden and gets no click listener at all.
		if (softData == null) {
			downloadController.setVisibility(View.GONE);
		} else {
		final String tag = DownloadTask.fetchUrlContent(softData.getSoftData());
		downloadController.setSimpleMode(false);
		downloadController.bind(softData, 0);
		downloadController.setDownloadTag(tag);
		downloadController.setOnClickResponse(new CrackGameDownloadButton.ResponseListener() {
			@Override
			public void onStart(Protocol.GameInfo gameInfo, int responseCode) {
			}
			@Override
			public void onComplete(Protocol.GameInfo gameInfo, int responseCode) {
				// Stays empty when the intent has no "short_desc_key" extra, so the report still
				// sends the key.
				String activityTitle = "";
				if(getIntent().hasExtra("short_desc_key")){
					activityTitle = getIntent().getStringExtra("short_desc_key");
				}
				LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
				params.put("activityTitle", activityTitle);
				params.put("gameName", softData.getSoftData().getBaseInfo().getName());
				DataReporter.getInstance().reportEventWithMap("XXDREID_Activity_Detail_GameAndWeb_Download", params);
			}
		});
		}
		
		webView = (ProductInfoView) findViewById(R.id.webview);
		WebSettings webSettings = webView.getSettings();
		webSettings.setBuiltInZoomControls(true);

		// Registered under the name "GPP" before the page is loaded, so its script can reach
		// jsCallback from the first load.
		webView.addJavascriptInterface(new JsBridge(context, jsCallback), "GPP");
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Logger.debug("ActionDetailActivity", "shouldOverrideUrlLoading url " + url);
                // handleUrl gets the first chance at each link; otherwise the link loads in this
                // same view. Returning true in both cases keeps navigation from leaving this
                // activity.
                if (!webView.handleUrl(url)) {
                    view.loadUrl(url);
                }
                return true;
			}
		});
		
		WebChromeClient webChromeClient = new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				if (!title.isEmpty()) {
					topBar.setTitle(title);
				}
			}
		};
		
		webView.setWebChromeClient(webChromeClient);
	}

	private JsBridge.Listener jsCallback = new JsBridge.Listener() {

		@Override
		public void onCall(final String action, final String param1, final String param2) {
			// Posting to the handler, which was created with the activity, runs the action on the
			// main thread. Any action other than the two named ones is ignored.
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (action.equals("goToGameZone")) {
						enterGameZone();
					} else if(action.equals("autoDownload")){
						autoDownload(true);
					}
				}
			});
		}
	};

	
	/**
	 * 进入专区
	 */
	private void enterGameZone() {
		if (softData == null) {
			ToastUtils.show(this, "进入专区出错");
		} else {
			ClickReporter.reportClick(false, softData, "Activity");
		}
	}

	
	/**
	 * 自动下载
	 */
	private void autoDownload(boolean autoDown) {
		// Does nothing when there is no game record.
		if (autoDown && softData != null) {
			downloadController.startDownloadWithNetCheck(softData);
		}
	
		
	}

	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
