package com.alnoVo.newtool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.alnoVo.ScreenTexts;
import com.alnoVo.Ui;
import com.alnoVo.net.HttpClient;
import com.alnoVo.Ui;
import com.alnoVo.crackgame.CrackGameClassifyActivity;
import com.alnoVo.module.search.view.activity.SearchActivity;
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
 * The tool store: its category tab shows the stand-in's app categories and a tapped one
 * lists its own games; the top bar's search entry opens the search.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class NewToolTest {
    private Activity mStore;

    @Before
    public void setUp() throws Exception {
        ScreenTexts.startStandIn();
        mStore = Robolectric.buildActivity(NewToolActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        System.clearProperty(HttpClient.BASE_PROPERTY);
    }

    @Test
    public void categoryListsItsGames() throws Exception {
        Store store = StubServer.store();
        JSONObject category = store.byId("categories", 3);
        Ui.tap(mStore.getString(R.string.gameclassify));
        ScreenTexts.await(mStore, category.optString("name"));
        // the sections show their cells without a spinner left running
        assertFalse(mStore.findViewById(R.id.view_loading).isShown());
        Ui.tap(category.optString("name"));
        Intent intent = Ui.nextStarted();
        assertEquals(CrackGameClassifyActivity.class.getName(), intent.getComponent().getClassName());

        Activity list = Robolectric.buildActivity(CrackGameClassifyActivity.class, intent).setup().get();
        List<JSONObject> games = store.where("games", "categoryId", 3);
        List<String> texts = ScreenTexts.await(list, games.get(0).optString("name"), games.get(1).optString("name"));
        assertTrue(texts.toString(), texts.contains(games.get(1).optString("name")));
        assertFalse(texts.toString(), texts.contains(store.game(101).optString("name")));
    }

    @Test
    public void searchEntryOpensSearch() throws Exception {
        mStore.findViewById(R.id.view_search).performClick();
        Intent search = Ui.nextStarted();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(1105, search.getIntExtra("INTENT_KEY_SEARCH_FROM_WHERE", 0));
    }
}
