package com.alnoVo.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.alnoVo.DanMuKu.Tool.JsBridge;
import com.alnoVo.ScreenTexts;
import com.alnoVo.Ui;
import com.alnoVo.Ui;
import com.alnoVo.proto.Protocol;
import com.yxxinglin.xzid499447.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;
import stubserver.StubServer;

/**
 * The event page: the activity's page is loaded on the stand-in, and the page's
 * "goToGameZone" call opens the detail of the page's game.
 */
@RunWith(RobolectricTestRunner.class)
public class ActionDetailTest extends ScreenTexts {
    @Test
    public void pageLoadsAndOpensItsGame() throws Exception {
        Store store = StubServer.store();
        String link = store.url(store.list("activities").get(0).optString("link"));
        JSONObject game = store.game(101);
        Protocol.GameInfo info = Protocol.GameInfo.newBuilder().setPackageName(game.optString("packageName"))
                .setSoftData(Protocol.DownloadItem.newBuilder().setBaseInfo(Protocol.SoftBase.newBuilder()
                        .setName(game.optString("name")).setPackageName(game.optString("packageName")))).build();
        Intent intent = new Intent().putExtra("Url_Key", link).putExtra("Content_Key", info.toByteArray());
        ActionDetailActivity page = Robolectric.buildActivity(ActionDetailActivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.webview);
        assertEquals(link, shadowOf(web).getLastLoadedUrl());

        ((JsBridge) shadowOf(web).getJavascriptInterface("GPP")).callHandler("goToGameZone", "", "");
        Screen.idle();
        Screen.idle();
        Intent detail = Ui.nextStarted();
        assertEquals(DownloadDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(game.optString("packageName"),
                Protocol.GameInfo.parseFrom(detail.getByteArrayExtra("message")).getPackageName());
    }

    /** An event page without a game shows its page and no download; the page's download call does nothing. */
    @Test
    public void pageWithoutGameOffersNoDownload() throws Exception {
        Store store = StubServer.store();
        String link = store.url(store.list("activities").get(0).optString("link"));
        ActionDetailActivity page = Robolectric.buildActivity(ActionDetailActivity.class,
                new Intent().putExtra("Url_Key", link)).setup().get();
        WebView web = page.findViewById(R.id.webview);
        assertEquals(link, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, page.findViewById(R.id.download_game_controller).getVisibility());

        ((JsBridge) shadowOf(web).getJavascriptInterface("GPP")).callHandler("autoDownload", "", "");
        Screen.idle();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
