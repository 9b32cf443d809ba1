/*
 * Builds the two-part list shown on the add-game screen and applies the user's add and delete
 * actions. Each add or delete runs on the ThreadPool, shows a blocking dialog, changes
 * GameRepository, then calls refreshList. refreshList reloads data through loadInstalledGames,
 * sorts the not-yet-added apps with appNameComparator and hands one flat item list to the
 * AddGameView. The first load caches the repository's package-to-GameInfo map and starts a server
 * sync; later loads reuse that map. refreshList is synchronized, so overlapping background actions
 * rebuild the list one at a time.
 */
package com.alnoVo.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.alnoVo.game.GameInfo;
import com.alnoVo.game.GameRepository;
import com.alnoVo.ui.ActionTracker;
import com.alnoVo.ui.DialogBuilder.DialogParams;
import com.alnoVo.text.TextCodec;
import com.alnoVo.text.TextCodecException;
import com.alnoVo.contract.AddGameContract.AddGameListener;
import com.alnoVo.contract.AddGameContract.AddGameView;
import com.alnoVo.model.AppStatusHelper;
import com.alnoVo.model.GameItem;
import com.alnoVo.event.RefreshEvent;
import com.alnoVo.netinfo.ThreadPool;
import org.greenrobot.eventbus.EventBus;
import com.alnoVo.util.AppContext;
import com.alnoVo.util.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AddGamePresenter implements AddGameListener {
    /**
     * Repository games that are not marked default, filled by loadInstalledGames; they are shown
     * first, under deleteHint.
     */
    private List installedGames;
    /**
     * Apps from packageLabelMap that are not yet in the repository's game list; replaced with a
     * new list on every load and sorted in refreshList.
     */
    private List sortedGames;
    /**
     * Fetched from GameRepository only while null, so every later load reuses the same map object.
     */
    private Map packageLabelMap;
    /**
     * Header placed before the addable apps; it is always added, and its title is reset on every
     * refresh depending on whether any addable apps exist.
     */
    private GameItem addHint;
    /**
     * Header placed before the installed games, added only when that list is non-empty.
     */
    private GameItem deleteHint;
    private AddGameView listener;
    private Comparator appNameComparator = new Comparator() {
        @Override
        public int compare(Object o, Object o1) {
            return compareGames((GameInfo) o, (GameInfo) o1);
        }

        // Null games or null names sort first: only the first null gives -1, only the second null
        // gives 1, and the same reference gives 0. Names are compared char by char after
        // lower-casing, then by length, so "B" against "a" compares 'b' with 'a' and returns 1.
        public int compareGames(GameInfo gameInfo, GameInfo gameInfo2) {
            if (gameInfo == gameInfo2) {
                return 0;
            }
            if (gameInfo == null || gameInfo.appName == null) {
                return -1;
            }
            if (gameInfo2 == null || gameInfo2.appName == null) {
                return 1;
            }
            // Compare converted names; fall back to the raw app name when conversion fails
            String name = null;
            String name2 = null;
            // If the second convert throws, name keeps its converted value and only name2 falls
            // back to the raw app name; if the first throws, both fall back.
            try {
                name = TextCodec.convert(gameInfo.appName);
                name2 = TextCodec.convert(gameInfo2.appName);
            } catch (TextCodecException e) {
                e.printStackTrace();
                if (TextUtils.isEmpty(name)) {
                    name = gameInfo.appName;
                }
                if (TextUtils.isEmpty(name2)) {
                    name2 = gameInfo2.appName;
                }
            }
            Log.i("AddGamePresenter", "this:" + name + ", another:" + name2 + ", ");
            String lowerName = name.toLowerCase();
            String lowerName2 = name2.toLowerCase();
            int length = lowerName.length();
            int length2 = lowerName2.length();
            // Compares the shared prefix by UTF-16 code unit value, not by locale collation.
            for (int i = 0; i < length && i < length2; i++) {
                char ch = lowerName.charAt(i);
                char ch2 = lowerName2.charAt(i);
                if (ch > ch2) {
                    return 1;
                }
                if (ch < ch2) {
                    return -1;
                }
            }
            // Equal prefixes: the shorter name sorts first, so "ab" comes before "abc".
            if (length > length2) {
                return 1;
            }
            if (length2 > length) {
                return -1;
            }
            return 0;
        }
    };

    /**
     * Both header items are created once and reused in every list built by refreshList.
     */
    public AddGamePresenter(AddGameView addGameView) {
        this.addHint = new GameItem("\u6dfb\u52a0\u66f4\u591a\u672c\u5730\u5e94\u7528\u81f3\u5feb\u6377\u542f\u52a8\u5217\u8868");
        this.deleteHint = new GameItem("\u53ef\u8fdb\u884c\u5220\u9664\u64cd\u4f5c");
        this.listener = addGameView;
    }

    @Override
    public void postRefreshEvent() {
        EventBus.getDefault().post(new RefreshEvent());
    }

    /**
     * A positive count sends an empty list to the view at once; zero or a negative count rebuilds
     * the full list off the calling thread.
     */
    @Override
    public void onAppCountChanged(int count) {
        if (count > 0) {
            this.listener.onDataChanged(new ArrayList());
        } else {
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    refreshList();
                }
            });
        }
    }

    /**
     * Runs on a ThreadPool worker and waits 200 ms first; an interrupt is only printed and the
     * rebuild goes on. Result order: deleteHint and the installed games (type 1) when any exist,
     * then addHint, then the sorted addable apps (type 2). For example, 2 installed and 3 addable
     * give 7 items.
     */
    private synchronized void refreshList() {
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        loadInstalledGames();
        // loadInstalledGames must run first, because it replaces sortedGames with a new list.
        Collections.sort(this.sortedGames, this.appNameComparator);
        List arrayList = new ArrayList();
        if (this.installedGames.size() > 0) {
            arrayList.add(this.deleteHint);
            for (GameInfo gameItem : (List<GameInfo>) this.installedGames) {
                arrayList.add(new GameItem(gameItem, 1));
            }
        }
        if (this.sortedGames.size() <= 0) {
            this.addHint.setTitle("\u6682\u65e0\u6e38\u620f");
        } else {
            this.addHint.setTitle("\u6dfb\u52a0\u66f4\u591a\u672c\u5730\u5e94\u7528\u81f3\u5feb\u6377\u542f\u52a8\u5217\u8868");
        }
        arrayList.add(this.addHint);
        for (GameInfo gameItem2 : (List<GameInfo>) this.sortedGames) {
            arrayList.add(new GameItem(gameItem2, 2));
        }
        // onDataChanged is called from the worker thread. dismissDialog closes the dialog opened
        // by onAddItem or onDeleteItem; on the onAppCountChanged path this class opened no dialog.
        this.listener.onDataChanged(arrayList);
        ActionTracker.getInstance().dismissDialog();
    }

    @Override
    public void onAddItem(final GameItem gameItem) {
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Non-cancelable progress dialog, shown with id 100002; refreshList closes it
                // after the rebuild.
                DialogParams params = new DialogParams().setCancelable(false).setMessage("\u6dfb\u52a0\u4e2d");
                ActionTracker.getInstance().showDialog(100002, params);
                gameItem.getGameInfo().isDefault = false;
                // Saved before refreshList so that the rebuilt list includes the new game.
                GameRepository.getInstance().saveGame(gameItem.getGameInfo());
                refreshList();
                // Shown from the worker thread once the list has been rebuilt.
                ToastUtils.show("\u6dfb\u52a0\u6210\u529f");
            }
        });
    }

    @Override
    public void onDeleteItem(final GameItem gameItem) {
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                DialogParams params = new DialogParams().setCancelable(false).setMessage("\u5220\u9664\u4e2d");
                ActionTracker.getInstance().showDialog(100002, params);
                // Removed before refreshList so that the game reappears among the addable apps if
                // its package is still in the map.
                GameRepository.getInstance().removeGame(gameItem.getGameInfo());
                refreshList();
                ToastUtils.show("\u5220\u9664\u6210\u529f");
            }
        });
    }

    /**
     * Fills sortedGames and installedGames and sets each entry's icon from AppStatusHelper.
     */
    private void loadInstalledGames() {
        if (this.packageLabelMap == null) {
            this.packageLabelMap = GameRepository.getInstance().getGameMap();
            GameRepository.getInstance().syncFromServer(null);
        }
        List gameList = GameRepository.getInstance().getSortedGames();
        List arrayList = new ArrayList();
        // Installed apps (except this one) that are not in the game list yet
        for (Map.Entry entry : (Set<Map.Entry>) this.packageLabelMap.entrySet()) {
            if (!entry.getKey().equals(AppContext.getContext().getPackageName())) {
                boolean notAdded = true;
                for (GameInfo gameInfo : (List<GameInfo>) gameList) {
                    if (gameInfo.packageName.equals(entry.getKey())) {
                        notAdded = false;
                        break;
                    }
                }
                if (notAdded) {
                    // The GameInfo from the cached map is changed in place, so its icon stays set
                    // across reloads.
                    GameInfo gameInfo2 = (GameInfo) entry.getValue();
                    gameInfo2.icon = AppStatusHelper.getIcon(gameInfo2.packageName);
                    arrayList.add(gameInfo2);
                }
            }
        }
        this.sortedGames = arrayList;
        // installedGames comes from getNonDefaultGames, which is a different list from the one
        // used above to filter out added apps.
        this.installedGames = GameRepository.getInstance().getNonDefaultGames();
        for (GameInfo gameInfo22 : (List<GameInfo>) this.installedGames) {
            gameInfo22.icon = AppStatusHelper.getIcon(gameInfo22.packageName);
        }
    }
}
