package com.alnoVo.module.game.view.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alnoVo.ScreenTexts;
import com.alnoVo.Ui;
import com.alnoVo.Ui;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubserver.Store;
import stubserver.StubServer;

/**
 * Rankings: the stand-in's ranks become tabs; the first ranks by downloads with the top three
 * as a header, and a tapped tab shows its own order (the newest games first).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class GameRankTest extends ScreenTexts {
    @Test
    public void ranksShowTheirOwnOrder() throws Exception {
        Store store = StubServer.store();
        List<JSONObject> ranks = store.list("ranks");
        Activity activity = Robolectric.buildActivity(XXGameRankActivity.class).setup().get();
        // by downloads: the top three in the header, the fourth as the first row (rank 4)
        String fourth = store.game(104).optString("name");
        List<String> texts = awaitRun(activity, fourth, "4");
        assertTrue(texts.toString(), texts.contains(ranks.get(1).optString("name"))
                && texts.contains(store.game(101).optString("name")) && hasRun(texts, fourth, "4"));
        // the second rank puts the newest game first
        Ui.tap(ranks.get(1).optString("name"));
        String newest = store.game(108).optString("name");
        texts = awaitRun(activity, newest, "1");
        assertTrue(texts.toString(), hasRun(texts, newest, "1"));
    }

    /** Runs the main looper until the screen shows the texts one right after the other. */
    private static List<String> awaitRun(Activity activity, String... run) throws InterruptedException {
        List<String> texts = ScreenTexts.await(activity);
        for (int i = 0; i < 100 && !hasRun(texts, run); i++) {
            texts = ScreenTexts.await(activity);
        }
        return texts;
    }

    private static boolean hasRun(List<String> texts, String... run) {
        return Collections.indexOfSubList(texts, Arrays.asList(run)) >= 0;
    }
}
