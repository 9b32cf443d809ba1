package com.alnoVo.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alnoVo.Ui;
import com.alnoVo.ScreenTexts;
import com.alnoVo.View.script.BuyWebViewActivity;
import com.alnoVo.Widget.XxTopbar;
import com.alnoVo.appmanager.AccountManager;
import com.alnoVo.module.user.view.activity.DerivedLoginActivity;
import com.alnoVo.net.HttpClient;
import com.alnoVo.request.ProtoResult;
import com.alnoVo.request.ResponseListener;
import com.alnoVo.script.ScriptDao;
import com.alnoVo.script.ScriptRequest;
import com.alnoVo.seniorservice.SeniorVersionAop;
import com.alnoVo.ui.ActionTracker;
import com.alnoVo.util.ScreenUtils;
import com.yxxinglin.xzid499447.R;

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

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubserver.AccountRoutes;
import stubserver.Store;
import stubserver.StubServer;

/**
 * The script jobs against the stand-in server started in-process: detail by id, add, buy,
 * activation codes, my scripts and the tag list. The tests log in seed accounts whose records stay
 * apart, since the server keeps its per-account records for the whole run; the senior service
 * (SeniorVersionAop) stays refused unless the test itself sets the account paid.
 */
@RunWith(RobolectricTestRunner.class)
public class ScriptJobsTest {
    /** The login prompt SeniorVersionAop shows a guest. */
    private static final String LOGIN_PROMPT = "需要登录并解锁高级会员服务，才能安装和使用脚本";

