package com.alnoVo.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alnoVo.ScreenTexts;
import com.alnoVo.Ui;
import com.alnoVo.prefs.PrefsUtil;
import com.alnoVo.DialogView.UpdateEnforceActivity;
import com.alnoVo.View.RegisterModule.UserAgreementActivity;
import com.alnoVo.proto.FeedbackProtocol;
import com.alnoVo.share.ShareContent;
import com.alnoVo.share2.QQShareActivity;
import com.yxxinglin.xzid499447.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubserver.FeedbackRoutes;
import stubserver.StubServer;

/**
 * Settings and help: the forced update downloads the stand-in's APK and opens the installer;
 * feedback reaches the stand-in and is thanked for; About opens its web pages and the user
 * agreement; the FAQ page comes from the stand-in; a web page shares itself.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsHelpTest extends ScreenTexts {
    private final List<ActivityController<? extends Activity>> mStarted = new ArrayList<>();

    @After
    public void tearDown() {
        Screen.close(mStarted);
    }

    @Test
    public void updateDownloadsApkAndOpensInstaller() throws Exception {
        // the device has its storage card in
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity settings = start(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        settings.findViewById(R.id.btn_update).performClick();
        Dialog found = awaitDialog();
        // 取消 and the update's button share one row below the message
        View left = found.findViewById(R.id.button_left);
        assertEquals(left.getTop(), found.findViewById(R.id.button_right).getTop());
        assertTrue(((View) left.getParent()).getTop() >= found.findViewById(R.id.content).getBottom());
        found.findViewById(R.id.button_right).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(UpdateEnforceActivity.class.getName(), next.getComponent().getClassName());

        Activity update = start(next);
        TextView button = update.findViewById(R.id.update_enforce_button);
        assertTrue(button.isShown());
        assertEquals(update.getString(R.string.update_now), button.getText().toString());
        // the progress shows once the update is asked for
        assertFalse(update.findViewById(R.id.update_enforce_progressbar).isShown());
        button.performClick();
        assertTrue(update.findViewById(R.id.update_enforce_progressbar).isShown());
        Intent installer = null;
        for (int i = 0; i < 100 && installer == null; i++) {
            Screen.idle();
            installer = shadowOf(update).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        File apk = new File(installer.getData().getPath());
        assertTrue(apk.getName().endsWith("2.0.0.apk"));
        assertTrue(Files.size(apk.toPath()) > 0);
    }

    @Test
    public void switchesAreLabelledAndShowTheirState() throws Exception {
        Activity settings = start(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        ImageButton clean = settings.findViewById(R.id.clean_button);
        assertNotNull(Ui.find((View) clean.getParent(), "自动清理内存"));
        assertNotNull(Ui.find((View) settings.findViewById(R.id.auto_install_button).getParent(), "下载完成后自动安装"));
        // no image over the on/off background; a tap turns it off
        assertNull(clean.getDrawable());
        assertTrue(clean.getWidth() > 0 && clean.getHeight() > 0);
        assertEquals(R.drawable.icon_switch_on, shadowOf(clean.getBackground()).getCreatedFromResId());
        clean.performClick();
        assertEquals(R.drawable.icon_switch_off, shadowOf(clean.getBackground()).getCreatedFromResId());
        assertFalse(PrefsUtil.getBoolean("auto_clean_memory", true));
    }

    @Test
    public void feedbackNeedsContentThenReachesServer() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class)
                .putExtra("isFromGameDetail", true).putExtra("PkgName", "com.example.starsea");
        Activity feedback = start(intent);
        int before = FeedbackRoutes.received().size();

        feedback.findViewById(R.id.xx_widget_topbar_right).performClick();
        assertEquals(feedback.getString(R.string.feedback_content_can_not_be_null), ShadowToast.getTextOfLatestToast());
        Screen.idle();

        ((EditText) feedback.findViewById(R.id.content)).setText("脚本运行到一半停了");
        ((EditText) feedback.findViewById(R.id.contact)).setText("player@example.com");
        feedback.findViewById(R.id.layout_type_script).performClick();
        feedback.findViewById(R.id.xx_widget_topbar_right).performClick();

        TextView thanks = awaitDialog().findViewById(R.id.content);
        assertEquals(feedback.getString(R.string.xx_feedback_succ_tips), thanks.getText().toString());
        List<FeedbackProtocol.FeedbackContent> received = FeedbackRoutes.received();
        assertEquals(before + 1, received.size());
        FeedbackProtocol.FeedbackContent sent = received.get(received.size() - 1);
        assertEquals("脚本运行到一半停了", sent.getContent());
        assertEquals(FeedbackProtocol.FeedbackType.XXFeedBackTypeScript, sent.getFeedbackType());
    }

    @Test
    public void aboutOpensWebsiteAndUserAgreement() throws Exception {
        Activity about = start(new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class));
        about.findViewById(R.id.web).performClick();
        Intent web = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://" + about.getString(R.string.about_home_http), web.getDataString());
        assertEquals("www.example.com", web.getData().getHost());

        TextView agreement = about.findViewById(R.id.user_agreement);
        assertEquals("用户协议", agreement.getText().toString());
        agreement.performClick();
        assertEquals(UserAgreementActivity.class.getName(),
                shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void faqLoadsTheStandInsPageAndLeadsToFeedback() throws Exception {
        Activity faq = start(new Intent(RuntimeEnvironment.getApplication(), FaqActivity.class));
        assertEquals(StubServer.store().url("/faq/android.html"),
                shadowOf((WebView) faq.findViewById(R.id.webview)).getLastLoadedUrl());
        Ui.tap("反馈");
        assertEquals(FeedbackActivity.class.getName(), Ui.nextStarted().getComponent().getClassName());
    }

    /** A web page with share params: the loaded page shares itself through QQ; 返回 closes it. */
    @Test
    public void webPageSharesItselfAndGoesBack() throws Exception {
        String url = StubServer.store().url("/h5/guide.html");
        ShareContent content = new ShareContent();
        content.setWebTitle("脚本新手指南");
        content.setUrl(url);
        Activity page = start(new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("webview_url", url).putExtra("webview_title", "使用教程").putExtra("shareParams", content));
        WebView web = page.findViewById(R.id.webview);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // 返回 and 关闭 sit in one top bar row
        assertEquals(page.findViewById(R.id.xx_simple_web_top_bar_left_icon).getBottom(),
                page.findViewById(R.id.xx_simple_web_top_bar_right_close).getBottom());
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        Ui.tap("分享");
        // the panel's labels stand on its own background, not on the dimmed page
        assertNotNull(((View) ShadowDialog.getLatestDialog().findViewById(R.id.gv_platforms).getParent()).getBackground());
        Ui.tap("QQ");
        Intent qq = Ui.nextStarted();
        assertEquals(QQShareActivity.class.getName(), qq.getComponent().getClassName());
        assertEquals(url, qq.getStringExtra("targetUrl"));
        Ui.tap("返回");
        assertTrue(page.isFinishing());
    }

    private Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        mStarted.add(controller);
        return controller.get();
    }

    private static Dialog awaitDialog() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            Screen.idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                return dialog;
            }
        }
        throw new AssertionError("no dialog showed");
    }

}
