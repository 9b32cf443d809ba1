/*
 * Sends paged module-data and module-script requests. Both go through request, which fixes the
 * page size at 15 and posts to moduleDataUrl; they differ only in the header name.
 */
package com.alnoVo.request4;

import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.proto.AppProtocol;
import com.alnoVo.proto.Protocol;
import com.alnoVo.protocol3.ClientInfo;
import com.alnoVo.protocol3.ProtoRequest;
import com.alnoVo.protocol3.RequestBuilder;
import com.alnoVo.protocol3.RequestCallback;

public class ModuleDataRequest extends RequestBuilder {
    public static boolean requestModuleData(int moduleId, int page, RequestCallback requestCallback) {
        return request("REQUEST_XXMODULEDATA_LIST", moduleId, page, requestCallback);
    }

    /**
     * The scripts of a script module from offset page, 15 at a time; the reply is a
     * Protocol.AppListResponse.
     */
    public static boolean requestScriptList(int moduleId, int page, RequestCallback requestCallback) {
        return request("REQUEST_XXMODULESCRIPT_LIST", moduleId, page, requestCallback);
    }

    /**
     * page is sent unchanged, unlike GameMarketRequest, which adds one.
     */
    private static boolean request(String name, int moduleId, int page, RequestCallback requestCallback) {
        AppProtocol.RequestHeader header = buildSimpleRequest(name);
        Protocol.ModuleDataListRequest request = Protocol.ModuleDataListRequest.newBuilder().setModuleId(moduleId).setHeader(header).setClientHeader(ClientInfo.buildDefaultHeader()).setPage(page).setPageSize(15).build();
        return ProtoRequest.getInstance().requestAsync(ApiUrls.moduleDataUrl, request.toByteArray(), requestCallback, header.getName());
    }

    /**
     * Sends exactly the same request as requestModuleData.
     */
    public static boolean requestModuleDataPage(int moduleId, int page, RequestCallback requestCallback) {
        return requestModuleData(moduleId, page, requestCallback);
    }
}
