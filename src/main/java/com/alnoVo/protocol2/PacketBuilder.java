/*
 * Builds the protobuf request envelopes sent to the server. Each buildPacket fills a ProtoHeader
 * with the command number, update type RT_User, client data from ClientInfo and the account's uin,
 * optionally adds the login key, and wraps a copy of the body with result 0.
 */
package com.alnoVo.protocol2;

import com.alnoVo.appmanager.AccountManager;
import com.alnoVo.proto.AppProtocol;
import com.google.protobuf.ByteString;
import com.alnoVo.request.ClientInfo;

public abstract class PacketBuilder {

    /**
     * Produces a RequestHeader carrying the given name, with type 101 and version 1 fixed.
     */
    protected static AppProtocol.RequestHeader buildNamedRequest (String name) {
        return AppProtocol.RequestHeader.newBuilder().setType(101).setVersion(1).setName(name).build();
    }

    public static AppProtocol.ProtoRequest buildPacket(int cmd, byte[] body) {
        // Defaults the flag to true, so callers of this overload always send the login key.
        return buildPacket(cmd, body, true);
    }

    public static AppProtocol.ProtoRequest buildPacket(int cmd, byte[] body, boolean isSessionIdRequired) {
        AppProtocol.ProtoHeader.Builder headerBuilder = AppProtocol.ProtoHeader.newBuilder().setCmd(cmd).setUpdateType(AppProtocol.UpdateType.RT_User).setClientData(ClientInfo.createClientInfo()).setUin(AccountManager.getInstance().getUin());
        if (isSessionIdRequired) {
            // Skipped when isSessionIdRequired is false, which leaves the login key unset in the
            // header.
            headerBuilder = headerBuilder.setLoginKey(AccountManager.getInstance().getLoginKey());
        }

        AppProtocol.ProtoRequest protoRequest = AppProtocol.ProtoRequest.newBuilder().setResult(0).setHeader(headerBuilder).setBody(ByteString.copyFrom(body)).build();
        return protoRequest;
    }

    public static AppProtocol.ProtoRequest buildPacket(int cmd, ByteString body) {
        // Unlike the byte[] overload, this one has no flag and always sets the login key.
        AppProtocol.ProtoHeader protoHeader = AppProtocol.ProtoHeader.newBuilder().setCmd(cmd).setUpdateType(AppProtocol.UpdateType.RT_User).setClientData(ClientInfo.createClientInfo()).setUin(AccountManager.getInstance().getUin()).setLoginKey(AccountManager.getInstance().getLoginKey()).build();
        AppProtocol.ProtoRequest protoRequest = AppProtocol.ProtoRequest.newBuilder().setResult(0).setHeader(protoHeader).setBody(ByteString.copyFrom(body.toByteArray())).build();
        return protoRequest;
    }

}
