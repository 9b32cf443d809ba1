package com.alnoVo.appmanager;

import android.content.Context;

import com.alnoVo.proto.AppProtocol;
import com.alnoVo.protocol3.ClientInfo;

/**
 * The ClientInfo every request carries: the device (id and token, read at start-up by
 * protocol3.ClientInfo.init) and the product.
 */
public class ClientInfoHelper {

    public static AppProtocol.ClientInfo getClientInfo(Context context) {
        AppProtocol.DeviceInfo device = AppProtocol.DeviceInfo.newBuilder()
                .setDeviceId(ClientInfo.deviceId).setToken(ClientInfo.deviceToken).build();
        AppProtocol.ProductInfo product = AppProtocol.ProductInfo.newBuilder()
                .setProductId(AppProtocol.ProductId.PI_XXGameAssistant.getNumber()).build();
        return AppProtocol.ClientInfo.newBuilder().setDeviceInfo(device).setProductInfo(product).build();
    }

    /** The same, for the envelope header (protocol.MessageBuilder). */
    public static AppProtocol.ClientInfo getClientInfoAlt(Context context) {
        return getClientInfo(context);
    }
}
