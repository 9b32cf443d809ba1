package com.alnoVo.DanMuKu.View.Script;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alnoVo.ScreenTexts;
import com.alnoVo.Configs.Params;
import com.alnoVo.DanMuKu.View.FloatWebView;
import com.alnoVo.DanMuKu.View.ScriptPayView;
import com.alnoVo.Ui;
import com.alnoVo.View.MainActivity;
import com.alnoVo.View.Screen;
import com.alnoVo.View.VolumeSettingActivity;
import com.alnoVo.appmanager.AccountManager;
import com.alnoVo.floatlist.GameClickEvent;
import com.alnoVo.gesture.GestureDialog;
import com.alnoVo.hint.CommonHintDialog;
import com.alnoVo.ipc.ScriptRuntimeManager;
import com.alnoVo.module.user.view.activity.DerivedLoginActivity;
import com.alnoVo.net.HttpClient;
import com.alnoVo.request.ProtoResult;
import com.alnoVo.request.ResponseListener;
import com.alnoVo.script.ScriptDao;
import com.alnoVo.script.ScriptEvent;
import com.alnoVo.script.ScriptRequest;
import com.alnoVo.script.ScriptService;
import com.alnoVo.seniorservice.SeniorServiceGuideDialog;
import com.alnoVo.seniorservice.SeniorVersionAop;
import com.alnoVo.service.EventManager;
import com.alnoVo.service.FloatViewService;
import com.alnoVo.smallwindow.SimpleFloatView;
import com.alnoVo.ui.ActionTracker;
import com.alnoVo.ui.ActivityStack;
import com.alnoVo.util.OnEventListener;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/**
 * The float window's script jobs against the stand-in server and the engine stand-in: the panel
 * opened from the float ball of a game and its tabs, a script row's detail with its gated run and
 * buy, a paid run, a local script file run and stopped, the script service's notification and the
 * volume keys' stop and hide/show.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatScriptJobsTest {
    private static final String GAME = "com.example.starsea";

    private final List<ScriptEvent.ScriptEventType> mEvents = new ArrayList<>();
    private ServiceController<FloatViewService> mFloatService;
    private File mLocalScript;
    private ActivityController<MainActivity> mMain;

    @Subscribe
    public void onScriptEvent(ScriptEvent event) {
        mEvents.add(event.getType());
    }

    @Before
    public void setUp() throws Exception {
        ScreenTexts.startStandIn();
        AccountManager.refresh(RuntimeEnvironment.getApplication());
        AccountManager.logout(false);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(this);
        for (int i = 0; i < 10; i++) {
            ActivityStack.getInstance().getCurrent().back();
            ActionTracker.getInstance().dismiss();
        }
        // a run blocks the next start for 3 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        if (mFloatService != null) {
            mFloatService.destroy();
        }
        if (mMain != null) {
            mMain.pause().stop().destroy();
        }
        ScriptEngineRunner_AllShell.getNewInstance(null).doStop();
        SeniorVersionAop.isAccountPaid = false;
        ActivityStack.getInstance().setMode(ActivityStack.Mode.GLOBAL);
        // the app's script store outlives the test
        ScriptDao.getInstance().deleteAllScripts();
        if (mLocalScript != null) {
            // the file and the folders made for it (a folder still holding files stays)
            for (File f = mLocalScript; f != null && f.delete(); f = f.getParentFile()) {
            }
        }
        System.clearProperty(HttpClient.BASE_PROPERTY);
    }

    @Test
    @Config(qualifiers = "w360dp-h2400dp")
    public void panelTabsListTheAccountsAndTheGamesScriptsAndKeepThePanelOpen() throws Exception {
        logIn();
        // the account adds a script of another game, through the app's own request
        String added = scriptNames(102).get(0);
        final List<ProtoResult> answers = new ArrayList<>();
        ScriptRequest.requestScriptEnable(StubServer.store().where("scripts", "gameId", 102).get(0).optInt("id"), true, new ResponseListener() {
            @Override
            public void onSuccess(ProtoResult result) {
                answers.add(result);
            }

            @Override
            public void onFailure(ProtoResult result) {
            }

            @Override
            public void onProgress(int progress, int total) {
            }
        });
        for (int i = 0; i < 100 && answers.isEmpty(); i++) {
            Screen.idle();
        }

        ScriptMainView panel = openPanel();
        // 我的 (an account's first tab) is the one page that can show it
        Ui.waitFor(added);
        Ui.tap(text(R.string.tab_recommend_script));
        for (String name : scriptNames(101)) {
            Ui.waitFor(name);
        }
        assertFalse(Screen.texts(page(panel, ScriptFloatRecommendFragment.class)).contains(added));

        // the game's scripts, on a page other than 推荐 (我的 holds the other game's)
        List<String> plugins = plugins(panel, scriptNames(101).get(0));
        assertTrue(plugins.toString(), plugins.contains(scriptNames(101).get(0)));
        ViewGroup pager = page(panel, ViewPager.class);
        // the rows are short: the second script's 运行 shows whole on the page
        TextView second = null;
        for (int p = 0; p < pager.getChildCount() && second == null; p++) {
            if (!(pager.getChildAt(p) instanceof ScriptFloatRecommendFragment)) {
                second = Ui.find(pager.getChildAt(p), scriptNames(101).get(1));
            }
        }
        assertNotNull(plugins.toString(), second);
        View row = (View) second.getParent();
        View list = (View) row.getParent();
        assertTrue(row.getTop() + row.findViewById(R.id.btn_run).getBottom() <= list.getHeight());
        assertNotNull(window(ScriptMainView.class));

        // a game with no scripts of its own lists the fallback scripts, the common and the product's
        panel.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        mFloatService.destroy();
        JSONObject common = StubServer.store().script(10304);
        JSONObject product = StubServer.store().script(10952);
        plugins = plugins(openPanel(StubServer.store().game(107).optString("packageName")), product.optString("name"));
        assertTrue(plugins.toString(), plugins.containsAll(Arrays.asList(common.optString("name"), product.optString("name"))));
    }

    /** The texts of the panel's pages other than 推荐 once 插件 is tapped and the name shows (or after 100 turns). */
    private static List<String> plugins(ScriptMainView panel, String name) throws InterruptedException {
        Ui.tap(text(R.string.tab_mod_script));
        ViewGroup pager = page(panel, ViewPager.class);
        List<String> plugins = new ArrayList<>();
        for (int i = 0; i < 100 && !plugins.contains(name); i++) {
            Screen.idle();
            plugins.clear();
            for (int p = 0; p < pager.getChildCount(); p++) {
                if (!(pager.getChildAt(p) instanceof ScriptFloatRecommendFragment)) {
                    plugins.addAll(Screen.texts(pager.getChildAt(p)));
                }
            }
        }
        return plugins;
    }

    @Test
    public void aGameTappedWhileAnotherGamesScriptsLoadListsItsOwnScripts() throws Exception {
        ScriptMainView panel = openPanel();
        Ui.tap(text(R.string.tab_recommend_script));
        Ui.waitFor(scriptNames(101).get(0));
        // another game tapped in the picker, then this game again before the first answer comes
        EventBus.getDefault().post(gameClick(102));
        EventBus.getDefault().post(gameClick(101));
        // the old rows make way for the loading row first
        Screen.idle();
        ScriptFloatRecommendFragment page = page(panel, ScriptFloatRecommendFragment.class);
        for (int i = 0; i < 100 && !Screen.texts(page).contains(scriptNames(101).get(0)); i++) {
            Screen.idle();
        }
        List<String> shown = Screen.texts(page);
        assertTrue(shown.toString(), shown.contains(scriptNames(101).get(0)));
        assertFalse(shown.toString(), shown.contains(scriptNames(102).get(0)));
    }

    private static GameClickEvent gameClick(int gameId) {
        GameClickEvent event = new GameClickEvent();
        event.packageName = StubServer.store().game(gameId).optString("packageName");
        event.gameName = StubServer.store().game(gameId).optString("name");
        return event;
    }

    @Test
    public void panelClosedByBackOrATapOutsideLeavesTheBallThatOpensItAgain() throws Exception {
        ScriptMainView panel = openPanel();
        assertNull(window(SimpleFloatView.class));
        panel.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        await(SimpleFloatView.class).getChildAt(0).performClick();
        panel = await(ScriptMainView.class);
        panel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        assertNull(window(ScriptMainView.class));
        await(SimpleFloatView.class).getChildAt(0).performClick();
        assertNotNull(await(ScriptMainView.class));
    }

    @Test
    public void myScriptsLoginButtonClosesThePanelOverTheLoginPage() throws Exception {
        openPanel();
        Ui.tap(text(R.string.tab_my_script));
        Ui.tap("马上登录");
        assertEquals(DerivedLoginActivity.class.getName(), Ui.nextStarted().getComponent().getClassName());
        assertNull(window(ScriptMainView.class));
    }

    @Test
    public void scriptRowOpensItsDetailWhoseRunAsksAGuestToLogInAndAnUnpaidAccountToPay() throws Exception {
        openPanel();
        Ui.tap(text(R.string.tab_recommend_script));
        Ui.tap(scriptNames(101).get(0));
        assertNotNull(await(ScriptDetailView.class));
        Ui.tap("运行");
        // the login prompt's buttons are the app's own
        assertTrue(Screen.texts(await(CommonHintDialog.class)).containsAll(Arrays.asList("取消", "确定")));
        ActionTracker.getInstance().dismiss();

        logIn();
        Ui.tap("运行");
        // the guide is a card of its own over the dimmed page
        assertNotNull(await(SeniorServiceGuideDialog.class).getChildAt(0).getBackground());
    }

    @Test
    public void paidRunFromTheDetailAddsTheScriptAndRunsItsDownloadedFileOnTheEngine() throws Exception {
        String name = openPaidDetail();
        // the server refuses the file of a paid script the account neither bought nor is trialling
        ScriptRuntimeManager.getScriptClient().startScript(StubServer.store().where("scripts", "gameId", 101).get(1).optInt("id"));
        Ui.waitForToast("该脚本已下架");
        assertFalse(engine().isRunning());
        // the refused start holds off the next one for 3 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Ui.tap("运行");

        awaitEvent(ScriptEvent.ScriptEventType.SCRIPT_RUN_SUCCESS);
        assertTrue(ScriptDao.getInstance().hasScript(StubServer.store().where("scripts", "gameId", 101).get(0).optInt("id")));
        assertTrue(engine().isRunning());
        assertTrue(new String(engine().getRunConfig().scriptData, StandardCharsets.UTF_8).contains(name));
    }

    @Test
    public void paidRunShowsTheLoadingFloatsDownloadAndVerifyStepsAndClosesItOnceTheEngineRuns() throws Exception {
        openPaidDetail();
        final List<String> shown = new ArrayList<>();
        OnEventListener steps = new OnEventListener() {
            @Override
            public void onEvent(int eventType, Object... args) {
                // called after the loading float's own listener, opened by the tap
                shown.addAll(Screen.texts(window(ScriptLoadingView.class)));
            }
        };
        Ui.waitFor("运行").performClick();
        // its steps show on a panel of their own over the game
        assertNotNull(((View) window(ScriptLoadingView.class).findViewById(R.id.tv_loading).getParent()).getBackground());
        EventManager.getInstance().addListener(1103, steps);
        EventManager.getInstance().addListener(1104, steps);
        try {
            awaitEvent(ScriptEvent.ScriptEventType.SCRIPT_RUN_SUCCESS);
        } finally {
            EventManager.getInstance().removeListener(1103, steps);
            EventManager.getInstance().removeListener(1104, steps);
        }
        assertTrue(shown.toString(), shown.contains(text(R.string.script_downloading)));
        assertTrue(shown.toString(), shown.contains(text(R.string.script_loading_verify)));
        Screen.idle();
        assertTrue(engine().isRunning());
        assertNull(window(ScriptLoadingView.class));
    }

    @Test
    public void buyInTheDetailAsksAGuestToLogInAndOpensThePayPageForAPaidAccount() throws Exception {
        openPanel();
        JSONObject paid = StubServer.store().where("scripts", "gameId", 101).get(1);
        Ui.tap(text(R.string.tab_recommend_script));
        Ui.tap(paid.optString("name"));
        await(ScriptDetailView.class);
        // its 使用教程 opens the script's guide page, not its file
        Ui.tap(text(R.string.use_guide));
        WebView guide = await(FloatWebView.class).findViewById(R.id.web_view);
        assertEquals(StubServer.store().url(paid.optString("guide")), shadowOf(guide).getLastLoadedUrl());
        ActivityStack.getInstance().getCurrent().back();
        await(ScriptDetailView.class);
        Ui.tap(text(R.string.xx_script_buy));
        assertNotNull(await(CommonHintDialog.class));
        ActionTracker.getInstance().dismiss();

        logIn();
        SeniorVersionAop.isAccountPaid = true;
        Ui.tap(text(R.string.xx_script_buy));
        WebView page = await(ScriptPayView.class).findViewById(R.id.xx_float_view_script_view_web_view);
        assertEquals(StubServer.store().url(paid.optString("buyParam")), shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void detailBackFromItsPayPageShowsItsScriptOnce() throws Exception {
        openPanel();
        logIn();
        SeniorVersionAop.isAccountPaid = true;
        Ui.tap(text(R.string.tab_recommend_script));
        Ui.tap(StubServer.store().where("scripts", "gameId", 101).get(1).optString("name"));
        Ui.waitFor(text(R.string.xx_script_buy));
        List<String> shown = Screen.texts(await(ScriptDetailView.class));
        Ui.tap(text(R.string.xx_script_buy));
        await(ScriptPayView.class);
        // the pay page closed unpaid: the detail loads its script again
        ActivityStack.getInstance().getCurrent().back();
        for (int i = 0; i < 20; i++) {
            Screen.idle();
        }
        assertEquals(shown, Screen.texts(await(ScriptDetailView.class)));
    }

    @Test
    public void localScriptFileRunsOnTheEngineAndStopsFromTheNotification() throws Exception {
        openPanel();
        // copied into the folder while the panel is open: selecting the tab scans it again
        mLocalScript = writeLocalScript();
        Ui.tap(text(R.string.tab_local_script));
        Ui.tapIn(mLocalScript.getName(), "运行");
        awaitEvent(ScriptEvent.ScriptEventType.SCRIPT_RUN_SUCCESS);
        assertEquals(mLocalScript.getAbsolutePath(), engine().getRunConfig().scriptPath);
        assertTrue(engine().isRunning());

        // the notification's close button
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("NOTIFICATION_ACTION").putExtra("INTENT_KEY_CLICK_NOTIFY_TYPE", 2));
        Screen.idle();
        assertFalse(engine().isRunning());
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
        Robolectric.buildActivity(VolumeSettingActivity.class).setup();
        mLocalScript = writeLocalScript();
        ScriptRuntimeManager.getScriptClient().startLocalScript(mLocalScript.getAbsolutePath());
        awaitEvent(ScriptEvent.ScriptEventType.SCRIPT_RUN_SUCCESS);

        Ui.tap(text(R.string.volume_setting_stop_script));
        pressVolumeKey();
        assertTrue(engine().isRunning());

        Ui.tap(text(R.string.volume_setting_stop_script));
        pressVolumeKey();
        assertFalse(engine().isRunning());
        assertTrue(mEvents.contains(ScriptEvent.ScriptEventType.SCRIPT_RUN_END));
    }

    @Test
    public void volumeKeyHidesAndShowsTheFloatViewsWhileTheHideSwitchIsOn() throws Exception {
        ScriptRuntimeManager.setRuntimeMode(ScriptRuntimeManager.RuntimeMode.HYBRID);
        openPanel();
        Ui.tap(text(R.string.setting));
        Ui.tap(text(R.string.volume_setting_stop_script));
        Ui.tap(text(R.string.volume_setting_hide_float));
        mLocalScript = writeLocalScript();
        ScriptRuntimeManager.getScriptClient().startLocalScript(mLocalScript.getAbsolutePath());
        awaitEvent(ScriptEvent.ScriptEventType.SCRIPT_RUN_SUCCESS);

        pressVolumeKey();
        assertNull(window(GestureDialog.class));
        pressVolumeKey();
        assertNotNull(window(GestureDialog.class));
        assertTrue(engine().isRunning());
    }

    private static void pressVolumeKey() throws InterruptedException {
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent("Action_Shell_Server_Volume_Click_Receiver").putExtra("keyVolume", "up"));
        Screen.idle();
    }

    private static ScriptEngineRunner_AllShell engine() {
        return (ScriptEngineRunner_AllShell) ScriptEngineRunner_AllShell.getNewInstance(null);
    }

    private void awaitEvent(ScriptEvent.ScriptEventType type) throws InterruptedException {
        for (int i = 0; i < 100 && !mEvents.contains(type); i++) {
            Screen.idle();
        }
        assertTrue(type + " in " + mEvents, mEvents.contains(type));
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

    /** A seed account logged in with its password, as the app keeps a login. */
    private static void logIn() {
        ScreenTexts.logIn(StubServer.store().list("accounts").get(0));
    }

    /** A paid account opens the detail of the game's first script from the panel; its name. */
    private String openPaidDetail() throws InterruptedException {
        ScriptRuntimeManager.setRuntimeMode(ScriptRuntimeManager.RuntimeMode.HYBRID);
        // the app the game was started from
        mMain = Robolectric.buildActivity(MainActivity.class).setup();
        logIn();
        SeniorVersionAop.isAccountPaid = true;
        openPanel();
        String name = scriptNames(101).get(0);
        Ui.tap(text(R.string.tab_recommend_script));
        Ui.tap(name);
        await(ScriptDetailView.class);
        return name;
    }

    /** Starts the float service for the game and taps its float ball. */
    private ScriptMainView openPanel() throws InterruptedException {
        return openPanel(GAME);
    }

    private ScriptMainView openPanel(String game) throws InterruptedException {
        mFloatService = Robolectric.buildService(FloatViewService.class,
                new Intent().putExtra("INTENT_KEY_APP_PACKAGE_NAME", game)).create().startCommand(0, 1);
        await(SimpleFloatView.class).getChildAt(0).performClick();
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

    /** The pager page of the given type inside the panel. */
    private static <T> T page(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = page(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the main looper until a float window of the type shows. */
    private static <T> T await(Class<T> type) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            Screen.idle();
            T found = window(type);
            if (found != null) {
                return found;
            }
        }
        throw new AssertionError(type.getSimpleName() + " never showed");
    }

    private static <T> T window(Class<T> type) {
        for (View view : Ui.windows()) {
            if (type.isInstance(view) && view.getVisibility() == View.VISIBLE) {
                return type.cast(view);
            }
        }
        return null;
    }
}
