package com.alnoVo.api;

import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.proto.AppProtocol;
import com.alnoVo.proto.GiftMessages;
import com.alnoVo.proto.Protocol;
import com.alnoVo.protocol3.ClientInfo;
import com.alnoVo.protocol3.ProtoRequest;
import com.alnoVo.protocol3.ProtoResult;
import com.alnoVo.protocol3.RequestBuilder;
import com.alnoVo.protocol3.RequestCallback;

/**
 * Gift-centre requests. Each returns false when the request was not sent.
 */
public class GiftApi extends RequestBuilder {

    /**
     * One page of gifts of a list (command 1702, sub-command 9, as request2.GiftRequest sends
     * it); the answer's data is the GiftMessages.GiftListResponse of the reply packet.
     */
    public static boolean requestGiftList(GiftMessages.GiftListType listType, int offset, int count, String filter,
                                          final RequestCallback callback) {
        GiftMessages.GiftExchangeRequest exchange = GiftMessages.GiftExchangeRequest.newBuilder()
                .setListType(listType).setGiftId(offset).setCount(count).setEmail(filter == null ? "" : filter).build();
        GiftMessages.GiftPacket packet = GiftMessages.GiftPacket.newBuilder()
                .setVersion(0).setCommandId(9).setExchangeRequest(exchange).build();
        AppProtocol.ProtoRequest request = buildRequest(1702, packet.toByteString());
        return ProtoRequest.getInstance().requestAsync(ApiUrls.gameGiftUrl, request.toByteArray(), new RequestCallback() {
            @Override
            public void onSuccess(ProtoResult result) {
                GiftMessages.GiftPacket reply = (GiftMessages.GiftPacket) result.data;
                if (reply == null || reply.getResult() != 0) {
                    callback.onFailure(result);
                    return;
                }
                result.data = reply.getExchangeResponse();
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(ProtoResult result) {
                callback.onFailure(result);
            }
        });
    }

    /**
     * The game a gift belongs to, by its soft id (named request REQUEST_GIFT_SOFT); the answer's
     * data is a Protocol.GiftSoftResponse.
     */
    public static boolean requestSoft(int softId, RequestCallback callback) {
        AppProtocol.RequestHeader header = buildSimpleRequest("REQUEST_GIFT_SOFT");
        Protocol.ListRequestMessage request = Protocol.ListRequestMessage.newBuilder().setHeader(header)
                .setClientHeader(ClientInfo.buildDefaultHeader()).setCategoryId(softId).build();
        return ProtoRequest.getInstance().requestAsync(ApiUrls.gameGiftUrl, request.toByteArray(), callback, header.getName());
    }
}
