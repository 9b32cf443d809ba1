package com.alnoVo.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.ScreenTexts;
import com.alnoVo.Ui;
import com.alnoVo.View.Screen;
import com.alnoVo.appmanager.AccountManager;
import com.alnoVo.login.LoginManager;
import com.yxxinglin.xzid499447.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.AccountRoutes;

/**
 * Shared steps of the account screens' tests: the stand-in's accounts back to the seed, screens
 * started from the intents the app sends, taps on labelled controls, the dialog and toast texts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AccountScreens {
    /** The seed's account. */
    static final String NAME = "player01";
    static final String PASSWORD = "secret123";
    static final String PHONE = "13800138000";

    private final List<ActivityController<? extends Activity>> mStarted = new ArrayList<>();
    AccountRoutes mAccounts;

    @Before
    public void setUpServer() throws Exception {
        mAccounts = AccountRoutes.of(ScreenTexts.startStandIn());
        mAccounts.reset();
        AccountManager.refresh(RuntimeEnvironment.getApplication());
        AccountManager.logout(false);
        // a screen the manifest does not declare fails to open, as on a device
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    }

    @After
    public void tearDownScreens() {
        Screen.close(mStarted);
        ScreenTexts.close();
    }

    /** Logs in through the login screen and waits for the profile the server sends. */
    void logIn(String name, String password) throws Exception {
        Activity login = start(opened(() -> LoginManager.getInstance().startLogin(null)));
        type(login, R.id.activity_login_username, name);
        type(login, R.id.activity_login_password, password);
        tapId(login, R.id.activity_login_login, "登录");
        waitUntil(() -> AccountManager.isLoggedIn() && name.equals(AccountManager.getUserInfo().getUsername()));
    }

    /**
     * Enters a wrong code (the screen says 验证码错误), then the code the server sent to the
     * phone, as a user reads it from the SMS.
     */
    void enterSmsCode(Activity screen, int editId, String button, String phone) throws Exception {
        waitUntil(() -> mAccounts.smsCode(phone) != null);
        String code = mAccounts.smsCode(phone);
        type(screen, editId, code.equals("000000") ? "111111" : "000000");
        tap(screen, button);
        toast("验证码错误");
        type(screen, editId, code);
        tap(screen, button);
    }

    Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        mStarted.add(controller);
        Screen.idle();
        return controller.get();
    }

    /**
     * Runs the action and returns the screen it opened (from an activity or the application). A
     * login's entitlement check, refused, opens the buy page from its own thread, maybe only after
     * its test ended: that page is passed over.
     */
    static Intent opened(Runnable action) throws Exception {
        action.run();
        for (int i = 0; i < 100; i++) {
            Screen.idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && !ApiUrls.apkBaseUrl.equals(next.getStringExtra("webview_url"))) {
                return next;
            }
        }
        throw new AssertionError("no screen opened");
    }

    /** The screen of that class the activity opens (waiting for replies of the server). */
    static Intent next(Activity activity, Class<? extends Activity> screen) throws Exception {
        for (int i = 0; i < 100; i++) {
            Screen.idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && screen.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        throw new AssertionError(activity.getClass().getSimpleName() + " opened no " + screen.getSimpleName());
    }

    static void type(Activity activity, int id, String text) {
        EditText edit = activity.findViewById(id);
        assertTrue(edit.isShown());
        // the field says what it takes
        assertTrue(activity.getResources().getResourceEntryName(id), edit.getHint() != null && edit.getHint().length() > 0);
        edit.setText(text);
    }

    /** Taps the view with that id, which must show that label. */
    static void tapId(Activity activity, int id, String label) {
        TextView view = activity.findViewById(id);
        assertTrue(view.isShown());
        assertEquals(label, view.getText().toString());
        view.performClick();
    }

    /** Taps the shown control labelled text (the label itself or the row holding it). */
    static void tap(View root, String text) {
        TextView label = Ui.find(root, text);
        assertNotNull("no control labelled " + text, label);
        View control = label;
        while (!control.hasOnClickListeners()) {
            assertTrue("not tappable: " + text, control.getParent() instanceof View);
            control = (View) control.getParent();
        }
        control.performClick();
    }

    static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    /** Waits for a dialog showing the message and returns it. */
    static Dialog dialog(String message) throws Exception {
        for (int i = 0; i < 100; i++) {
            Screen.idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing() && Ui.find(dialog.getWindow().getDecorView(), message) != null) {
                return dialog;
            }
        }
        throw new AssertionError("no dialog says " + message);
    }

    /** Waits for the toast. */
    static void toast(String text) throws Exception {
        waitUntil(() -> ShadowToast.showedToast(text));
    }

    static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100; i++) {
            Screen.idle();
            if (condition.call()) {
                return;
            }
        }
        throw new AssertionError("condition never met");
    }

    static void assertHidden(Activity activity, int id) {
        assertFalse(activity.findViewById(id).isShown());
    }
}
