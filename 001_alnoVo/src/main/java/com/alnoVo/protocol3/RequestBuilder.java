package com.alnoVo.protocol3;

import com.alnoVo.appmanager.AccountManager;
import com.alnoVo.proto.AppProtocol;
import com.google.protobuf.ByteString;

public abstract class RequestBuilder {
    protected static AppProtocol.PackageQuery buildSimpleRequest(String packageName) {
        return AppProtocol.PackageQuery.newBuilder().setAppId(101).setVersion(1).setPackageName(packageName).build();
    }

    public static AppProtocol.ProtoPacket buildRequest(int commandId, byte[] reqBody, long uin, String loginKey) {
        AppProtocol.ProtoHeader.Builder header = AppProtocol.ProtoHeader.newBuilder().setCommandId(commandId).setUpdateType(AppProtocol.UpdateType.RT_User).setClientHeader(ClientInfo.buildDefaultHeader()).setUin(uin).setLoginKey(loginKey);
        AppProtocol.ProtoPacket request = AppProtocol.ProtoPacket.newBuilder().setResultCode(0).setHeader(header).setBody(ByteString.copyFrom(reqBody)).build();
        return request;
    }

    public static AppProtocol.ProtoPacket buildRequest(int commandId, ByteString reqBody) {
        AppProtocol.ProtoHeader header = AppProtocol.ProtoHeader.newBuilder().setCommandId(commandId).setUpdateType(AppProtocol.UpdateType.RT_User).setClientHeader(ClientInfo.buildDefaultHeader()).setUin(AccountManager.getInstance().getUin().longValue()).setLoginKey(AccountManager.getInstance().getLoginKey()).build();
        AppProtocol.ProtoPacket request = AppProtocol.ProtoPacket.newBuilder().setResultCode(0).setHeader(header).setBody(ByteString.copyFrom(reqBody.toByteArray())).build();
        return request;
    }
}
