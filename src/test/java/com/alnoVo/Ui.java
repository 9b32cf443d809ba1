package com.alnoVo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alnoVo.View.Screen;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * What a user sees and taps in the tests: the shown texts of every window (activities, dialogs,
 * float windows), newest window first, while the main looper and the stand-in's answers run.
 */
public final class Ui {
    private Ui() {
    }

    /** The windows on screen, newest first. */
    public static List<View> windows() {
        WindowManager windowManager = (WindowManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.WINDOW_SERVICE);
        ShadowWindowManagerImpl shadow = Shadow.extract(windowManager);
        List<View> windows = new ArrayList<>(shadow.getViews());
        java.util.Collections.reverse(windows);
        return windows;
    }

    /**
     * Runs the looper, scrolling the lists down (and back up at their end), until a shown view has
     * the text; returns the first such view.
     */
    public static TextView waitFor(String text) throws InterruptedException {
        return waitFor(text, false);
    }

    /** waitFor, matching also a text that starts with prefix. */
    public static TextView waitFor(String text, boolean prefix) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            Screen.idle();
            for (View window : windows()) {
                TextView found = find(window, text, prefix);
                if (found != null) {
                    return found;
                }
            }
            // down a few times, then back to the top
            if (!windows().isEmpty() && i % 4 == 3 && (i % 32 == 31 || !scroll(windows().get(0), 1))) {
                scroll(windows().get(0), -1);
            }
        }
        throw new AssertionError("\"" + text + "\" never shown; shown: " + texts());
    }

    /** Taps the shown view with the text, or the row holding it; it must have a size. */
    public static void tap(String text) throws InterruptedException {
        click(waitFor(text), text);
    }

    /** Taps the control with the text in the row (or other group) that shows rowText. */
    public static void tapIn(String rowText, String text) throws InterruptedException {
        View row = waitFor(rowText);
        TextView control = null;
        while (control == null && row.getParent() instanceof View) {
            row = (View) row.getParent();
            control = find(row, text, false);
        }
        if (control == null) {
            throw new AssertionError("no \"" + text + "\" beside \"" + rowText + "\"");
        }
        click(control, text);
    }

    private static void click(View target, String text) throws InterruptedException {
        while (!target.isClickable() && target.getParent() instanceof View
                && !(target.getParent() instanceof AdapterView)) {
            target = (View) target.getParent();
        }
        if (target.getWidth() == 0 || target.getHeight() == 0) {
            throw new AssertionError("\"" + text + "\" is on a 0-px control");
        }
        if (!target.isClickable() && target.getParent() instanceof AdapterView) {
            // a row of a list
            AdapterView<?> list = (AdapterView<?>) target.getParent();
            int position = list.getPositionForView(target);
            list.performItemClick(target, position, list.getItemIdAtPosition(position));
        } else {
            target.performClick();
        }
        Screen.idle();
    }

    /** Runs the looper until the latest toast says text. */
    public static void waitForToast(String text) throws InterruptedException {
        for (int i = 0; i < 100 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Screen.idle();
        }
        if (!text.equals(ShadowToast.getTextOfLatestToast())) {
            throw new AssertionError("toast \"" + text + "\" never shown; last: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** Runs the looper until no shown view has the text. */
    public static void waitForGone(String text) throws InterruptedException {
        for (int i = 0; i < 100 && texts().contains(text); i++) {
            Screen.idle();
        }
        if (texts().contains(text)) {
            throw new AssertionError("\"" + text + "\" still shown");
        }
    }

    /** Runs the looper a while for the next screen the app opens; null when it opens none. */
    public static Intent nextStarted() throws InterruptedException {
        Intent next = null;
        for (int i = 0; i < 20 && next == null; i++) {
            Screen.idle();
            next = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return next;
    }

    /** Every text shown in the windows, newest window first. */
    public static List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (View window : windows()) {
            if (window.isShown()) {
                texts.addAll(Screen.texts(window));
            }
        }
        return texts;
    }

    /** Scrolls each list of the view half a screen up (-1) or down (1); false: none could. */
    private static boolean scroll(View view, int direction) {
        boolean scrolled = false;
        if (view.isShown() && view.canScrollVertically(direction)) {
            int dy = direction * Math.max(1, view.getHeight() / 2);
            if (view instanceof AbsListView) {
                ((AbsListView) view).scrollListBy(direction < 0 ? -Integer.MAX_VALUE / 4 : dy);
            } else {
                view.scrollBy(0, direction < 0 ? -Integer.MAX_VALUE / 4 : dy);
            }
            scrolled = true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                scrolled |= scroll(((ViewGroup) view).getChildAt(i), direction);
            }
        }
        return scrolled;
    }

    /** The first shown view under view (itself included) with the text; null when none has it. */
    public static TextView find(View view, String text) {
        return find(view, text, false);
    }

    private static TextView find(View view, String text, boolean prefix) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && (prefix ? ((TextView) view).getText().toString().startsWith(text)
                : text.contentEquals(((TextView) view).getText()))) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text, prefix);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

}
