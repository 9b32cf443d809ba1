package com.alnoVo.storage;

import com.alnoVo.Configs.Params;
import com.alnoVo.util.AppContext;
import com.alnoVo.util.PathUtil;

/**
 * Files and folders of the app. Read after the Application has started (it uses AppContext).
 */
public class StoragePaths {
    /** Cached device facts (x86 flag, addresses), JSON. */
    public static String deviceInfoFile = getDataDir() + "/device_info";
    /** The persisted device identity (DeviceInfo). */
    public static String deviceConfigFile = getDataDir() + "/device_config";
    /** Saved account pictures, visible to the user. */
    public static String usersDir = Params.externalDir + "users";
    /** OCR language files; ends with a separator. */
    public static String tessDataDir = Params.externalDir + "tessdata/";

    public static String getDataDir() {
        return PathUtil.getDataDir(AppContext.getContext());
    }
}
