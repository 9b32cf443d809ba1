package com.alnoVo.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import com.alnoVo.ScreenTexts;
import com.alnoVo.game.GameRepository;
import com.alnoVo.update.UpdateManager;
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

import java.util.Arrays;
import java.util.List;

import stubserver.FileRoutes;
import stubserver.Store;

/**
 * A game tapped in a list of the home tab opens its detail page, which loads the game by its
 * package from the stand-in and shows its name, intro, version and download size; the game, not
 * installed, is offered for download, not as an update. An installed, current game shows 启动,
 * and back returns to the main screen.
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
    }

    @Test
    public void tappedGameOpensItsDetail() throws Exception {
        JSONObject game = firstListGame();
        mMain = Robolectric.buildActivity(MainActivity.class).setup();
        View home = mMain.get().getWindow().getDecorView();
        Screen.waitFor(home, game.optString("name"));
        Screen.tap(home, game.optString("name"));

        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(game.optString("packageName"), intent.getStringExtra("INTENT_KEY_GAME_DETAIL_PKG_NAME"));
        mDetail = Screen.next(DownloadDetailActivity.class);
        // the game is not installed, so it is no update: its version and the download with its size, no 更新
        String download = mDetail.get().getString(R.string.download_detail_download)
                + "(" + SizeFormatter.format(FileRoutes.size(game)) + ")";
        List<String> shown = Screen.waitFor(mDetail.get().getWindow().getDecorView(),
                Arrays.asList(game.optString("intro"), game.optString("version"), download));
        // a multi-open game's name leaves room for its tag
        assertTrue(shown.toString(), shown.stream().anyMatch(text -> text.trim().equals(game.optString("name"))));
        assertFalse(shown.contains(mDetail.get().getString(R.string.download_detail_update)));
        assertFalse(UpdateManager.updateMap.containsKey(game.optString("packageName")));
    }

    @Test
    public void installedGameShowsLaunchAndBackReturnsToMain() throws Exception {
        JSONObject game = mStore.game(103);
        PackageInfo info = new PackageInfo();
        info.packageName = game.optString("packageName");
        info.versionName = game.optString("version");
        info.setLongVersionCode(game.optInt("versionCode"));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        // as the install broadcast leaves it: the installed games read again, the server asked again
        GameRepository.getInstance().loadAllGames();
        GameRepository.getInstance().setRemoteDataPending(true);
        mMain = Robolectric.buildActivity(MainActivity.class).setup();
        View home = mMain.get().getWindow().getDecorView();
        Screen.waitFor(home, game.optString("name"));
        Screen.tap(home, game.optString("name"));
        mDetail = Screen.next(DownloadDetailActivity.class);
        Screen.waitFor(mDetail.get().getWindow().getDecorView(),
                Arrays.asList(game.optString("intro"), mDetail.get().getString(R.string.download_detail_launch)));
        // back closes the detail over the main screen, no new start at the splash
        mDetail.get().onBackPressed();
        assertTrue(mDetail.get().isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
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
