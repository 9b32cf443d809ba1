package com.alnoVo.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.alnoVo.ScreenTexts;
import com.alnoVo.net.HttpClient;
import com.alnoVo.util.SizeFormatter;
import com.yxxinglin.xzid499447.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

import stubserver.Store;

/**
 * A game tapped in a list of the home tab opens its detail page, which loads the game by its
 * package from the stand-in and shows its name, intro and download size.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class GameDetailFromListTest {
    private Store mStore;
    private ActivityController<MainActivity> mMain;
    private ActivityController<DownloadDetailActivity> mDetail;

    @Before
    public void setUp() throws Exception {
        mStore = ScreenTexts.startStandIn();
    }

    @After
    public void tearDown() {
        ScreenTexts.close(mDetail, mMain);
        System.clearProperty(HttpClient.BASE_PROPERTY);
    }

    @Test
    public void tappedGameOpensItsDetail() throws Exception {
        JSONObject game = firstListGame();
        mMain = Robolectric.buildActivity(MainActivity.class).setup();
        ScreenTexts.await(mMain.get(), game.optString("name"));
        View name = ScreenTexts.find(mMain.get().getWindow().getDecorView(), R.id.xx_holder_vertical_game_name, game.optString("name"));
        assertNotNull(name);
        View row = name;
        while (((View) row.getParent()).getId() != R.id.xx_main_home_recycler_view) {
            row = (View) row.getParent();
        }
        row.performClick();

        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DownloadDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(game.optString("packageName"), intent.getStringExtra("checkPackageName"));
        mDetail = Robolectric.buildActivity(DownloadDetailActivity.class, intent).setup();
        // the download button shows the file size of the game's download info
        String download = mDetail.get().getString(R.string.download_detail_download)
                + "(" + SizeFormatter.format(game.optLong("size")) + ")";
        List<String> texts = ScreenTexts.await(mDetail.get(), game.optString("name"), game.optString("intro"), download);
        assertTrue(texts.toString(), texts.contains(game.optString("name")));
        assertTrue(texts.toString(), texts.contains(game.optString("intro")));
        assertTrue(texts.toString(), texts.contains(download));
    }

    /** The first game of the first game list module on the home tab's first page. */
    private JSONObject firstListGame() {
        for (JSONObject module : mStore.modules(3, 1)) {
            if (module.optString("type").equals("List")) {
                return mStore.refs(module, "games", "games").get(0);
            }
        }
        throw new AssertionError("no game list on the home tab");
    }
}