    private Store mStore;
    private Application mApp;
    private final List<ActivityController<?>> mControllers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        mStore = ScreenTexts.startStandIn();
        mApp = RuntimeEnvironment.getApplication();
        AccountManager.refresh(mApp);
        AccountManager.logout(false);
        SeniorVersionAop.isAccountPaid = false;
    }

    @After
    public void tearDown() throws Exception {
        ActionTracker.getInstance().dismiss();
        for (ActivityController<?> controller : mControllers) {
            controller.pause().stop().destroy();
        }
        SeniorVersionAop.isAccountPaid = false;
        mStore.script(202).remove("trialTime");
        mStore.script(206).put("version", "1.0");
        AccountManager.logout(false);
        System.clearProperty(HttpClient.BASE_PROPERTY);
    }

    @Test
    public void detailByIdShowsTheServersScriptAndItsState() throws Exception {
        JSONObject trial = mStore.script(202);
        // the seed offers no trial: this test's own call makes the offer
        trial.put("trialTime", 259200);
        Activity detail = start(detail(202));
        await(detail, trial.optString("name"));
        // 返回, 游戏详情 and 分享 share one bar at the top
        int top = detail.findViewById(R.id.btn_back).getTop();
        assertEquals(top, detail.findViewById(R.id.tv_app_home).getTop());
        assertEquals(top, detail.findViewById(R.id.iv_share).getTop());
        List<String> texts = Screen.texts(detail.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("可试用") && texts.contains(trial.optString("tag")));
        assertFalse(detail.findViewById(R.id.xx_script_detail_run_btn).isShown());
        assertFalse(detail.findViewById(R.id.btn_bottom_btn_renew).isShown());
        // the trial script offers to buy; its game's download sits in the bottom bar, labelled
        TextView buy = detail.findViewById(R.id.xx_script_detail_btn_active);
        assertEquals(detail.getString(R.string.xx_script_buy), buy.getText().toString());
        assertTrue(buy.isShown() && buy.getWidth() > 0 && buy.getHeight() > 0);
        await(detail, detail.getString(R.string.game_detail));
        Ui.waitFor(detail.getString(R.string.download_detail_download) + "(", true);
        View download = detail.findViewById(R.id.widget_download_btn);
        assertTrue(download.isShown() && download.getHeight() > 0);
        assertEquals(R.id.layout_bottom, ((View) download.getParent()).getId());
        // its 使用教程 row is shown and opens the seed's guide page, with the guide's share
        Ui.tap("使用教程");
        Intent guide = Ui.nextStarted();
        assertEquals(mStore.url(trial.optString("guide")), guide.getStringExtra("webview_url"));
        assertTrue(guide.hasExtra("shareParams"));
        // 联系方式 opens the stand-in's contact page of this script, which names its author
        Ui.tap("联系方式");
        String contact = Ui.nextStarted().getStringExtra("webview_url");
        assertTrue(ScreenTexts.page(contact).contains(trial.optString("author")));

        JSONObject offShelf = mStore.script(207);
        Activity off = start(detail(207));
        await(off, offShelf.optString("name"));
        assertTrue(Screen.texts(off.getWindow().getDecorView()).contains(off.getString(R.string.xx_script_state_of_off)));
        assertFalse(off.findViewById(R.id.xx_script_detail_btn_active).isShown());

        Activity unknown = start(detail(999));
        await(unknown, unknown.getString(R.string.no_script_detail_data));
        assertFalse(unknown.findViewById(R.id.widget_download_btn).isShown());
    }

    @Test
    public void addingAScriptAsksAGuestToLogInAndAddsItForAPaidAccount() throws Exception {
        Activity detail = start(detail(201));
        await(detail, detail.getString(R.string.script_add));
        TextView add = detail.findViewById(R.id.xx_widget_plugin_button_tv);
        add.performClick();
        Ui.waitFor(LOGIN_PROMPT);
        // its buttons are the app's own
        assertTrue(Screen.texts(Ui.windows().get(0)).containsAll(Arrays.asList("取消", "确定")));
        assertFalse(ScriptDao.getInstance().hasScript(201));
        // each button closes it: 取消, and 确定 as it opens the login page
        Ui.tap("取消");
        Ui.waitForGone(LOGIN_PROMPT);
        add.performClick();
        Ui.tap("确定");
        assertEquals(DerivedLoginActivity.class.getName(), Ui.nextStarted().getComponent().getClassName());
        Ui.waitForGone(LOGIN_PROMPT);

        logIn(true);
        add.performClick();
        await(detail, detail.getString(R.string.script_added));
        assertTrue(ScriptDao.getInstance().hasScript(201));
        // the first add's hint is a 300dp card over the page, its two buttons side by side
        TextView know = Ui.waitFor("我知道了");
        View card = (View) know.getParent();
        assertEquals(ScreenUtils.dpToPx(mApp, 300), card.getWidth());
        assertEquals(know.getTop(), Ui.find(card, "不再提示").getTop());
        // enabled for the account on the server: its installed tab lists it
        Activity mine = start(new Intent(mApp, ScriptManagerActivity.class));
        await(mine, mStore.script(201).optString("name"));
    }

    @Test
    public void buyOpensTheBuyPageOfTheScriptAndAReloadKeepsThePage() throws Exception {
        logIn(true);
        Activity detail = start(detail(205));
        await(detail, "可购买");
        // a paid account is shown no ad: the ad's box takes no room from the page
        assertEquals(0, detail.findViewById(R.id.xx_activity_script_detail_banner_ad_container).getHeight());
        Ui.tap(detail.getString(R.string.xx_script_buy));
        Intent next = shadowOf(mApp).getNextStartedActivity();
        assertEquals(BuyWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getExtras().toString(), next.getExtras().toString().contains(mStore.url(mStore.script(205).optString("buyParam"))));
        // the buy page's 返回 and 关闭 share its top bar
        Activity buy = start(next);
        assertEquals(buy.findViewById(R.id.xx_simple_web_top_bar_left_icon).getTop(),
                buy.findViewById(R.id.xx_simple_web_top_bar_right_close).getTop());

        // the pay page's onPayFinish: the detail reloads from the server (still unpaid)
        mApp.sendBroadcast(new Intent("RELOAD_SCRIPT_DATA_ACTION"));
        Screen.idle();
        await(detail, "可购买");
        assertEquals(1, ((ViewGroup) detail.findViewById(R.id.layout_content)).getChildCount());
    }

    @Test
    public void activationCodesNeedTheSeniorServiceAndEachShowsItsResult() throws Exception {
        issueCode("XXJH-0202-A1B2", 202);
        Activity page = start(new Intent(mApp, ScriptActivateActivity.class));
        assertFalse(page.findViewById(R.id.loading).isShown());
        // an empty field sends nothing and offers no 清除
        assertFalse(page.findViewById(R.id.btn_activate).isEnabled() || page.findViewById(R.id.btn_clear).isShown());
        assertEquals(page.getString(R.string.script_activate_code_title), ((EditText) page.findViewById(R.id.et_code)).getHint().toString());
        activate(page, "XXJH-0202-A1B2");
        Ui.waitFor(LOGIN_PROMPT);
        ActionTracker.getInstance().dismiss();

        logIn(true);
        activate(page, "NO-SUCH-CODE");
        await(page, page.getString(R.string.script_activate_error_invalid));
        activate(page, "XXJH-0205-USED");
        await(page, page.getString(R.string.script_activate_error_used));
        activate(page, "XXJH-0202-IOS9");
        await(page, page.getString(R.string.script_activate_error_mismatch_platform));
        activate(page, "XXJH-0202-A1B2");
        TextView success = page.findViewById(R.id.tv_success_tips);
        for (int i = 0; i < 100 && !success.isShown(); i++) {
            Screen.idle();
        }
        assertTrue(success.getText().toString().contains(mStore.script(202).optString("name")));
        assertTrue(ScriptDao.getInstance().hasScript(202));
    }

    @Test
    public void myScriptsShowAGuestTheLoginTipAndAnAccountItsRecords() throws Exception {
        Activity guest = start(new Intent(mApp, ScriptManagerActivity.class));
        await(guest, guest.getString(R.string.need_login_added_script));
        assertFalse(Screen.texts(guest.getWindow().getDecorView()).contains(guest.getString(R.string.net_error)));
        // the empty local tab's link opens the forum, a page the stand-in serves
        Ui.tap("本地脚本");
        Ui.tap(guest.getString(R.string.xx_forum));
        String forum = Ui.nextStarted().getStringExtra("webview_url");
        assertEquals(200, ((HttpURLConnection) new URL(HttpClient.resolveUrl(forum)).openConnection()).getResponseCode());

        logIn(false);
        // the account's records, made through the app's own requests
        final List<ProtoResult> answers = new ArrayList<>();
        ResponseListener listener = new ResponseListener() {
            @Override
            public void onSuccess(ProtoResult result) {
                answers.add(result);
            }

            @Override
            public void onFailure(ProtoResult result) {
                answers.add(result);
            }

            @Override
            public void onProgress(int progress, int total) {
            }
        };
        ScriptRequest.requestScriptEnable(203, true, listener);
        issueCode("XXJH-0205-C3D4", 205);
        com.alnoVo.request2.ScriptRequest.exchangeScriptByCode("XXJH-0205-C3D4", new com.alnoVo.callback.DataLoadCallback() {
            @Override
            public void onSuccess(int code, Object data) {
                answers.add(null);
            }

            @Override
            public void onFailure(int code, Object data) {
            }
        });
        for (int i = 0; i < 100 && answers.size() < 2; i++) {
            Screen.idle();
        }
        assertEquals(2, answers.size());

        Activity mine = start(new Intent(mApp, ScriptManagerActivity.class));
        String added = mStore.script(203).optString("name");
        await(mine, added);
        // the added tab's rows offer 卸载, and no 运行 that nothing runs
        for (android.support.v4.app.Fragment tab : ((ScriptManagerActivity) mine).getSupportFragmentManager().getFragments()) {
            if (tab instanceof AddedScriptFragment) {
                assertTrue(Screen.texts(tab.getView()).contains("卸载"));
                assertFalse(Screen.texts(tab.getView()).contains("运行"));
                // the free script carries the free mark
                assertTrue(tab.getView().findViewById(R.id.iv_free).isShown());
            }
        }
        // swipe to the bought tab
        ((ViewPager) mine.findViewById(R.id.pager)).setCurrentItem(2);
        await(mine, mStore.script(205).optString("name"));

        // manage the installed tab: check the script, delete it, confirm
        ((ViewPager) mine.findViewById(R.id.pager)).setCurrentItem(0);
        await(mine, mine.getString(R.string.topbar_main_manager));
        Screen.tap(mine.getWindow().getDecorView(), mine.getString(R.string.topbar_main_manager));
        // the installed tab's menu offers 检查更新 once
        assertEquals(1, Collections.frequency(Screen.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()), "检查更新"));
        ShadowDialog.getLatestDialog().findViewById(R.id.remove).performClick();
        Screen.idle();
        Screen.tap(mine.getWindow().getDecorView(), added);
        await(mine, "1");
        mine.findViewById(R.id.btn_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_right).performClick();
        for (int i = 0; i < 100 && Screen.texts(mine.getWindow().getDecorView()).contains(added); i++) {
            Screen.idle();
        }
        assertFalse(Screen.texts(mine.getWindow().getDecorView()).contains(added));
        assertFalse(mine.findViewById(R.id.layout_delete).isShown());

        // once the login expired (1002), the bought tab keeps its login tip, with no network error
        AccountRoutes.of(mStore).expire(mStore.list("accounts").get(3).optString("name"));
        Activity expired = start(new Intent(mApp, ScriptManagerActivity.class));
        ((ViewPager) expired.findViewById(R.id.pager)).setCurrentItem(2);
        await(expired, expired.getString(R.string.need_login_buy_record));
        for (int i = 0; i < 10; i++) {
            Screen.idle();
        }
        List<String> texts = Screen.texts(expired.getWindow().getDecorView());
        assertTrue(texts.contains(expired.getString(R.string.need_login_buy_record)));
        assertFalse(texts.contains(expired.getString(R.string.net_error)));
    }

    @Test
    public void checkUpdateOfTheInstalledTabShowsTheServersVersionAndEndsItsLoading() throws Exception {
        logIn(true);
        final boolean[] added = {false};
        com.alnoVo.request2.ScriptRequest.setScriptActive(206, true, new com.alnoVo.callback.DataLoadCallback() {
            @Override
            public void onSuccess(int code, Object data) {
                added[0] = true;
            }
        });
        for (int i = 0; i < 100 && !added[0]; i++) {
            Screen.idle();
        }
        Activity mine = start(new Intent(mApp, ScriptManagerActivity.class));
        await(mine, mStore.script(206).optString("name"));
        // the server now has a newer version of it
        mStore.script(206).put("version", "9.9.9");
        Screen.tap(mine.getWindow().getDecorView(), mine.getString(R.string.topbar_main_manager));
        ShadowDialog.getLatestDialog().findViewById(R.id.check_update).performClick();
        await(mine, "9.9.9");
        assertFalse(((XxTopbar) mine.findViewById(R.id.actionBar)).isRightLoading());
    }

    @Test
    public void theTagOfADetailListsTheScriptsOfThatTag() throws Exception {
        JSONObject script = mStore.script(202);
        String tag = script.optString("tag");
        Activity detail = start(detail(202));
        await(detail, tag);
        detail.findViewById(R.id.tv_tag).performClick();
        ActivityController<ScriptListByTagActivity> byTag = Screen.next(ScriptListByTagActivity.class);
        mControllers.add(byTag);
        Activity list = byTag.get();
        for (JSONObject s : mStore.scripts()) {
            if (tag.equals(s.optString("tag"))) {
                await(list, s.optString("name"));
            }
        }
        List<String> texts = Screen.texts(list.getWindow().getDecorView());
        for (JSONObject s : mStore.scripts()) {
            assertEquals(s.optString("name"), tag.equals(s.optString("tag")), texts.contains(s.optString("name")));
        }
    }

    // ---- helpers ----

    private Intent detail(int id) {
        return new Intent(mApp, ScriptDetailActivity.class).putExtra("KEY_ID", id);
    }

    private <T extends Activity> T start(Intent intent) {
        @SuppressWarnings("unchecked")
        ActivityController<T> controller = (ActivityController<T>) Robolectric.buildActivity(classOf(intent), intent).setup();
        mControllers.add(controller);
        return controller.get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Seed accounts: player03 for the paid tests (none buys 205), player04 for the one that buys 205. */
    private static void logIn(boolean paid) {
        ScreenTexts.logIn(StubServer.store().list("accounts").get(paid ? 2 : 3));
        // the test's own call: the entitlement stand-in never confirms payment
        SeniorVersionAop.isAccountPaid = paid;
    }

    private static void await(Activity activity, String text) throws InterruptedException {
        Screen.waitFor(activity.getWindow().getDecorView(), text);
    }

    private static void activate(Activity page, String code) throws InterruptedException {
        ((EditText) page.findViewById(R.id.et_code)).setText(code);
        page.findViewById(R.id.btn_activate).performClick();
        Screen.idle();
    }

    /** The seed holds only refused codes: a valid one is issued by the test's own call. */
    private void issueCode(String code, int scriptId) throws Exception {
        JSONArray codes = new JSONArray(mStore.list("activationCodes"));
        mStore.putList("activationCodes", codes.put(new JSONObject().put("code", code).put("scriptId", scriptId)));
    }
}
