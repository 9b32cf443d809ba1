package com.alnoVo.DanMuKu.View;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.alnoVo.View.WXPayEmptyActivity;
import com.alnoVo.View.XxApplication;
import com.alnoVo.engine.ScriptEngine;
import com.alnoVo.log.Logger;
import com.alnoVo.ui.ActivityStack;
import com.alnoVo.util.AppContext;
import com.alnoVo.util.FileUtil;
import com.alnoVo.util.StringUtils;
import com.alnoVo.util.ToastUtils;

import java.io.File;
import java.net.URI;

import org.json.JSONObject;

public final class TEngineWebView extends WebView {
	public static final String CUR_PKG_NAME="cur_pkg_name";
	public static final String CUR_CLS_NAME="cur_cls_name";
	public static final String CUR_ACTIVITY_PKG_NAME="cur_activity_pkg_name";
	public static final String JSON_PATH="/data/data/%s/accessibilityServiceInfo.json";                  
	public static final int WEBVIEW_OP_NULL=-1;
	public static final int WEBVIEW_OP_PAY_SUCCESSFUL=0;
	public static final int WEBVIEW_OP_CANCEL=1;
	public static final String IS_CONNECT="is_connect";
	private volatile boolean mIsPageFinish;
	private static String sCopySuccText="\u5df2\u590d\u5236\u5230\u9ecf\u8d34\u677f";
	private static String sCopyFailureText="\u590d\u5236\u5931\u8d25\uff0c\u8bf7\u70b9\u51fb\u91cd\u8bd5";
	private String mLastHandlerOverrideUrl;
	private volatile boolean mLockHandleOverrideWX;
	private static final String TAG = "TEngine";
	
	public TEngineWebView(Context context){
		super(context);
		mLastHandlerOverrideUrl="";
		mLastUrl = "";
		mLockHandleOverrideWX=false;
		mIsClosed=false;
		mIsPayed=false;

		setup();
	}
	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

	public TEngineWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mLastHandlerOverrideUrl="";
		mLastUrl = "";
		mLockHandleOverrideWX=false;
		mIsClosed=false;
		mIsPayed=false;

