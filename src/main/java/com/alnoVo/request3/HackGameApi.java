/*
 * Builds a protobuf ListRequestMessage with the "REQUEST_XXDATA_LIST" header, the default client
 * header, data type, offset and count. It sends the serialized bytes asynchronously to
 * ApiUrls.xxDataListUrl. The response arrives through the callback, and the boolean returned is
 * whatever requestAsync returns.
 */
package com.alnoVo.request3;

import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.proto.AppProtocol;
import com.alnoVo.proto.Protocol;
import com.alnoVo.protocol3.ClientInfo;
import com.alnoVo.protocol3.ProtoRequest;
import com.alnoVo.protocol3.RequestBuilder;
import com.alnoVo.protocol3.RequestCallback;

public class HackGameApi extends RequestBuilder {

    /**
     * Sets no category id, so the list is selected only by type, offset and count.
     */
    public static boolean requestHackGameList(int offset,int count,Protocol.CategorySubType type, RequestCallback callback) {
        AppProtocol.RequestHeader h = buildSimpleRequest("REQUEST_XXDATA_LIST");
        Protocol.ListRequestMessage request = Protocol.ListRequestMessage.newBuilder()
                .setHeader(h)
                .setClientHeader(ClientInfo.buildDefaultHeader())
                .setDataType(type)
                .setOffset(offset)
                .setCount(count)
                .build();
        // The header name is passed along as the request's name for ProtoRequest.
        return ProtoRequest.getInstance().requestAsync(ApiUrls.xxDataListUrl, request.toByteArray(), callback, h.getName());
    }

    /**
     * Same request as requestHackGameList, but it also sets categoryId to limit the list to one
     * category.
     */
    public static boolean requestHackGameListWithOffset(int categoryId,int offset,int count,Protocol.CategorySubType type, RequestCallback callback) {
        AppProtocol.RequestHeader h = buildSimpleRequest("REQUEST_XXDATA_LIST");
        Protocol.ListRequestMessage request = Protocol.ListRequestMessage.newBuilder()
                .setHeader(h)
                .setClientHeader(ClientInfo.buildDefaultHeader())
                .setCategoryId(categoryId)
                .setDataType(type)
                .setOffset(offset)
                .setCount(count)
                .build();
        return ProtoRequest.getInstance().requestAsync(ApiUrls.xxDataListUrl, request.toByteArray(), callback, h.getName());
    }
}
