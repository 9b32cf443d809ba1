/*
 * Builds and sends the two ranking requests asynchronously, each with a simple header and the
 * default client header, returning requestAsync's result.
 */
package com.alnoVo.request4;

import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.proto.AppProtocol;
import com.alnoVo.proto.Protocol;
import com.alnoVo.protocol3.ClientInfo;
import com.alnoVo.protocol3.ProtoRequest;
import com.alnoVo.protocol3.RequestBuilder;
import com.alnoVo.protocol3.RequestCallback;

public class GameRankRequest extends RequestBuilder {
    public static boolean requestGameRank(RequestCallback requestCallback) {
        AppProtocol.RequestHeader header = buildSimpleRequest("REQUEST_GAME_Rank");
        Protocol.GameRankRequest request = Protocol.GameRankRequest.newBuilder().setHeader(header).setClientHeader(ClientInfo.buildDefaultHeader()).build();
        return ProtoRequest.getInstance().requestAsync(ApiUrls.rankListUrl, request.toByteArray(), requestCallback, header.getName());
    }

    /**
     * Always asks for the XXDT_Game_Rank subtype at xxDataListAltUrl, unlike GameMarketRequest's
     * list call. rankType, count and offset are sent as given, and the header name is shared with
     * that call.
     */
    public static boolean requestXxDataRank(int rankType, int count, int offset, RequestCallback requestCallback) {
        AppProtocol.RequestHeader header = buildSimpleRequest("REQUEST_XXDATA_LIST");
        Protocol.ListRequestMessage request = Protocol.ListRequestMessage.newBuilder().setHeader(header).setClientHeader(ClientInfo.buildDefaultHeader()).setDataType(Protocol.CategorySubType.XXDT_Game_Rank).setCount(count).setOffset(offset).setRankType(rankType).build();
        return ProtoRequest.getInstance().requestAsync(ApiUrls.xxDataListAltUrl, request.toByteArray(), requestCallback, header.getName());
    }
}
