package com.alnoVo.module.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;

import com.alnoVo.ScreenTexts;
import com.alnoVo.Ui;
import com.alnoVo.Ui;
import com.alnoVo.View.DownloadDetailActivity;
import com.alnoVo.View.Screen;
import com.alnoVo.common.widget.list.PullRefreshLayout;
import com.alnoVo.module.category.view.CategoryActivity;
import com.alnoVo.module.category.view.CategoryListActivity;
import com.alnoVo.proto.Protocol;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import stubserver.Store;
import stubserver.StubServer;

/**
 * Categories: the stand-in's category groups; a tapped category lists its own games, with
 * the group's categories as tags, and a tapped game opens its detail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class CategoryTest extends ScreenTexts {
    @Test
    public void categoryListsItsGamesAndOpensOne() throws Exception {
        Store store = StubServer.store();
        JSONObject group = store.list("categoryGroups").get(0);
        JSONObject category = store.byId("categories", 2);
        Activity categories = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        ScreenTexts.await(categories, group.optString("name"), category.optString("name"));
        Ui.tap(category.optString("name"));
        Intent list = Ui.nextStarted();
        assertEquals(CategoryListActivity.class.getName(), list.getComponent().getClassName());

        Activity games = Robolectric.buildActivity(CategoryListActivity.class, list).setup().get();
        JSONObject racer = store.game(105);
        List<String> texts = ScreenTexts.await(games, racer.optString("name"), store.game(106).optString("name"),
                store.byId("categories", 1).optString("name"));
        assertTrue(texts.toString(), texts.contains(store.game(106).optString("name")));
        assertFalse(texts.toString(), texts.contains(store.game(101).optString("name")));
        // the expanded tag panel stays closed until asked for, leaving the list the screen
        assertFalse(games.findViewById(com.yxxinglin.xzid499447.R.id.xx_category_expand_scroll_view).isShown());
        // the chosen tag's white text stands on its filled shape
        TextView chosen = Ui.find(games.getWindow().getDecorView(), category.optString("name"));
        assertNotEquals(chosen.getCurrentTextColor(), ((GradientDrawable) chosen.getBackground()).getColor().getDefaultColor());

        Ui.tap(racer.optString("name"));
        Intent detail = Ui.nextStarted();
        assertEquals(DownloadDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(racer.optString("packageName"),
                Protocol.GameInfo.parseFrom(detail.getByteArrayExtra("message")).getPackageName());
    }

    @Test
    public void tagTappedBackBeforeAnotherTagsPageComesKeepsItsOwnGames() throws Exception {
        Store store = StubServer.store();
        String action = store.byId("categories", 2).optString("name");
        Activity categories = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        ScreenTexts.await(categories, action);
        Ui.tap(action);
        Activity games = Robolectric.buildActivity(CategoryListActivity.class, Ui.nextStarted()).setup().get();
        String racer = store.game(105).optString("name");
        ScreenTexts.await(games, racer);
        // another tag, then this one again before the other tag's page comes
        View page = games.getWindow().getDecorView();
        Ui.find(page, store.byId("categories", 1).optString("name")).performClick();
        Ui.find(page, action).performClick();
        for (int i = 0; i < 20; i++) {
            Screen.idle();
        }
        List<String> texts = Screen.texts(page);
        assertTrue(texts.toString(), texts.contains(racer));
        assertFalse(texts.toString(), texts.contains(store.game(101).optString("name")));
    }

    @Test
    public void aCategoryOfMoreThanAPageLoadsTheRestOnLoadMore() throws Exception {
        Store store = StubServer.store();
        // the category's 2 games and 15 more: a first page of 15, then the last 2
        JSONArray all = new JSONArray(store.games());
        for (int i = 0; i < 15; i++) {
            all.put(new JSONObject(store.game(105).toString()).put("id", 9200 + i).put("name", "动作游戏" + i));
        }
        JSONArray seed = store.putList("games", all);
        try {
            String action = store.byId("categories", 2).optString("name");
            Activity categories = Robolectric.buildActivity(CategoryActivity.class).setup().get();
            ScreenTexts.await(categories, action);
            Ui.tap(action);
            Activity games = Robolectric.buildActivity(CategoryListActivity.class, Ui.nextStarted()).setup().get();
            ScreenTexts.await(games, store.game(105).optString("name"));
            ((PullRefreshLayout) games.findViewById(com.yxxinglin.xzid499447.R.id.xx_category_list_pull_view)).startLoadMore();
            for (int i = 0; i < 20; i++) {
                Screen.idle();
            }
            RecyclerView list = games.findViewById(com.yxxinglin.xzid499447.R.id.xx_category_list_recycler_view);
            assertEquals(17, list.getAdapter().getItemCount());
        } finally {
            store.putList("games", seed);
        }
    }
}
