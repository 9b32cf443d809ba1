package com.alnoVo.module.game.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alnoVo.ScreenTexts;
import com.alnoVo.Ui;
import com.alnoVo.View.Screen;
import com.alnoVo.adapter.BaseItemAdapter;
import com.alnoVo.appmanager.AccountManager;
import com.alnoVo.event.GameFilterEvent;
import com.alnoVo.game.GameInfo;
import com.alnoVo.game.GameRepository;
import com.alnoVo.gamecard.GameCardItem;
import com.alnoVo.gameitem.GameItemMapper;
import com.alnoVo.ipc.ScriptRuntimeManager;
import com.alnoVo.listitem.ScriptModeItem;
import com.alnoVo.model.GameItem;
import com.alnoVo.net.HttpClient;
import com.alnoVo.rootactivity.ScriptModeSettingActivity;
import com.alnoVo.seniorservice.SeniorVersionAop;
import com.alnoVo.ui.ActionTracker;
import com.alnoVo.util.ScreenUtils;
import com.yxxinglin.xzid499447.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer;


/**
 * Quick launch with two apps installed: a game the server knows (seed game 101) and an app it does
 * not. The grid shows the known game; the edit screen adds the other app and deletes it again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class QuickLaunchTest {
    private static final String GAME = "com.example.starsea";
    private static final String OTHER = "com.example.notes";

    private final List<ActivityController<? extends Activity>> mStarted = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        ScreenTexts.startStandIn();
        install(GAME, "星海远征");
        install(OTHER, "记事本");
        // as after an install: the local list (empty) is read again and matched with the server
        clearGames();
        GameRepository.getInstance().loadAllGames();
        GameRepository.getInstance().setRemoteDataPending(true);
    }

    @After
    public void tearDown() {
        Screen.close(mStarted);
        // the list and the server's answer outlive the test; later tests start without them
        clearGames();
        System.clearProperty(HttpClient.BASE_PROPERTY);
    }

    /** Empties the local game list and drops the server's last answer (both outlive a test). */
    public static void clearGames() {
        for (Object game : GameRepository.getInstance().getSortedGames()) {
            GameRepository.getInstance().removeGame((GameInfo) game);
        }
        EventBus.getDefault().post(new GameFilterEvent().setFilters(new ArrayList()).setGames(new ArrayList()));
    }

    /** The grid holds the header, the game the server knows, and the add tile, each once. */
    @Test
    public void gridShowsKnownGameOnceThenAddTileOpensEditor() throws Exception {
        Activity launch = start(QuickLaunchActivity.class);
        RecyclerView grid = launch.findViewById(R.id.recycler_view);
        assertEquals(Collections.singletonList(GAME), tiles(grid));

        BaseItemAdapter adapter = (BaseItemAdapter) grid.getAdapter();
        grid.findViewHolderForAdapterPosition(adapter.getItemCount() - 1).itemView
                .findViewById(R.id.root_game).performClick();
        Screen.idle();
        assertEquals(QuickLaunchEditActivity.class.getName(),
                shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A tap on the game's tile (its name) launches through the senior check: a guest is asked to
     * log in; a paid account is told of the sandbox first, on a 300dp card.
     */
    @Test
    public void gameTileAsksAGuestToLogIn() throws Exception {
        AccountManager.logout(false);
        Activity launch = start(QuickLaunchActivity.class);
        Ui.tap("星海远征");
        Ui.waitFor("需要登录并解锁高级会员服务，才能安装和使用脚本");
        ActionTracker.getInstance().dismiss();

        ScreenTexts.logIn(StubServer.store().list("accounts").get(0));
        SeniorVersionAop.isAccountPaid = true;
        try {
            Ui.tap("星海远征");
            View card = (View) Ui.waitFor("不再提示").getParent().getParent();
            assertEquals(ScreenUtils.dpToPx(launch, 300), card.getWidth());
            assertNotNull(card.getBackground());
            ActionTracker.getInstance().dismiss();
        } finally {
            SeniorVersionAop.isAccountPaid = false;
            AccountManager.logout(false);
        }
    }

    /**
     * The header's mode button opens the mode switch dialog; picking the same mode closes it. In
     * 极客模式 the runtime banner shows its text, which opens the mode settings; 隐藏 goes with it.
     */
    @Test
    public void modeButtonOpensTheSwitchDialog() throws Exception {
        Activity launch = start(QuickLaunchActivity.class);
        Ui.tap("通用模式啊");
        // the modes lie on a 300dp card; a tap on the blank around it closes the dialog
        View card = Ui.waitFor("极客模式").getRootView().findViewById(R.id.rounded_linear_layout);
        assertNotNull(Ui.find(card, "极客模式"));
        assertEquals(ScreenUtils.dpToPx(launch, 300), card.getWidth());
        View blank = card.getRootView().findViewById(R.id.sub_root);
        assertTrue(blank.getHeight() > card.getHeight());
        blank.performClick();
        Ui.waitForGone("极客模式");
        Ui.tap("通用模式啊");
        Ui.tap("通用模式");
        Ui.waitForGone("极客模式");
        // no banner in 通用模式, and so no 隐藏
        assertFalse(launch.findViewById(R.id.icon_close_tips).isShown());

        Ui.tap("通用模式啊");
        Ui.tap("极客模式");
        try {
            // without the float permission, its hint comes first, a 300dp card too
            assertEquals(ScreenUtils.dpToPx(launch, 300), ((View) Ui.waitFor("一定要开启悬浮窗才能使用脚本").getParent()).getWidth());
            Ui.tap("取消");
            Ui.tap(launch.getString(R.string.connect_fail_guide_to_setting));
            assertEquals(ScriptModeSettingActivity.class.getName(), Ui.nextStarted().getComponent().getClassName());
        } finally {
            ScriptRuntimeManager.setRuntimeMode(ScriptRuntimeManager.RuntimeMode.IN_GAME);
        }
    }

    /** The app the server does not know is added by hand, deleted, and stays out of the grid. */
    @Test
    public void editAddsThenDeletesApp() throws Exception {
        Activity edit = start(QuickLaunchEditActivity.class);
        RecyclerView list = edit.findViewById(R.id.xx_activity_quick_launch_recycler_view);

        View add = row(list, OTHER, 2).findViewById(R.id.text_add);
        assertEquals(edit.getString(R.string.script_add), ((TextView) add).getText().toString());
        add.performClick();
        row(list, OTHER, 1);
        assertEquals(OTHER, ((GameInfo) GameRepository.getInstance().getNonDefaultGames().get(0)).packageName);

        row(list, OTHER, 1).findViewById(R.id.icon_delete).performClick();
        row(list, OTHER, 2);
        assertTrue(GameRepository.getInstance().getNonDefaultGames().isEmpty());
        RecyclerView grid = start(QuickLaunchActivity.class).findViewById(R.id.recycler_view);
        assertEquals(Collections.singletonList(GAME), tiles(grid));
    }

    private Activity start(Class<? extends Activity> type) {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type).setup();
        mStarted.add(controller);
        return controller.get();
    }

    /**
     * Runs the main looper until the grid ends with its add tile; checks that the header and the
     * add tile show once and returns the packages of the game tiles.
     */
    private static List<String> tiles(RecyclerView grid) throws InterruptedException {
        BaseItemAdapter adapter = (BaseItemAdapter) grid.getAdapter();
        for (int i = 0; i < 100 && adapter.getItem(adapter.getItemCount() - 1) != GameItemMapper.ADD_ITEM; i++) {
            Screen.idle();
        }
        // a load-more of the grid would bring its rows again
        for (int i = 0; i < 5; i++) {
            Screen.idle();
        }
        List<String> tiles = new ArrayList<>();
        int headers = 0;
        int adds = 0;
        for (int p = 0; p < adapter.getItemCount(); p++) {
            Object item = adapter.getItem(p);
            if (item instanceof ScriptModeItem) {
                headers++;
            } else if (item == GameItemMapper.ADD_ITEM) {
                adds++;
            } else if (item instanceof GameCardItem) {
                tiles.add(((GameCardItem) item).game.packageName);
            }
        }
        assertEquals(1, headers);
        assertEquals(1, adds);
        return tiles;
    }

    /** Runs the main looper until the list shows the package in a row of the given type. */
    private static View row(RecyclerView list, String packageName, int type) throws InterruptedException {
        BaseItemAdapter adapter = (BaseItemAdapter) list.getAdapter();
        for (int i = 0; i < 300; i++) {
            Screen.idle();
            for (int c = 0; !list.hasPendingAdapterUpdates() && c < list.getChildCount(); c++) {
                View child = list.getChildAt(c);
                Object item = adapter.getItem(list.getChildAdapterPosition(child));
                if (item instanceof GameItem && ((GameItem) item).getItemType() == type) {
                    GameInfo game = ((GameItem) item).getGameInfo();
                    if (packageName.equals(game.packageName)) {
                        return child;
                    }
                }
            }
        }
        throw new AssertionError(packageName + " never showed as a row of type " + type);
    }

    /** Installs an app with a label, as the user would from an APK. */
    public static void install(String packageName, String label) {
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = "1.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = "/data/app/" + packageName + ".apk";
        shadowOf(context.getPackageManager()).installPackage(info);
    }

}
