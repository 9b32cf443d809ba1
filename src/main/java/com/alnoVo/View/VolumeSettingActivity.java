/*
 * Hosts the volume key settings screen. A layout with a top bar and a container is set, and a
 * VolumeSettingBaseView built for this activity is added to the container. The back icon in the
 * top bar finishes the activity.
 */
package com.alnoVo.View;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.alnoVo.Widget.XxTopbar;
import com.alnoVo.base.BaseActivity;
import com.alnoVo.util.AppContext;
import com.alnoVo.volume.VolumeSettingBaseView;
import com.yxxinglin.xzid499447.R;

/**
 * 音量键设置
 * 
 */
public class VolumeSettingActivity extends BaseActivity {
	private RelativeLayout container;
	private VolumeSettingBaseView volumeView;
	private Context appContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.view_volume_setting);
		// Runs after setContentView, because every lookup in it needs the inflated layout.
		setupViews();
	}

	private void setupViews() {
		appContext = AppContext.getInstance().getApplicationContext();

		// Built in code rather than taken from the layout, and only added to
		// volume_setting_container at the end of setupViews.
		volumeView = new VolumeSettingBaseView(this);
		volumeView.setOnClickListener(null);

		XxTopbar topBar = (XxTopbar) findViewById(R.id.xx_setting_top_bar);
		topBar.setTitle("音量键设置");
		topBar.setLeftIcon(R.drawable.icon_back_selector, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				VolumeSettingActivity.this.finish();
			}
		});

		container = (RelativeLayout) findViewById(R.id.volume_setting_container);
		container.addView(volumeView);
	}
}