		setup();
	}

	private boolean mIsClosed;
	private boolean mIsPayed;
	private volatile String mTrustedHost = null;
	private volatile boolean mTrustedPage = false;
	@SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface" })    
	private void setup(){
		 WebSettings webSettings = getSettings();  
		 webSettings.setJavaScriptEnabled(true); // 是否可用Javascript
		 webSettings.setJavaScriptCanOpenWindowsAutomatically(true);   
		
		 
         webSettings.setSupportZoom(false);   
        
         webSettings.setLightTouchEnabled(true); // 设置应用可使用如touch的触屏方式
         webSettings.setBuiltInZoomControls(false);  // 是否显示缩放按钮  	
         webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); 
         
         webSettings.setDefaultTextEncodingName("utf-8"); 
         
         webSettings.setUseWideViewPort(true);
         webSettings.setLoadWithOverviewMode(true);
         webSettings.setDomStorageEnabled(true);
         String ver = Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE;
         String engineVersion=ScriptEngine.getEngineVersion(XxApplication.appContext);
         String tEngineVersion=String.format("sysApi/%d sysVersion/%s productVersion/%s engineVersion/%s",Build.VERSION.SDK_INT, ver, getProductVersion(), engineVersion);
         Logger.debug(TAG, tEngineVersion);
         getSettings().setUserAgentString(getSettings().getUserAgentString() + " " + tEngineVersion);
         
         
         requestFocusFromTouch();
         setFocusableInTouchMode(true);
         setFocusable(true);
         setClickable(true); 
         
         setInitialScale(10);
         setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);  
         
         
         
         addJavascriptInterface(this, "tengin");
         
         setWebChromeClient(new WebChromeClient(){
        	@Override
			public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
				Toast.makeText(AppContext.getContext(), message, Toast.LENGTH_LONG).show();
				return false;
			}
         });
         
         
         setWebViewClient(new WebViewClient(){
         	@Override
         	public boolean shouldOverrideUrlLoading(WebView view, String url) {
         		Logger.debug(TAG, "shouldOverrideUrlLoading URL " + url);
         		boolean isOper = true;
         		if (null != url
         				&& url.startsWith("weixin:")
         				&& !isInstalled(getContext(),"com.tencent.mm")) {
         			ToastUtils.show("未安装微信", 1000);
         		} else {
         			isOper = handleShouldOverrideUrlLoading(url);
         			if (!isOper) {
         				isOper = super.shouldOverrideUrlLoading(view, url);
         			}
         		}
         		return isOper;
         	}
         	
         	
        	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        		
        	};
        	
        	@Override
        	public void onPageFinished(WebView view, String url) {
        		super.onPageFinished(view, url);
        		Logger.debug(TAG, "onPageFinished");
        	}
        	
        	@Override
        	public void onPageStarted(WebView view, String url, Bitmap favicon) {
        		super.onPageStarted(view, url, favicon);
        		mTrustedPage = isTrustedUrl(url);
        		Logger.debug(TAG, "onPageStarted");

        	}
         });
         
	}
	
	private int getReustCode(){return mIsPayed?WEBVIEW_OP_PAY_SUCCESSFUL:WEBVIEW_OP_CANCEL;}

	private boolean isTrustedUrl(String url){
		String host = mTrustedHost;
		if (host == null || url == null) return false;
		Uri uri = Uri.parse(url);
		return isWebPage(uri) && host.equalsIgnoreCase(uri.getHost());
	}

	private static boolean isWebPage(Uri uri){
		return "https".equals(uri.getScheme()) || "http".equals(uri.getScheme());
	}

	@JavascriptInterface
	public void onClose(){
		if (!mTrustedPage) return;
		Handler h = new Handler(Looper.getMainLooper());
		h.post(new Runnable() {
			public void run() {
				mIsClosed=true;
				ActivityStack.getInstance().getFloatManager().closeCurrent();
			}
		});
	}
	
	@JavascriptInterface
	public void onPayFinish(){
		mIsPayed=true;
	}
	
	@JavascriptInterface
	public void onCopyText(final String text){
		if (!mTrustedPage) return;
		 android.text.ClipboardManager  clip = 
			        (ClipboardManager) getContext() .getSystemService(Context.CLIPBOARD_SERVICE); 
		 boolean isSucc=(null !=text && !text.isEmpty());
		 if(isSucc){
			clip.setText(text); 
		 }
		 
		Handler h = new Handler(Looper.getMainLooper());
		h.post(new Runnable() {
			public void run() {
				ToastUtils.show( isSucc? sCopySuccText:sCopyFailureText, 1000);
			}
		});
	}
	
	public static void setCopyResultText(String succText,String failureText){
		if(TextUtils.isEmpty(succText) || TextUtils.isEmpty(failureText))
			return;
		TEngineWebView.sCopySuccText=succText;
		TEngineWebView.sCopyFailureText=failureText;
	}
	
	public boolean handleShouldOverrideUrlLoading(String url){
		Logger.debug(TAG, "handleShouldOverrideUrlLoading:"+ url);
		boolean ret = false;
		try {
			Uri uri = Uri.parse(url);
			String schema = uri.getScheme();
			if (!TextUtils.isEmpty(schema)) {
				if (schema.equals("https")||schema.equals("http")) {
					
				} else {
					if (StringUtils.isEmpty(url) || mLastHandlerOverrideUrl.equals(url)) {
						Logger.debug(TAG, "mLastHandlerOverrideUrl.equals(url):"+ mLastHandlerOverrideUrl);
						ret = true;
					} else {
						mLastHandlerOverrideUrl = url;
						postDelayed(new Runnable() {
							public void run() {
								mLastHandlerOverrideUrl = "";
							}
						}, 1000);
						ret = openActivityFromWebview_ShouldOverrideUrlLoading(url);
						if(ret && Build.VERSION.SDK_INT>= 21){
							writeAccessibilityConfigJson();
						}	
					}
				}
			}
		} catch (Exception e) {
			Logger.logException(TAG, e);
		}
		return ret;
	}
	
	private void writeAccessibilityConfigJson(){
		Handler mHandler = new Handler(Looper.getMainLooper());
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				try{
					String path=String.format(JSON_PATH, getContext().getPackageName());
					if(new File(path).exists()){
						String json = FileUtil.readText(path, "utf-8").toString();
						Logger.debug(TAG, json);
						JSONObject jobj=new JSONObject(json);
						if(jobj.has(IS_CONNECT) && jobj.getBoolean(IS_CONNECT)){
							jobj.put(CUR_PKG_NAME, "com.tencent.mm");
							jobj.put(CUR_CLS_NAME, "com.tencent.mm.ClassName");
							jobj.put(CUR_ACTIVITY_PKG_NAME, "com.tencent.mm");
							Logger.debug(TAG, jobj.toString());
							boolean isSucc = FileUtil.writeText(jobj.toString(), new File(path), "utf-8");
							Logger.debug(TAG, "isSucc " + isSucc);
						}
					}
				}catch(Exception ex){
					Logger.error(TAG, ex.toString());
				}
			}
		}, 1000);
	}
	
	protected boolean openActivityFromWebview_ShouldOverrideUrlLoading(String url) {
		boolean ret = true;
		if ((url.startsWith("weixin") || url.startsWith("alipay")) && mLockHandleOverrideWX) {

		} else {
			mLockHandleOverrideWX = true;
			postDelayed(new Runnable() {
				public void run() {
					mLockHandleOverrideWX = false;
				}
			}, 1000);
			getProductVersion();
			boolean isWEIXIN = (url.startsWith("weixin")|| url.startsWith("alipay") || (url.startsWith("intent://")&& url.contains("com.tencent.mm")) );

			if (isWEIXIN) {// 使用actitiy方式 
				try {
					Log.i("TEngine", "Start Activity For Class");
					Intent startIntent02 = new Intent(getContext(), WXPayEmptyActivity.class);
					startIntent02.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startIntent02.putExtra("WX_PAY_PARAMS", url);
					getContext().startActivity(startIntent02);
					ret = true;
				} catch (Throwable e1) {
					e1.printStackTrace();
					Log.i("TEngine", "Start Activity URL exception:" + e1.getMessage());
					ret = startUrlActivity(url);
				}
			} else {
				Log.i("TEngine", "not wx or alipay");
				ret = startUrlActivity(url);
			}
		}
		return ret;
	}
	
	private boolean startUrlActivity(String url){
		boolean ret = false;
		try {
			Intent intent = new Intent();
			intent.setData(Uri.parse (new URI (url).toString()));
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			intent.setComponent(null);
			if(!(getContext()  instanceof Activity)){
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			getContext() .startActivity(intent);
			ret = true;
		} catch (Exception e) {
		}
		return ret;
	}
	
	public static boolean isInstalled(Context context,String strPkgName) {
		boolean ret = false;
		if (!TextUtils.isEmpty(strPkgName)) {
			try {
				PackageInfo packageInfo = context.getPackageManager().getPackageInfo(strPkgName, 0);
				if (packageInfo != null) {
					ret = true;
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return ret;
	}
	
	private String getProductVersion() {
		String ver = "";
		Context context = getContext();
		if (context != null) {
			try {
				ver = context.getPackageManager()
						.getPackageInfo(context.getPackageName(), 1).versionName;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ver;
	}
	
	boolean mIsConfigurationChanged = false;
	private String mLastUrl = "";
	volatile int mLoadCount = 0;
	@Override
	public void loadUrl(final String url) {
		if (!StringUtils.isEmpty(url)) {
			mLoadCount++;
			postDelayed(new Runnable() {
				public void run() {
					Logger.debug(TAG, "loadUrl:" + url + ", mLastUrl:" + mLastUrl + ", " + mIsConfigurationChanged);
					if (mIsConfigurationChanged && mLastUrl.equals(url)) {
						Logger.debug(TAG, "do not reload because of orientation changed");
					} else {
						Logger.debug(TAG, "load web normal");
						Uri uri = Uri.parse(url);
						if (isWebPage(uri)) {
							mTrustedHost = uri.getHost();
						}
						TEngineWebView.super.loadUrl(url);
					}
					mLoadCount--;
					if (mLoadCount == 0) {
						mIsConfigurationChanged = false;
						mLastUrl = url;
					}
				}
			}, mLastUrl.equals(url) ? 2000 : 0);

		}
	}
	
	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		Logger.debug(TAG, "onConfigurationChanged");
		mIsConfigurationChanged = true;
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		Logger.debug(TAG, "onWindowVisibilityChanged:" + visibility);
	}
	
	@Override
	public void reload() {
		Logger.debug(TAG, "reload");
		super.reload();
	}
}
