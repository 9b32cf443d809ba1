package com.alnoVo.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.alnoVo.Ui;
import com.alnoVo.rootactivity.ScriptModeSettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

/**
 * The environment check at start (MainActivity → ScriptRuntimeManager.checkEnvironment): each
 * dialog button does what its label says.
 */
@RunWith(RobolectricTestRunner.class)
public class EnvironmentCheckTest {
    private final boolean[] accepted = new boolean[1];
    private final ScriptRuntimeManager.ConfirmCallback callback = new ScriptRuntimeManager.ConfirmCallback() {
        @Override
        public void onAccepted() {
            accepted[0] = true;
        }
    };

    @Before
    public void setUp() {
        ShadowBuild.setFingerprint("generic/sdk_phone/generic:10/QSR1/1:userdebug/test-keys");
    }

    @Test
    public void emulatorSwitchThenDeployNowOpensModeSettings() throws Exception {
        ScriptRuntimeManager.checkEnvironment(callback);
        Ui.tap("确认切换");
        assertEquals(ScriptRuntimeManager.RuntimeMode.SHELL_SERVER, ScriptRuntimeManager.getRuntimeMode());
        assertEquals(ScriptRuntimeManager.DeviceType.EMULATOR, ScriptRuntimeManager.getDeviceType());

        // no root here, so the runtime is not deployed
        Ui.tap("立即前往");
        Intent next = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ScriptModeSettingActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(accepted[0]);
    }

    @Test
    public void notEmulatorKeepsPhoneModeAndRemindLaterContinues() throws Exception {
        ScriptRuntimeManager.setRuntimeMode(ScriptRuntimeManager.RuntimeMode.HYBRID);
        ScriptRuntimeManager.checkEnvironment(callback);
        Ui.tap("不是模拟器");
        assertEquals(ScriptRuntimeManager.DeviceType.MOBILE_PHONE, ScriptRuntimeManager.getDeviceType());
        assertEquals(ScriptRuntimeManager.RuntimeMode.HYBRID, ScriptRuntimeManager.getRuntimeMode());

        Ui.tap("稍后提示");
        assertTrue(accepted[0]);
        assertEquals(null, shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
