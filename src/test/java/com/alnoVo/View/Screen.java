package com.alnoVo.View;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnoVo.module.download.view.DownloadAndDownloadAndUpdateActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.Store;

/**
 * Drives screens as a user does in the game tests: reads the texts a view shows, taps a shown
 * label, runs the main looper until a text shows, and opens the screen the app started last.
 */
public class Screen {
    /** Lets the app's request threads answer, then runs what they posted to the main looper. */
    public static void idle() throws InterruptedException {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The texts a view shows (visible TextViews with text), in screen order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Runs the main looper until the view shows all the texts; returns what it shows. */
    public static List<String> waitFor(View view, List<String> awaited) throws InterruptedException {
        List<String> texts = texts(view);
        for (int i = 0; i < 100 && !texts.containsAll(awaited); i++) {
            idle();
            texts = texts(view);
        }
        if (!texts.containsAll(awaited)) {
            throw new AssertionError(awaited + " never shown; shown: " + texts);
        }
        return texts;
    }

    public static List<String> waitFor(View view, String awaited) throws InterruptedException {
        List<String> one = new ArrayList<>();
        one.add(awaited);
        return waitFor(view, one);
    }

    /**
     * Taps the shown label with this text: the label itself or the nearest parent that takes taps
     * (a tab, a list row, a button); fails when no shown, sized control carries it.
     */
    public static void tap(View root, String label) throws InterruptedException {
        View control = find(root, label);
        if (control == null) {
            throw new AssertionError("no control labelled " + label + " in " + texts(root));
        }
        control.performClick();
        idle();
    }

    private static View find(View view, String label) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
            for (View v = view; ; v = (View) v.getParent()) {
                if (v.hasOnClickListeners() && v.getWidth() > 0 && v.getHeight() > 0) {
                    return v;
                }
                if (!(v.getParent() instanceof View)) {
                    return null;
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Closes the screens a test opened. */
    public static void close(List<ActivityController<? extends Activity>> started) {
        for (ActivityController<? extends Activity> controller : started) {
            controller.pause().stop().destroy();
        }
        started.clear();
    }

    /**
     * Opens a game's detail page as a user does: from the download manager's recommended games,
     * the game being the only one the stand-in lists meanwhile. The screens go into started.
     */
    public static Activity openDetail(Store store, JSONObject game,
                                      List<ActivityController<? extends Activity>> started) throws Exception {
        JSONArray games = store.putList("games", new JSONArray().put(game));
        try {
            ActivityController<DownloadAndDownloadAndUpdateActivity> manager =
                    Robolectric.buildActivity(DownloadAndDownloadAndUpdateActivity.class).setup();
            started.add(manager);
            View page = manager.get().getWindow().getDecorView();
            waitFor(page, game.optString("name"));
            tap(page, game.optString("name"));
        } finally {
            store.putList("games", games);
        }
        ActivityController<DownloadDetailActivity> detail = next(DownloadDetailActivity.class);
        started.add(detail);
        return detail.get();
    }

    /** Starts, as the system would, the activity the app asked for last; fails when it is another. */
    public static <T extends Activity> ActivityController<T> next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName() + ", not " + type.getName());
        }
        return Robolectric.buildActivity(type, intent).setup();
    }
}
