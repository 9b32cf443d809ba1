package com.alnoVo.View;

import static com.alnoVo.View.Screen.idle;
import static com.alnoVo.View.Screen.tap;
import static com.alnoVo.View.Screen.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.alnoVo.ScreenTexts;
import com.alnoVo.Configs.Params;
import com.alnoVo.download.DownloadController;
import com.alnoVo.module.download.view.DownloadAndDownloadAndUpdateActivity;
import com.alnoVo.net.HttpClient;
import com.alnoVo.proto.AppProtocol;
import com.alnoVo.proto.Protocol;
import com.alnoVo.request2.DownloadTask;
import com.alnoVo.xpk.XpkHelper;
import com.yxxinglin.xzid499447.R;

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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipFile;

import com.sun.net.httpserver.HttpServer;

import stubserver.FileRoutes;
import stubserver.Store;

/**
 * Downloads against the stand-in server: the detail page's download button writes the game's file,
 * marks it with the channel id and opens the system installer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class DownloadTest {
    private static final String APK_TYPE = "application/vnd.android.package-archive";

    private Store mStore;
    private Activity mActivity;
    private final List<ActivityController<? extends Activity>> mStarted = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        mStore = ScreenTexts.startStandIn();
        // a new process: no task in memory from an earlier test
        DownloadController.getTasks().clear();
        DownloadController.downloadOrder.clear();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        Screen.close(mStarted);
        System.clearProperty(HttpClient.BASE_PROPERTY);
    }

    @Test
    public void downloadEndsInTheInstaller() throws Exception {
        Activity detail = startDownload(mStore.game(104));
        Intent install = awaitInstaller();
        File apk = new File(install.getData().getPath());
        assertTrue(apk.getName(), apk.isFile());
        try (ZipFile zip = new ZipFile(apk)) {
            assertEquals(String.valueOf(Params.CHANNEL_ID), zip.getComment());
        }
        waitFor(detail.getWindow().getDecorView(), detail.getString(R.string.download_detail_install));
    }

    @Test
    public void managerResumesAndInstallsAfterARestart() throws Exception {
        JSONObject game = mStore.game(105);
        startDownload(game);
        File apk = new File(awaitInstaller().getData().getPath());
        long full = apk.length();
        // the app ends halfway through the file and starts again
        try (RandomAccessFile file = new RandomAccessFile(apk, "rw")) {
            file.setLength(full / 2);
        }
        restart();

        View page = openManager();
        waitFor(page, game.optString("name"));
        tap(page, mActivity.getString(R.string.download_detail_continue));
        assertEquals(apk, new File(awaitInstaller().getData().getPath()));
        assertEquals(full, apk.length());
        String install = mActivity.getString(R.string.download_detail_install);
        waitFor(page, install);
        tap(page, install);
        awaitInstaller();
        // the finished file is found again after another restart and offers install
        restart();
        waitFor(openManager(), install);
    }

    @Test
    public void managerPausesARunningDownload() throws Exception {
        // the game's file host accepts the connection and then sends nothing
        try (ServerSocket stalled = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            JSONObject game = new JSONObject(mStore.game(106).toString());
            game.put("url", "http://127.0.0.1:" + stalled.getLocalPort() + "/files/game-106.apk");
            startDownload(game);
            View page = openManager();
            waitFor(page, game.optString("name"));
            tap(page, mActivity.getString(R.string.stop_download2));
            waitFor(page, mActivity.getString(R.string.download_detail_continue));
            assertEquals(103, DownloadController.getTask(DownloadController.downloadOrder.get(0).toString()).state);
        }
    }

    @Test
    public void mainScreenStartListsAnOlderInstalledGameAsUpdate() throws Exception {
        JSONObject game = mStore.game(103);
        MultiLaunchTest.install(game.optString("packageName"), game.optString("name"));
        mStarted.add(Robolectric.buildActivity(MainActivity.class).setup());
        // the main screen's start reports the installed games; version 1.0 is older than the server's
        View page = openManager();
        tap(page, mActivity.getString(R.string.xx_update_tab_title));
        waitFor(page, Arrays.asList(game.optString("name"),
                mActivity.getString(R.string.xx_update_version, "1.0", game.optString("version"))));
        // no ad is shown: its box takes no room from the lists
        assertEquals(0, mActivity.findViewById(R.id.xx_download_and_update_banner_id_container).getHeight());
    }

    @Test
    public void deletingAnXpkTaskForgetsItsDeployedPackage() throws Exception {
        JSONObject game = mStore.game(104);
        startDownload(game);
        awaitInstaller();
        DownloadTask task = DownloadController.getTasks().values().iterator().next();
        // the same task as an XPK that was deployed
        Protocol.DownloadItem item = task.task;
        task.task = item.toBuilder().setBaseInfo(item.getBaseInfo().toBuilder().setDownloadInfo(item.getBaseInfo()
                .getDownloadInfo().toBuilder().setFileType(AppProtocol.FileType.FT_XPK))).build();
        XpkHelper.saveXpkConfig(task.getFileName(), new JSONObject());
        String path = XxApplication.downloadDir + task.getFileName();
        View page = openManager();
        waitFor(page, game.optString("name"));
        page.findViewById(R.id.xx_download_manage_item_delete_btn).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_right).performClick();
        for (int i = 0; i < 100 && XpkHelper.checkXpk(path); i++) {
            idle();
        }
        assertFalse(XpkHelper.checkXpk(path));
    }

    @Test
    public void twoDownloadsWhoseUrlsNameNoFileWriteApartFiles() {
        Protocol.DownloadItem.Builder item = Protocol.DownloadItem.newBuilder().setBaseInfo(Protocol.SoftBase.newBuilder()
                .setDownloadInfo(Protocol.DownloadInfo.newBuilder().setUrl(mStore.url("/files/")).setFileType(AppProtocol.FileType.FT_APK)));
        DownloadTask one = new DownloadTask(RuntimeEnvironment.getApplication(), item.setGameId(101).build());
        DownloadTask two = new DownloadTask(RuntimeEnvironment.getApplication(), item.setGameId(102).build());
        assertNotEquals(one.targetFile, two.targetFile);
    }

    @Test
    public void anXpkThatHoldsNoConfigStopsWithTheUnzipError() throws Exception {
        // game 104's file is an APK: it unpacks, but holds no config
        JSONObject game = mStore.game(104);
        DownloadTask task = new DownloadTask(RuntimeEnvironment.getApplication(), Protocol.DownloadItem.newBuilder()
                .setBaseInfo(Protocol.SoftBase.newBuilder().setDownloadInfo(Protocol.DownloadInfo.newBuilder()
                        .setUrl(mStore.url(game.optString("url"))).setFileSize(FileRoutes.size(game))
                        .setFileType(AppProtocol.FileType.FT_XPK))).build());
        task.startDownload();
        for (int i = 0; i < 100 && task.state != 103; i++) {
            idle();
        }
        assertEquals(103, task.state);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.download_fail_upziperror),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aResumeThatTheServerAnswersInFullKeepsOneCopy() throws Exception {
        byte[] body = "the whole file".getBytes();
        // this file host ignores the range and sends the whole file
        HttpServer host = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        host.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        host.start();
        try {
            DownloadTask task = new DownloadTask(RuntimeEnvironment.getApplication(), Protocol.DownloadItem.newBuilder()
                    .setSource("test").setBaseInfo(Protocol.SoftBase.newBuilder().setDownloadInfo(Protocol.DownloadInfo
                            .newBuilder().setUrl("http://127.0.0.1:" + host.getAddress().getPort() + "/files/whole.apk")
                            .setFileSize(body.length).setFileType(AppProtocol.FileType.FT_APK))).build());
            Files.write(task.targetFile.toPath(), Arrays.copyOf(body, 6));
            task.startDownload();
            awaitInstaller();
            assertArrayEquals(body, Files.readAllBytes(task.targetFile.toPath()));
        } finally {
            host.stop(0);
        }
    }

    /** Opens the game's detail and taps its download button, going on when asked about mobile data. */
    private Activity startDownload(JSONObject game) throws Exception {
        Activity detail = Screen.openDetail(mStore, game, mStarted);
        View button = detail.findViewById(R.id.download_game_controller);
        assertTrue(button.isShown());
        button.performClick();
        idle();
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                detail.getString(R.string.dialog_wifitogprs_continue));
        return detail;
    }

    private View openManager() {
        ActivityController<DownloadAndDownloadAndUpdateActivity> manager =
                Robolectric.buildActivity(DownloadAndDownloadAndUpdateActivity.class).setup();
        mStarted.add(manager);
        mActivity = manager.get();
        return mActivity.getWindow().getDecorView();
    }

    /** The process ends (its screens and the tasks it held go) and the app starts again. */
    private void restart() {
        Screen.close(mStarted);
        DownloadController.getTasks().clear();
        DownloadController.downloadOrder.clear();
        RuntimeEnvironment.getApplication().onCreate();
    }

    /** Runs the main looper until the app opens the system installer; returns its intent. */
    static Intent awaitInstaller() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            idle();
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null && APK_TYPE.equals(started.getType())) {
                assertEquals(Intent.ACTION_VIEW, started.getAction());
                return started;
            }
        }
        throw new AssertionError("the installer was never opened");
    }
}
