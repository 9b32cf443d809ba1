package com.alnoVo.rootactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.alnoVo.ScreenTexts;
import com.alnoVo.Ui;
import com.alnoVo.View.RootToolActivity;
import com.alnoVo.View.Screen;
import com.alnoVo.View.WebViewActivity;
import com.alnoVo.config.AppUrls;
import com.alnoVo.ipc.ScriptRuntimeManager;
import com.alnoVo.noroot.NorootActiveReceiver;
import com.alnoVo.noroot.NorootActiveStateCenter;
import com.alnoVo.root.RootManager;
import com.yxxinglin.xzid499447.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import stubserver.ShellServer;

/**
 * The script-environment pages: a tapped settings row opens the page it names (script-mode
 * settings, senior deploy, root methods); the mode row opens the mode switch dialog; the shell
 * server's start broadcast activates the geek mode through the stand-in shell server, whose tap
 * probe's outcome the USB row shows.
 */
@RunWith(RobolectricTestRunner.class)
public class EnvironmentSettingsTest {
    private final List<ActivityController<? extends Activity>> mStarted = new ArrayList<>();

    @After
    public void tearDown() {
        for (ActivityController<? extends Activity> controller : mStarted) {
            controller.pause().stop().destroy();
        }
        ScreenTexts.close();
    }

    private void start(Class<? extends Activity> type) {
        mStarted.add(Robolectric.buildActivity(type).setup());
    }

    private static Intent assertOpens(Class<?> screen, String url) throws InterruptedException {
        Intent next = Ui.nextStarted();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        if (url != null) {
            assertEquals(url, next.getStringExtra("webview_url"));
        }
        return next;
    }

    @Test
    public void modeSettingsRowsOpenTheirPages() throws Exception {
        ScriptRuntimeManager.setRuntimeMode(ScriptRuntimeManager.RuntimeMode.SHELL_SERVER);
        start(ScriptModeSettingActivity.class);
        Ui.tap("高级脚本环境检测");
        assertOpens(SeniorPluginSettingActivity.class, null);
        Ui.tap("叉叉脚本保持持续运行");
        assertOpens(WebViewActivity.class, AppUrls.KEEP_ALIVE_GUIDE_URL);
        Ui.tap("免Root激活教程");
        assertOpens(WebViewActivity.class, AppUrls.NOROOT_ACTIVE_GUIDE_URL);
    }

    @Test
    public void modeRowOpensTheSwitchDialogWhosePickedModeTheRowShows() throws Exception {
        ScriptRuntimeManager.setRuntimeMode(ScriptRuntimeManager.RuntimeMode.IN_GAME);
        start(ScriptModeSettingActivity.class);
        Ui.tap("通用模式");
        // the float dialog lists the modes; the picked one is switched to and the row shows it
        Ui.tap("极客模式");
        assertEquals(ScriptRuntimeManager.RuntimeMode.SHELL_SERVER, ScriptRuntimeManager.getRuntimeMode());
        Ui.waitFor("需ROOT/激活，适用于模拟器及主流手机系统");
        // the dialog closes and, without overlay permission, the geek mode asks for it
        Ui.waitForGone("需ROOT/激活，以及悬浮窗等权限，适用于模拟器及主流手机系统，适合极客使用");
        Ui.waitFor("一定要开启悬浮窗才能使用脚本");
        Ui.tap("取消");
        Ui.waitForGone("一定要开启悬浮窗才能使用脚本");
    }

    @Test
    public void seniorDeployFailedOffersRetryAndRootGuide() throws Exception {
        start(SeniorPluginSettingActivity.class);
        Ui.waitFor("未部署");
        // the user authorises in the injector's dialog; its stand-in never injects
        Ui.tap("设备已root？点击申请授权");
        Ui.waitFor("部署失败");
        Ui.tap("多次部署失败？查看其他解决办法");
        Intent retry = assertOpens(WebViewActivity.class, AppUrls.SENIOR_DEPLOY_RETRY_URL);
        Ui.tap("Root教程");
        assertOpens(RootMethodListActivity.class, null);
        // the page loads from the stand-in and names itself as the row's page does
        ScreenTexts.startStandIn();
        mStarted.add(Robolectric.buildActivity(WebViewActivity.class, retry).setup());
        WebView web = mStarted.get(1).get().findViewById(R.id.webview);
        assertTrue(ScreenTexts.page(shadowOf(web).getLastLoadedUrl()).contains("<title>" + retry.getStringExtra("webview_title") + "</title>"));
    }

    @Test
    public void rootMethodRowsOpenGuideAndTools() throws Exception {
        start(RootMethodListActivity.class);
        Ui.tap("root授权教程");
        assertOpens(WebViewActivity.class, AppUrls.rootGuideUrl);
        Ui.tap("下载Root工具");
        assertOpens(RootToolActivity.class, null);
    }

    @Test
    @Config(qualifiers = "h1600dp")
    public void shellServerBroadcastAuthorizesGeekMode() throws Exception {
        try {
            // no server at the address: failure as before
            ServerSocket closed = new ServerSocket(0);
            closed.close();
            System.setProperty(RootManager.SERVER_PROPERTY, "127.0.0.1:" + closed.getLocalPort());
            assertEquals(Boolean.FALSE, shellStarted());

            System.setProperty(RootManager.SERVER_PROPERTY, ShellServer.start());
            assertEquals(Boolean.TRUE, shellStarted());
            assertEquals(RootManager.MODE_SHELL, RootManager.getInstance().getRootMode());
            RootManager.ModeCallback.ModeResult echo = RootManager.getInstance().execute("echo shell", null);
            assertEquals("ModeResult{code=1005, message=shell}", echo.toString());

            ScriptRuntimeManager.setRuntimeMode(ScriptRuntimeManager.RuntimeMode.SHELL_SERVER);
            start(ScriptModeSettingActivity.class);
            Ui.waitFor("已授权");
            // the root tap probe runs at resume; its tap reaches no window here, as the USB row
            // (on screen, this screen being tall) says without a scroll
            Screen.waitFor(mStarted.get(0).get().getWindow().getDecorView(), "未开启");
        } finally {
            System.clearProperty(RootManager.SERVER_PROPERTY);
            ShellServer.stop();
            RootManager.getInstance().connect();
        }
    }

    /** Sends the shell server's start broadcast (mode shell); the success reported to the state centre. */
    private static Boolean shellStarted() throws InterruptedException {
        final Boolean[] reported = new Boolean[1];
        NorootActiveStateCenter.StateListener listener = new NorootActiveStateCenter.StateListener() {
            @Override
            public void onStateChanged(boolean success, boolean isRoot) {
                reported[0] = success;
            }
        };
        NorootActiveStateCenter.getInstance().addListener(listener);
        Application app = RuntimeEnvironment.getApplication();
        NorootActiveReceiver receiver = new NorootActiveReceiver();
        receiver.register(app);
        app.sendBroadcast(new Intent("ACTION_START_SHELL_SHELL_SUCC_" + app.getPackageName())
                .putExtra("MODE_NAME", "shell"));
        for (int i = 0; i < 100 && reported[0] == null; i++) {
            Screen.idle();
        }
        app.unregisterReceiver(receiver);
        NorootActiveStateCenter.getInstance().removeListener(listener);
        return reported[0];
    }
}
