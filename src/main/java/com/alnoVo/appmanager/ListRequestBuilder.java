package com.alnoVo.appmanager;

import com.alnoVo.proto.AppProtocol;
import com.alnoVo.proto.Protocol;

/**
 * The REQUEST_GAME_CATEGORY request (category groups of the app or the hack-game catalogue).
 */
public class ListRequestBuilder {

    public static Protocol.GameCategoryRequest buildSyncRequest(AppProtocol.RequestHeader header,
            AppProtocol.ClientInfo clientInfo, Protocol.CategoryType categoryType) {
        return Protocol.GameCategoryRequest.newBuilder().setHeader(header).setClientInfo(clientInfo)
                .setCategoryType(categoryType).build();
    }
}
