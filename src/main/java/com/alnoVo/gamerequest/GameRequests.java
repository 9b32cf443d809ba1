/*
 * Builds and sends two asynchronous protobuf requests. Each method packs its arguments into a
 * params message and nests that in a wrapper carrying a reserved 0 and a request type. It then
 * wraps the serialized bytes with buildRequest under a numeric command id and posts them to a
 * configured URL through the shared ProtoRequest instance, returning what requestAsync reports.
 */
package com.alnoVo.gamerequest;

import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.proto.AppProtocol;
import com.alnoVo.proto.ProductProto;
import com.alnoVo.proto.ProtoScript;
import com.alnoVo.protocol3.NetworkCallback;
import com.alnoVo.protocol3.ProtoRequest;
import com.alnoVo.protocol3.RequestBuilder;
import com.alnoVo.protocol3.RequestCallback;

public class GameRequests extends RequestBuilder {

    public static boolean sendGameSearch(int type, int pageNum, int pageSize, final RequestCallback callback) {

        // Arguments are copied into the params unchecked, and the builder itself, not a built
        // message, is handed to setParams.
        ProductProto.ProductListParams.Builder builder = ProductProto.ProductListParams.newBuilder()
                .setType(type).setPageNum(pageNum).setPageSize(pageSize);

        ProductProto.ProductListResponse productListResponse = ProductProto.ProductListResponse.newBuilder()
                .setReserved(0)
                .setParams(builder)
                .setRequestType(1)
                .build();

        AppProtocol.ProtoRequest protoRequest = buildRequest(2202, productListResponse.toByteString());
        return ProtoRequest.getInstance().requestAsync(ApiUrls.appAssistDataUrl,
                protoRequest.toByteArray(), callback);
    }

    /**
     * Unlike sendGameSearch, this sets no page size, uses request type 19 and command 2102, and
     * posts to the touch-assist URL with a NetworkCallback.
     */
    public static boolean sendGameList(int page, int type, final NetworkCallback callback) {
        ProtoScript.ScriptListParams builder = ProtoScript.ScriptListParams.newBuilder()
                .setType(type)
                .setPageNum(page)
                .build();

        ProtoScript.ScriptListResponse getScriptRequest = ProtoScript.ScriptListResponse.newBuilder()
                .setReserved(0)
                .setParams(builder)
                .setRequestType(19)
                .build();

        AppProtocol.ProtoRequest protoRequest = buildRequest(2102, getScriptRequest.toByteString());
        return ProtoRequest.getInstance().requestAsync(ApiUrls.touchAssistDataUrl,
                protoRequest.toByteArray(), callback);
    }
}
