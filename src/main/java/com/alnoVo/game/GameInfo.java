/*
 * Holds one app's entry in the game list: the server's protobuf data, a default flag, the add time
 * in seconds, name, plugin id, package, version and source path. getIcon loads the icon from the
 * package manager on first use and caches it; if loading throws, the error is logged, null is
 * returned, and the next call tries again.
 */
package com.alnoVo.game;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.alnoVo.log.Logger;
import com.alnoVo.proto.Protocol;
import com.alnoVo.script3.ScriptInitializer;

public class GameInfo {
    public Protocol.GameInfo coreData;
    public boolean isDefault;
    public int addTimestamp;
    public String appName = "";
    public int pluginId;
    public String packageName = "";
    public String versionName = "";
    public int versionCode;
    public String sourceDir;
    public Drawable icon;

    public Drawable getIcon() {
        if (this.icon == null) {
            loadIcon();
        }
        return this.icon;
    }

    private void loadIcon() {
        PackageManager pm;
        try {
            if (this.icon == null) {
                pm = ScriptInitializer.getPackageManager();
                this.icon = pm.getApplicationInfo(this.packageName, 0).loadIcon(pm);
            }
        } catch (Throwable th) {
            th.printStackTrace();
            Logger.error("Game", th);
        }
    }
}
