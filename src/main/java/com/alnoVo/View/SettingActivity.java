/*
 * Runs the settings screen. It has two switches stored as PrefsUtil booleans: auto install after
 * download, off by default, and auto clean memory, on by default. It also has an update-available
 * dot and buttons for update check, feedback and about. onCreate must call initViews before
 * initSwitchStates and setListeners, because both use the views it looks up. Each switch click
 * reads the stored value, flips it, redraws the image, saves it and reports label 1 or 0 to
 * DataReporter. After that, the cloud and meta config may hide the update button or retitle the
 * install switch.
 */
package com.alnoVo.View;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnoVo.Configs.MetaConfig;
import com.alnoVo.Widget.XxTopbar;
import com.alnoVo.appmanager.UpdateChecker;
import com.alnoVo.base.BaseActivity;
import com.alnoVo.cloudconfig.ConfigPrefs;
import com.alnoVo.log.RootUtil;
import com.alnoVo.module.common.utils.DataReporter;
import com.alnoVo.prefs.PrefsUtil;
import com.alnoVo.proto.AppProtocol;
import com.alnoVo.util.SdCardUtil;
import com.alnoVo.util.ToastUtils;
import com.yxxinglin.xzid499447.R;

import java.util.LinkedHashMap;

public class SettingActivity extends BaseActivity implements OnClickListener
{
	/**
	 * Shown only while the stored is_need_update flag is set; refreshUpdateHint keeps it in step.
	 */
	private ImageView updateHint; //  有新版本提示 imageview
	private ImageButton autoInstallButton;  // 下载完成后 是否 自动安装
	private ImageButton cleanButton; // 是否自动清理内存

