/*
 * Tracks which installed games have newer versions on offer and tells listeners when that set
 * changes. After init registers an instance with EventBus, each GameFilterEvent arrives on the
 * main thread and rebuilds updateMap from scratch. It also keeps the event's item list for
 * getNextPackageName to walk, hands each qualifying game to DownloadCenter and stores a
 * need-update flag in preferences. notifyListeners then posts a UT_GAME change to each registered
 * UpdateListener on the main looper. All state is static, so every caller shares one map, list and
 * cursor.
 */
package com.alnoVo.update;

import android.os.Handler;
import android.os.Looper;

import com.alnoVo.Model.PayloadEntry;
import com.alnoVo.Model.PayloadHolder;
import com.alnoVo.View.XxApplication;
import com.alnoVo.appmanager.AppTool;
import com.alnoVo.download.DownloadCenter;
import com.alnoVo.download.UpdateListener;
import com.alnoVo.event.GameFilterEvent;
import com.alnoVo.game.GameRepository;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.alnoVo.prefs.PrefsUtil;
import com.alnoVo.proto.Protocol;
import com.alnoVo.util.VersionComparator;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UpdateManager {
    private static UpdateManager instance;
    private static ArrayList listeners;
    /**
     * Maps a package name to a PayloadEntry holding the offered game info; it is public, so other
     * code reads it directly.
     */
    public static Map updateMap = new Hashtable();
    private static List updateList;
    private static int currentIndex;

    public static void removeUpdate(String packageName, PayloadHolder downPayload) {
        int curVersion = VersionComparator.compare(AppTool.getVersionName(XxApplication.appContext, packageName), downPayload.getPayload().getSoftData().getBaseInfo().getVersionName());
        // The entry stays only when the comparison gives exactly -1; 0, 1 or any other value
        // removes it.
        if (curVersion != -1) {
            updateMap.remove(packageName);
        }
    }

    public static void init() {
        instance = new UpdateManager();
        EventBus.getDefault().register(instance);
    }

    public static String getNextPackageName(boolean freshIndex) {
        // A cursor of -1 is the fresh state that each event sets. Null is returned for a missing
        // or empty list, or for a cursor outside -1 to size-1.
        if (updateList == null || updateList.size() <= 0 || currentIndex < -1 || currentIndex >= updateList.size()) {
            return null;
        }
        String packageName;
        if (freshIndex) {
            // Advancing wraps around: with three items the cursor goes -1, 0, 1, 2, then back to
            // 0.
            currentIndex = (currentIndex + 1) % updateList.size();
            packageName = ((Protocol.PackageItem) updateList.get(currentIndex)).getPackageName();
        } else {
            // Without advancing, a fresh cursor moves to 0 so the first item is returned, and
            // later advancing calls start from index 1.
            if (currentIndex == -1) {
                currentIndex = 0;
            }
            packageName = ((Protocol.PackageItem) updateList.get(currentIndex)).getPackageName();
        }
        return packageName;
    }

    public static synchronized void addListener(UpdateListener listener) {
        if (listeners == null) {
            listeners = new ArrayList();
        }
        listeners.add(listener);
    }

    public static synchronized void removeListener(UpdateListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    public static void notifyListeners() {
        if (listeners != null) {
            // Posting to the main looper runs the listener callbacks on the UI thread, whatever
            // thread calls this.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Iterator it = UpdateManager.listeners.iterator();
                    while (it.hasNext()) {
                        ((UpdateListener) it.next()).onUpdateTypeChanged(UpdateListener.UpdateType.UT_GAME);
                    }
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventGameFilter(GameFilterEvent event) {
        updateMap.clear();
        try {
            updateList = event.items;
            currentIndex = -1;
            for (Protocol.GameInfo gameInfo : (List<Protocol.GameInfo>) event.games) {
                PayloadEntry payloadEntry = new PayloadEntry();
                // A game qualifies only if GameRepository finds it, its stored version compares
                // lower than the offered one, and its download URL is non-empty.
                if (GameRepository.getInstance().findByPackage(gameInfo.getPackageName()) != null && VersionComparator.compare(GameRepository.getInstance().findByPackage(gameInfo.getPackageName()).versionName, gameInfo.getSoftData().getBaseInfo().getVersionName()) < 0 && gameInfo.getSoftData().getBaseInfo().getDownloadInfo().getUrl().length() != 0) {
                    payloadEntry.payload = gameInfo;
                    payloadEntry.loaded = true;
                    updateMap.put(gameInfo.getPackageName(), payloadEntry);
                    DownloadCenter.getInstance().dispatchResult(gameInfo);
                }
                // The flag is rewritten after each game, so in the end it reflects the whole map;
                // if the event has no games, it is left unchanged.
                if (updateMap.size() > 0) {
                    PrefsUtil.put("update_manager_need_update", true);
                } else {
                    PrefsUtil.put("update_manager_need_update", false);
                }
            }
            notifyListeners();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
