package com.alnoVo.request;

import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.proto.AppProtocol;
import com.alnoVo.proto.Protocol;
import com.alnoVo.protocol3.ClientInfo;
import com.alnoVo.protocol3.ProtoRequest;
import com.alnoVo.protocol3.RequestBuilder;
import com.alnoVo.protocol3.RequestCallback;
import com.alnoVo.request4.GameRankRequest;

/**
 * Requests of the category (rank) pages. Each returns false when the request was not sent.
 */
public class RankRequester extends RequestBuilder {

    /** The category groups; the answer's data is a Protocol.CategoryListResponse. */
    public static boolean requestCategories(RequestCallback callback) {
        AppProtocol.RequestHeader header = buildSimpleRequest("REQUEST_GAME_RankV2");
        Protocol.GameRankRequest request = Protocol.GameRankRequest.newBuilder().setHeader(header).setClientHeader(ClientInfo.buildDefaultHeader()).build();
        return ProtoRequest.getInstance().requestAsync(ApiUrls.rankListV2Url, request.toByteArray(), callback, header.getName());
    }

    /**
     * count games of rank rankId from headIndex on; the answer's data is a
     * Protocol.ListResponseMessage whose head index continues the list.
     */
    public static boolean requestRankPage(int rankId, int count, int headIndex, RequestCallback callback) {
        return GameRankRequest.requestXxDataRank(rankId, count, headIndex, callback);
    }
}
