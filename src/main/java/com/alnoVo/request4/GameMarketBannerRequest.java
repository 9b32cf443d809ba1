/*
 * Builds banner-page requests for the game market and sends them asynchronously. Each request is a
 * protobuf message holding a named header, the default client header, the page and the type. It is
 * serialized and posted, and the reply goes to the caller's callback.
 */
package com.alnoVo.request4;

import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.proto.AppProtocol;
import com.alnoVo.proto.Protocol;
import com.alnoVo.protocol3.ClientInfo;
import com.alnoVo.protocol3.ProtoRequest;
import com.alnoVo.protocol3.RequestBuilder;
import com.alnoVo.protocol3.RequestCallback;

public class GameMarketBannerRequest extends RequestBuilder {
    /**
     * Shortcut for the first banner page. Page 0 is sent as is, unlike requestGameMarketData,
     * which adds one.
     */
    public static boolean requestBanner(int type, RequestCallback requestCallback) {
        return requestBannerPage(type, 0, requestCallback);
    }

    public static boolean requestBannerPage(int type, int page, RequestCallback requestCallback) {
        AppProtocol.RequestHeader header = buildSimpleRequest("REQUEST_GAME_MARKET_Banner_DATA");
        Protocol.GameMarketBannerRequest request = Protocol.GameMarketBannerRequest.newBuilder().setHeader(header).setClientHeader(ClientInfo.buildDefaultHeader()).setPage(page).setType(type).build();
        // Posts to twoDimensionCodeUrl and returns requestAsync's boolean. The header's name is
        // passed along with the serialized bytes.
        return ProtoRequest.getInstance().requestAsync(ApiUrls.twoDimensionCodeUrl, request.toByteArray(), requestCallback, header.getName());
    }
}
