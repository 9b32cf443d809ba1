/*
 * Assembles the ClientData block that PacketBuilder puts in every request header, from static
 * fields set by other code and from Android Build values. The fields are read anew on each call,
 * so a change to them shows up in the next packet built and not in earlier ones.
 */
package com.alnoVo.request;

import com.alnoVo.appmanager.AccountManager;
import com.alnoVo.config.ClientConstants;
import com.alnoVo.proto.AppProtocol;
import com.alnoVo.proto.ClientProto;

/**
 * 用于携带应用相关的信息
 */
public class ClientInfo {
    public static String channelId = "";
    public static int platform = 0;
    /**
     * Converted with AppProtocol.NetworkType.valueOf, so it is read as that enum's numeric value.
     */
    public static int networkType = 0;
    public static String appVersion = "";
    public static AppProtocol.SessionInfo sessionInfo;
    /**
     * Sent as the device id. It is distinct from the local deviceid in createClientInfo, which
     * carries the uin and goes out as the platform uid.
     */
    public static String deviceId = "";

    /**
     * 创建客户端基础信息
     */
    public static AppProtocol.ClientData createClientInfo() {
        return createClientInfo(false);
    }

    /**
     * 参数blank不影响结果，总是填入全部信息
     */
    public static AppProtocol.ClientData createClientInfo(boolean blank){
        long uid = 0;
        String deviceid = "";
        // With no AccountManager instance the platform uid stays empty and uid stays 0. Otherwise
        // the platform uid is the uin in decimal, so uin 12345 gives "12345".
        if(AccountManager.getInstance() == null){
            deviceid = "";
        }else{
            uid = AccountManager.getInstance().getUin();
            deviceid  = uid + "";
        }
        AppProtocol.ClientData.Builder builder = AppProtocol.ClientData.newBuilder();
        builder = builder.setChannelId(channelId)
                .setSessionInfo(sessionInfo)
                .setAppVersion(appVersion)
                .setOsVersion(android.os.Build.VERSION.RELEASE == null ? "" : android.os.Build.VERSION.RELEASE)
                .setPlatformType(AppProtocol.PlatformType.PT_Android)
                .setPlatform(ClientInfo.platform)
                .setNetworkType(AppProtocol.NetworkType.valueOf(ClientInfo.networkType))
                .setConfigKeys(ClientConstants.ConfigKeys)
                .setSubPlatformType(AppProtocol.SubPlatformType.SPT_Android_General)
                .setDeviceId(deviceId)
                .setPlatformUid(deviceid)
                .setProductId(AppProtocol.ProductId.PI_XXGameAssistant)
                .setProductType(ClientProto.ProductType.PI_XXGameAssistant)
                .setSdkVersion(android.os.Build.VERSION.SDK_INT)
                .setModel(android.os.Build.MODEL == null ? "" : android.os.Build.MODEL);
        return builder.build();
    }
}
