package com.alnoVo.multiapp;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alnoVo.game.GameInfo;
import com.alnoVo.game.GameRepository;
import com.alnoVo.launch.StartCallback;
import com.alnoVo.log.Logger;
import com.alnoVo.multiappevent.MultiAppEventInfo;
import com.alnoVo.proto.FeedbackProtocol;
import com.alnoVo.proto.Protocol;
import com.alnoVo.protocol3.ClientInfo;
import com.alnoVo.protocol3.NetworkCallback;
import com.alnoVo.protocol3.ProtoResult;
import com.alnoVo.request2.UserRequest;
import com.alnoVo.request4.MultiAppSupportRequest;
import com.alnoVo.util.AppContext;
import com.alnoVo.util.ToastUtils;
import com.alnoVo.virtual.VirtualAppManager;
import com.yxxinglin.xzid499447.R;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The multi-open (clone) apps: asks the server which installed games can be cloned, starts a clone
 * in the virtual environment (one at a time) and tells the screen through MultiAppEventInfo bus
 * events (1002 list ready, 1001 request failed, 2010 launch result, 2011 APK removed).
 */
public class LaunchManager {

    private static final String TAG = "LaunchManager";

    private static LaunchManager sInstance;

    private ArrayList mAppList = new ArrayList();
    private boolean mLoaded;
    private boolean mRequesting;
    private String mLaunchingPackage;

    public static synchronized LaunchManager getInstance() {
        if (sInstance == null) {
            sInstance = new LaunchManager();
        }
        return sInstance;
    }

    /** Asks which of the stored games can be cloned; answers with event 1002 or 1001. */
    public void requestAppList() {
        if (mRequesting) {
            return;
        }
        mRequesting = true;
        // A row shows only a game of the stored list (MultiAppAdapter): refresh it first, as the
        // quick-launch page does, and ask about its games.
        GameRepository.getInstance().syncFromServer(new GameRepository.RepositoryCallback() {
            @Override
            public void onSuccess(List stored) {
                requestSupport(stored);
            }

            @Override
            public void onFailure() {
                mRequesting = false;
                EventBus.getDefault().post(new MultiAppEventInfo().setType(1001));
            }
        });
    }

    private void requestSupport(List stored) {
        final Map games = GameRepository.getInstance().getGameMap();
        ArrayList packages = new ArrayList();
        for (Object game : stored) {
            packages.add(((GameInfo) game).packageName);
        }
        packages.remove(AppContext.getPackageName());
        MultiAppSupportRequest.requestMultiAppSupport(packages, new NetworkCallback() {
            @Override
            public void onSuccess(ProtoResult result) {
                mRequesting = false;
                if (!(result.data instanceof Protocol.MultiAppSupportListResponse)) {
                    onFailure(result);
                    return;
                }
                ArrayList list = new ArrayList();
                for (Protocol.MultiAppItem item : ((Protocol.MultiAppSupportListResponse) result.data).getAppList()) {
                    GameInfo game = (GameInfo) games.get(item.getPackageName());
                    if (game != null) {
                        list.add(new AppInfo(item, game.appName));
                    }
                }
                mAppList = list;
                mLoaded = true;
                EventBus.getDefault().post(new MultiAppEventInfo().setType(1002));
            }

            @Override
            public void onFailure(ProtoResult result) {
                mRequesting = false;
                EventBus.getDefault().post(new MultiAppEventInfo().setType(1001));
            }
        });
    }

    public boolean isAppListLoaded() {
        return mLoaded;
    }

    public ArrayList getAppList() {
        return mAppList;
    }

    /** Clones run in the app's own virtual environment, so no separate APK tool is needed. */
    public boolean isApkToolReady() {
        return true;
    }

    /** Forgets the list; the next screen asks again. */
    public void release() {
        mAppList = new ArrayList();
        mLoaded = false;
    }

    /** Only one clone can be started at a time. */
    public boolean canStartMultiApp() {
        return mLaunchingPackage == null;
    }

    /** Starts the clone of app under its chosen name; the result comes as event 2010. */
    public void launch(AppInfo app) {
        final String pkg = app.getApp().getPackageName();
        GameInfo game = GameRepository.getInstance().getInstalledGame(pkg);
        if (game == null) {
            postResult(pkg, 1);
            return;
        }
        mLaunchingPackage = pkg;
        game.appName = app.getName();
        app.setState(1002);
        VirtualAppManager.startAppAsync(game, new StartCallback() {
            @Override
            public void onSuccess() {
                mLaunchingPackage = null;
                postResult(pkg, 0);
            }

            @Override
            public void onFailure() {
                mLaunchingPackage = null;
                postResult(pkg, 1);
            }
        });
    }

    private void postResult(String pkg, int result) {
        EventBus.getDefault().post(new MultiAppEventInfo().setType(2010).setPkgName(pkg).setResult(result));
    }

    /** Tells the server that cloning app gives trouble. */
    public void sendFeedback(AppInfo app) {
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    ToastUtils.show(R.string.xx_feedback_succ_tips);
                }
            }
        };
        String content = app.getName() + " (" + app.getApp().getPackageName() + ")";
        UserRequest.sendFeedback(FeedbackProtocol.FeedbackType.XXFeedBackTypeMultiApp, content, "", "", "",
                Build.VERSION.RELEASE, ClientInfo.appVersion, handler);
    }

    /** Removes the clone's waiting APK; the row goes back to ready (event 2011). */
    public void deleteApk(AppInfo app) {
        if (app.getApkPath() != null && !new File(app.getApkPath()).delete()) {
            Logger.debug(TAG, "no APK to delete at " + app.getApkPath());
        }
        app.setApkPath(null);
        EventBus.getDefault().post(new MultiAppEventInfo().setType(2011).setPkgName(app.getApp().getPackageName()));
    }
}
