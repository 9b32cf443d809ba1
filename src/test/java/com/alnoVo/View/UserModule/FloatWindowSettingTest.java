package com.alnoVo.View.UserModule;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alnoVo.Ui;
import com.alnoVo.prefs.PrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Float window settings: both switches toggle their preference from the screen; the danmu row
 * shows only while the float window is on.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatWindowSettingTest {

    @Test
    public void switchesTogglePrefsAndBackCloses() throws Exception {
        ActivityController<FloatWindowSettingActivity> controller = Robolectric.buildActivity(FloatWindowSettingActivity.class).setup();
        Activity screen = controller.get();

        Ui.tap("显示弹幕");
        assertFalse(PrefsUtil.getBoolean("isDanmuShield", true));

        Ui.tap("显示悬浮窗");
        assertFalse(PrefsUtil.getBoolean("isGuopanFloatShowing", true));
        assertFalse(Ui.texts().contains("显示弹幕"));
        Ui.tap("显示悬浮窗");
        assertTrue(PrefsUtil.getBoolean("isGuopanFloatShowing", true));

        Ui.tap("返回");
        assertTrue(screen.isFinishing());
        controller.pause().stop().destroy();
    }
}
