package com.alnoVo.appmanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alnoVo.Model.New.NewLoginData;
import com.alnoVo.Model.New.NewUserLoginedInfo;
import com.alnoVo.datachange.DataChangeNotifier;
import com.alnoVo.login.LoginManager;
import com.alnoVo.user.UserManager;
import com.alnoVo.util.AppContext;

/**
 * The logged-in account: the login (uin and key), the user's profile, the password salts, and
 * whether the server has declared the login expired. It is kept in one preferences file, so each
 * process reads the same account; refresh reads it again after another process changed it.
 * Logging out and expiry tell the data-change listeners 2 through UserManager.onLogout, the
 * process's provider, whose call to the notifier runs SeniorVersionAop's advice first.
 */
public class AccountManager {

    private static final String PREFS_NAME = "account_data";
    private static final String KEY_UIN = "uin";
    private static final String KEY_LOGIN_KEY = "login_key";
    private static final String KEY_LOGIN_INVALID = "login_invalid";
    private static final String KEY_NICK_NAME = "nick_name";
    private static final String KEY_PHONE_NUM = "phone_num";
    private static final String KEY_IMG_URL = "img_url";
    private static final String KEY_CHECKSUM = "checksum";
    private static final String KEY_USERNAME = "username";
    private static final String KEY_DANMU_LEVEL = "danmu_level";
    private static final String KEY_SALT = "salt_";
    private static final String KEY_ACCOUNT = "account_";

    private static final AccountManager sInstance = new AccountManager();

    private static Context sContext;
    private static NewLoginData sLoginData;
    private static NewUserLoginedInfo sUserInfo;
    private static boolean sAccountMissing;

    public static AccountManager getInstance() {
        return sInstance;
    }

    private static SharedPreferences prefs() {
        if (sContext == null) {
            sContext = AppContext.getContext();
        }
        return sContext.getSharedPreferences(PREFS_NAME, Context.MODE_MULTI_PROCESS);
    }

    /**
     * True with a stored login the server has not declared expired.
     */
    public static boolean isLoggedIn() {
        NewLoginData data = getLoginData();
        return data.getUin() != 0 && !TextUtils.isEmpty(data.getLoginKey())
                && !prefs().getBoolean(KEY_LOGIN_INVALID, false);
    }

    /**
     * The stored login, or an empty one; changes to it count once passed to saveLoginData.
     */
    public static synchronized NewLoginData getLoginData() {
        if (sLoginData == null) {
            SharedPreferences sp = prefs();
            sLoginData = new NewLoginData();
            sLoginData.setUin(sp.getLong(KEY_UIN, 0));
            sLoginData.setLoginKey(sp.getString(KEY_LOGIN_KEY, ""));
        }
        return sLoginData;
    }

    /**
     * Stores a new login; it replaces an expired one.
     */
    public static synchronized void saveLoginData(NewLoginData data) {
        sLoginData = data;
        sAccountMissing = false;
        prefs().edit()
                .putLong(KEY_UIN, data.getUin())
                .putString(KEY_LOGIN_KEY, data.getLoginKey())
                .putBoolean(KEY_LOGIN_INVALID, false)
                .commit();
    }

    /**
     * The stored profile, or an empty one; changes to it count once passed to saveUserInfo.
     */
    public static synchronized NewUserLoginedInfo getUserInfo() {
        if (sUserInfo == null) {
            SharedPreferences sp = prefs();
            sUserInfo = new NewUserLoginedInfo();
            sUserInfo.setNickName(sp.getString(KEY_NICK_NAME, ""));
            sUserInfo.setPhoneNum(sp.getString(KEY_PHONE_NUM, ""));
            sUserInfo.setImgurl(sp.getString(KEY_IMG_URL, ""));
            sUserInfo.setChecksum(sp.getString(KEY_CHECKSUM, ""));
            sUserInfo.setUsername(sp.getString(KEY_USERNAME, ""));
            sUserInfo.setDanmuLevel(sp.getInt(KEY_DANMU_LEVEL, 0));
        }
        return sUserInfo;
    }

    public static synchronized void saveUserInfo(NewUserLoginedInfo info) {
        sUserInfo = info;
        prefs().edit()
                .putString(KEY_NICK_NAME, info.getNickName())
                .putString(KEY_PHONE_NUM, info.getPhoneNum())
                .putString(KEY_IMG_URL, info.getImgurl())
                .putString(KEY_CHECKSUM, info.getChecksum())
                .putString(KEY_USERNAME, info.getUsername())
                .putInt(KEY_DANMU_LEVEL, info.getDanmuLevel())
                .commit();
    }

    /**
     * Forgets the login; nobody is logged in afterwards.
     */
    public static synchronized void clearLoginState() {
        sLoginData = null;
        prefs().edit().remove(KEY_UIN).remove(KEY_LOGIN_KEY).remove(KEY_LOGIN_INVALID).commit();
    }

    /**
     * Forgets the user's profile.
     */
    public static synchronized void clearAccountData() {
        sUserInfo = null;
        prefs().edit().remove(KEY_NICK_NAME).remove(KEY_PHONE_NUM).remove(KEY_IMG_URL)
                .remove(KEY_CHECKSUM).remove(KEY_USERNAME).remove(KEY_DANMU_LEVEL).commit();
    }

    /**
     * Drops the login callback of a login page that is left without logging in.
     */
    public static void clearLoginCallback() {
        LoginManager.getInstance().clearCallback();
    }

    /**
     * Forgets login and profile; with notify the data-change listeners are told 2.
     */
    public static void logout(boolean notify) {
        clearLoginState();
        clearAccountData();
        if (notify) {
            UserManager.getInstance().onLogout();
        }
    }

    /**
     * Set when the server answers that the login has expired: the login is kept but no longer
     * counts, and the listeners are told 2 as on logout. A new login clears it.
     */
    public static void setLoginInvalid(boolean invalid) {
        boolean wasLoggedIn = isLoggedIn();
        prefs().edit().putBoolean(KEY_LOGIN_INVALID, invalid).commit();
        if (wasLoggedIn && invalid) {
            UserManager.getInstance().onLogout();
        }
    }

    /**
     * Set when a login named an account the server does not know; a new login clears it.
     */
    public static void setAccountMissing(boolean missing) {
        sAccountMissing = missing;
    }

    /**
     * Drops what this process holds in memory; the next read goes to the store.
     */
    public static synchronized void reset() {
        sLoginData = null;
        sUserInfo = null;
    }

    /**
     * Reads the account again from the store, which another process may have changed.
     */
    public static void refresh(Context context) {
        if (context != null) {
            sContext = context.getApplicationContext();
        }
        reset();
        getLoginData();
        getUserInfo();
    }

    public static String getSalt(String user) {
        return prefs().getString(KEY_SALT + user, "");
    }

    public static void saveSalt(String user, String salt) {
        prefs().edit().putString(KEY_SALT + user, salt).commit();
    }

    public static void clearSalt(String user) {
        prefs().edit().remove(KEY_SALT + user).commit();
    }

    /**
     * Remembers the account name the server gave for the name the user registered with.
     */
    public static void saveAccount(String name, String account) {
        prefs().edit().putString(KEY_ACCOUNT + name, account).commit();
    }

    public Long getUin() {
        return getLoginData().getUin();
    }

    public String getLoginKey() {
        return getLoginData().getLoginKey();
    }

    public String getPhoneNum() {
        return getUserInfo().getPhoneNum();
    }
}
