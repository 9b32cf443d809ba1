package com.alnoVo.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.alnoVo.ScreenTexts;
import com.alnoVo.crackgame.CrackGameActivity;
import com.alnoVo.module.category.view.CategoryActivity;
import com.alnoVo.module.game.view.activity.XXGameRankActivity;
import com.alnoVo.module.gift.view.activity.GameGiftCenterActivity;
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

import java.util.HashMap;
import java.util.Map;

import stubserver.Store;

/**
 * The find tab's entries carry a page id; a tap opens the page the id names (104 rank, 105
 * category, 106 crack game, 107 gift centre, 8 online games on the main screen's game tab).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class FindEntryPagesTest {
    private Store mStore;
    private ActivityController<MainActivity> mMain;

    @Before
    public void setUp() throws Exception {
        mStore = ScreenTexts.startStandIn();
    }

    @After
    public void tearDown() {
        ScreenTexts.close(mMain);
    }

    @Test
    public void entriesOpenTheirPages() throws Exception {
        Map<Integer, String> pages = new HashMap<>();
        pages.put(104, XXGameRankActivity.class.getName());
        pages.put(105, CategoryActivity.class.getName());
        pages.put(106, CrackGameActivity.class.getName());
        pages.put(107, GameGiftCenterActivity.class.getName());
        pages.put(8, MainActivity.class.getName());
        mMain = Robolectric.buildActivity(MainActivity.class).setup();
        mMain.get().findViewById(R.id.xx_main_bottom_bar_find_root).performClick();
        View find = mMain.get().getWindow().getDecorView();
        int tapped = 0;
        for (JSONObject entry : mStore.list("findEntries")) {
            Screen.waitFor(find, entry.optString("name"));
            Screen.tap(find, entry.optString("name"));
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull(entry.optString("name"), intent);
            assertEquals(entry.optString("name"), pages.get(entry.optInt("pageId")), intent.getComponent().getClassName());
            tapped++;
        }
        assertEquals(pages.size(), tapped);
    }
}
