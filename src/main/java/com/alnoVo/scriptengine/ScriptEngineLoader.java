package com.alnoVo.scriptengine;

import android.content.Context;
import android.util.DisplayMetrics;

import com.alnoVo.log.Logger;
import com.alnoVo.util.AppContext;
import com.alnoVo.util.PathUtil;

import java.io.File;

/**
 * Where the downloaded script files live: per script id, the engine binary (XSP3 scripts) and the
 * script itself, in the app's data folder. The instance follows the screen size the engine runs at.
 */
public class ScriptEngineLoader {

    private static final String TAG = "ScriptEngineLoader";

    private static ScriptEngineLoader sInstance;

    private final Context mContext;
    private int mScreenWidth;
    private int mScreenHeight;

    /**
     * Outcome of loading a script: either file paths (XSP3) or the script bytes (XSP2).
     */
    public static class LoadResult {
        public int resultCode;
        public String scriptPath;
        public String enginePath;
        public byte[] scriptData;

        public LoadResult() {
        }
    }

    private ScriptEngineLoader(Context context) {
        mContext = context.getApplicationContext();
        refresh();
    }

    public static synchronized ScriptEngineLoader getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ScriptEngineLoader(context);
        }
        return sInstance;
    }

    /**
     * Creates the script folder.
     */
    public static void init(Context context) {
        File dir = new File(getScriptDir(context));
        if (!dir.exists() && !dir.mkdirs()) {
            Logger.error(TAG, "cannot create " + dir);
        }
    }

    public static String getEnginePath(int scriptId) {
        return getScriptDir(AppContext.getContext()) + scriptId + ".engine";
    }

    public static String getScriptPath(int scriptId) {
        return getScriptDir(AppContext.getContext()) + scriptId + ".script";
    }

    private static String getScriptDir(Context context) {
        return PathUtil.getDataDir(context) + "/scripts/";
    }

    /**
     * Reads the screen size again, e.g. after the orientation changed.
     */
    public void refresh() {
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        mScreenWidth = metrics.widthPixels;
        mScreenHeight = metrics.heightPixels;
        Logger.debug(TAG, "screen " + mScreenWidth + "x" + mScreenHeight);
    }
}
