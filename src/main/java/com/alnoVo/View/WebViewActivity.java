/*
 * Hosts a ProductInfoView web page described by intent extras. doOnCreate reads the URL, title,
 * share content and float-view origin, and passes the URL through UrlUtil.processUrl. initWidget
 * then builds the top bar before initWebView attaches the clients and loads the page. Back presses
 * and onDestroy go through join points handed to SeniorVersionAop, which may close the page
 * instead of stepping back. Files chosen for the page come from an image chooser dialog and return
 * through onActivityResult to mWebView.onFileChosen. A static weak reference to the newest
 * instance lets refresh reload it, and finish reopens the calling app when the page came from the
 * float view.
 */
package com.alnoVo.View;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.Configs.MetaConfig;
import com.alnoVo.DialogView.DialogUtils;
import com.alnoVo.Widget.ProductInfoView;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import com.alnoVo.appmanager.AppTool;
import com.alnoVo.appmanager.AppUtil;
import com.alnoVo.appmanager.UrlUtil;
import com.alnoVo.base.BaseActivity;
import com.alnoVo.input.KeyboardUtil;
import com.alnoVo.log.Logger;
import com.alnoVo.module.common.utils.DataReporter;
import com.alnoVo.seniorservice.SeniorVersionAop;
import com.alnoVo.share.ShareContent;
import com.alnoVo.share.ShareDialogManager;
import com.alnoVo.util.NetworkUtils;
import com.alnoVo.util.StringUtils;
import com.alnoVo.util.ToastUtils;
import com.alnoVo.web.client.FileChooserCallback;
import com.alnoVo.web.client.WebChromeHandler;
import com.yxxinglin.xzid499447.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.URI;
import java.util.LinkedHashMap;
import java.util.List;

@SuppressLint("NewApi")
public class WebViewActivity extends BaseActivity {
	protected static final String TAG = "SimpleWebViewActivity";
	/**
	 * Intent extra keys read by doOnCreate and the share handler. Only WEBVIEW_URL is required,
	 * and WEBVIEW_SCRIPT_ID is an int used only in the share event.
	 */
	public static final String WEBVIEW_TITLE = "webview_title";
	public static final String WEBVIEW_URL = "webview_url";
	public static final String WEBVIEW_SHARE_PARAMS = "shareParams";
	public static final String WEBVIEW_SCRIPT_ID = "WEBVIEW_SCRIPT_ID";
	public static final String WEBVIEW_CAN_DOWN = "canDownload";
	public static final String WEBVIEW_IS_FROM_FLOAT_VIEW = "WEBVIEW_IS_FROM_FLOAT_VIEW";
	public static final String WEBVIEW_FROM_PKGNAME = "WEBVIEW_FROM_PKGNAME";

	private static final int time_out = 10 * 1000;

	protected ProductInfoView mWebView;
	// The page opened last, reloaded by refresh()
	private static WeakReference<WebViewActivity> sShown;
	private View mLoadingView;

	private TextView mTvClose;
	private TextView mTvRightText;

	protected View mTopBarRoot;
	protected View mDivider;

	private TextView mTvTitle;

	/**
	 * Request codes matched in onActivityResult: 0 for a camera capture written to mCameraTmpFile,
	 * 1 for a selection that returns a path list.
	 */
	private final int requestCodeSelectPhoto = 1;
	private final int requestCodeCamera = 0;

	private String mUrl;
	private String mTitle;
	private Context mContext;
	private ShareContent mShareParams;

