package com.alnoVo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnoVo.net.HttpClient;

import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.Store;
import stubserver.StubServer;

/**
 * What a test reads off a screen: the visible texts, after letting the main looper run; and the
 * stand-in server the screens talk to.
 */
public class ScreenTexts {

    /** Starts the stand-in (once per process), points the app at it and returns its store. */
    public static Store startStandIn() throws IOException {
        System.setProperty(HttpClient.BASE_PROPERTY, StubServer.start());
        return StubServer.store();
    }

    /** Closes the screens a test opened (null for one not opened), last opened first. */
    public static void close(ActivityController<?>... screens) {
        for (ActivityController<?> screen : screens) {
            if (screen != null) {
                screen.pause().stop().destroy();
            }
        }
    }

    /** Lets the stand-in answer and the main looper run once. */
    public static void idle() throws InterruptedException {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Runs the main looper until the screen shows every awaited text; returns the texts shown. */
    public static List<String> await(Activity activity, String... awaited) throws InterruptedException {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 100; i++) {
            idle();
            texts.clear();
            collect(activity.getWindow().getDecorView(), texts);
            boolean all = true;
            for (String text : awaited) {
                all &= texts.contains(text);
            }
            if (all) {
                break;
            }
        }
        return texts;
    }

    /** The first visible TextView of the screen with this id and text, or null. */
    public static TextView find(View view, int id, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && view.getId() == id && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), id, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void collect(View view, List<String> texts) {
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
}
