/*
 * Shows the app's About screen. onCreate looks up the views, then fills in the app version, the
 * script engine version and the package name. It wires the web and weibo rows to openUrl, which
 * opens the browser, and the QQ row to QqHelper. getVersionName is static and reads from
 * XxApplication.appContext, so it can be called without this activity. open_useragreement takes a
 * View, the signature Android uses for android:onClick handlers declared in layouts.
 */
package com.alnoVo.View;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnoVo.Widget.XxTopbar;
import com.alnoVo.base.BaseActivity;
import com.alnoVo.engine.ScriptEngine;
import com.alnoVo.qq.QqHelper;
import com.alnoVo.View.RegisterModule.UserAgreementActivity;
import com.yxxinglin.xzid499447.R;

/**
 * 关于页面
 */
public class AboutActivity extends BaseActivity {
    
    private Context context;
    /**
     * 版本号
     */
    private TextView versionText;
    private TextView scriptVersionText;
    
    //官网
    private RelativeLayout webLayout;
    //官微
    private RelativeLayout weiboLayout;
    //QQ
    private RelativeLayout qqLayout;
    
    
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_about);
		context = this;

		versionText = (TextView) findViewById(R.id.version);
		scriptVersionText = (TextView) findViewById(R.id.tv_script_version);

		XxTopbar topbar = (XxTopbar) findViewById(R.id.top_bar);
		topbar.setTitle(R.string.about_title);
		topbar.hideRight();
		// Finishes only this activity, returning to whatever screen started it.
		topbar.setLeftIcon(R.drawable.icon_back_selector, new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					AboutActivity.this.finish();
				}
			});

		webLayout = (RelativeLayout) findViewById(R.id.web);
		weiboLayout = (RelativeLayout) findViewById(R.id.weibo);
		qqLayout = (RelativeLayout) findViewById(R.id.qq);

		webLayout.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
					openUrl(getResources()
							.getString(R.string.about_home_http));
				}

			});

		weiboLayout.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View arg0)  
				{
					openUrl(getResources()
							.getString(R.string.about_weibo));
				}
			});

		qqLayout.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
					// Opens a chat with a fixed account number through QqHelper instead of going
					// through openUrl.
					QqHelper.openChat(AboutActivity.this, "800000000");

				}
			});
		// The label is a resource prefix followed by the versionName. If the package lookup fails,
		// nothing follows the prefix.
		versionText.setText(getResources().getString(R.string.version_app)
				+ getVersionName());
		//脚本引擎的版本号
		loadScriptVersion();
		//包名
		TextView pkgNames = (TextView) findViewById(R.id.app_pkg_name);
		pkgNames.setText(getString(R.string.about_app_pkg) + getApplicationContext().getPackageName());
	}
    
	/**
	 * 获取当前APP的版本号
	 */
	public static String getVersionName()
	{
		// Starts empty so that a NameNotFoundException returns "" rather than null. Because of the
		// +=, a null versionName would become the text "null".
		String version = "";
		try
		{
			
			version += 
				
				XxApplication.appContext.getPackageManager().getPackageInfo(
					XxApplication.appContext.getPackageName(), 0).versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		
		return version;
	}
	/**
	 * 获取当前脚本引擎版本号
	 */
	private void loadScriptVersion() {

		String engineDescription = ScriptEngine.getVersion();      
		// The engine's own description is appended as returned, after the localized label.
		scriptVersionText.setText(getResources().getString(
				R.string.version_script_engine)
				+ engineDescription);
	}
	/**
	 * 跳转到浏览器方法
	 */
    public void openUrl(String url) {
		Uri uri = Uri.parse("http://" + url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}  

	/**
	 * 用户协议
	 * 
	 * @param view
	 */
	public void open_useragreement(View view)
	{
		startActivity(new Intent(AboutActivity.this,UserAgreementActivity.class));
	}

	
	@Override
	protected void onPause()
	{
		// Only forwards to BaseActivity; nothing is saved here.
		super.onPause();
	}
	
}
