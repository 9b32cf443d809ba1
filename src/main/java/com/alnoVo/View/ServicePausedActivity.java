/*
 * Shows a toast that service is paused, tries to open the "我的游戏" main tab, and always finishes
 * itself at once; a failure to open the tab is only printed.
 */
package com.alnoVo.View;

import android.os.Bundle;

import com.alnoVo.base.BaseActivity;
import com.alnoVo.utils.MainTabUtils;

public class ServicePausedActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		showShortToast("已暂停服务，请进入蓝鲸客户端启动游戏");
		try {
			MainTabUtils.openTab(this, "我的游戏");
		} catch (Exception e) {
			e.printStackTrace();
		}
		finish();
	}
}
