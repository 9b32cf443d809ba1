package com.alnoVo.module.script;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alnoVo.ScreenTexts;
import com.alnoVo.Ui;
import com.alnoVo.net.HttpClient;
import com.alnoVo.Ui;
import com.alnoVo.View.MainActivity;
import com.alnoVo.View.ModuleListActivity;
import com.alnoVo.View.RootToolActivity;
import com.alnoVo.module.game.view.activity.ModuleGameListActivity;
import com.alnoVo.View.ScriptDetailActivity;
import com.alnoVo.module.script.view.activity.ModuleScriptListActivity;
import com.alnoVo.util.SizeFormatter;
import com.yxxinglin.xzid499447.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import stubserver.FileRoutes;
import stubserver.Store;
import stubserver.StubServer;

/**
 * Module lists: a script module lists the stand-in's scripts of that module and a tapped
 * card opens the script; "more" of a home module lists all its games; the Root tools are module
 * 1's games; an unknown module lists nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class ModuleListTest {
    private Store mStore;

    @Before
    public void setUp() throws Exception {
        ScreenTexts.startStandIn();
        mStore = StubServer.store();
    }

    @After
    public void tearDown() {
        System.clearProperty(HttpClient.BASE_PROPERTY);
    }

    /** The script list as "more" of a script module opens it. */
    private static Activity scriptModule(int id, String name) {
        Intent intent = new Intent().putExtra("INTENT_KEY_MODULE_ID", id).putExtra("INTENT_KEY_MODULE_NAME", name)
                .putExtra("INTENT_KEY_MODULE_SCRIPT_WITH_ICON", true);
        return Robolectric.buildActivity(ModuleScriptListActivity.class, intent).setup().get();
    }

    @Test
    public void scriptModuleListsItsScripts() throws Exception {
        JSONObject module = mStore.byId("modules", 504);
        List<JSONObject> scripts = mStore.refs(module, "scripts", "scripts");
        Activity list = scriptModule(504, module.optString("title"));
        String last = scripts.get(scripts.size() - 1).optString("name");
        List<String> texts = ScreenTexts.await(list, scripts.get(0).optString("name"), last);
        assertTrue(texts.toString(), texts.contains(last));
        assertFalse(texts.toString(), texts.contains(mStore.script(202).optString("name")));

        Ui.tap(last);
        Intent detail = Ui.nextStarted();
        assertEquals(ScriptDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(scripts.get(scripts.size() - 1).optInt("id"), detail.getIntExtra("KEY_ID", 0));
    }

    @Test
    public void unknownModuleListsNothing() throws Exception {
        Activity list = scriptModule(9999, "?");
        List<String> texts = ScreenTexts.await(list, "暂无数据");
        assertTrue(texts.toString(), texts.contains("暂无数据"));
        for (JSONObject script : mStore.scripts()) {
            assertFalse(texts.toString(), texts.contains(script.optString("name")));
        }
    }

    @Test
    public void homeModuleMoreListsTheWholeModule() throws Exception {
        JSONObject module = mStore.byId("modules", 501);
        List<JSONObject> games = mStore.refs(module, "games", "games");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ScreenTexts.await(main, module.optString("title"));
        // the title and its 更多 share one line
        View title = Ui.find(main.getWindow().getDecorView(), module.optString("title"));
        assertTrue(((View) title.getParent()).findViewById(R.id.xx_holder_title_btn_more_normal).getTop() < title.getBottom());
        Ui.tapIn(module.optString("title"), "更多");
        Intent more = Ui.nextStarted();
        assertEquals(ModuleGameListActivity.class.getName(), more.getComponent().getClassName());
        // the card holds the first "limit" games, the list all of them
        String last = games.get(games.size() - 1).optString("name");
        Activity list = Robolectric.buildActivity(ModuleGameListActivity.class, more).setup().get();
        assertTrue(last, ScreenTexts.await(list, last).contains(last));
    }

    @Test
    public void rootToolsAreModuleOne() throws Exception {
        Activity tools = Robolectric.buildActivity(RootToolActivity.class).setup().get();
        List<JSONObject> games = mStore.refs(mStore.byId("modules", 1), "games", "games");
        List<String> texts = ScreenTexts.await(tools, games.get(0).optString("name"), games.get(1).optString("name"));
        assertTrue(texts.toString(), texts.contains(games.get(1).optString("name")));
        // the module list of the same module shows the scores, points out of ten kept as ten times that
        Activity list = Robolectric.buildActivity(ModuleListActivity.class, new Intent().putExtra("module_id", 1)).setup().get();
        String score = games.get(1).optInt("score") / 10.0 + "分";
        assertTrue(score, score.matches("[1-9]\\.[0-9]分") && ScreenTexts.await(list, score).contains(score));
        // and each row its own game's download size
        String size = SizeFormatter.format(FileRoutes.size(games.get(1)));
        assertTrue(size, ScreenTexts.await(list, size).contains(size));
    }
}
