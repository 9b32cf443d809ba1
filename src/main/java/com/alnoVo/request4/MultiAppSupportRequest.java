/*
 * Sends one request to multiAppListUrl listing the given package names in order; requestAsync's
 * result is discarded, so the callback is the only outcome.
 */
package com.alnoVo.request4;

import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.proto.AppProtocol;
import com.alnoVo.proto.Protocol;
import com.alnoVo.protocol3.ClientInfo;
import com.alnoVo.protocol3.NetworkCallback;
import com.alnoVo.protocol3.ProtoRequest;
import com.alnoVo.protocol3.RequestBuilder;

import java.util.ArrayList;

public class MultiAppSupportRequest extends RequestBuilder {
    public static void requestMultiAppSupport(ArrayList packageNames, NetworkCallback networkCallback) {
        AppProtocol.RequestHeader header = buildSimpleRequest("REQUEST_MULTI_APP_SUPPORT_LIST");
        Protocol.MultiAppSupportRequest.Builder builder = Protocol.MultiAppSupportRequest.newBuilder().setHeader(header).setClientHeader(ClientInfo.buildDefaultHeader());
        // An empty list still sends a request, with no package names; each element must be a
        // String, or the cast throws ClassCastException.
        for (int i = 0; i < packageNames.size(); i++) {
            builder.addPackageName((String) packageNames.get(i));
        }
        ProtoRequest.getInstance().requestAsync(ApiUrls.multiAppListUrl, builder.build().toByteArray(), networkCallback, header.getName());
    }
}
