package com.alnoVo.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.DialogView.BannerDialogActivity;
import com.alnoVo.module.game.view.fragment.MainFindFragment;
import com.alnoVo.module.game.view.fragment.MainGameFragment;
import com.alnoVo.module.game.view.fragment.MainHomeFragment;
import com.alnoVo.module.script.view.fragment.MainScriptFragment;
import com.alnoVo.net.HttpClient;
import com.alnoVo.proto.GameProto;
import com.alnoVo.request2.BannerManager;
import com.yxxinglin.xzid499447.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer;

/**
 * The start: the launcher activity leads to the main screen, the first start after an install
 * too; the skip button opens it once; the main screen shows the server's activity pop-up, takes
 * shared script links, and its bottom bar switches between its four tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final List<ActivityController<? extends Activity>> mStarted = new ArrayList<>();
    private boolean mSplash;

    @Before
    public void setUp() throws Exception {
        System.setProperty(HttpClient.BASE_PROPERTY, StubServer.start());
    }

    @After
    public void tearDown() throws InterruptedException {
        // The start's activity query answers within the test, so a later test can read it.
        for (int i = 0; i < 40 && mSplash && !BannerManager.getInstance().isLoaded(); i++) {
            idle();
        }
        for (ActivityController<? extends Activity> controller : mStarted) {
            controller.pause().stop().destroy();
        }
        System.clearProperty(HttpClient.BASE_PROPERTY);
    }

    @Test
    public void firstStartReachesMainScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        // The first start after an install takes the changed-version path.
        Intent next = nextScreen(start(launch));
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Activity main = start(next);
        assertTrue(main.findViewById(R.id.xx_main_bottom_bar_root).isShown());
    }

    @Test
    public void skipOpensMainScreenOnce() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        nextScreen(start(launch));
        Activity splash = start(launch);
        View skip = splash.findViewById(R.id.btn_skip);
        assertEquals("跳过", ((TextView) skip).getText().toString());
        // the native ad's own skip stays hidden without an ad
        assertEquals(1, Collections.frequency(Screen.texts(splash.getWindow().getDecorView()), "跳过"));
        skip.performClick();
        int mains = 0;
        for (int i = 0; i < 10; i++) {
            idle();
            for (Intent next; (next = shadowOf(splash).getNextStartedActivity()) != null; ) {
                mains += next.getComponent().getClassName().equals(MainActivity.class.getName()) ? 1 : 0;
            }
        }
        assertEquals(1, mains);
    }

    /** The start asks the activity centre once; the main screen then shows the server's activity. */
    @Test
    public void startShowsActivityPopup() throws Exception {
        // the seed's activity as one no test has marked seen yet
        JSONObject activity = new JSONObject(StubServer.store().list("activities").get(0).toString());
        activity.put("id", activity.optInt("id") + 1000 + (int) (System.nanoTime() % 1000));
        JSONArray seed = StubServer.store().putList("activities", new JSONArray().put(activity));
        try {
            Context context = RuntimeEnvironment.getApplication();
            Activity main = start(nextScreen(start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()))));
            Intent popup = nextScreen(main);
            assertEquals(BannerDialogActivity.class.getName(), popup.getComponent().getClassName());
            assertEquals(activity.optInt("id"), popup.getIntExtra("BANNER_DATA_ID", 0));
            assertEquals(activity.optString("shortDesc"), text(start(popup), R.id.dialog_image_short_des));
        } finally {
            StubServer.store().putList("activities", seed);
        }
    }

    /** A shared script link from a browser reaches the running main screen and opens that script. */
    @Test
    public void shareLinkOpensScript() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        mStarted.add(main);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(ApiUrls.SCRIPT_SHARE_URL
                + "?from=share?script_id=202&script_type=1&pl=102")).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo target = context.getPackageManager().resolveActivity(link, 0);
        assertEquals(MainActivity.class.getName(), target.activityInfo.name);

        main.newIntent(link);
        Intent detail = nextScreen(main.get());
        // the activity pop-up of the start may come in between
        while (detail.getComponent().getClassName().equals(BannerDialogActivity.class.getName())) {
            detail = nextScreen(main.get());
        }
        assertEquals(ScriptDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(202, GameProto.ScriptInfo.parseFrom(detail.getByteArrayExtra("XXTouchProduct")).getScriptId());

        // An id the server does not know brings the "no data" dialog.
        main.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(ApiUrls.SCRIPT_SHARE_URL
                + "?from=share?script_id=999&script_type=1&pl=102")));
        idle();
        for (Intent next; (next = shadowOf(main.get()).getNextStartedActivity()) != null; ) {
            assertEquals(BannerDialogActivity.class.getName(), next.getComponent().getClassName());
        }
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.content);
        assertEquals(context.getString(R.string.qr_scan_no_data_script), content.getText().toString());
    }

    @Test
    public void bottomBarSwitchesBetweenFourTabs() throws Exception {
        FragmentActivity main = (FragmentActivity) start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        assertEquals("首页", text(main, R.id.xx_main_bottom_bar_main_page_title));
        assertEquals("游戏", text(main, R.id.xx_main_bottom_bar_game_title));
        assertEquals("脚本", text(main, R.id.xx_main_bottom_bar_script_title));
        assertEquals("发现", text(main, R.id.xx_main_bottom_bar_find_title));
        assertEquals(MainHomeFragment.class, shownTab(main));

        assertEquals(MainGameFragment.class, select(main, R.id.xx_main_bottom_bar_game_root));
        assertEquals(MainScriptFragment.class, select(main, R.id.xx_main_bottom_bar_script_root));
        // The script tab's top bar offers the activation code instead of the downloads.
        assertTrue(main.findViewById(R.id.xx_widget_main_top_bar_activation_code).isShown());
        assertEquals(MainFindFragment.class, select(main, R.id.xx_main_bottom_bar_find_root));
        assertEquals(MainHomeFragment.class, select(main, R.id.xx_main_bottom_bar_main_page_root));
    }

    /** The splash could not open its ad's partner app: the main screen shows that app's install guide. */
    @Test
    public void mainScreenShowsThePartnerAppGuideTheSplashAsksFor() throws Exception {
        start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("INTENT_KEY_SHOW_DOWNLOAD_GP_DIALOG", true));
        assertTrue(Screen.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("下载"));
    }

    /** Runs the main looper and returns the screen the activity opens next. */
    private static Intent nextScreen(Activity activity) throws Exception {
        for (int i = 0; i < 100; i++) {
            idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
        }
        throw new AssertionError(activity.getClass().getName() + " opened no screen");
    }

    private Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        mSplash |= type == SplashActivity.class;
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        mStarted.add(controller);
        return controller.get();
    }

    /** Taps a tab and returns the class of the one tab fragment then shown. */
    private static Class<?> select(FragmentActivity main, int tabId) throws InterruptedException {
        main.findViewById(tabId).performClick();
        idle();
        return shownTab(main);
    }

    private static Class<?> shownTab(FragmentActivity main) {
        Class<?> shown = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                assertEquals("one tab at a time", null, shown);
                shown = fragment.getClass();
            }
        }
        assertNotNull(shown);
        return shown;
    }

    private static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        assertTrue(view.isShown());
        return view.getText().toString();
    }

    private static void idle() throws InterruptedException {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
