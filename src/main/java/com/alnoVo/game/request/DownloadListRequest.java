/*
 * Sends one asynchronous protobuf list request for the game-downloads data type. It asks for 20
 * entries starting at offset 0. The request header comes from buildSimpleRequest with the request
 * name.
 */
package com.alnoVo.game.request;

import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.proto.AppProtocol;
import com.alnoVo.proto.Protocol;
import com.alnoVo.protocol3.ClientInfo;
import com.alnoVo.protocol3.ProtoRequest;
import com.alnoVo.protocol3.RequestBuilder;
import com.alnoVo.protocol3.RequestCallback;

public class DownloadListRequest extends RequestBuilder {

    public static boolean queryDownloadList(RequestCallback callback) {
        AppProtocol.RequestHeader header = buildSimpleRequest("REQUEST_XXDATA_LIST");
        Protocol.ListRequestMessage requestMessage = Protocol.ListRequestMessage.newBuilder()
                .setHeader(header)
                .setClientHeader(ClientInfo.buildDefaultHeader())
                .setDataType(Protocol.CategorySubType.XXDT_Game_Downloads)
                .setOffset(0)
                .setCount(20)
                .build();
        // The header's name is passed alongside the serialized bytes and the callback. The boolean
        // returned is requestAsync's own result.
        return ProtoRequest.getInstance().requestAsync(ApiUrls.xxDataListUrl, requestMessage.toByteArray(), callback, header.getName());
    }
}
