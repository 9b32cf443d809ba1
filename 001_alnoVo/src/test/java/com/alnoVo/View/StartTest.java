package com.alnoVo.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.alnoVo.DialogView.DialogActivity;
import com.alnoVo.module.game.view.fragment.MainFindFragment;
import com.alnoVo.module.game.view.fragment.MainGameFragment;
import com.alnoVo.module.game.view.fragment.MainHomeFragment;
import com.alnoVo.module.script.view.fragment.MainScriptFragment;
import com.alnoVo.net.HttpClient;
import com.yxxinglin.xzid499447.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * The start: the launcher activity leads to the new-version prompt on the first start after an
 * install and to the main screen on the next; the main screen's bottom bar switches between its
 * four tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final List<ActivityController<? extends Activity>> mStarted = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        System.setProperty(HttpClient.BASE_PROPERTY, StubServer.start());
    }

    @After
    public void tearDown() {
        for (ActivityController<? extends Activity> controller : mStarted) {
            controller.pause().stop().destroy();
        }
        System.clearProperty(HttpClient.BASE_PROPERTY);
    }

    @Test
    public void splashOpensPromptFirstThenMainScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        assertEquals(DialogActivity.class.getName(), nextScreen(launch).getComponent().getClassName());
        Intent second = nextScreen(launch);
        assertEquals(MainActivity.class.getName(), second.getComponent().getClassName());
        Activity main = start(second);
        assertTrue(main.findViewById(R.id.xx_main_bottom_bar_root).isShown());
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

    /** Starts the activity the intent names and returns the screen it opens next. */
    private Intent nextScreen(Intent intent) throws Exception {
        Activity activity = start(intent);
        for (int i = 0; i < 40; i++) {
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
