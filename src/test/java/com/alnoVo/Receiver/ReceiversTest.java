package com.alnoVo.Receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.alnoVo.dataevent.GameInstalledEvent;
import com.alnoVo.game.GameInfo;
import com.alnoVo.game.GameRepository;
import com.alnoVo.module.game.view.activity.QuickLaunchTest;
import com.tencent.android.tpush.XGPushBaseReceiver;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The receivers the manifest registers: package broadcasts update the game list, push broadcasts
 * reach the push receiver's callbacks.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
    private static final String GAME = "com.example.starsea";

    private final List<GameInstalledEvent> mEvents = new ArrayList<>();

    @Subscribe
    public void onGameInstalled(GameInstalledEvent event) {
        mEvents.add(event);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void packageBroadcastsUpdateGameList() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        EventBus.getDefault().register(this);
        QuickLaunchTest.install(GAME, "星海远征");
        deliver(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + GAME)));
        assertEquals(1, mEvents.size());
        GameInfo game = (GameInfo) GameRepository.getInstance().getGameMap().get(GAME);
        game.isDefault = false;
        GameRepository.getInstance().saveGame(game);

        shadowOf(context.getPackageManager()).deletePackage(GAME);
        deliver(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + GAME)));
        assertEquals(2, mEvents.size());
        assertTrue(GameRepository.getInstance().getNonDefaultGames().isEmpty());
    }

    /**
     * Does the system's part of a package broadcast: hands it to each receiver of this app that
     * the manifest registers for it (Robolectric's own delivery drops the data filter).
     */
    private static void deliver(Intent intent) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(intent, 0);
        assertEquals(1, receivers.size());
        BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name)
                .getDeclaredConstructor().newInstance();
        receiver.onReceive(context, intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pushBroadcastsReachReceiver() {
        Context context = RuntimeEnvironment.getApplication();
        context.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE)
                .setPackage(context.getPackageName()).putExtra(XGPushBaseReceiver.EXTRA_CONTENT, "新活动开始了"));
        context.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE).setPackage(context.getPackageName())
                .putExtra(XGPushBaseReceiver.EXTRA_MESSAGE_TYPE, XGPushBaseReceiver.MESSAGE_NOTIFICATION_SHOWED)
                .putExtra(XGPushBaseReceiver.EXTRA_CONTENT, "礼包已到账"));
        shadowOf(Looper.getMainLooper()).idle();
        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CustomPushReceiver")) {
            logged.add(item.msg);
        }
        assertTrue(logged.toString(), logged.contains("收到消息: 新活动开始了"));
        assertTrue(logged.toString(), logged.contains("onNotifactionShowedResult content: 礼包已到账"));
    }
}
