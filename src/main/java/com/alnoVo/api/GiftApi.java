package com.alnoVo.api;

import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.appmanager.ClientInfoHelper;
import com.alnoVo.proto.AppProtocol;
import com.alnoVo.proto.GiftMessages;
import com.alnoVo.proto.Protocol;
import com.alnoVo.protocol3.ProtoRequest;
import com.alnoVo.protocol3.ProtoResult;
import com.alnoVo.protocol3.RequestBuilder;
import com.alnoVo.protocol3.RequestCallback;
import com.alnoVo.util.AppContext;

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
     * The game a gift belongs to, by the gift's package (named request REQUEST_SOFTDATA_BYPKGNAME);
     * the answer's data is a Protocol.GiftSoftResponse holding that game. A package the server does
     * not know is a failure.
     */
    public static boolean requestSoft(String packageName, final RequestCallback callback) {
        AppProtocol.RequestHeader header = buildSimpleRequest("REQUEST_SOFTDATA_BYPKGNAME");
        Protocol.SoftDataByPkgRequest request = Protocol.SoftDataByPkgRequest.newBuilder().setHeader(header)
                .setClientInfo(ClientInfoHelper.getClientInfo(AppContext.getContext())).setPackageName(packageName).build();
        return ProtoRequest.getInstance().requestAsync(ApiUrls.softDataByPkgNameUrl, request.toByteArray(), new RequestCallback() {
            @Override
            public void onSuccess(ProtoResult result) {
                Protocol.SoftDataResponse reply = (Protocol.SoftDataResponse) result.data;
                if (reply == null || !reply.hasData()) {
                    callback.onFailure(result);
                    return;
                }
                result.data = Protocol.GiftSoftResponse.newBuilder().setSoft(reply.getData()).build();
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(ProtoResult result) {
                callback.onFailure(result);
            }
        }, header.getName());
    }
}
