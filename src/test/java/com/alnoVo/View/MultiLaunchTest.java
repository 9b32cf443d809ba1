package com.alnoVo.View;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.alnoVo.module.game.view.activity.QuickLaunchTest;
import com.alnoVo.ScreenTexts;
import com.alnoVo.Ui;
import com.alnoVo.game.GameRepository;
import com.yxxinglin.xzid499447.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * Multi-open: the tip on a multi-open game's detail opens the screen; of the installed games,
 * the ones the stand-in supports (multi-open games) are listed under the screen's tip.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class MultiLaunchTest extends ScreenTexts {
    /**
     * Installs a game under the name its launcher shows, as the install broadcast leaves it: the
     * installed games read again, the server to be asked again (the 启动 page never opened).
     */
    static void install(String pkg, String label) {
        QuickLaunchTest.install(pkg, label);
        GameRepository.getInstance().loadAllGames();
        GameRepository.getInstance().setRemoteDataPending(true);
    }

    @Test
    public void supportedGamesAreListed() throws Exception {
        JSONObject game = StubServer.store().game(101);
        // the detail of a multi-open game shows the tip that opens the screen (once the game is installed)
        List<ActivityController<? extends Activity>> started = new ArrayList<>();
        View detail = Screen.openDetail(StubServer.store(), game, started).getWindow().getDecorView();
        install(game.optString("packageName"), game.optString("name"));
        install("com.example.notagame", "记事本");
        // a seed game without the multi-open bit is not listed
        JSONObject single = StubServer.store().game(102);
        install(single.optString("packageName"), single.optString("name"));
        Screen.tap(detail, detail.getContext().getString(R.string.xx_multi_app_game_detail_tip_second));
        started.add(Screen.next(MultiLaunchActivity.class));
        Activity activity = started.get(started.size() - 1).get();
        List<String> texts = ScreenTexts.await(activity, game.optString("name"));
        assertTrue(texts.toString(), texts.contains(game.optString("name")));
        assertFalse(texts.toString(), texts.contains("记事本"));
        assertFalse(texts.toString(), texts.contains(single.optString("name")));
        assertTrue(texts.toString(), texts.contains(activity.getString(R.string.xx_multi_app_tip)));
        assertTrue(texts.toString(), texts.contains("版本：1.0"));

        // the tip's 更多 opens the row's 反馈 and 删除多开任务
        Ui.tap("更多");
        Ui.tap("删除多开任务");
        Ui.waitForToast("暂无安装包可删除");
        Ui.tap("反馈");
        Ui.waitFor(activity.getString(R.string.xx_multi_app_feedback_wording));
        Ui.tap("多开");
        Ui.waitFor("多开-" + game.optString("name"));
        Screen.close(started);
    }

    @Test
    public void withoutAGameTheEmptyPagesTextClosesTheScreen() throws Exception {
        ActivityController<MultiLaunchActivity> screen = Robolectric.buildActivity(MultiLaunchActivity.class).setup();
        Ui.tap(screen.get().getString(R.string.xx_multi_app_no_data));
        assertTrue(screen.get().isFinishing());
        ScreenTexts.close(screen);
    }
}
