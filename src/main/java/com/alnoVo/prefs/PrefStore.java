package com.alnoVo.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A small settings file shared by the app's processes: the main process writes flags such as
 * "is_paying_script" and the float process polls them with a new PrefStore each time. Writes are
 * committed at once and every new store re-reads the file when another process changed it.
 */
public class PrefStore {
    private static final String FILE = "xx_shared_state";

    private final SharedPreferences mPrefs;

    @SuppressWarnings("deprecation")
    public PrefStore(Context context) {
        mPrefs = context.getSharedPreferences(FILE, Context.MODE_MULTI_PROCESS);
    }

    public void putBoolean(String key, boolean value) {
        mPrefs.edit().putBoolean(key, value).commit();
    }

    public boolean getBoolean(String key, boolean def) {
        return mPrefs.getBoolean(key, def);
    }
}
