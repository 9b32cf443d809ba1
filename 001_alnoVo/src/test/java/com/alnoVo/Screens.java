package com.alnoVo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnoVo.net.HttpClient;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer;

/**
 * What the tests of screens share: running the main looper while the stand-in answers, reading
 * the texts a window shows, tapping a shown text as a user would and taking the screen a tap
 * opened.
 */
public final class Screens {
    private Screens() {
    }

    /** Points the app at the stand-in server for each test, and back afterwards. */
    public static class StandIn extends ExternalResource {
        @Override
        protected void before() throws Throwable {
            System.setProperty(HttpClient.BASE_PROPERTY, StubServer.start());
        }

        @Override
        protected void after() {
            System.clearProperty(HttpClient.BASE_PROPERTY);
        }
    }

    /** Lets pool threads answer, then runs the main looper. */
    public static void idle() throws InterruptedException {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Runs the main looper until the activity's window shows every awaited text; returns its texts. */
    public static List<String> await(Activity activity, String... awaited) throws InterruptedException {
        List<String> texts = texts(activity);
        for (int i = 0; i < 100 && !containsAll(texts, awaited); i++) {
            idle();
            texts = texts(activity);
        }
        return texts;
    }

    /** Runs the main looper until the window shows the texts one right after the other; returns its texts. */
    public static List<String> awaitRun(Activity activity, String... run) throws InterruptedException {
        List<String> texts = texts(activity);
        for (int i = 0; i < 100 && Collections.indexOfSubList(texts, Arrays.asList(run)) < 0; i++) {
            idle();
            texts = texts(activity);
        }
        return texts;
    }

    /** True when the texts hold the run one right after the other. */
    public static boolean hasRun(List<String> texts, String... run) {
        return Collections.indexOfSubList(texts, Arrays.asList(run)) >= 0;
    }

    private static boolean containsAll(List<String> texts, String... awaited) {
        for (String s : awaited) {
            if (!texts.contains(s)) {
                return false;
            }
        }
        return true;
    }

    /** The texts the activity's window shows, in screen order. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    /** Adds the texts shown in view and its children, in screen order. */
    public static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * Taps the shown text: the click goes to the innermost clickable view that holds it, which
     * must have a size on screen.
     */
    public static void tap(Activity activity, String text) throws InterruptedException {
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("\"" + text + "\" not shown in " + texts(activity));
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        if (!view.isClickable() || view.getWidth() == 0 || view.getHeight() == 0) {
            throw new AssertionError("\"" + text + "\" has no tappable view");
        }
        view.performClick();
        idle();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The last screen the app asked to open (or null), forgetting the ones before it. */
    public static Intent nextStarted() {
        Intent last = null;
        for (Intent i = started(); i != null; i = started()) {
            last = i;
        }
        return last;
    }

    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
