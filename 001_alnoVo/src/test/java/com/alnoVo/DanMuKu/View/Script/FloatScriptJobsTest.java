package com.alnoVo.DanMuKu.View.Script;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnoVo.Configs.Params;
import com.alnoVo.Model.New.NewLoginData;
import com.alnoVo.View.ScriptFindTabsTest;
import com.alnoVo.View.VolumeSettingActivity;
import com.alnoVo.appmanager.AccountManager;
import com.alnoVo.hint.CommonHintDialog;
import com.alnoVo.ipc.ScriptRuntimeManager;
import com.alnoVo.net.HttpClient;
import com.alnoVo.script.ScriptEvent;
import com.alnoVo.script.ScriptService;
import com.alnoVo.seniorservice.SeniorServiceGuideDialog;
import com.alnoVo.service.FloatViewService;
import com.alnoVo.smallwindow.SimpleFloatView;
import com.alnoVo.ui.ActionTracker;
import com.alnoVo.ui.ActivityStack;
import com.alnoVo.ui.FloatWindowHostTest;
import com.xxscript.engine.ScriptEngineRunner_AllShell;
import com.yxxinglin.xzid499447.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer;

/**
 * The float window's script jobs against the stand-in server and the engine stand-in: the panel
 * opened from the float ball of a game, its tabs, a script row's detail and its gated run, a local
 * script file run and stopped, the script service's notification and the volume-key stop.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatScriptJobsTest {
    private static final String GAME = "com.example.starsea";

    private final List<ScriptEvent.ScriptEventType> mEvents = new ArrayList<>();
    private ServiceController<FloatViewService> mFloatService;
    private File mLocalScript;

    @Subscribe
    public void onScriptEvent(ScriptEvent event) {
        mEvents.add(event.getType());
    }

    @Before
    public void setUp() throws Exception {
        System.setProperty(HttpClient.BASE_PROPERTY, StubServer.start());
        AccountManager.refresh(RuntimeEnvironment.getApplication());
        AccountManager.logout(false);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        for (int i = 0; i < 10; i++) {
            ActivityStack.getInstance().getCurrent().back();
            ActionTracker.getInstance().dismiss();
        }
        idle();
        if (mFloatService != null) {
            mFloatService.destroy();
        }
        ScriptEngineRunner_AllShell.getNewInstance(null).doStop();
        if (mLocalScript != null) {
            mLocalScript.delete();
        }
        System.clearProperty(HttpClient.BASE_PROPERTY);
    }

    @Test
    public void panelTabsListTheGameScriptsAndKeepThePanelOpen() {
        logIn();
        ScriptMainView panel = openPanel();
        tapText(panel, text(R.string.tab_recommend_script));
        List<String> texts = awaitTexts(panel, scriptNames(101));
        assertFalse(texts.contains(scriptNames(102).get(0)));

        tapText(panel, text(R.string.tab_mod_script));
        idle();
        assertNotNull(window(ScriptMainView.class));
    }

    @Test
    public void scriptRowOpensItsDetailWhoseRunAsksAGuestToLogInAndAnUnpaidAccountToPay() {
        ScriptMainView panel = openPanel();
        String name = scriptNames(101).get(0);
        tapText(panel, text(R.string.tab_recommend_script));
        awaitTexts(panel, scriptNames(101));
        tapText(panel, name);

        ScriptDetailView detail = await(ScriptDetailView.class);
        awaitTexts(detail, Collections.singletonList(name));
        tapText(detail, "运行");
        assertNotNull(await(CommonHintDialog.class));
        ActionTracker.getInstance().dismiss();

        logIn();
        tapText(detail, "运行");
        assertNotNull(await(SeniorServiceGuideDialog.class));
    }

    @Test
    public void localScriptFileRunsOnTheEngineAndStopsFromTheNotification() throws Exception {
        mLocalScript = writeLocalScript();
        ScriptMainView panel = openPanel();
        tapText(panel, text(R.string.tab_local_script));
        awaitTexts(panel, Collections.singletonList(mLocalScript.getName()));
        assertNotNull(window(ScriptMainView.class));

        tapInRow(panel, mLocalScript.getName(), "运行");
        ScriptEngineRunner_AllShell engine = (ScriptEngineRunner_AllShell) ScriptEngineRunner_AllShell.getNewInstance(null);
        for (int i = 0; i < 100 && !mEvents.contains(ScriptEvent.ScriptEventType.SCRIPT_RUN_SUCCESS); i++) {
            idle();
        }
        assertTrue(mEvents.contains(ScriptEvent.ScriptEventType.SCRIPT_RUN_SUCCESS));
        assertEquals(mLocalScript.getAbsolutePath(), engine.getScriptPath());
        assertTrue(engine.isRunning());

        // the notification's close button
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("NOTIFICATION_ACTION").putExtra("INTENT_KEY_CLICK_NOTIFY_TYPE", 2));
        idle();
        assertFalse(engine.isRunning());
        assertTrue(mEvents.contains(ScriptEvent.ScriptEventType.SCRIPT_RUN_END));
    }

    @Test
    public void scriptServiceShowsTheFloatNotification() {
        ScriptService service = Robolectric.buildService(ScriptService.class).create().get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(R.layout.xx_float_custom_notification, notification.contentView.getLayoutId());
        assertEquals(R.drawable.ic_stat_xx_logo, notification.getSmallIcon().getResId());
    }

    @Test
    public void volumeKeyStopsTheRunningScriptOnlyWhileItsSwitchIsOn() throws Exception {
        ScriptRuntimeManager.setRuntimeMode(ScriptRuntimeManager.RuntimeMode.HYBRID);
        VolumeSettingActivity settings = Robolectric.buildActivity(VolumeSettingActivity.class).setup().get();
        ScriptEngineRunner_AllShell engine = (ScriptEngineRunner_AllShell) ScriptEngineRunner_AllShell.getNewInstance(null);
        mLocalScript = writeLocalScript();
        ScriptRuntimeManager.getScriptClient().startLocalScript(mLocalScript.getAbsolutePath());
        for (int i = 0; i < 100 && !engine.isRunning(); i++) {
            idle();
        }

        View stopRow = (View) FloatWindowHostTest.findText(settings.getWindow().getDecorView(),
                text(R.string.volume_setting_stop_script)).getParent();
        stopRow.performClick();
        pressVolumeKey();
        assertTrue(engine.isRunning());

        stopRow.performClick();
        pressVolumeKey();
        assertFalse(engine.isRunning());
        assertTrue(mEvents.contains(ScriptEvent.ScriptEventType.SCRIPT_RUN_END));
    }

    private static void pressVolumeKey() {
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent("Action_Shell_Server_Volume_Click_Receiver").putExtra("keyVolume", "up"));
        idle();
    }

    private static File writeLocalScript() throws Exception {
        // a name of its own: the script folder is a fixed path other test runs on the machine share
        new File(Params.scriptDir).mkdirs();
        File file = File.createTempFile("float-test", ".lua", new File(Params.scriptDir));
        FileOutputStream out = new FileOutputStream(file);
        out.write("print('hi')".getBytes("UTF-8"));
        out.close();
        return file;
    }

    /** The account as the app keeps a login. */
    private static void logIn() {
        NewLoginData login = new NewLoginData();
        login.setUin(10001);
        login.setLoginKey("key");
        AccountManager.saveLoginData(login);
    }

    /** Starts the float service for the game and taps its float ball. */
    private ScriptMainView openPanel() {
        mFloatService = Robolectric.buildService(FloatViewService.class,
                new Intent().putExtra("INTENT_KEY_APP_PACKAGE_NAME", GAME)).create().startCommand(0, 1);
        SimpleFloatView ball = await(SimpleFloatView.class);
        ball.getChildAt(0).performClick();
        return await(ScriptMainView.class);
    }

    private static List<String> scriptNames(int gameId) {
        List<String> names = new ArrayList<>();
        for (JSONObject script : StubServer.store().where("scripts", "gameId", gameId)) {
            names.add(script.optString("name"));
        }
        return names;
    }

    private static String text(int res) {
        return RuntimeEnvironment.getApplication().getString(res);
    }

    private static void tapText(View root, String text) {
        TextView view = null;
        for (int i = 0; i < 100 && view == null; i++) {
            idle();
            view = FloatWindowHostTest.findText(root, text);
        }
        assertNotNull(text, view);
        // a row takes the tap of its texts
        View target = view;
        while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        target.performClick();
        idle();
    }

    /** Taps the button of the list row that shows rowText. */
    private static void tapInRow(View root, String rowText, String button) {
        View row = FloatWindowHostTest.findText(root, rowText);
        TextView target = null;
        while (target == null && row.getParent() instanceof View) {
            row = (View) row.getParent();
            target = FloatWindowHostTest.findText(row, button);
        }
        target.performClick();
        idle();
    }

    /** Runs the main looper until the view shows every awaited text; returns what it shows. */
    private static List<String> awaitTexts(View root, List<String> awaited) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 100 && !texts.containsAll(awaited); i++) {
            idle();
            texts.clear();
            collectScrolled(root, texts);
        }
        assertTrue(awaited + " in " + texts, texts.containsAll(awaited));
        return texts;
    }

    /** The texts of the view, each list scrolled from top to bottom. */
    private static void collectScrolled(View view, List<String> texts) {
        if (view instanceof RecyclerView && view.isShown()) {
            RecyclerView list = (RecyclerView) view;
            list.scrollBy(0, -Integer.MAX_VALUE / 2);
            ScriptFindTabsTest.collectTexts(list, texts);
            while (list.getHeight() > 0 && list.canScrollVertically(1)) {
                list.scrollBy(0, list.getHeight() / 2);
                ScriptFindTabsTest.collectTexts(list, texts);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectScrolled(((ViewGroup) view).getChildAt(i), texts);
            }
        } else {
            ScriptFindTabsTest.collectTexts(view, texts);
        }
    }

    private static <T> T await(Class<T> type) {
        for (int i = 0; i < 100; i++) {
            idle();
            T found = window(type);
            if (found != null) {
                return found;
            }
        }
        throw new AssertionError(type.getSimpleName() + " never showed");
    }

    private static <T> T window(Class<T> type) {
        for (View view : FloatWindowHostTest.windows()) {
            if (type.isInstance(view) && view.getVisibility() == View.VISIBLE) {
                return type.cast(view);
            }
        }
        return null;
    }

    private static void idle() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
