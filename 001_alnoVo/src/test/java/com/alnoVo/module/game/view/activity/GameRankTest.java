package com.alnoVo.module.game.view.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alnoVo.Screens;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import stubserver.Store;
import stubserver.StubServer;

/**
 * Rankings (B6): the stand-in's ranks become tabs; the first ranks by downloads with the top three
 * as a header, and a tapped tab shows its own order (the newest games first).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class GameRankTest {
    @Rule
    public final Screens.StandIn mStandIn = new Screens.StandIn();

    @Test
    public void ranksShowTheirOwnOrder() throws Exception {
        Store store = StubServer.store();
        List<JSONObject> ranks = store.list("ranks");
        Activity activity = Robolectric.buildActivity(XXGameRankActivity.class).setup().get();
        // by downloads: the top three in the header, the fourth as the first row (rank 4)
        String fourth = store.game(104).optString("name");
        List<String> texts = Screens.awaitRun(activity, fourth, "4");
        assertTrue(texts.toString(), texts.contains(ranks.get(1).optString("name"))
                && texts.contains(store.game(101).optString("name")) && Screens.hasRun(texts, fourth, "4"));
        // the second rank puts the newest game first
        Screens.tap(activity, ranks.get(1).optString("name"));
        String newest = store.game(108).optString("name");
        texts = Screens.awaitRun(activity, newest, "1");
        assertTrue(texts.toString(), Screens.hasRun(texts, newest, "1"));
    }
}
