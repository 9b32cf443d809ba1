/*
 * Collects device and app identifiers into static fields and stamps them onto the protobuf
 * ClientHeader that outgoing requests carry. init must run first: until then the strings stay
 * empty and the codes stay 0, and any header built earlier carries those defaults. The build
 * methods combine the cached fields with live Build values, the account uin and Params.CHANNEL_ID,
 * which init may overwrite. The helper getters query Android system services and fall back to 0 or
 * an empty string when the lookup fails.
 */
package com.alnoVo.protocol3;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.flamingo.script.model.senior.Utility;
import com.alnoVo.Configs.Params;
import com.alnoVo.View.XxApplication;
import com.alnoVo.appmanager.AccountManager;
import com.alnoVo.appmanager.NetworkUtil;
import com.alnoVo.log.Logger;
import com.alnoVo.proto.AppProtocol;
import com.alnoVo.storage.StoragePaths;
import com.alnoVo.util.AppContext;
import com.alnoVo.util.DeviceInfo;
import com.alnoVo.util.TokenGenerator;

public class ClientInfo {
    /**
     * These six fields are filled by init and read by the header builders; each keeps its default
     * until init runs, and keeps it for good if its own step in init fails.
     */
    public static String deviceId = "";
    public static String deviceToken = "";
    public static String imei = "";
    public static int simOperator = 0;
    public static int networkType = 0;
    public static String appVersion = "";

    public static void init(Context context) {
        // DeviceInfo receives the config file path and the current channel id as text; its
        // channelId is then parsed back and replaces Params.CHANNEL_ID.
        DeviceInfo deviceInfo = new DeviceInfo(StoragePaths.deviceConfigFile, String.valueOf(Params.CHANNEL_ID));
        imei = deviceInfo.imei;
        deviceId = deviceInfo.deviceId;
        try {
            // If channelId is not a valid integer, the exception is caught and Params.CHANNEL_ID
            // keeps its earlier value.
            Params.CHANNEL_ID = Integer.parseInt(deviceInfo.channelId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i("GetUserInfo", "HeadUserInfo mChannelId " + Params.CHANNEL_ID);
        Log.i("GetUserInfo", "HeadUserInfo mIMEI " + imei);
        Logger.debug("GetUserInfo", "HeadUserInfo mDeviceID " + deviceId);
        // Each lookup sits in its own try, so one failing service leaves only its own field at the
        // default while the rest still load.
        try {
            simOperator = getSimOperatorCode(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            networkType = getNetworkType(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            appVersion = getAppVersion(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // A failure here is swallowed without logging, which leaves deviceToken empty.
            deviceToken = TokenGenerator.generate("");
        } catch (Exception e) {
        }
    }

    /**
     * Uses the appVersion cached by init, so it sends an empty version if init has not run.
     */
    public static AppProtocol.ClientHeader buildDefaultHeader() {
        return buildHeaderWithType(appVersion, AppProtocol.ProductId.PI_XXGameAssistant);
    }

    public static AppProtocol.ClientHeader buildHeader(String versionName) {
        return buildHeaderWithType(versionName, AppProtocol.ProductId.PI_XXGameAssistant);
    }

    public static AppProtocol.ClientHeader buildHeaderWithType(String versionName, AppProtocol.ProductId type) {
        String uid = String.valueOf(AccountManager.getInstance().getUin());
        // The static fields are read at call time, so the header reflects init's values plus the
        // current uin. The int networkType becomes the enum by its number, so the enum numbers
        // must match the 0, 1 and 2 codes from getNetworkType. The null checks on RELEASE and
        // MODEL matter because protobuf string setters reject null.
        return AppProtocol.ClientHeader.newBuilder().setImei(imei).setProductId(type).setAppVersion(versionName).setOsVersion(Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE).setPlatformType(AppProtocol.PlatformType.PT_Android).setSimOperator(simOperator).setNetworkType(AppProtocol.NetworkType.valueOf(networkType)).setChannelId(Params.CHANNEL_ID).setRooted(Utility.isRoot).setSubPlatformType(AppProtocol.SubPlatformType.SPT_Android_General).setDeviceId(deviceId).setDeviceToken(deviceToken).setUid(uid).setSdkLevel(Build.VERSION.SDK_INT).setModel(Build.MODEL == null ? "" : Build.MODEL).build();
    }

    /**
     * Unlike buildHeaderWithType, this takes the IMEI from XxApplication instead of the cached
     * imei, queries the SIM operator anew through NetworkUtil, and sets no network type or uid.
     */
    public static AppProtocol.ClientHeader buildDeviceHeader(Context context) {
        String appImei = XxApplication.imei;
        int simOperatorCode = NetworkUtil.getSimOperatorCode(context);
        String sysVersion = Build.VERSION.RELEASE;
        int androidLevel = Build.VERSION.SDK_INT;
        if (sysVersion == null) {
            sysVersion = "";
        }
        AppProtocol.ClientHeader header = AppProtocol.ClientHeader.newBuilder().setImei(appImei).setProductId(AppProtocol.ProductId.PI_XXGameAssistant).setAppVersion(appVersion).setOsVersion(sysVersion).setPlatformType(AppProtocol.PlatformType.PT_Android).setSimOperator(simOperatorCode).setChannelId(Params.CHANNEL_ID).setRooted(Utility.isRoot).setSubPlatformType(AppProtocol.SubPlatformType.SPT_Android_General).setDeviceId(deviceId).setModel(Build.MODEL).setSdkLevel(androidLevel).setDeviceToken(deviceToken).build();
        Logger.debug("GetUserInfo", "device id:" + header.getDeviceId());
        return header;
    }

    public static String getAppVersion(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            // Looks up the app's own package; if the name is not found, it logs and returns an
            // empty string.
            PackageInfo pkg = pm.getPackageInfo(AppContext.getInstance().getPackageName(), 1);
            return pkg.versionName;
        } catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
            return "";
        }
    }

    public static int getSimOperatorCode(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService("phone");
        int ret = 0;
        try {
            // getSimOperator gives the MCC and MNC digits, which are parsed as one number, so
            // "310260" becomes 310260. A null or empty value leaves 0, and non-digit text is
            // caught and also yields 0.
            if (tm.getSimOperator() != null && !tm.getSimOperator().equals("")) {
                String operator = tm.getSimOperator();
                ret = Integer.parseInt(operator);
            }
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    // 2 for Wi-Fi, 1 for mobile data, 0 otherwise
    public static int getNetworkType(Context context) {
        // Only the active network is checked; with no manager, no active network, or a type other
        // than 0 or 1, the result is 0.
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService("connectivity");
        if (connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info == null) {
                return 0;
            }
            if (info.getType() == 1) {
                return 2;
            }
            if (info.getType() == 0) {
                return 1;
            }
        }
        return 0;
    }
}
