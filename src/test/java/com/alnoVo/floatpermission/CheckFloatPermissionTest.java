package com.alnoVo.floatpermission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.alnoVo.permission.OverlayPermissionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

/**
 * Without the overlay permission the app sends the user to the system page that grants it.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckFloatPermissionTest {

    @Test
    public void missingPermissionOpensTheSystemOverlayPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowSettings.setCanDrawOverlays(false);
        assertFalse(OverlayPermissionManager.getInstance().hasOverlayPermission(activity));

        CheckFloatPermission.openFloatPermission(activity);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, started.getAction());
        assertEquals("package:" + activity.getPackageName(), started.getDataString());
    }
}
