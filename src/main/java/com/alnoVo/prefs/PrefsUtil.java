package com.alnoVo.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.alnoVo.util.AppContext;

/**
 * The app's settings store (SharedPreferences, opened for every process, so that a value the main
 * process writes is seen by the float process). Several names of one operation are kept because
 * the callers use them all.
 */
public class PrefsUtil {
    /** The default settings file. */
    public static final String PREF_FILE = "xx_prefs";
    /** The same file under the name the float service uses. */
    public static final String prefsName = PREF_FILE;

    @SuppressWarnings("deprecation")
    private static SharedPreferences prefs(String file) {
        return AppContext.getContext().getSharedPreferences(file, Context.MODE_MULTI_PROCESS);
    }

    private static SharedPreferences prefs() {
        return prefs(PREF_FILE);
    }

    // boolean

    public static boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getFlag(String key) {
        return getBoolean(key, false);
    }

    public static boolean get(String key, boolean def) {
        return getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        putBoolean(key, value, PREF_FILE);
    }

    public static void putBoolean(String key, boolean value, String file) {
        prefs(file).edit().putBoolean(key, value).apply();
    }

    public static void setBoolean(String key, boolean value) {
        putBoolean(key, value);
    }

    public static void put(String key, boolean value) {
        putBoolean(key, value);
    }

    // String

    public static String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public static String get(String key, String def, String file) {
        return prefs(file).getString(key, def);
    }

    public static void putString(String key, String value) {
        put(key, value, PREF_FILE);
    }

    public static void setString(String key, String value) {
        putString(key, value);
    }

    public static void put(String key, String value, String file) {
        prefs(file).edit().putString(key, value).apply();
    }

    // int and long

    public static int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    public static int get(String key, int def) {
        return getInt(key, def);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static void put(String key, int value) {
        putInt(key, value);
    }

    public static long getLong(String key, long def) {
        return prefs().getLong(key, def);
    }

    public static long getLong(String key) {
        return getLong(key, 0L);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    // keys

    public static boolean hasKey(String key) {
        return prefs().contains(key);
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }
}
