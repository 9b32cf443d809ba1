package com.alnoVo.appmanager;

import android.content.Context;

import com.alnoVo.proto.AppProtocol;
import com.alnoVo.protocol3.ClientInfo;

/**
 * Network and SIM facts in the protocol's terms.
 */
public class NetworkUtil {

    /** EConnect_NoWeb without a connection, else mobile or Wi-Fi. */
    public static AppProtocol.ConnectType getNetworkType(Context context) {
        switch (ClientInfo.getNetworkType(context)) {
            case 2:
                return AppProtocol.ConnectType.EConnect_Wifi;
            case 1:
                return AppProtocol.ConnectType.EConnect_Mobile;
            default:
                return AppProtocol.ConnectType.EConnect_NoWeb;
        }
    }

    /** The SIM's operator code (MCC+MNC, e.g. 46000), 0 without a SIM. */
    public static int getSimOperatorCode(Context context) {
        return ClientInfo.getSimOperatorCode(context);
    }
}
