package com.alnoVo.View;

import static com.alnoVo.View.Screen.tap;
import static com.alnoVo.View.Screen.texts;
import static com.alnoVo.View.Screen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alnoVo.ScreenTexts;
import com.alnoVo.Ui;
import com.alnoVo.appmanager.AccountManager;
import com.alnoVo.net.HttpClient;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import stubserver.AccountRoutes;
import stubserver.Store;
import stubserver.StubServer;

/**
 * The game detail page against the stand-in server: its tabs show the game's details (a strategy
 * link opens its page, a screenshot opens the image pager, which counts its pages), comments,
 * gifts and scripts, the comment bar only on the comment tab; a
 * logged-in user with the game installed posts a comment and a score, sees both come back, then
 * deletes the comment from its menu; posting asks for the game, then for a login, then for a text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class GameDetailTest {
    private static final int GAME_ID = 101;

    private Store mStore;
    private JSONObject mGame;
    private final List<ActivityController<? extends Activity>> mStarted = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        mStore = ScreenTexts.startStandIn();
        mGame = mStore.game(GAME_ID);
        AccountManager.refresh(RuntimeEnvironment.getApplication());
        AccountManager.logout(false);
    }

    @After
    public void tearDown() {
        Screen.close(mStarted);
        System.clearProperty(HttpClient.BASE_PROPERTY);
    }

    @Test
    public void tabsShowTheGamesData() throws Exception {
        Activity detail = openDetail();
        View page = detail.getWindow().getDecorView();
        waitFor(page, mGame.optString("intro"));
        assertFalse(texts(page).contains("发送"));
        // a strategy link opens its page in the browser
        JSONObject strategy = mGame.optJSONArray("strategies").optJSONObject(0);
        tap(page, strategy.optString("title"));
        Intent browser = Ui.nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(ScreenTexts.page(browser.getDataString()).contains("<title>" + strategy.optString("title") + "</title>"));
        assertTrue(texts(page).contains(new SimpleDateFormat("yyyy-MM-dd").format(new Date(mGame.optLong("updateTime") * 1000L))));
        GridView shots = detail.findViewById(R.id.gv_game_pics);
        assertTrue(shots.isShown());
        // each shot is a cell a finger can tap
        assertTrue(shots.getChildAt(1).getWidth() > 0);
        shots.performItemClick(shots.getChildAt(1), 1, 1);
        ActivityController<ImagePagerActivity> images = Screen.next(ImagePagerActivity.class);
        mStarted.add(images);
        Intent pager = images.get().getIntent();
        assertEquals(1, pager.getIntExtra("position", -1));
        assertEquals(StubServer.baseUrl() + mGame.optJSONArray("pics").optString(1), pager.getStringArrayExtra("urls")[1]);
        // the pager counts its pages
        Screen.idle();
        TextView count = images.get().findViewById(R.id.tv_page);
        assertEquals("2/" + mGame.optJSONArray("pics").length(), count.getText().toString());
        assertTrue(count.getWidth() > 0);

        tap(page, "评论");
        List<String> comments = seedComments();
        comments.add("发送");
        waitFor(page, comments);
        // a comment shows its author's avatar, not the default picture
        ImageView avatar = detail.findViewById(R.id.iv_detail_comment_img);
        for (int i = 0; i < 100 && shadowOf(avatar.getDrawable()).getCreatedFromResId() == R.drawable.icon_default_person_pic; i++) {
            Screen.idle();
        }
        assertNotEquals(R.drawable.icon_default_person_pic, shadowOf(avatar.getDrawable()).getCreatedFromResId());

        tap(page, "礼包");
        List<String> shown = waitFor(page, names("gifts", "title"));
        assertFalse(shown.contains("发送"));

        tap(page, "脚本");
        shown = waitFor(page, names("scripts", "name"));
        for (JSONObject other : mStore.scripts()) {
            if (other.optInt("gameId") != GAME_ID) {
                assertFalse(other.optString("name"), shown.contains(other.optString("name")));
            }
        }
        // the scripts that run in this game
        tap(page, "高级");
        waitFor(page, names("scripts", "name"));

        tap(page, "详情");
        waitFor(page, mGame.optString("intro"));

        // a game whose gifts have all expired (seed game 103) shows no 礼包 tab
        ActivityController<DownloadDetailActivity> other = Robolectric.buildActivity(DownloadDetailActivity.class,
                new Intent().putExtra("INTENT_KEY_GAME_DETAIL_PKG_NAME", mStore.game(103).optString("packageName"))).setup();
        mStarted.add(other);
        View expired = other.get().getWindow().getDecorView();
        waitFor(expired, mStore.game(103).optString("intro"));
        assertNull(Ui.find(expired, "礼包"));
    }

    @Test
    public void scriptTabLoadsItsNextPageAtTheEnd() throws Exception {
        // the game's 2 scripts and 14 more: a first page of 15, the last comes on scrolling to the end
        JSONArray scripts = new JSONArray(mStore.scripts());
        for (int i = 0; i < 14; i++) {
            scripts.put(new JSONObject(mStore.byId("scripts", 201).toString())
                    .put("id", 9100 + i).put("name", "连点脚本" + i).put("downloads", 100 - i));
        }
        JSONArray seed = mStore.putList("scripts", scripts);
        try {
            Activity detail = openDetail();
            View page = detail.getWindow().getDecorView();
            waitFor(page, mGame.optString("intro"));
            tap(page, "脚本");
            waitFor(page, "连点脚本0");
            ListView list = detail.findViewById(R.id.detail_list);
            for (int i = 0; i < 100 && !texts(page).contains("连点脚本13"); i++) {
                list.setSelection(list.getCount() - 1);
                Screen.idle();
            }
            assertTrue(texts(page).toString(), texts(page).contains("连点脚本13"));
        } finally {
            mStore.putList("scripts", seed);
        }
    }

    @Test
    public void postedCommentAndScoreComeBack() throws Exception {
        // an account of the seed that the account tests leave as it is
        JSONObject seed = mStore.list("accounts").get(1);
        ScreenTexts.logIn(seed);
        AccountRoutes.Account account = AccountRoutes.of(mStore).account(seed.optString("name"));
        Activity detail = openDetail();
        install();
        View page = detail.getWindow().getDecorView();
        tap(page, "评论");
        waitFor(page, seedComments());
        // the head's score now reads the rating summary's, on the stars' five-point scale
        String score = ((TextView) detail.findViewById(R.id.tv_score)).getText().toString();
        assertEquals(score, ((TextView) detail.findViewById(R.id.tv_game_score)).getText().toString());
        assertTrue(score, Float.parseFloat(score) <= 5);
        TextView people = detail.findViewById(R.id.tv_people_num);
        int rated = Integer.parseInt(people.getText().toString());

        String text = "第" + System.nanoTime() + "条评论";
        ((EditText) detail.findViewById(R.id.et_comment)).setText(text);
        tap(page, "发送");
        List<String> posted = new ArrayList<>();
        posted.add(text);
        posted.add(account.nickName);
        waitFor(page, posted);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());

        int fours = Integer.parseInt(((TextView) detail.findViewById(R.id.tv_count4)).getText().toString());
        tap(page, "评分");
        View stars = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // the dialog shows the four stars it starts with; 确定 without a tap posts them
        assertEquals(R.drawable.icon_start_full, shadowOf(((ImageView) stars.findViewById(R.id.iv_star4)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.icon_start_null, shadowOf(((ImageView) stars.findViewById(R.id.iv_star5)).getDrawable()).getCreatedFromResId());
        tap(stars, "确定");
        waitFor(page, "已评分");
        assertEquals("评分成功", ShadowToast.getTextOfLatestToast());
        assertEquals(String.valueOf(rated + 1), people.getText().toString());

        // the menu of the user's own comment offers to delete it, not to reply
        ListView list = detail.findViewById(R.id.detail_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, 0);
            }
        }
        Screen.idle();
        View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertFalse(texts(menu).contains("回复"));
        tap(menu, "删除");
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        for (int i = 0; i < 100 && texts(page).contains(text); i++) {
            Screen.idle();
        }
        assertFalse(texts(page).contains(text));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());

        // the server counts the four stars: a fresh page shows them
        View again = openDetail().getWindow().getDecorView();
        tap(again, "评论");
        waitFor(again, seedComments());
        assertEquals(String.valueOf(fours + 1), ((TextView) again.findViewById(R.id.tv_count4)).getText().toString());
    }

    @Test
    public void scoreConfirmedTwiceBeforeItsAnswerCountsOnce() throws Exception {
        ScreenTexts.logIn(mStore.list("accounts").get(0));
        Activity detail = openDetail();
        install();
        View page = detail.getWindow().getDecorView();
        tap(page, "评论");
        waitFor(page, seedComments());
        TextView people = detail.findViewById(R.id.tv_people_num);
        int rated = Integer.parseInt(people.getText().toString());
        tap(page, "评分");
        // 确定 tapped again before the first tap's answer comes
        View ok = ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok);
        ok.performClick();
        ok.performClick();
        waitFor(page, "已评分");
        for (int i = 0; i < 10; i++) {
            Screen.idle();
        }
        assertEquals(String.valueOf(rated + 1), people.getText().toString());
    }

    @Test
    public void postingNeedsTheGameThenALoginThenAText() throws Exception {
        Activity detail = openDetail();
        View page = detail.getWindow().getDecorView();
        tap(page, "评论");
        waitFor(page, seedComments());
        int shown = texts(page).size();

        tap(page, "发送");
        assertEquals(detail.getString(R.string.dialog_comment_need_to_install_game), dialogText());

        install();
        tap(page, "发送");
        assertEquals(detail.getString(R.string.dialog_comment_need_to_login), dialogText());

        ScreenTexts.logIn(mStore.list("accounts").get(1));
        tap(page, "发送");
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        Screen.idle();
        assertEquals(shown, texts(page).size());
    }

    /**
     * On a phone-size screen the head's download button leaves room for the game's name, whose
     * start the 多开 tag covers.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void headFitsAPhoneScreen() throws Exception {
        // opened by package, as a game row does
        ActivityController<DownloadDetailActivity> opened = Robolectric.buildActivity(DownloadDetailActivity.class,
                new Intent().putExtra("INTENT_KEY_GAME_DETAIL_PKG_NAME", mGame.optString("packageName"))).setup();
        mStarted.add(opened);
        Activity detail = opened.get();
        waitFor(detail.getWindow().getDecorView(), mGame.optString("intro"));
        assertTrue(detail.findViewById(R.id.game_name).getWidth() > 0);
        View button = detail.findViewById(R.id.downloadGame_button_lay2);
        int[] at = new int[2];
        button.getLocationInWindow(at);
        assertTrue(at[0] + button.getWidth() <= detail.getWindow().getDecorView().getWidth());
        // the game is multi-open: its name starts under the 多开 tag, as wide as the spaces that begin it
        TextView tag = detail.findViewById(R.id.xx_game_detail_multi_app_tag);
        assertEquals("多开", tag.getText().toString());
        assertEquals(detail.getResources().getDimensionPixelSize(R.dimen.xx_common_holder_multi_app_tag_width), tag.getWidth());
        int[] name = new int[2];
        detail.findViewById(R.id.game_name).getLocationInWindow(name);
        tag.getLocationInWindow(at);
        assertEquals(name[0], at[0]);
        assertEquals(name[1], at[1]);
    }

    private Activity openDetail() throws Exception {
        return Screen.openDetail(mStore, mGame, mStarted);
    }

    private List<String> seedComments() {
        List<String> contents = new ArrayList<>();
        for (JSONObject c : mStore.where("comments", "gameId", GAME_ID)) {
            contents.add(c.optString("content"));
        }
        assertTrue(contents.size() > 0);
        return contents;
    }

    private List<String> names(String list, String field) {
        List<String> names = new ArrayList<>();
        for (JSONObject o : mStore.where(list, "gameId", GAME_ID)) {
            names.add(o.optString(field));
        }
        assertTrue(names.size() > 0);
        return names;
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(R.id.content)).getText().toString();
    }

    private void install() {
        PackageInfo info = new PackageInfo();
        info.packageName = mGame.optString("packageName");
        info.versionName = mGame.optString("version");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }
}