	// 拍照临时文件
	private File mCameraTmpFile;
	// 判断是否是中心跳转的webview
	private boolean mIsFromFloatView;
	// 发起跳转应用包名
	private String mFromPackageName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		doOnCreate();
	}

	protected void doOnCreate() {
		setContentView(R.layout.view_simple_webview);
		mContext = this;

		Intent it = getIntent();
		// A missing URL extra, or one that is null or empty, shows the "链接为空" toast and calls
		// finish().
		if (!it.hasExtra(WEBVIEW_URL)) {
			ToastUtils.show(this, "链接为空");
			finish();
		} else {
			mUrl = it.getStringExtra(WEBVIEW_URL);
			mTitle = it.getStringExtra(WEBVIEW_TITLE);
			if (mUrl == null || mUrl.isEmpty()) {
				ToastUtils.show(this, "链接为空");
				finish();
			}
		}
		if (getIntent().hasExtra(WEBVIEW_SHARE_PARAMS)) {
			// When present, initWidget turns the right-side text into a share button instead of a
			// reload button.
			mShareParams = (ShareContent) getIntent().getSerializableExtra(
					WEBVIEW_SHARE_PARAMS);

		}
		Logger.info(TAG, mUrl);
		Logger.info(TAG, mTitle);
		// The raw URL and title are logged first, then the processed URL, so the log shows both
		// forms.
		mUrl = UrlUtil.processUrl(mUrl);
		Logger.info(TAG, mUrl);

		//中心跳转
		if (getIntent().hasExtra(WEBVIEW_IS_FROM_FLOAT_VIEW))
			mIsFromFloatView = getIntent().getBooleanExtra(
					WEBVIEW_IS_FROM_FLOAT_VIEW, false);
		if (getIntent().hasExtra(WEBVIEW_FROM_PKGNAME))
			mFromPackageName = getIntent().getStringExtra(WEBVIEW_FROM_PKGNAME);
		initWidget();
	}

	static {
		// Builds the join point descriptors at class load, before any instance exists, because
		// onDestroy and onBackPressed use them on their first call.
		ajc$preClinit();
	}

	// AspectJ 织入的连接点
	private static void ajc$preClinit() {
		// Describes the two intercepted points: execution of onDestroy and the call to
		// onHandleBackEvent. Each descriptor is made once per class load and shared by all
		// instances.
		Factory factory33 = new Factory("SimpleWebViewActivity.java",
				WebViewActivity.class);
		ajc$tjp_0 = factory33.makeSJP("method-execution",
				factory33.makeMethodSig("4", "onDestroy",
						"com.alnoVo.View.SimpleWebViewActivity", "", "",
						"", "void"), 121);
		ajc$tjp_1 = factory33.makeSJP("method-call",
				factory33.makeMethodSig("2", "onHandleBackEvent",
						"com.alnoVo.View.SimpleWebViewActivity", "", "",
						"", "void"),
				199);
	}

	private static JoinPoint.StaticPart ajc$tjp_0;
	private static JoinPoint.StaticPart ajc$tjp_1;

	@Override
	protected void onDestroy() {

		// The aspect callback sits in finally, so SeniorVersionAop.onWebViewDestroy runs even if
		// super.onDestroy throws. Errors from destroying the web view are logged and swallowed.
		JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this);
		try {
			super.onDestroy();
			try {
				if (mWebView != null) {
					mWebView.destroy();
				}
			} catch (Exception e) {
				Logger.exception("SimpleWebViewActivity", e);
			}
		} finally {
			SeniorVersionAop.getInstance().onWebViewDestroy(joinPoint);
		}
	}

	/**
	 * Reloads the page of the web view opened last, if it is still open.
	 */
	public static void refresh() {
		// sShown holds only a weak reference, so a collected activity yields null and nothing
		// happens. A finishing activity, or one whose web view was never found, is skipped too.
		WebViewActivity activity = sShown == null ? null : sShown.get();
		if (activity != null && !activity.isFinishing() && activity.mWebView != null) {
			activity.mWebView.reload();
		}
	}

	/**
	 * 初始化控制
	 */
	private void initWidget() {
		mTopBarRoot = findViewById(R.id.xx_simple_web_top_bar_root);
		mDivider = findViewById(R.id.xx_simple_web_top_bar_divider);

		mTvTitle = (TextView) findViewById(R.id.xx_simple_web_top_bar_title);
		mTvClose = (TextView) findViewById(R.id.xx_simple_web_top_bar_right_close);
		mTvRightText = (TextView) findViewById(R.id.xx_simple_web_top_bar_right_text);

		findViewById(R.id.xx_simple_web_top_bar_left_icon)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				});

		mTvClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mWebView = (ProductInfoView) findViewById(R.id.webview);
		// Set each time a page is set up, so a later WebViewActivity replaces this one as the
		// target of refresh.
		sShown = new WeakReference<WebViewActivity>(this);
		mLoadingView = findViewById(R.id.loading);
		mTvTitle.setText(mTitle);
		// The default right-side action reloads the current URL with the loading view shown. The
		// text stays hidden until onPageFinished shows it again.
		mTvRightText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mLoadingView.setVisibility(View.VISIBLE);
				mTvRightText.setVisibility(View.GONE);
				mWebView.loadUrl(mWebView.getUrl());
			}
		});
		// With share content, the same text is relabelled and its listener replaced, so reload is
		// no longer offered. The share event is reported only when a script id extra exists, and
		// the dialog opens only with a network.
		if (mShareParams != null) {
			mTvRightText.setText(getResources().getString(R.string.share));
			mTvRightText.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (getIntent().hasExtra(WEBVIEW_SCRIPT_ID)) {
						int id = getIntent().getIntExtra(WEBVIEW_SCRIPT_ID, 0);
						LinkedHashMap<String, String> eventMap = new LinkedHashMap<String, String>();
						eventMap.put("ScriptID", String.valueOf(id));
						DataReporter.getInstance().reportEventWithMap(
								"XXDREID_TE_Detail_Share", eventMap);
					}
					if (NetworkUtils.isNetworkAvailable(mContext)) {
						ShareDialogManager.getInstance(mContext).showDialog(
								mContext, mShareParams);
					} else {
						ToastUtils.show(mContext, R.string.net_error);
					}
				}
			});
		}
		initWebView();
		if (MetaConfig.onlyNews) {
			findViewById(R.id.xx_simple_web_top_bar_root).setVisibility(
					View.GONE);
			findViewById(R.id.xx_simple_web_top_bar_divider).setVisibility(
					View.GONE);
			// 资讯版本隐藏顶栏并结束启动页
			SplashActivity.finishSplash();
		}
	}

	/**
	 * Around-advice for the back event. When payForScript is on and the target activity was opened
	 * with exactly ApiUrls.apkBaseUrl, it finishes the activity instead of stepping back through
	 * history. In every other case it goes on to onHandleBackEvent through
	 * onHandleBackEvent_aroundBody0.
	 */
	private static final /* synthetic */void onHandleBackEvent_aroundBody1$advice(
			WebViewActivity ajc$this, WebViewActivity target,
			JoinPoint ajc$joinPoint, SeniorVersionAop aspectOf,
			ProceedingJoinPoint ajc$aspectInstance) {
		Logger.warn("SeniorVersionAop", "onWebViewActivityBack");
		if (MetaConfig.payForScript)// 接入付费脚本
		{

			// getTarget is this activity, because onBackPressed builds the join point with this as
			// both this and target.
			if (ajc$aspectInstance.getTarget() instanceof Activity) {

				Intent it = ((Activity) ajc$aspectInstance.getTarget()).getIntent();
				if (it.hasExtra(WEBVIEW_URL) && it.getStringExtra(WEBVIEW_URL).equals(ApiUrls.apkBaseUrl))// 打开的是该地址时直接结束页面
				{
					Logger.warn("SeniorVersionAop", "finish caused by webview activity back");
					((Activity) ajc$aspectInstance.getTarget()).finish();
				} else {
					onHandleBackEvent_aroundBody0(ajc$this, target,
							ajc$aspectInstance);
				}

			} else {
				onHandleBackEvent_aroundBody0(ajc$this, target,
						ajc$aspectInstance);
			}
		} else {
			onHandleBackEvent_aroundBody0(ajc$this, target, ajc$aspectInstance);
		}

	}

	private static final /* synthetic */void onHandleBackEvent_aroundBody0(
			WebViewActivity ajc$this, WebViewActivity target,
			JoinPoint ajc$joinPoint) {
		target.onHandleBackEvent();
	}

	@Override
	public void onBackPressed() {
		// All back handling passes through the advice; super.onBackPressed is reached only from
		// onHandleBackEvent.
		JoinPoint joinPoint = Factory.makeJP(ajc$tjp_1, this, this);
		onHandleBackEvent_aroundBody1$advice(this, this, joinPoint,
				SeniorVersionAop.getInstance(), (ProceedingJoinPoint) joinPoint);
	}

	private void onHandleBackEvent() {
		// Steps back through page history first. Only when no history is left is the keyboard
		// hidden and the activity closed by the default back handling.
		if (mWebView.canNavigateBack()) {
			mWebView.navigateBack();
		} else {
			KeyboardUtil.hideKeyboard(this);
			super.onBackPressed();
		}

	}

	/**
	 * 处理微信的open链接
	 * 
	 * @param urlAddr
	 */
	private boolean openWechatFromWebview(String urlAddr) {
		// Starts true and drops to false if the address fails to parse or no activity accepts the
		// intent. The value becomes shouldOverrideUrlLoading's result.
		boolean isHandled = true;
		Intent it = new Intent();
		try {
			// Round-trips through java.net.URI, so a malformed address throws here and is caught
			// below, before startActivity.
			it.setData(Uri.parse(new URI(urlAddr).toString()));
			startActivity(it);
		} catch (Exception e) {
			Logger.exception(TAG, e);
			isHandled = false;
		}
		return isHandled;
	}

	protected void initWebView() {

		try {

			mWebView.setWebViewClient(new WebViewClient() {
				@Override
				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {
					super.onReceivedError(view, errorCode, description,
							failingUrl);
					// Any load error shows a long toast, whatever the errorCode or failing URL.
					Toast.makeText(
							WebViewActivity.this,
							getResources().getString(R.string.net_error),
							Toast.LENGTH_LONG).show();
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					// Runs for every finished page, including those reached by links, and reverses
					// what initWebView and the reload button set.
					mLoadingView.setVisibility(View.GONE);
					mTvRightText.setVisibility(View.VISIBLE);
				}

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Returning true tells the WebView the load was handled here, and
					// ProductInfoView.handleUrl gets the first choice. weixin: links go to the app
					// with package com.tencent.mm when it is installed. If it is not installed, a
					// toast appears and true is still returned, so the page stays. Other URLs fall
					// back to the default client behaviour.
					boolean ret = true;
					Logger.debug(TAG,
							"shouldOverrideUrlLoading url " + url);

					if (!mWebView.handleUrl(url)) {
						Uri uri = Uri.parse(url);
						if ("weixin".equals(uri.getScheme())) {
							if (AppUtil
									.isInstalled(view.getContext(), "com.tencent.mm")) {
								ret = openWechatFromWebview(url);
							} else {
								ToastUtils.show("暂未安装微信");
							}
						} else {
							ret = super.shouldOverrideUrlLoading(view, url);
						}
					}
					return ret;
				}

			});

			WebChromeHandler chromeClient = new WebChromeHandler() {
				@Override
				public void onReceivedTitle(WebView view, String title) {
					super.onReceivedTitle(view, title);
					// A null or empty page title keeps the title passed in the intent.
					if (title != null && !title.isEmpty())
						mTvTitle.setText(title);
					Logger.debug("my", "TITLE=" + title);
				}

			};

			mWebView.setWebChromeClient(chromeClient);

			mWebView.setFileChooserEnabled(true, new FileChooserCallback() {
				@Override
				public void onChooseFile(final String ptitle) {
					// The file lives under the app's external files directory, so no extra storage
					// permission is involved in naming it.
					if (mCameraTmpFile == null)
						mCameraTmpFile = new File(mContext.getExternalFilesDir(
								""), "tmp.png");
					DialogUtils
							.showImageChooserDialog(
									(Activity) mContext,
									mCameraTmpFile,
									new OnClickListener() {

										@Override
										public void onClick(View arg0) {
											// The dialog's cancel action tells the web view that
											// no file was chosen.
											mWebView.onFileChosen(false, null);
										}
									});
				}
			});

			// The loading view is shown and the right-side text hidden before the load;
			// onPageFinished reverses both.
			mLoadingView.setVisibility(View.VISIBLE);
			mTvRightText.setVisibility(View.GONE);
			mWebView.loadUrl(mUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// WebView.onPause and onResume exist from API level 11, hence the version check in both
		// lifecycle methods.
		if (Build.VERSION.SDK_INT >= 11)
			mWebView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (Build.VERSION.SDK_INT >= 11)
			mWebView.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Any non-OK result, including a cancel, reports no file. For the camera, the path of
		// mCameraTmpFile is returned. For a selection, only the first entry of
		// photoPathListExtraKey is used: a list of three paths yields the first.
		if (resultCode != RESULT_OK) {
			mWebView.onFileChosen(false, null);
		} else {
			switch (requestCode) {
			case requestCodeCamera:
				if (mCameraTmpFile != null) {
					mWebView.onFileChosen(true, mCameraTmpFile.getAbsolutePath());
				} else {
					mWebView.onFileChosen(false, null);
				}
				break;
			case requestCodeSelectPhoto:
				if (intent != null
						&& intent
								.hasExtra("photoPathListExtraKey")) {
					List<String> list = intent
							.getStringArrayListExtra("photoPathListExtraKey");
					if (list != null && list.size() > 0) {
						mWebView.onFileChosen(true, list.get(0));
					} else {
						mWebView.onFileChosen(false, null);
					}
				} else {
					mWebView.onFileChosen(false, null);
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void finish() {
		super.finish();
		// super.finish runs first. Then, only when opened from the float view with a non-empty
		// source package, AppTool.openApp brings that app back. The close button, the back advice
		// and the default back handling all end here.
		if (mIsFromFloatView) {
			if (!StringUtils.isEmpty(mFromPackageName)) {
				AppTool.openApp(mFromPackageName, this);
			}
		}
	}

}
