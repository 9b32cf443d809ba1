package com.alnoVo.xpk;

import com.alnoVo.prefs.PrefsUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * XPK packages: an APK plus its data, unpacked into the download folder under the package's file
 * name. The config of a deployed package is kept per file name.
 */
public class XpkHelper {

    private static final String KEY_CONFIG = "xpk_config_";

    public enum XpkInstallStatus {
        INSTALL_XPK_UPZIP_RES_DATA_FAIL,
        INSTALL_XPK_UPZIP_APK_FAIL,
        INSTALL_XPK_UPZIP_CONFIG_FAIL,
        INSTALL_XPK_INSTALL_EX,
        INSTALL_XPK_CONFIG_FAIL,
        INSTALL_XPK_DECRYPT_CONFIG_FAIL,
        INSTALL_XPK_DEPLOY_MD5_NOT_EQUAL_FAIL,
        INSTALL_XPK_INSTALL_APK_ING,
        INSTALL_XPK_INSTALL_APK_FAIL
    }

    /**
     * What installing an XPK gave: its config (null when it could not be read) and the outcome.
     */
    public static class XpkInstallResult {
        public JSONObject data;
        public XpkInstallStatus status;
    }

    /**
     * Whether the XPK at path was deployed: its saved config is there. A saved config that is not
     * JSON throws.
     */
    public static boolean checkXpk(String path) throws JSONException {
        String config = PrefsUtil.getString(KEY_CONFIG + new File(path).getName(), null);
        if (config == null) {
            return false;
        }
        new JSONObject(config);
        return true;
    }

    /**
     * Keeps the config of a deployed XPK; a null config forgets it.
     */
    public static void saveXpkConfig(String fileName, JSONObject config) {
        if (config == null) {
            PrefsUtil.remove(KEY_CONFIG + fileName);
        } else {
            PrefsUtil.putString(KEY_CONFIG + fileName, config.toString());
        }
    }
}
