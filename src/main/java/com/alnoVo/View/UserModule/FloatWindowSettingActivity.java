/*
 * Settings screen with two on/off switches kept in PrefsUtil. "isGuopanFloatShowing" controls the
 * floating window and "isDanmuShield" controls danmu shielding; both are read with a default of
 * true. onCreate draws each switch image from its stored value. The click handlers floatWindow and
 * danmuState read the current value, flip the image and write the opposite value back.
 */
package com.alnoVo.View.UserModule;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.alnoVo.base.BaseActivity;
import com.alnoVo.prefs.PrefsUtil;
import com.yxxinglin.xzid499447.R;

public class FloatWindowSettingActivity extends BaseActivity {

	private ImageView floatWindowSwitch;
	private ImageView danmuSwitch;
	private View danmuStateLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_float_window_state);
		floatWindowSwitch = (ImageView) findViewById(R.id.iv_float_window);
		danmuSwitch = (ImageView) findViewById(R.id.iv_danmu);
		danmuStateLayout = findViewById(R.id.danmu_state_layout);

		// The danmu row is shown only while the floating window is on. Turning the window off
		// hides the row, and turning it back on shows it again.
		if (!PrefsUtil.getBoolean("isGuopanFloatShowing", true)) {
			floatWindowSwitch.setBackgroundResource(R.drawable.icon_switch_off);
			danmuStateLayout.setVisibility(View.GONE);
		} else {
			floatWindowSwitch.setBackgroundResource(R.drawable.icon_switch_on);
			danmuStateLayout.setVisibility(View.VISIBLE);
		}

		// This switch's image is inverted relative to its key: a stored true, which is also the
		// default, shows the off image.
		if (PrefsUtil.getBoolean("isDanmuShield", true)) {
			danmuSwitch.setBackgroundResource(R.drawable.icon_switch_off);
		} else {
			danmuSwitch.setBackgroundResource(R.drawable.icon_switch_on);
		}

	}

	public void floatWindow(View v) {
		if(PrefsUtil.getBoolean("isGuopanFloatShowing", true)){
			floatWindowSwitch.setBackgroundResource(R.drawable.icon_switch_off);
			PrefsUtil.putBoolean("isGuopanFloatShowing",false);
			danmuStateLayout.setVisibility(View.GONE);
		}else{
			floatWindowSwitch.setBackgroundResource(R.drawable.icon_switch_on);
			PrefsUtil.putBoolean("isGuopanFloatShowing",true);
			danmuStateLayout.setVisibility(View.VISIBLE);
		}

	}

	public void danmuState(View v) {
		if (PrefsUtil.getBoolean("isDanmuShield", true)) {
			danmuSwitch.setBackgroundResource(R.drawable.icon_switch_on);
			PrefsUtil.putBoolean("isDanmuShield", false);
		}else{
			danmuSwitch.setBackgroundResource(R.drawable.icon_switch_off);
			PrefsUtil.putBoolean("isDanmuShield", true);
		}
	}

	public void back(View v) {
		finish();
	}
}
