package com.alnoVo.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.alnoVo.log.Logger;

import org.json.JSONObject;

import java.util.UUID;

/**
 * The device identity sent with requests: read from its file, or created once and written there,
 * so it stays the same across starts.
 */
public class DeviceInfo {
    private static final String TAG = "DeviceInfo";

    public String imei = "";
    public String deviceId = "";
    public String channelId;

    /** Loads the identity from configFilePath; a new file gets defaultChannelId as its channel. */
    public DeviceInfo(String configFilePath, String defaultChannelId) {
        channelId = defaultChannelId;
        if (FileUtil.exists(configFilePath)) {
            try {
                JSONObject json = new JSONObject(FileUtil.readFile(configFilePath, "utf-8").toString());
                imei = json.optString("imei", "");
                deviceId = json.optString("deviceId", "");
                channelId = json.optString("channelId", defaultChannelId);
            } catch (Exception e) {
                Logger.error(TAG, "bad device file: " + e);
            }
        }
        if (deviceId.length() > 0) {
            return;
        }
        imei = readImei();
        deviceId = UUID.randomUUID().toString().replace("-", "");
        try {
            JSONObject json = new JSONObject();
            json.put("imei", imei);
            json.put("deviceId", deviceId);
            json.put("channelId", channelId);
            FileUtil.writeFile(json.toString().getBytes("UTF-8"), configFilePath);
        } catch (Exception e) {
            Logger.error(TAG, "cannot save device file: " + e);
        }
    }

    /** The IMEI when the app may read it, else "". */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    @SuppressWarnings("deprecation")
    private static String readImei() {
        try {
            TelephonyManager tm = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }
}
