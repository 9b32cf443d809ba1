/*
 * Static helpers that build protobuf request messages for the game market and send them
 * asynchronously through ProtoRequest, returning requestAsync's boolean result. Each request
 * carries a simple header named after the operation and the default client header, and the reply
 * goes to the given callback.
 */
package com.alnoVo.request4;

import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.proto.AppProtocol;
import com.alnoVo.proto.Protocol;
import com.alnoVo.log.Logger;
import com.alnoVo.protocol3.ClientInfo;
import com.alnoVo.protocol3.ProtoRequest;
import com.alnoVo.protocol3.RequestBuilder;
import com.alnoVo.protocol3.RequestCallback;

public class GameMarketRequest extends RequestBuilder {
    /**
     * page is zero-based for callers and sent one-based, so page 0 goes out as 1. Types 3, 4 and 5
     * use gameMarketUrl; any other type gets an empty URL.
     */
    public static boolean requestGameMarketData(int type, int page, RequestCallback requestCallback) {
        String url;
        page++;
        switch (type) {
            case 3:
                url = ApiUrls.gameMarketUrl;
                break;
            case 4:
                url = ApiUrls.gameMarketUrl;
                break;
            case 5:
                url = ApiUrls.gameMarketUrl;
                break;
            default:
                url = "";
                break;
        }
        AppProtocol.RequestHeader header = buildSimpleRequest("REQUEST_GAME_MARKET_DATA");
        Protocol.GameMarketDataRequest request = Protocol.GameMarketDataRequest.newBuilder().setHeader(header).setPage(page).setType(type).setClientHeader(ClientInfo.buildDefaultHeader()).build();
        return ProtoRequest.getInstance().requestAsync(url, request.toByteArray(), requestCallback, header.getName());
    }

    public static boolean requestXxDataList(int dataType, int count, int offset, RequestCallback requestCallback) {
        Logger.debug("GameMarketRequest", "REQUEST: dataType:, " + dataType);
        AppProtocol.RequestHeader header = buildSimpleRequest("REQUEST_XXDATA_LIST");
        // dataType is converted with CategorySubType.valueOf; count and offset are sent as given.
        Protocol.ListRequestMessage request = Protocol.ListRequestMessage.newBuilder().setHeader(header).setClientHeader(ClientInfo.buildDefaultHeader()).setDataType(Protocol.CategorySubType.valueOf(dataType)).setOffset(offset).setCount(count).build();
        return ProtoRequest.getInstance().requestAsync(ApiUrls.xxDataListUrl, request.toByteArray(), requestCallback, header.getName());
    }
}
