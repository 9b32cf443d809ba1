/*
 * Keeps the game list in three places: a map of installed game packages read from the package
 * manager, rows of the SQLite "Game" table keyed by package name, and data fetched from a server.
 * getGameMap scans installed packages and keeps non-system or updated-system apps. It then deletes
 * stored rows whose package is no longer in that map, because fromCursor copies sourceDir only
 * from map entries. syncFromServer reports the installed games, merges the returned protobuf data
 * into the table and answers with getSortedGames; after one success it answers from the table
 * alone. Database reads and writes are synchronized on the singleton.
 */
package com.alnoVo.game;

import android.content.ContentValues;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.text.TextUtils;

import org.greenrobot.eventbus.EventBus;
import com.alnoVo.event.GameFilterEvent;
import com.alnoVo.log.Logger;
import com.google.protobuf.InvalidProtocolBufferException;
import com.alnoVo.prefs.PrefsUtil;
import com.alnoVo.proto.Protocol;
import com.alnoVo.proto.ProtocolCommon;
import com.alnoVo.request.ProtoResult;
import com.alnoVo.request.ResponseListener;
import com.alnoVo.script.ScriptDbHelper;
import com.alnoVo.script3.ScriptInitializer;
import com.alnoVo.util.AppContext;
import com.alnoVo.virtual.VirtualAppManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GameRepository {

    private static GameRepository instance;
    /**
     * When true, getGameMap rescans installed packages even if the map already holds entries;
     * loadAllGames sets it.
     */
    private boolean forceReload = false;

    /**
     * Starts true, so the first syncFromServer asks the server; it is cleared after a successful
     * response, and syncFromServer then serves the table.
     */
    private boolean remoteDataPending = true;

    /**
     * Maps package name to GameInfo for installed game apps; it is replaced whole on each rescan,
     * and fromCursor and the sync callback read it to fill in install-time fields.
     */
    private ConcurrentHashMap gameMap = new ConcurrentHashMap();
    private ScriptDbHelper dbHelper = ScriptDbHelper.getInstance(AppContext.getContext());

    private GameRepository() {

    }

    /**
     * Lazily creates the single instance; the second null check under the lock stops two threads
     * that both saw null from each creating one.
     */
    public static GameRepository getInstance() {
        if (instance == null) {
            synchronized (GameRepository.class) {
                if (instance == null) {
                    instance = new GameRepository();
                }
            }
        }
        return instance;
    }

    public synchronized void saveGame(GameInfo gameInfo) {
        SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
        // Seconds since the epoch, cast to int and stored as add_timestamp; getSortedGames uses it
        // to put default games oldest first.
        int nowSeconds = (int) (System.currentTimeMillis() / 1000);
        if (writableDatabase.isOpen()) {
            // Inserts only when no row has this package name, so saving a game that is already
            // stored leaves its row and first timestamp untouched; updateGame is the way to change
            // a row.
            if (writableDatabase.query("Game", null, "package_name=?", new String[]{gameInfo.packageName}, null, null, null, null).getCount() <= 0) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("app_name", gameInfo.appName);
                contentValues.put("version_name", gameInfo.versionName);
                contentValues.put("version_code", gameInfo.versionCode);
                contentValues.put("package_name", gameInfo.packageName);
                contentValues.put("last_plugin_id", gameInfo.pluginId);
                // coreData must be set here; its bytes are the stored copy of the server data.
                contentValues.put("core_data", gameInfo.coreData.toByteArray());
                contentValues.put("is_default", gameInfo.isDefault ? 1 : 0);
                contentValues.put("add_timestamp", nowSeconds);
                writableDatabase.insert("Game", null, contentValues);
            }
        }
    }

    public void removeGame(GameInfo gameInfo) {
        deleteByPackage(gameInfo.packageName);
    }

    public synchronized void deleteByPackage(String packageName) {
        SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
        if (writableDatabase.isOpen()) {
            writableDatabase.delete("Game", "package_name=?", new String[]{packageName});
        }
    }

    /**
     * Deletes every row stored with is_default = 1 and leaves the non-default games.
     */
    public synchronized void deleteDefaults() {
        SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
        if (writableDatabase.isOpen()) {
            writableDatabase.delete("Game", "is_default=?", new String[]{String.valueOf(1)});
        }
    }

    /**
     * Rewrites the row for this package and leaves out add_timestamp, so the first insert time
     * survives; does nothing when no row matches.
     */
    public synchronized void updateGame(GameInfo gameInfo) {
        SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
        if (writableDatabase.isOpen()) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("app_name", gameInfo.appName);
            contentValues.put("version_name", gameInfo.versionName);
            contentValues.put("version_code", gameInfo.versionCode);
            contentValues.put("package_name", gameInfo.packageName);
            contentValues.put("last_plugin_id", gameInfo.pluginId);
            contentValues.put("core_data", gameInfo.coreData.toByteArray());
            contentValues.put("is_default", gameInfo.isDefault ? 1 : 0);
            writableDatabase.update("Game", contentValues, "package_name=?", new String[]{gameInfo.packageName});
        }
    }

    /**
     * Builds a GameInfo from the cursor's current row. The table holds no source path, so
     * sourceDir comes from the matching gameMap entry and stays null when the package is not in
     * the current map; getGameMap relies on this to drop stale rows.
     */
    private GameInfo fromCursor(Cursor cursor) {
        GameInfo gameInfo = new GameInfo();
        gameInfo.packageName = cursor.getString(cursor.getColumnIndex("package_name"));
        gameInfo.pluginId = cursor.getInt(cursor.getColumnIndex("last_plugin_id"));
        gameInfo.appName = cursor.getString(cursor.getColumnIndex("app_name"));
        gameInfo.versionName = cursor.getString(cursor.getColumnIndex("version_name"));
        gameInfo.versionCode = cursor.getInt(cursor.getColumnIndex("version_code"));
        // A missing is_default column makes getColumnIndex return -1, which is read as false
        // rather than failing.
        gameInfo.isDefault = cursor.getColumnIndex("is_default") != -1 && cursor.getInt(cursor.getColumnIndex("is_default")) == 1;
        try {
            // If parsing fails, coreData stays null and the row is still returned.
            gameInfo.coreData = Protocol.GameInfo.parseFrom(cursor.getBlob(cursor.getColumnIndex("core_data")));
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        if (this.gameMap.containsKey(gameInfo.packageName)) {
            GameInfo gameInfo2 = (GameInfo) this.gameMap.get(gameInfo.packageName);
            if (gameInfo2 != null) {
                gameInfo.sourceDir = gameInfo2.sourceDir;
            }
        }
        gameInfo.addTimestamp = cursor.getInt(cursor.getColumnIndex("add_timestamp"));
        return gameInfo;
    }

    /**
     * Returns the row for this package (the last one if several match), or null when none exists,
     * the database is closed or the query throws.
     */
    public synchronized GameInfo findByPackage(String packageName) {
        GameInfo gameInfo;
        gameInfo = null;
        SQLiteDatabase readableDatabase = this.dbHelper.getReadableDatabase();
        try {
            if (readableDatabase.isOpen()) {
                Cursor query = readableDatabase.query("Game", null, "package_name=?", new String[]{packageName}, null, null, null);
                while (query.moveToNext()) {
                    gameInfo = fromCursor(query);
                }
                query.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return gameInfo;
    }

    /**
     * Reads every row and drops those for which the filter's matches returns true; a null filter
     * keeps all rows. Errors are printed, and the rows gathered so far are returned.
     */
    public synchronized List queryGames(GameFilter gameFilter) {
        ArrayList arrayList;
        arrayList = new ArrayList();
        SQLiteDatabase readableDatabase = this.dbHelper.getReadableDatabase();
        try {
            if (readableDatabase.isOpen()) {
                Cursor query = readableDatabase.query("Game", null, null, null, null, null, null);
                while (query.moveToNext()) {
                    GameInfo fromCursor = fromCursor(query);
                    if (gameFilter != null) {
                        if (!gameFilter.matches(fromCursor)) {
                            arrayList.add(fromCursor);
                        }
                    } else {
                        arrayList.add(fromCursor);
                    }
                }
                query.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * Non-default games come first, ordered by primary plus secondary count, highest first;
     * default games follow, oldest add_timestamp first. Each list comes from its own query of the
     * table.
     */
    public List getSortedGames() {
        List nonDefaultGames = getNonDefaultGames();
        List defaultGames = getDefaultGames();
        ArrayList arrayList = new ArrayList();
        Collections.sort(nonDefaultGames, new Comparator() {
            @Override
            public int compare(Object first, Object second) {
                return compare((GameInfo) first, (GameInfo) second);
            }

            public int compare(GameInfo gameInfo, GameInfo gameInfo2) {
                // Example: counts 3 and 2 score 5, and counts 1 and 0 score 1, so the score-5 game
                // sorts ahead.
                int firstScore = gameInfo.coreData.getPrimaryCount() + gameInfo.coreData.getSecondaryCount();
                int secondScore = gameInfo2.coreData.getPrimaryCount() + gameInfo2.coreData.getSecondaryCount();
                if (firstScore > secondScore) {
                    return -1;
                }
                return firstScore < secondScore ? 1 : 0;
            }
        });
        Collections.sort(defaultGames, new Comparator() {
            @Override
            public int compare(Object first, Object second) {
                return compare((GameInfo) first, (GameInfo) second);
            }

            public int compare(GameInfo gameInfo, GameInfo gameInfo2) {
                return gameInfo.addTimestamp > gameInfo2.addTimestamp ? 1 : gameInfo.addTimestamp < gameInfo2.addTimestamp ? -1 : 0;
            }
        });
        arrayList.addAll(nonDefaultGames);
        arrayList.addAll(defaultGames);
        return arrayList;
    }

    public List getDefaultGames() {
        return queryGames(new GameFilter() {
            @Override
			public boolean matches(GameInfo model) {
                // queryGames leaves out the matches: the non-default rows here
                return !model.isDefault;
            }
        });
    }

    /**
     * Returns the rows stored with is_default = 0, because the filter drops the default ones.
     */
    public List getNonDefaultGames() {
        return queryGames(new GameFilter() {
            @Override
			public boolean matches(GameInfo model) {
                return model.isDefault;
            }
        });
    }

    /**
     * Builds the local protobuf record for an app: a download item of type SWT_Game with status 0
     * and the app's name, version and package, plus the package name at top level.
     */
    public Protocol.GameInfo buildCoreData(String appName, String packageName, String versionName) {
        return Protocol.GameInfo.newBuilder().setSoftware(ProtocolCommon.DownloadItem.newBuilder().setType(ProtocolCommon.SoftwareType.SWT_Game).setStatus(0).setAppInfo(ProtocolCommon.AppInfo.newBuilder().setVersionName(versionName).setAppName(appName).setPackageName(packageName))).setPackageName(packageName).build();
    }

    public Map loadAllGames() {
        this.forceReload = true;
        return getGameMap();
    }

    /**
     * Returns the cached map unless a reload was requested or the map is empty; otherwise it
     * rebuilds the map from the package manager.
     */
    public Map getGameMap() {
        if (!this.forceReload && this.gameMap.size() != 0) {
            return this.gameMap;
        }
        // A fresh map replaces the old one before scanning, so a failure below returns an empty
        // map, and the next call scans again.
        this.gameMap = new ConcurrentHashMap();
        PackageManager manager;
        List<PackageInfo> installedPackages;
        try {
            long currentTimeMillis = System.currentTimeMillis();
            manager = ScriptInitializer.getPackageManager();
            installedPackages = manager.getInstalledPackages(0);
            // If the plain query returns nothing, a second query also includes packages marked
            // uninstalled, using MATCH_UNINSTALLED_PACKAGES from API 24 and the older flag before
            // that.
            if (installedPackages == null || installedPackages.size() == 0) {
                if (Build.VERSION.SDK_INT >= 24) {
                    installedPackages = manager.getInstalledPackages(PackageManager.MATCH_UNINSTALLED_PACKAGES);
                } else {
                    installedPackages = manager.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
                }
            }
            Logger.debug("GameRepository", "cost " + (System.currentTimeMillis() - currentTimeMillis));
            Logger.debug("GameRepository", "packageInfoList size " + installedPackages.size());
        } catch (Exception e) {
            e.printStackTrace();
            return this.gameMap;
        }
        ArrayList arrayList = new ArrayList();
        // Every installed package goes into arrayList for VirtualAppManager, but only those that
        // pass isGameApp enter gameMap.
        for (PackageInfo packageInfo : installedPackages) {
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            GameInfo gameInfo = new GameInfo();
            // Scanned apps count as default, and saveGame stores this flag for them.
            gameInfo.isDefault = true;
            gameInfo.versionCode = packageInfo.versionCode;
            gameInfo.versionName = packageInfo.versionName;
            if (gameInfo.versionName == null) {
                gameInfo.versionName = "";
            }
            gameInfo.appName = applicationInfo.loadLabel(manager).toString();
            gameInfo.packageName = packageInfo.packageName;
            gameInfo.sourceDir = applicationInfo.sourceDir;
            gameInfo.coreData = buildCoreData(gameInfo.appName, gameInfo.packageName, gameInfo.versionName);
            if (isGameApp(applicationInfo)) {
                this.gameMap.put(packageInfo.packageName, gameInfo);
            }
            arrayList.add(gameInfo);
        }
        // Stored rows whose package is missing from the new map get no sourceDir from fromCursor
        // and are deleted here.
        for (GameInfo gameInfo2 : (List<GameInfo>) getSortedGames()) {
            if (TextUtils.isEmpty(gameInfo2.sourceDir)) {
                removeGame(gameInfo2);
            }
        }
        VirtualAppManager.updateApps(arrayList);
        return this.gameMap;
    }

    /**
     * The installed app of packageName as a GameInfo (name, version, source dir), game or not;
     * null when it is not installed.
     */
    public GameInfo getInstalledGame(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        try {
            PackageManager manager = ScriptInitializer.getPackageManager();
            PackageInfo packageInfo = manager.getPackageInfo(packageName, 0);
            // coreData and isDefault stay unset (null and false), and this object is not added to
            // gameMap.
            GameInfo gameInfo = new GameInfo();
            gameInfo.versionCode = packageInfo.versionCode;
            gameInfo.versionName = packageInfo.versionName == null ? "" : packageInfo.versionName;
            gameInfo.appName = packageInfo.applicationInfo.loadLabel(manager).toString();
            gameInfo.packageName = packageName;
            gameInfo.sourceDir = packageInfo.applicationInfo.sourceDir;
            return gameInfo;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public void setRemoteDataPending(boolean flag) {
        this.remoteDataPending = flag;
    }

    // True for updated system apps and for apps that are not system apps.
    private boolean isGameApp(ApplicationInfo applicationInfo) {
        return (applicationInfo.flags & 128) != 0 || (applicationInfo.flags & 1) == 0;
    }

    /**
     * True once a server response has been merged, or once the pending flag was cleared through
     * setRemoteDataPending.
     */
    public boolean isLocalOnly() {
        return !this.remoteDataPending;
    }

    /**
     * While remoteDataPending is set, asks the server about installed games; otherwise answers at
     * once from the table with getSortedGames. The server path returns before any result: the
     * callback hears later through the listener, or at once through onFailure if the request
     * cannot be sent.
     */
    public synchronized void syncFromServer(RepositoryCallback repositoryCallback) {
        if (this.remoteDataPending) {
            Logger.debug("GameRepository", "request data from server");
            // Works on a copy of the game map, so a later rescan does not change the items being
            // built.
            ConcurrentHashMap concurrentHashMap = new ConcurrentHashMap(getGameMap());
            ArrayList arrayList = new ArrayList();
            for (GameInfo gameInfo : (Collection<GameInfo>) concurrentHashMap.values()) {
                // Each package is reported with status 0 the first time and status 1 on later
                // syncs; the per-package preference is set as soon as the status 0 item is built.
                if (PrefsUtil.getBoolean(gameInfo.packageName + "_upload", false)) {
                    arrayList.add(ProtocolCommon.DownloadItem.newBuilder().setStatus(1).setType(ProtocolCommon.SoftwareType.SWT_NormalApp).setAppInfo(ProtocolCommon.AppInfo.newBuilder().setAppName(gameInfo.appName).setVersionName(gameInfo.versionName).setPackageName(gameInfo.packageName).build()).build());
                } else {
                    arrayList.add(ProtocolCommon.DownloadItem.newBuilder().setStatus(0).setType(ProtocolCommon.SoftwareType.SWT_NormalApp).setAppInfo(ProtocolCommon.AppInfo.newBuilder().setAppName(gameInfo.appName).setVersionName(gameInfo.versionName).setPackageName(gameInfo.packageName).build()).build());
                    PrefsUtil.putBoolean(gameInfo.packageName + "_upload", true);
                }
            }
            // A false return from upload means the request was not sent, and only then is
            // onFailure called here.
            if (!GameUploader.upload(arrayList, new ResponseListener() {
                @Override
                public void onSuccess(ProtoResult protoResult) {
                    Logger.debug("GameRepository", "onSuccess " + protoResult.getErrorCode());
                    Protocol.PackageStateResponse response = (Protocol.PackageStateResponse) protoResult.getData();
                    // A response without data is handled as a failure.
                    if (response == null) {
                        onFailure(protoResult);
                        return;
                    }
                    List remoteGames = response.getGamesList();
                    // When more non-default rows are stored than the server returned games, all
                    // default rows are deleted before the merge.
                    if (GameRepository.this.getNonDefaultGames().size() > remoteGames.size()) {
                        GameRepository.this.deleteDefaults();
                    }
                    for (Protocol.GameInfo coreData : (List<Protocol.GameInfo>) remoteGames) {
                        // For a stored game, takes the server data and refreshes name and version
                        // from the installed entry if there is one, then updates its row.
                        GameInfo findByPackage = GameRepository.this.findByPackage(coreData.getPackageName());
                        if (findByPackage != null) {
                            findByPackage.coreData = coreData;
                            GameInfo gameInfo2 = (GameInfo) GameRepository.this.gameMap.get(coreData.getPackageName());
                            if (gameInfo2 != null) {
                                findByPackage.versionName = gameInfo2.versionName;
                                findByPackage.versionCode = gameInfo2.versionCode;
                                findByPackage.appName = gameInfo2.appName;
                            }
                            GameRepository.this.updateGame(findByPackage);
                        } else {
                            // For a game not stored yet, saves the installed entry with the server
                            // data only when its primary count is above zero; other games are not
                            // stored.
                            GameInfo gameInfo3 = (GameInfo) GameRepository.this.gameMap.get(coreData.getPackageName());
                            if (gameInfo3 != null) {
                                gameInfo3.coreData = coreData;
                                if (coreData.getPrimaryCount() > 0) {
                                    GameRepository.this.saveGame(gameInfo3);
                                }
                            }
                        }
                    }
                    // From now on, syncFromServer answers from the table.
                    GameRepository.this.remoteDataPending = false;
                    if (repositoryCallback != null) {
                        repositoryCallback.onSuccess(GameRepository.this.getSortedGames());
                    }
                    // Posts the server's filters and game list to other listeners, after the
                    // callback has run.
                    EventBus.getDefault().post(new GameFilterEvent().setFilters(response.getFiltersList()).setGames(remoteGames));
                }

                @Override
                public void onFailure(ProtoResult protoResult) {
                    Logger.debug("GameRepository", "onFailure " + protoResult.getErrorCode());
                    if (repositoryCallback != null) {
                        repositoryCallback.onFailure();
                    }
                }

                @Override
                public void onProgress(int i, int j) {
                }
            }) && repositoryCallback != null) {
                repositoryCallback.onFailure();
                return;
            }
            return;
        }
        Logger.debug("GameRepository", "request data from local");
        if (repositoryCallback != null) {
            repositoryCallback.onSuccess(getSortedGames());
        }
    }

    /**
     * Receives the sorted game list, or a failure, from syncFromServer.
     */
    public interface RepositoryCallback {
        void onFailure();

        void onSuccess(List list);
    }

    // queryGames leaves out every game for which matches returns true.
    private interface GameFilter {
        boolean matches(GameInfo model);
    }
}
