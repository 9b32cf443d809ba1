/*
 * Assembles outgoing protobuf envelopes: a ProtoHeader with the command number, the user update
 * type, the ClientInfo default header and login credentials, wrapped in a ProtoRequest whose
 * result is 0, the value parseResponse treats as success.
 */
package com.alnoVo.protocol3;

import com.alnoVo.appmanager.AccountManager;
import com.alnoVo.proto.AppProtocol;
import com.google.protobuf.ByteString;

public abstract class RequestBuilder {
    protected static AppProtocol.RequestHeader buildSimpleRequest(String packageName) {
        return AppProtocol.RequestHeader.newBuilder().setType(101).setVersion(1).setName(packageName).build();
    }

    public static AppProtocol.ProtoRequest buildRequest(int commandId, byte[] reqBody, long uin, String loginKey) {
        // Credentials come from the caller here; loginKey must not be null, since protobuf string
        // setters reject null, and ClientInfo.init should have run so the client header is filled.
        AppProtocol.ProtoHeader.Builder header = AppProtocol.ProtoHeader.newBuilder().setCmd(commandId).setUpdateType(AppProtocol.UpdateType.RT_User).setClientHeader(ClientInfo.buildDefaultHeader()).setUin(uin).setLoginKey(loginKey);
        AppProtocol.ProtoRequest request = AppProtocol.ProtoRequest.newBuilder().setResult(0).setHeader(header).setBody(ByteString.copyFrom(reqBody)).build();
        return request;
    }

    public static AppProtocol.ProtoRequest buildRequest(int commandId, ByteString reqBody) {
        // This overload reads the uin and login key from AccountManager at call time, so it
        // reflects whichever account is logged in then.
        AppProtocol.ProtoHeader header = AppProtocol.ProtoHeader.newBuilder().setCmd(commandId).setUpdateType(AppProtocol.UpdateType.RT_User).setClientHeader(ClientInfo.buildDefaultHeader()).setUin(AccountManager.getInstance().getUin().longValue()).setLoginKey(AccountManager.getInstance().getLoginKey()).build();
        AppProtocol.ProtoRequest request = AppProtocol.ProtoRequest.newBuilder().setResult(0).setHeader(header).setBody(ByteString.copyFrom(reqBody.toByteArray())).build();
        return request;
    }
}
