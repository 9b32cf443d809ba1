package com.alnoVo.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnoVo.module.game.view.activity.QuickLaunchActivity;
import com.alnoVo.module.game.view.activity.QuickLaunchTest;
import com.alnoVo.module.script.view.fragment.MainScriptFragment;
import com.alnoVo.ScreenTexts;
import com.alnoVo.net.HttpClient;
import com.yxxinglin.xzid499447.R;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.Store;

/**
 * The script and find tabs of MainActivity against the stand-in server started in-process: the
 * script tab shows the seed's script modules and then every script in the newest list, the find
 * tab the seed's entries and the fixed feedback entry; an empty or failed answer shows each tab's
 * own state.
 */
@RunWith(RobolectricTestRunner.class)
public class ScriptFindTabsTest {
    private static final String FEEDBACK_ENTRY = "客服反馈";

    private Store mStore;
    private ActivityController<MainActivity> mController;
    private ActivityController<QuickLaunchActivity> mQuickLaunch;

    @Before
    public void setUp() throws Exception {
        mStore = ScreenTexts.startStandIn();
    }

    @After
    public void tearDown() {
        if (mQuickLaunch != null) {
            mQuickLaunch.pause().stop().destroy();
            // the synced games and the server's answer outlive the test; later tests start without them
            QuickLaunchTest.clearGames();
        }
        ScreenTexts.close(mController);
    }

    @Test
    public void scriptTabShowsSeedScripts() throws Exception {
        List<String> expected = new ArrayList<>();
        for (JSONObject module : mStore.modules(5, 1)) {
            expected.add(module.optString("title"));
        }
        for (JSONObject script : mStore.scripts()) {
            expected.add(script.optString("name"));
        }
        expected.add(startMain().getString(R.string.xx_script_recommend_newest_default_title));
        List<String> texts = listTexts(R.id.xx_main_bottom_bar_script_root, R.id.xx_main_script_recycler_view, expected);
        assertTrue(expected + " in " + texts, texts.containsAll(expected));
        // every script row shows its tag between the two #, none an empty "##"
        assertFalse(texts.toString(), texts.contains("##"));
    }

    /**
     * An installed seed game with scripts, matched by the sync that quick launch ("启动") runs,
     * heads the script tab as a guess page row with its script count.
     */
    @Test
    public void syncedGameWithScriptsShowsInGuessPages() throws Exception {
        JSONObject game = mStore.game(101);
        // as after an install: the local list is read again and matched with the server once more
        MultiLaunchTest.install(game.optString("packageName"), game.optString("name"));
        Activity main = startMain();
        Screen.tap(main.getWindow().getDecorView(), "启动");
        mQuickLaunch = Robolectric.buildActivity(QuickLaunchActivity.class, shadowOf(main).getNextStartedActivity()).setup();

        List<String> expected = Arrays.asList(main.getString(R.string.xx_module_title_guess_your_like), game.optString("name"),
                main.getString(R.string.xx_script_count) + mStore.where("scripts", "gameId", 101).size());
        List<String> texts = listTexts(R.id.xx_main_bottom_bar_script_root, R.id.xx_main_script_recycler_view, expected);
        assertTrue(expected + " in " + texts, texts.containsAll(expected));
    }

    @Test
    public void closedScriptTabLeavesItsListOffTheBus() throws Exception {
        selectTab(R.id.xx_main_bottom_bar_script_root);
        Object presenter = null;
        for (Fragment fragment : mController.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MainScriptFragment) {
                presenter = ReflectionHelpers.getField(fragment, "dataLoader");
            }
        }
        assertTrue(EventBus.getDefault().isRegistered(presenter));
        // once the tab's view is gone, its list takes no more game filter events
        ScreenTexts.close(mController);
        mController = null;
        assertFalse(EventBus.getDefault().isRegistered(presenter));
    }

    @Test
    public void findTabShowsSeedEntries() throws Exception {
        List<String> expected = new ArrayList<>();
        for (JSONObject entry : mStore.list("findEntries")) {
            expected.add(entry.optString("name"));
        }
        expected.add(FEEDBACK_ENTRY);
        startMain();
        assertEquals(expected, listTexts(R.id.xx_main_bottom_bar_find_root, R.id.xx_list_base_gp_recyclerview, expected));
    }

    @Test
    public void emptyAnswersShowNoDataAndFeedbackOnly() throws Exception {
        JSONArray modules = mStore.putList("modules", new JSONArray());
        JSONArray entries = mStore.putList("findEntries", new JSONArray());
        try {
            Activity main = startMain();
            assertEquals(main.getString(R.string.xx_main_game_fragment_no_data),
                    stateText(R.id.xx_main_bottom_bar_script_root, R.id.xx_main_script_state_layout, R.id.xx_main_script_recycler_view));
            List<String> feedback = new ArrayList<>();
            feedback.add(FEEDBACK_ENTRY);
            assertEquals(feedback, listTexts(R.id.xx_main_bottom_bar_find_root, R.id.xx_list_base_gp_recyclerview, feedback));
        } finally {
            mStore.putList("modules", modules);
            mStore.putList("findEntries", entries);
        }
    }

    @Test
    public void failedAnswersShowRequestFailed() throws Exception {
        ServerSocket socket = new ServerSocket(0);
        int closedPort = socket.getLocalPort();
        socket.close();
        System.setProperty(HttpClient.BASE_PROPERTY, "http://127.0.0.1:" + closedPort);
        Activity main = startMain();
        String failed = main.getString(R.string.text_request_fail);
        assertEquals(failed, stateText(R.id.xx_main_bottom_bar_script_root, R.id.xx_main_script_state_layout, R.id.xx_main_script_recycler_view));
        assertEquals(failed, stateText(R.id.xx_main_bottom_bar_find_root, R.id.xx_list_base_state_layout, R.id.xx_list_base_gp_recyclerview));
    }

    private Activity startMain() {
        if (mController == null) {
            mController = Robolectric.buildActivity(MainActivity.class).setup();
        }
        return mController.get();
    }

    private void selectTab(int tabId) throws InterruptedException {
        startMain().findViewById(tabId).performClick();
        idle();
    }

    /**
     * Opens the tab and runs the main looper until its list, scrolled from top to bottom, shows
     * every awaited text; returns the texts it shows.
     */
    private List<String> listTexts(int tabId, int listId, List<String> awaited) throws InterruptedException {
        selectTab(tabId);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 100 && !texts.containsAll(awaited); i++) {
            idle();
            texts.clear();
            RecyclerView list = startMain().findViewById(listId);
            if (list.isShown() && list.getHeight() > 0) {
                list.scrollBy(0, -Integer.MAX_VALUE / 2);
                collectTexts(list, texts);
                while (list.canScrollVertically(1)) {
                    list.scrollBy(0, list.getHeight() / 2);
                    collectTexts(list, texts);
                }
            }
        }
        return texts;
    }

    /** Opens the tab and runs the main looper until its state page shows; returns its text. */
    private String stateText(int tabId, int stateId, int listId) throws InterruptedException {
        selectTab(tabId);
        Activity main = startMain();
        for (int i = 0; i < 100; i++) {
            idle();
            List<String> texts = new ArrayList<>();
            View state = main.findViewById(stateId);
            if (state.isShown()) {
                collectTexts(state, texts);
            }
            if (!texts.isEmpty()) {
                assertTrue(!main.findViewById(listId).isShown());
                return texts.get(0);
            }
        }
        throw new AssertionError("the state page never showed a text");
    }

    private static void idle() throws InterruptedException {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Adds each shown text once, in screen order. */
    public static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0
                && !texts.contains(((TextView) view).getText().toString())) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
