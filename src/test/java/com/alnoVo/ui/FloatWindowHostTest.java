package com.alnoVo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.alnoVo.DanMuKu.View.Script.ScriptLoadingView;
import com.alnoVo.hint.CommonHintDialog;
import com.alnoVo.util.ScreenUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

/**
 * The float hosts open dialogs by tag through DialogFactory in overlay windows and remove the
 * windows again on close.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatWindowHostTest {

    public static List<View> windows() {
        WindowManager windowManager = (WindowManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.WINDOW_SERVICE);
        ShadowWindowManagerImpl shadow = Shadow.extract(windowManager);
        return shadow.getViews();
    }

    public static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void hintDialogShownByTagIsAnOverlayWindowUntilDismissed() {
        DialogBuilder.DialogConfig config = new DialogBuilder.DialogConfig.Builder()
                .setTitle("title")
                .setMessage("message")
                .setPositiveText("go")
                .build();
        ActionTracker.getInstance().show(100001, config);
        shadowOf(Looper.getMainLooper()).idle();

        List<View> views = windows();
        assertEquals(1, views.size());
        assertTrue(views.get(0) instanceof CommonHintDialog);
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                ((WindowManager.LayoutParams) views.get(0).getLayoutParams()).type);

        ActionTracker.getInstance().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(windows().isEmpty());
    }

    @Test
    public void buttonRunsItsListenerAndClosesTheWindow() {
        final boolean[] clicked = new boolean[1];
        new DialogBuilder.DialogConfig.Builder()
                .setMessage("message")
                .setPositiveText("go")
                .setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clicked[0] = true;
                    }
                })
                .show(ActivityStack.getInstance().getDialogHost());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, windows().size());

        findText(windows().get(0), "go").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(clicked[0]);
        assertTrue(windows().isEmpty());
    }

    @Test
    public void pageOpenedByTagIsAddedOnceAndClosedByBack() {
        // not 1616, which a started FloatViewService's poll closes every 1.5 s
        ActivityStack.getInstance().getCurrent().openPage(1610);
        ActivityStack.getInstance().getCurrent().openPage(1610);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, windows().size());
        assertTrue(windows().get(0) instanceof ScriptLoadingView);

        ActivityStack.getInstance().getCurrent().back(1610);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(windows().isEmpty());
    }

    @Test
    public void stoppingAndHintWindowsShowTheirTextWithTheButtonsInARowBelowIt() {
        ActivityStack.getInstance().getCurrent().openPage(1605);
        ActionTracker.getInstance().show(10007, new DialogBuilder.DialogConfig.Builder()
                .setContent((CharSequence) "message").setCancelText("no").setConfirmText("go").build());
        shadowOf(Looper.getMainLooper()).idle();
        // the stopping window is as wide as its text
        assertTrue(findText(windows().get(0), "正在停止脚本…").getWidth() > 0);
        TextView go = findText(windows().get(1), "go");
        assertEquals(findText(windows().get(1), "no").getTop(), go.getTop());
        assertTrue(((View) go.getParent()).getTop() >= findText(windows().get(1), "message").getBottom());
        // the hints are cards of their own over the dimmed game, the sandbox hint (10006) too
        assertCentredCard(windows().get(1));
        ActionTracker.getInstance().show(10006, new DialogBuilder.DialogConfig.Builder().build());
        shadowOf(Looper.getMainLooper()).idle();
        assertCentredCard(windows().get(2));
        ActionTracker.getInstance().dismiss();
        ActivityStack.getInstance().getCurrent().back(1605);
        ActionTracker.getInstance().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The window's content is a 300dp card in the middle of the window. */
    private static void assertCentredCard(View window) {
        View card = ((ViewGroup) window).getChildAt(0);
        assertEquals(ScreenUtils.dpToPx(window.getResources(), 300), card.getWidth());
        assertEquals(window.getWidth() - card.getRight(), card.getLeft());
        assertTrue(Math.abs(window.getHeight() - card.getBottom() - card.getTop()) <= 1);
    }
}
