package com.alnoVo.cloudconfig;

import android.content.Context;
import android.content.SharedPreferences;

import com.alnoVo.log.HttpUtils;
import com.alnoVo.log.Logger;
import com.alnoVo.util.AppContext;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * The cloud switch configuration (ApiUrls.openAndroidUrlFormat). The server answers one JSON
 * object; each of its top-level members is stored under its own name (objects and arrays as JSON
 * text, numbers as int, booleans as boolean, everything else as text) and read back with
 * getString/getInt/getBoolean. Fetching blocks: callers run it on a worker thread, and the
 * callback runs on that thread.
 */
public class ConfigPrefs {
    private static final String TAG = "ConfigPrefs";
    private static final String FILE = "cloud_config";

    /** JSON of the floating promo bubble on the main screen. */
    public static final String KEY_FLOAT_VIEW_CONFIG = "float_view_config";
    /** Label of senior scripts. */
    public static final String KEY_SCRIPT_PLUGIN_TEXT = "script_plugin_text";
    /** Bit flags of the ad scenes that are on. */
    public static final String adFlagsKey = "ad_flags";

    /** The switch list: a JSON object of 0/1 values under the names below. */
    public static final String KEY_CLOUD_SWITCH_JSON = "Checklist";
    public static final String KEY_CLOSE_DOWNLOAD = "IS_CLOSE_DOWNLOAD";
    public static final String KEY_CLOSE_SCRIPT = "IS_CLOSE_SCRIPT";
    public static final String KEY_ONLY_NEWS = "IS_ONLY_NEWS";
    public static final String KEY_NO_ROOT_TIPS = "IS_NO_ROOT_TIPS";
    public static final String KEY_HIDE_SPEED = "IS_HIDE_SPEED";
    public static final String KEY_PAY_FOR_SCRIPT = "IS_HAS_PAID_TO_USE_SCRIPT";

    // the same keys under the names the entitlement check reads
    public static final String CHECKLIST_KEY = KEY_CLOUD_SWITCH_JSON;
    public static final String CLOSE_DOWNLOAD_KEY = KEY_CLOSE_DOWNLOAD;
    public static final String CLOSE_SCRIPT_KEY = KEY_CLOSE_SCRIPT;
    public static final String ONLY_NEWS_KEY = KEY_ONLY_NEWS;
    public static final String NO_ROOT_TIPS_KEY = KEY_NO_ROOT_TIPS;
    public static final String HIDE_SPEED_KEY = KEY_HIDE_SPEED;
    public static final String PAY_FOR_SCRIPT_KEY = KEY_PAY_FOR_SCRIPT;

    public interface Callback {
        void onSuccess();

        void onFailure();
    }

    public interface RequestCallback {
        void onSuccess();

        void onFailure();
    }

    @SuppressWarnings("deprecation")
    private static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences(FILE, Context.MODE_MULTI_PROCESS);
    }

    public static String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public static boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public static int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    /** Downloads and stores the configuration; true when it was stored. */
    static boolean fetch(String url) {
        String body = HttpUtils.get(url);
        if (body == null) {
            Logger.error(TAG, "no answer from " + url);
            return false;
        }
        try {
            store(new JSONObject(body));
            return true;
        } catch (Exception e) {
            Logger.error(TAG, "bad config: " + e);
            return false;
        }
    }

    /** Stores each member of config under its name, replacing what an older fetch stored. */
    static void store(JSONObject config) {
        SharedPreferences.Editor editor = prefs().edit();
        Iterator<String> keys = config.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = config.opt(key);
            editor.remove(key);
            if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value != null && value != JSONObject.NULL) {
                editor.putString(key, value.toString());
            }
        }
        editor.commit();
    }

    public static void fetchConfig(String url, Callback callback) {
        boolean ok = fetch(url);
        if (callback != null) {
            if (ok) {
                callback.onSuccess();
            } else {
                callback.onFailure();
            }
        }
    }

    public static void requestSwitchConfig(String url, RequestCallback callback) {
        boolean ok = fetch(url);
        if (callback != null) {
            if (ok) {
                callback.onSuccess();
            } else {
                callback.onFailure();
            }
        }
    }
}
