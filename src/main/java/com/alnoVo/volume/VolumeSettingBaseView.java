/*
 * A floating window with two toggles tied to stored preferences: one stops by the volume key, and
 * the other hides the floating view while running. The constructor sets the content, reads both
 * preferences into the toggles' checked states, and then binds click handlers. Each click flips
 * the stored value, updates the toggle, and reports an event. The event name depends on whether
 * the host context is a VolumeSettingActivity.
 */
package com.alnoVo.volume;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.alnoVo.View.VolumeSettingActivity;
import com.alnoVo.Widget.CheckableImageView;
import com.alnoVo.config.ClientConstants;
import com.alnoVo.floatview.BaseFloatView;
import com.alnoVo.module.common.utils.DataReporter;
import com.alnoVo.prefs.PrefsUtil;
import com.yxxinglin.xzid499447.R;

/**
 * 音量键设置浮动窗口
 */
public class VolumeSettingBaseView extends BaseFloatView {

    /**
     * 音量键停止开关
     */
    private CheckableImageView scriptSwitch;

    /**
     * 运行时隐藏浮窗、音量键显示开关
     */
    private CheckableImageView floatSwitch;

    public VolumeSettingBaseView(Context context) {
        super(context, null);
        setContentView(R.layout.view_volume_setting_base_view);
        // The context is kept so the click handlers can later pick the event name from its type.
        this.context = context;
        initViews();
        bindClickListeners();
    }

    private void initViews() {
        scriptSwitch = (CheckableImageView) findViewById(R.id.volume_control_script_button);
        floatSwitch = (CheckableImageView) findViewById(R.id.small_float_permanent_btn);
        // When a key has never been stored, the default comes from ClientConstants.
        boolean isVolumeControl = PrefsUtil.getBoolean("IS_STOP_SPIRIT_BY_VOLUME_KEY_OPEN", ClientConstants.DEFAULT_STOP_BY_VOLUME_KEY);
        scriptSwitch.setChecked(isVolumeControl);
        boolean isFloat = PrefsUtil.getBoolean("IS_HIDE_VIEW_WHEN_RUNNING_AND_SHOW_BY_VOLUME_KEY_SWITCH_OPEN", ClientConstants.DEFAULT_HIDE_VIEW_BY_VOLUME_KEY);
        floatSwitch.setChecked(isFloat);
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    @Override
    public void initLayoutParams() {
        // The window is centred on screen with the TYPE_PHONE overlay type and a 32-bit RGBA pixel
        // format.
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.gravity = Gravity.CENTER;
    }

    private void bindClickListeners() {
        ((View) scriptSwitch.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is bound to the toggle's parent view. The new state is computed from
                // the stored preference, not from the toggle's checked state; for example, a
                // stored false (or an absent key with a false default) gives true, which is saved
                // and then shown.
                boolean isSwitchOpened = !PrefsUtil.getBoolean("IS_STOP_SPIRIT_BY_VOLUME_KEY_OPEN", ClientConstants.DEFAULT_STOP_BY_VOLUME_KEY);
                PrefsUtil.putBoolean("IS_STOP_SPIRIT_BY_VOLUME_KEY_OPEN", isSwitchOpened);
                scriptSwitch.setChecked(isSwitchOpened);
                // The event value is "1" when the toggle is switched on and "0" when it is
                // switched off. The event name differs between the settings activity and the
                // floating window.
                if (context instanceof VolumeSettingActivity) {
                    DataReporter.getInstance().reportEventWithValue("XXDREID_TE_Settings_VoiceControlh_TE_QuickStop", isSwitchOpened ? "1" : "0");
                } else {
                    DataReporter.getInstance().reportEventWithValue("XXDREID_FWindow_VoiceControl_TE_QuickStop", isSwitchOpened ? "1" : "0");
                }
            }
        });


        ((View) floatSwitch.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This follows the same flip, store, show and report sequence as the other toggle,
                // for the hide-while-running preference.
                boolean isSwitchOpened = !PrefsUtil.getBoolean("IS_HIDE_VIEW_WHEN_RUNNING_AND_SHOW_BY_VOLUME_KEY_SWITCH_OPEN", ClientConstants.DEFAULT_HIDE_VIEW_BY_VOLUME_KEY);
                PrefsUtil.putBoolean("IS_HIDE_VIEW_WHEN_RUNNING_AND_SHOW_BY_VOLUME_KEY_SWITCH_OPEN", isSwitchOpened);
                floatSwitch.setChecked(isSwitchOpened);
                if (context instanceof VolumeSettingActivity) {
                    DataReporter.getInstance().reportEventWithValue("XXDREID_TE_Settings_VoiceControl_Fwindow_Hide", isSwitchOpened ? "1" : "0");
                } else {
                    DataReporter.getInstance().reportEventWithValue("XXDREID_FWindow_VoiceControl_Fwindow_Hide", isSwitchOpened ? "1" : "0");
                }
            }
        });
    }

}