	/**
	 * Time in ms of the last accepted update check. It starts at 0, so the first click always
	 * passes the 2 s guard.
	 */
	private long lastClickTime;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_setting);
		initViews();
		initSwitchStates();
		setListeners();
		
		//是否隐藏检查更新
		if(ConfigPrefs.getBoolean("is_check_update_hide", false))
			findViewById(R.id.btn_update).setVisibility(View.GONE);
		//是否禁止更新
		if(MetaConfig.closeDownload)
			findViewById(R.id.btn_update).setVisibility(View.GONE);
		//无需Root
		if(MetaConfig.noRootTips)
			((TextView)findViewById(R.id.auto_install_text)).setText("快速安装");
	}

	// 初始化view
	private void initViews()
	{
		autoInstallButton = (ImageButton)findViewById(R.id.auto_install_button);
		cleanButton = (ImageButton)findViewById(R.id.clean_button);
		updateHint = (ImageView)findViewById(R.id.show_hava_not_read);

		XxTopbar topbar = (XxTopbar)findViewById(R.id.xx_setting_top_bar);
		topbar.setTitle(R.string.setting);
		topbar.hideRight();
		topbar.setLeftIcon(R.drawable.icon_back_selector,new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					finish();
				}
			});
		topbar.hideDivider();
	}

	// 初始化开关按钮的状态
	private void initSwitchStates()
	{
		//默认关闭
		boolean isAutoInstallFinish = PrefsUtil.getBoolean("auto_install_download_finish",false);
		// The switch image mirrors the stored flag. The default false means auto install starts
		// off until the user turns it on.
		if (isAutoInstallFinish)
			autoInstallButton.setBackgroundResource(R.drawable.icon_switch_on);
		else
			autoInstallButton.setBackgroundResource(R.drawable.icon_switch_off);

		// Defaults to true here and in the click handler, so the shown state and the toggled state
		// agree on a fresh install.
		boolean isAutoClean = PrefsUtil.getBoolean("auto_clean_memory", true);
		if (isAutoClean)
			cleanButton.setBackgroundResource(R.drawable.icon_switch_on);
		else
			cleanButton.setBackgroundResource(R.drawable.icon_switch_off);

		//是否有新版本提示
		refreshUpdateHint();
	}


	/**
	 * Public so it can be called again after the flag changes. The null check covers calls made
	 * before initViews has found the view.
	 */
	public void refreshUpdateHint()
	{
		if (updateHint != null)
		{
			if (PrefsUtil.getFlag("is_need_update"))
				updateHint.setVisibility(View.VISIBLE);
			else
				updateHint.setVisibility(View.GONE);
		}
	}

	/**
	 * 开关按钮点击后 切换背景图和设置并上报, 其余按钮注册点击事件.
	 */
	private void setListeners()
	{
		// 是否自动清理内存
		cleanButton.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
					// The preference, not the image, decides the new state. It is read with the
					// same default true and inverted: stored true turns the switch off, saves
					// false and reports label 0.
					boolean isAutoClean = PrefsUtil.getBoolean("auto_clean_memory", true);
					boolean newAutoClean = !isAutoClean;
					int label=0;
					if (newAutoClean)
					{
						cleanButton
								.setBackgroundResource(R.drawable.icon_switch_on);
						PrefsUtil.putBoolean("auto_clean_memory", true);
						label=1;
					}
					else
					{
						cleanButton
								.setBackgroundResource(R.drawable.icon_switch_off);
						PrefsUtil.putBoolean("auto_clean_memory", false);
					}
					
					// A LinkedHashMap keeps insertion order; the map holds the single label entry.
					LinkedHashMap<String, String> eventMap = new LinkedHashMap<String, String>();
					eventMap.put("label", String.valueOf(label));
					DataReporter.getInstance().reportEventWithMap(
							"XXDREID_Setting_ClickSwitch_AutoClean",
							eventMap);
				}
			});

		//下载完成是否自动安装
		autoInstallButton.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Only turning the switch on needs root. Without root a toast is shown and the
					// handler returns before touching the image, the preference or the report.
					boolean isAutoOpen = PrefsUtil.getBoolean("auto_install_download_finish",false);
					boolean newAutoOpen = !isAutoOpen;
					int label=0;
					if (newAutoOpen)
					{
						//判断 是否已经RooT 如果没有root弹出提示.
						if (!RootUtil.isRooted())
						{
							ToastUtils.show(SettingActivity.this,R.string.need_root);
							return;
						}
						// Reached only once the root check passed, so label 1 always means the
						// switch really went on.
						label=1;
						autoInstallButton.setBackgroundResource(R.drawable.icon_switch_on);
						PrefsUtil.putBoolean("auto_install_download_finish", true);
					}
					else
					{
						autoInstallButton.setBackgroundResource(R.drawable.icon_switch_off);
						PrefsUtil.putBoolean("auto_install_download_finish", false);
					}
					
					LinkedHashMap<String, String> eventMap = new LinkedHashMap<String, String>();
					eventMap.put("label", String.valueOf(label));
					DataReporter.getInstance().reportEventWithMap(
							"XXDREID_Manage_Settings_Click_Quick_Install",
							eventMap);
				}
			});

		// These three buttons share the activity's onClick, which dispatches by view id. Ids not
		// listed in the switch are ignored.
		findViewById(R.id.btn_update).setOnClickListener(this);
		findViewById(R.id.btn_about).setOnClickListener(this);
		findViewById(R.id.btn_feedback).setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btn_update: // 更新按钮
				checkUpdate();
				break;
			case R.id.btn_feedback: // 反馈意见
				openFeedback();
				break;
			case R.id.btn_about: // 关于我们
				openAbout();
				break;
		}
	}

	/**
	 * 检查是否更新
	 */
	public void checkUpdate()
	{ 
		//限制快速点击, 间隔2秒
		long timeNow = System.currentTimeMillis();
		// Clicks within 2000 ms of the last accepted one are dropped: clicks at t=0 and t=1500 run
		// once, and a click at t=2100 runs again. lastClickTime moves only when a check goes
		// ahead.
		long timeInterval = timeNow - lastClickTime;
		if (timeInterval < 2000L)
			return;
		lastClickTime = timeNow;
		// queryUpdate runs on every accepted click. requestUpdate with the user-started type
		// RT_User needs an SD card; without one a toast is shown. The event is reported either
		// way.
		UpdateChecker.queryUpdate(this);
		boolean isExist = SdCardUtil.hasSdCard();
		if(isExist)
			UpdateChecker.requestUpdate(this,AppProtocol.UpdateType.RT_User);
		else
			ToastUtils.show(this,getString(R.string.update_nosdcard));
		DataReporter.getInstance().reportEvent("XXDREID_Setting_ClickSwitch_CheckUpdate");				
	}

	/**
	 * 跳转到意见反馈界面
	 */
	public void openFeedback()
	{
		Intent intent = new Intent(this, FeedbackActivity.class);
		startActivity(intent);
	}

	/**
	 * 跳转到关于我们界面
	 */
	public void openAbout()
	{
		Intent intent = new Intent(this, AboutActivity.class);
		startActivity(intent);
		// Reported after startActivity, so the event is sent even though the new screen opens on
		// top.
		DataReporter.getInstance().reportEvent("XXDREID_Setting_ClickSwitch_About");
	}
}
