package com.alnoVo.module.game.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alnoVo.View.MainActivity;
import com.alnoVo.View.Screen;
import com.alnoVo.ScreenTexts;
import com.alnoVo.Ui;
import com.alnoVo.common.widget.list.PullRefreshLayout;
import com.alnoVo.module.category.view.CategoryActivity;
import com.alnoVo.net.HttpClient;
import com.alnoVo.pluginwidget.UrlImageView;
import com.alnoVo.util.SizeFormatter;
import com.yxxinglin.xzid499447.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.FileRoutes;
import stubserver.Store;

/**
 * The home and game tabs of MainActivity against the stand-in server started in-process: each
 * shows the items of the seed's market pages (the home tab also its tag card, the game tab its hot
 * list), and a failed or
 * empty answer shows the tab's own state page instead of the list. A tall screen lets the list
 * lay out the whole first page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class MainTabsTest {
    private Store mStore;
    private ActivityController<MainActivity> mController;

    @Before
    public void setUp() throws Exception {
        mStore = ScreenTexts.startStandIn();
    }

    @After
    public void tearDown() {
        // Closes the screen so its windows and listeners do not outlive the test.
        ScreenTexts.close(mController);
    }

    private Activity startMain() {
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        return mController.get();
    }

    @Test
    public void homeTabShowsSeedModules() throws Exception {
        Activity activity = startMain();
        List<String> texts = listTexts(activity, R.id.xx_main_home_recycler_view, lastListTitle(3));
        assertModulesShown(texts, 3);
        // a grid cell shows its game's download size, not the author's id
        assertTrue(texts.toString(), texts.contains(SizeFormatter.format(FileRoutes.size(mStore.game(103)))));
        assertFalse(texts.toString(), texts.contains("0B"));
        // and its game's icon
        View cell = (View) Ui.find(activity.findViewById(R.id.xx_main_home_recycler_view), mStore.game(103).optString("name")).getParent();
        assertEquals(mStore.url(mStore.game(103).optString("icon")),
                ((UrlImageView) cell.findViewById(R.id.xx_holder_game_four_palace_icon)).getUrl());
    }

    @Test
    public void homeTagCardOpensItsBannersPage() throws Exception {
        Activity activity = startMain();
        JSONObject tag = null;
        for (JSONObject module : mStore.modules(3, 1)) {
            if (module.optString("type").equals("HotSearch")) {
                tag = module;
            }
        }
        // the card shows the tag's title and its banner's; that banner names the category page
        String content = mStore.byId("banners", tag.optInt("banner")).optString("title");
        View list = activity.findViewById(R.id.xx_main_home_recycler_view);
        assertTrue(Screen.waitFor(list, content).contains(tag.optString("title")));
        // in the module's own colour
        assertEquals(0xFF000000 | tag.optInt("titleColor"), Ui.find(list, tag.optString("title")).getCurrentTextColor());
        Screen.tap(list, content);
        ActivityController<CategoryActivity> page = Screen.next(CategoryActivity.class);
        ScreenTexts.await(page.get(), mStore.list("categoryGroups").get(0).optString("name"));
        ScreenTexts.close(page);
    }

    @Test
    public void homeWithoutBannersOrTagsShowsItsModules() throws Exception {
        JSONArray banners = mStore.putList("banners", new JSONArray());
        try {
            Activity activity = startMain();
            assertModulesShown(listTexts(activity, R.id.xx_main_home_recycler_view, lastListTitle(3)), 3);
        } finally {
            mStore.putList("banners", banners);
        }
    }

    @Test
    public void gameTabShowsSeedModulesThenHotList() throws Exception {
        Activity activity = startMain();
        activity.findViewById(R.id.xx_main_bottom_bar_game_root).performClick();
        List<String> texts = listTexts(activity, R.id.xx_main_new_game_recycler_view,
                mostDownloaded().optString("name"));
        assertModulesShown(texts, 4);
        // The hot list follows the last market page, most downloaded first.
        assertTrue(texts.toString(), texts.contains(activity.getString(R.string.xx_game_recommend_hot_default_title)));
        assertTrue(texts.toString(), texts.contains(mostDownloaded().optString("name")));
    }

    @Test
    public void loadMoreWhileTheHotListLoadsAddsItOnce() throws Exception {
        Activity activity = startMain();
        activity.findViewById(R.id.xx_main_bottom_bar_game_root).performClick();
        RecyclerView list = null;
        for (int i = 0; i < 100 && (list == null || list.getAdapter() == null); i++) {
            Screen.idle();
            list = activity.findViewById(R.id.xx_main_new_game_recycler_view);
        }
        final RecyclerView.Adapter adapter = list.getAdapter();
        final PullRefreshLayout pull = activity.findViewById(R.id.xx_main_new_game_pull_view);
        final AtomicInteger marketItems = new AtomicInteger(-1);
        // the user pulls for more right after the market page shows, while the hot list is asked for
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                if (start == 0 && marketItems.get() < 0) {
                    new Handler(Looper.getMainLooper()).post(() -> {
                        marketItems.set(adapter.getItemCount());
                        pull.startLoadMore();
                    });
                }
            }
        });
        listTexts(activity, R.id.xx_main_new_game_recycler_view, mostDownloaded().optString("name"));
        for (int i = 0; i < 20; i++) {
            Screen.idle();
        }
        // the hot list (fewer than one batch of games) comes once: its title and each game
        assertEquals(mStore.games().size() + 1, adapter.getItemCount() - marketItems.get());
    }

    @Test
    public void failedAnswerShowsNoDataState() throws Exception {
        ServerSocket socket = new ServerSocket(0);
        int closedPort = socket.getLocalPort();
        socket.close();
        System.setProperty(HttpClient.BASE_PROPERTY, "http://127.0.0.1:" + closedPort);
        Activity activity = startMain();
        assertEquals(activity.getString(R.string.xx_main_home_fragment_no_data),
                stateText(activity, R.id.xx_main_home_state_layout, R.id.xx_main_home_recycler_view));
    }

    @Test
    public void emptyAnswerShowsNoNetState() throws Exception {
        JSONArray modules = mStore.putList("modules", new JSONArray());
        JSONArray banners = mStore.putList("banners", new JSONArray());
        try {
            Activity activity = startMain();
            activity.findViewById(R.id.xx_main_bottom_bar_game_root).performClick();
            assertEquals(activity.getString(R.string.net_error),
                    stateText(activity, R.id.xx_main_game_state_layout, R.id.xx_main_new_game_recycler_view));
        } finally {
            mStore.putList("modules", modules);
            mStore.putList("banners", banners);
        }
    }

    /** Every game list module on page 1 of the tab: its title and its games' names are shown. */
    private void assertModulesShown(List<String> texts, int tab) {
        int lists = 0;
        for (JSONObject module : mStore.modules(tab, 1)) {
            if (!module.optString("type").startsWith("List")) {
                continue;
            }
            lists++;
            assertTrue(texts.toString(), texts.contains(module.optString("title")));
            // a card holds the module's first "limit" games
            for (JSONObject game : Store.slice(mStore.refs(module, "games", "games"), 0, module.optInt("limit", 100))) {
                assertTrue(game.optString("name") + " in " + texts, texts.contains(game.optString("name")));
            }
        }
        assertTrue(lists > 0);
    }

    private String lastListTitle(int tab) {
        String title = null;
        for (JSONObject module : mStore.modules(tab, 1)) {
            if (module.optString("type").startsWith("List")) {
                title = module.optString("title");
            }
        }
        return title;
    }

    private JSONObject mostDownloaded() {
        JSONObject best = null;
        for (JSONObject game : mStore.games()) {
            if (best == null || game.optLong("downloads") > best.optLong("downloads")) {
                best = game;
            }
        }
        return best;
    }

    /** Runs the main looper until the list shows the awaited text; returns the texts in it. */
    private static List<String> listTexts(Activity activity, int listId, String awaited) throws InterruptedException {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 100 && !texts.contains(awaited); i++) {
            Screen.idle();
            texts.clear();
            ViewGroup list = activity.findViewById(listId);
            if (list != null && list.isShown()) {
                texts.addAll(Screen.texts(list));
            }
        }
        return texts;
    }

    /** Runs the main looper until the state page shows, then returns its text. */
    private static String stateText(Activity activity, int stateId, int listId) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            Screen.idle();
            ViewGroup state = activity.findViewById(stateId);
            List<String> texts = new ArrayList<>();
            if (state != null && state.isShown()) {
                texts.addAll(Screen.texts(state));
            }
            if (!texts.isEmpty()) {
                assertEquals(View.GONE, activity.findViewById(listId).getVisibility());
                return texts.get(0);
            }
        }
        throw new AssertionError("the state page never showed a text");
    }
}
