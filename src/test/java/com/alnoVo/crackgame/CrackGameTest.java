package com.alnoVo.crackgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alnoVo.ScreenTexts;
import com.alnoVo.Ui;
import com.alnoVo.net.HttpClient;
import com.alnoVo.Ui;
import com.alnoVo.View.DownloadDetailActivity;
import com.alnoVo.module.search.view.activity.SearchActivity;
import com.alnoVo.proto.Protocol;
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

import stubserver.Store;
import stubserver.StubServer;

/**
 * The modified-game catalogue: its classify tab shows the stand-in's catalogue categories;
 * a tapped category or feature lists its own games and a tapped game opens its detail; the top
 * bar's search entry opens the search.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class CrackGameTest {
    private Store mStore;
    private Activity mCatalogue;

    @Before
    public void setUp() throws Exception {
        ScreenTexts.startStandIn();
        mStore = StubServer.store();
        mCatalogue = Robolectric.buildActivity(CrackGameActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        System.clearProperty(HttpClient.BASE_PROPERTY);
    }

    /** Taps the named cell of the classify tab; returns the game list it opens. */
    private Activity openClassify(String name) throws InterruptedException {
        Ui.tap(mCatalogue.getString(R.string.gameclassify));
        ScreenTexts.await(mCatalogue, name);
        Ui.tap(name);
        Intent list = Ui.nextStarted();
        assertEquals(CrackGameClassifyActivity.class.getName(), list.getComponent().getClassName());
        return Robolectric.buildActivity(CrackGameClassifyActivity.class, list).setup().get();
    }

    @Test
    public void categoryListsItsGamesAndOpensOne() throws Exception {
        JSONObject category = mStore.byId("categories", 12);
        List<JSONObject> games = mStore.refs(category, "games", "games");
        Activity list = openClassify(category.optString("name"));
        List<String> texts = ScreenTexts.await(list, games.get(0).optString("name"), games.get(1).optString("name"));
        assertTrue(texts.toString(), texts.contains(games.get(1).optString("name")));
        assertFalse(texts.toString(), texts.contains(mStore.game(101).optString("name")));

        Ui.tap(games.get(0).optString("name"));
        Intent detail = Ui.nextStarted();
        assertEquals(DownloadDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(games.get(0).optString("packageName"),
                Protocol.GameInfo.parseFrom(detail.getByteArrayExtra("message")).getPackageName());
    }

    @Test
    public void featureListsItsGames() throws Exception {
        JSONObject feature = mStore.byId("categories", 14);
        List<JSONObject> games = mStore.refs(feature, "games", "games");
        Activity list = openClassify(feature.optString("name"));
        String last = games.get(games.size() - 1).optString("name");
        assertTrue(ScreenTexts.await(list, last).contains(last));
    }

    @Test
    public void searchEntryOpensSearch() throws Exception {
        // the top bar is one line beside 返回, and the tabs' titles stand apart
        assertTrue(mCatalogue.findViewById(R.id.top_bar).getHeight() < 2 * mCatalogue.findViewById(R.id.view_back).getHeight());
        TextView tab = Ui.find(mCatalogue.getWindow().getDecorView(), mCatalogue.getString(R.string.gameclassify));
        assertTrue(tab.getWidth() > tab.getPaint().measureText(tab.getText().toString()) + 1);
        mCatalogue.findViewById(R.id.view_search).performClick();
        Intent search = Ui.nextStarted();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(1103, search.getIntExtra("INTENT_KEY_SEARCH_FROM_WHERE", 0));
    }
}
