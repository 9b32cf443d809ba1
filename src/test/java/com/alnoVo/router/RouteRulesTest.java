package com.alnoVo.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.alnoVo.appmanager.ProtocolOpener;
import com.alnoVo.proto.Protocol;
import com.alnoVo.report.ClickReporter;
import com.alnoVo.util.SchemeUtils;
import com.alnoVo.utils.MainTabUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Route names, tab names and scanned addresses lead to the screens and the service the code
 * means.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteRulesTest {

    @Test
    public void screenRouteStartsActivityWithItsExtras() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(PageRouter.open("script_detail").putExtra("KEY_ID", 42).start(activity));

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.alnoVo.View.ScriptDetailActivity", started.getComponent().getClassName());
        assertEquals(42, started.getIntExtra("KEY_ID", 0));
        assertEquals(0, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void routeFromApplicationContextOpensNewTask() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(PageRouter.from("web").withParam("webview_title", "t").withParam("webview_url", "http://a.example/").open(app));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.alnoVo.View.WebViewActivity", started.getComponent().getClassName());
        assertEquals("http://a.example/", started.getStringExtra("webview_url"));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void serviceRouteStartsTheFloatService() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(PageRouter.build("float_view_service").withString("INTENT_KEY_APP_PACKAGE_NAME", "com.game.example").navigate(app));

        Intent service = shadowOf(app).getNextStartedService();
        assertEquals("com.alnoVo.service.FloatViewService", service.getComponent().getClassName());
        assertEquals("com.game.example", service.getStringExtra("INTENT_KEY_APP_PACKAGE_NAME"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void unknownRouteOpensNothing() {
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(PageRouter.route("no_such_page").start(app));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void tabNamesOpenTheMainScreenOnThatTab() {
        assertEquals(0, MainTabUtils.indexOf("我的游戏"));
        assertEquals(2, MainTabUtils.indexOf("脚本"));
        assertEquals(-1, MainTabUtils.indexOf("设置"));

        Application app = RuntimeEnvironment.getApplication();
        MainTabUtils.openTab(app, "发现");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.alnoVo.View.MainActivity", started.getComponent().getClassName());
        assertEquals(3, started.getIntExtra("INTENT_KEY_TAB", -1));
    }

    @Test
    public void scannedWebAddressesOpenInTheAppOthersOutside() {
        Application app = RuntimeEnvironment.getApplication();
        SchemeUtils.openUrl(app, "https://www.toolbox.example/page?id=1");
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals("com.alnoVo.View.WebViewActivity", web.getComponent().getClassName());
        assertEquals("https://www.toolbox.example/page?id=1", web.getStringExtra("webview_url"));

        SchemeUtils.openUrl(app, "weixin://dl/business");
        Intent outside = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("weixin://dl/business", outside.getDataString());
        assertFalse(SchemeUtils.isWebUrl("ftp://host/file"));
    }

    @Test
    public void qqContactsUseTheChatOrGroupScheme() {
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=10001", ProtocolOpener.buildUri("10001", "wpa"));
        assertTrue(ProtocolOpener.buildUri("20002", "group").contains("uin=20002&card_type=group"));
        assertNull(ProtocolOpener.buildUri("10001", "mail"));
        // no QQ app in the test device: the caller falls back to copying the number
        assertFalse(ProtocolOpener.open(RuntimeEnvironment.getApplication(), "10001", "wpa"));
    }

    @Test
    public void clicksOpenWebPagesOrGameDetail() {
        Application app = RuntimeEnvironment.getApplication();

        ClickReporter.reportClick("", "http://apk.toolbox.example/");
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals("com.alnoVo.View.WebViewActivity", web.getComponent().getClassName());
        assertEquals("http://apk.toolbox.example/", web.getStringExtra("webview_url"));

        ClickReporter.reportClick("com.game.example", "Rank");
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals("com.alnoVo.View.DownloadDetailActivity", detail.getComponent().getClassName());
        assertEquals("com.game.example", detail.getStringExtra("INTENT_KEY_GAME_DETAIL_PKG_NAME"));

        ClickReporter.report(Protocol.GameScriptInfo.newBuilder().setPackageName("com.game.example").build(), "Script_Guess");
        Intent scripts = shadowOf(app).getNextStartedActivity();
        assertEquals("com.game.example", scripts.getStringExtra("INTENT_KEY_GAME_DETAIL_PKG_NAME"));
        assertEquals(5, scripts.getIntExtra("TAB_ID", 0));

        // a plain statistic opens nothing
        ClickReporter.report(1);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
