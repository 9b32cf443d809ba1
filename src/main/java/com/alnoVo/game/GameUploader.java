/*
 * Sends the client's app list to the package-state endpoint. It builds a PackageStateRequest with
 * a header named REQUEST_PACKAGE_STATEV2, the client info and the given download items, then posts
 * its bytes asynchronously. It returns the boolean from requestAsync, and GameRepository treats
 * false as not sent.
 */
package com.alnoVo.game;

import com.alnoVo.config.AppUrls;
import com.alnoVo.proto.Protocol;
import com.alnoVo.protocol2.PacketBuilder;
import com.alnoVo.request.ClientInfo;
import com.alnoVo.request.ProtoRequester;
import com.alnoVo.request.ResponseListener;

import java.util.List;

public class GameUploader extends PacketBuilder {
    public static boolean upload(List list, ResponseListener responseListener) {
        Protocol.PackageStateRequest request = Protocol.PackageStateRequest.newBuilder().setHeader(buildNamedRequest("REQUEST_PACKAGE_STATEV2")).setClientInfo(ClientInfo.createClientInfo()).addAllItems(list).build();
        ProtoRequester instance = ProtoRequester.getInstance();
        String url = AppUrls.PACKAGE_STATE_URL;
        byte[] payload = request.toByteArray();
        return instance.requestAsync(url, payload, responseListener, "REQUEST_PACKAGE_STATEV2");
    }
}
