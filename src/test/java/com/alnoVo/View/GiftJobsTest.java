package com.alnoVo.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.alnoVo.ScreenTexts;
import com.alnoVo.Ui;
import com.alnoVo.View.UserModule.MyGameGiftActivity;
import com.alnoVo.appmanager.AccountManager;
import com.alnoVo.game.GameRepository;
import com.alnoVo.module.game.view.activity.QuickLaunchTest;
import com.alnoVo.module.gift.view.activity.GameGiftCenterActivity;
import com.alnoVo.net.HttpClient;
import com.alnoVo.proto.GiftInfo;
import com.alnoVo.router.PageRouter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.Store;

/**
 * The gift jobs against the stand-in: the gift centre's lists and a recommended row opening its
 * gift, getting / copying / booking a code (and the login prompt without an account), the gift
 * detail deleting an expired gift, and my gifts with clearing the expired ones. The seed's
 * "giftRecords" give accounts player02 and player03 their earlier gifts.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftJobsTest {
    private final List<ActivityController<? extends Activity>> mStarted = new ArrayList<>();
    private Store mStore;

    @Before
    public void setUp() throws Exception {
        mStore = ScreenTexts.startStandIn();
        AccountManager.refresh(RuntimeEnvironment.getApplication());
        AccountManager.logout(false);
    }

    @After
    public void tearDown() {
        for (ActivityController<? extends Activity> controller : mStarted) {
            controller.pause().stop().destroy();
        }
        AccountManager.logout(false);
        // the games a test synced outlive it
        QuickLaunchTest.clearGames();
        System.clearProperty(HttpClient.BASE_PROPERTY);
    }

    private Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        mStarted.add(controller);
        return controller.get();
    }

    private Activity start(Class<? extends Activity> type) throws Exception {
        return start(new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Logs in the seed account of that index (1 and 2 hold the seed's gift records, 3 none). */
    private void logIn(int account) {
        ScreenTexts.logIn(mStore.list("accounts").get(account));
    }

    private void installGameOf(int giftId) {
        JSONObject game = mStore.game(mStore.byId("gifts", giftId).optInt("gameId"));
        MultiLaunchTest.install(game.optString("packageName"), game.optString("name"));
    }

    private String title(int giftId) {
        return mStore.byId("gifts", giftId).optString("title");
    }

    @Test
    public void giftCentreListsGiftsAndRecommendedRowOpensItsGift() throws Exception {
        Activity centre = start(GameGiftCenterActivity.class);
        // 返回, the search box and 我的礼包 share one bar, as do a section's title and its 更多
        View box = centre.findViewById(com.yxxinglin.xzid499447.R.id.xx_widget_search_top_bar_search_box);
        for (int id : new int[]{com.yxxinglin.xzid499447.R.id.xx_widget_search_top_bar_left, com.yxxinglin.xzid499447.R.id.xx_widget_search_top_bar_right}) {
            View side = centre.findViewById(id);
            assertTrue(side.getTop() < box.getBottom() && box.getTop() < side.getBottom());
        }
        View more = Ui.waitFor("更多");
        assertTrue(more.getTop() < ((View) more.getParent()).findViewById(com.yxxinglin.xzid499447.R.id.xx_widget_section_list_module_title_icon).getBottom());
        for (JSONObject gift : mStore.list("gifts")) {
            // every gift still open is in the hot list
            if (gift.optLong("expire") > System.currentTimeMillis() / 1000) {
                Ui.waitFor(gift.optString("title"));
            }
        }
        assertFalse(Ui.texts().contains(title(305)));
        // 换一批 asks for the recommended gifts' next batch (back to the first at the end)
        Ui.tap("换一批");
        Ui.waitFor(title(301));

        Ui.tap("更多");
        start(Ui.nextStarted());
        Ui.tap(mStore.game(101).optString("name"));
        Intent loading = Ui.nextStarted();
        assertEquals(301, loading.getBundleExtra("SDK_BUNDLE").getInt("GIFT_ID"));
        start(loading);
        Intent detail = Ui.nextStarted();
        assertEquals(GiftDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(301, GiftInfo.GameGiftInfo.parseFrom(detail.getByteArrayExtra("GameGifInfo")).getGiftId());
    }

    @Test
    public void giftCentreScrollsToTheHotListsNextPage() throws Exception {
        // more open gifts than the hot list's first page of 15: the last one comes on scrolling to the end
        JSONArray gifts = new JSONArray(mStore.list("gifts"));
        for (int i = 0; i < 15; i++) {
            gifts.put(new JSONObject(mStore.byId("gifts", 303).toString()).put("id", 3100 + i).put("title", "周礼包" + i));
        }
        JSONArray seed = mStore.putList("gifts", gifts);
        try {
            Activity centre = start(GameGiftCenterActivity.class);
            Ui.waitFor("周礼包9");
            // the sections scroll to their end, below the hot list's first page
            View hot = centre.findViewById(com.yxxinglin.xzid499447.R.id.xx_activity_game_gift_center_section_hot_gift);
            ((View) hot.getParent().getParent()).scrollBy(0, Integer.MAX_VALUE / 4);
            Ui.waitFor("周礼包14");
        } finally {
            mStore.putList("gifts", seed);
        }
    }

    @Test
    public void withoutLoginGetAsksToLogInAndTaoHaoShowsACode() throws Exception {
        installGameOf(303);
        installGameOf(304);
        // reported as the main screen does: 猜你喜欢 lists the installed games with gifts
        GameRepository.getInstance().syncFromServer(null);
        for (int i = 0; i < 100 && !GameRepository.getInstance().isLocalOnly(); i++) {
            Screen.idle();
        }
        Activity centre = start(GameGiftCenterActivity.class);
        Ui.tapIn(title(303), "领取");
        Ui.waitFor("需要登录后才能领取");
        // 猜你喜欢, once filled, stops its spinner
        View guess = centre.findViewById(com.yxxinglin.xzid499447.R.id.xx_activity_game_gift_center_section_guess_you_want);
        assertTrue(guess.isShown());
        assertFalse(guess.findViewById(com.yxxinglin.xzid499447.R.id.xx_widget_section_list_module_bottom_refresh_loading).isShown());
        Ui.tap("马上登录");
        assertEquals(PageRouter.resolve("login_single_instance"), Ui.nextStarted().getComponent().getClassName());
        // the pool of 304 is empty: tao hao hands out one of its codes, also without login
        Ui.tapIn(title(304), "淘号");
        Ui.waitFor("G304-", true);
        // 取消 and 确定 share one row below the code and its 复制
        Dialog taohao = ShadowDialog.getLatestDialog();
        View cancel = taohao.findViewById(com.yxxinglin.xzid499447.R.id.button_left);
        assertEquals(cancel.getTop(), taohao.findViewById(com.yxxinglin.xzid499447.R.id.button_right).getTop());
        assertTrue(((View) cancel.getParent()).getTop() >= taohao.findViewById(com.yxxinglin.xzid499447.R.id.tv_copy).getBottom());
    }

    @Test
    public void myGiftsWithoutLoginShowTheLoginPrompt() throws Exception {
        Activity mine = start(MyGameGiftActivity.class);
        // the tip of the got and the expired tabs fills the page, over the list and its state view
        // (the failure it passes on)
        int[][] tabs = {{com.yxxinglin.xzid499447.R.string.view_mygame_gif_overdue, com.yxxinglin.xzid499447.R.string.xx_gift_no_login_tip_my_out_of_date_gift},
                {com.yxxinglin.xzid499447.R.string.view_mygame_gif_got, com.yxxinglin.xzid499447.R.string.xx_gift_no_login_tip_my_get_gift}};
        for (int[] tab : tabs) {
            // the tab titles stand apart
            assertTrue(Ui.waitFor(mine.getString(tab[0])).getPaddingLeft() > 0);
            Ui.tap(mine.getString(tab[0]));
            View tip = (View) Ui.waitFor(mine.getString(tab[1])).getParent();
            ViewGroup page = (ViewGroup) tip.getParent();
            assertEquals(page.getHeight(), tip.getHeight());
            assertEquals(page.getChildCount() - 1, page.indexOfChild(tip));
        }
        Ui.tap("登录");
        assertEquals(PageRouter.resolve("login_single_instance"), Ui.nextStarted().getComponent().getClassName());
    }

    @Test
    public void getCopyAndBookCodes() throws Exception {
        logIn(3);
        installGameOf(303);
        installGameOf(306);
        installGameOf(301);
        start(GameGiftCenterActivity.class);
        Ui.tapIn(title(301), "领取");
        Ui.waitFor("G301-", true);
        // the app's 确定 closes the dialog
        Ui.tap("确定");
        Ui.waitForGone("确定");
        Ui.tapIn(title(303), "领取");
        // the gift dialog shows the code taken from the pool; the row then offers copy
        String code = Ui.waitFor("G303-", true).getText().toString();
        // its 下载游戏 opens the gift's game, closing the dialog
        Ui.tap("下载游戏");
        Intent game = Ui.nextStarted();
        assertEquals(PageRouter.resolve("game_detail"), game.getComponent().getClassName());
        assertEquals(mStore.game(104).optString("packageName"), game.getStringExtra("INTENT_KEY_GAME_DETAIL_PKG_NAME"));
        Ui.waitForGone("下载游戏");
        Ui.tapIn(title(303), "复制");
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        Ui.tapIn(title(306), "预约");
        Ui.tap("立即查看");
        Intent mine = Ui.nextStarted();
        assertEquals(MyGameGiftActivity.class.getName(), mine.getComponent().getClassName());
        assertEquals(1, mine.getIntExtra("KEY_TAB_INDEX", 0));
        start(mine);
        Ui.waitFor(title(306));
        Ui.tap(start(MyGameGiftActivity.class).getString(com.yxxinglin.xzid499447.R.string.view_mygame_gif_got));
        Ui.waitFor(title(303));
    }

    @Test
    public void expiredGiftDetailShowsGameAndDeletes() throws Exception {
        logIn(2);
        Intent mine = new Intent(RuntimeEnvironment.getApplication(), MyGameGiftActivity.class).putExtra("KEY_TAB_INDEX", 2);
        start(mine);
        Ui.tap(title(305));
        Intent detail = Ui.nextStarted();
        assertTrue(detail.getBooleanExtra("isOutOfDate", false));
        Activity screen = start(detail);
        // the detail shows once the gift's game came back for its package
        Ui.waitFor("G305-00011");
        Ui.tap("删除");
        Ui.waitForToast("删除成功");
        assertTrue(screen.isFinishing());
        assertEquals(305, shadowOf(screen).getResultIntent().getIntExtra("deleteId", -1));
    }

    @Test
    public void myGiftsListRecordsAndClearExpired() throws Exception {
        logIn(1);
        Activity mine = start(MyGameGiftActivity.class);
        Ui.waitFor(title(301));
        Ui.tap(mine.getString(com.yxxinglin.xzid499447.R.string.view_mygame_gif_overdue));
        Ui.tapIn(title(305), "删除");
        Ui.waitForToast("删除成功");
        Ui.waitForGone(title(305));
        Ui.waitFor(title(307));
        Ui.tap(mine.getString(com.yxxinglin.xzid499447.R.string.view_mygame_gif_overdue_clearall));
        Ui.tap("确定");
        Ui.waitForToast("一键清空成功");
        Ui.waitForGone(title(307));
    }
}
