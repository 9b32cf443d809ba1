/*
 * Sends the find-tab request: a header named "REQUEST_FIND_TAB" and the client's default header
 * are wrapped in a Protocol request, serialized, and posted asynchronously to
 * ApiUrls.FIND_TAB_URL, with the reply delivered to the caller's callback.
 */
package com.alnoVo.request2;

import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.proto.AppProtocol;
import com.alnoVo.proto.Protocol;
import com.alnoVo.protocol3.ClientInfo;
import com.alnoVo.protocol3.ProtoRequest;
import com.alnoVo.protocol3.RequestBuilder;
import com.alnoVo.protocol3.RequestCallback;

public class FindTabRequest extends RequestBuilder {

	public static boolean sendFindTabRequest(RequestCallback callback){
		AppProtocol.RequestHeader header = buildSimpleRequest("REQUEST_FIND_TAB");

		Protocol.RequestBuilder request = Protocol.RequestBuilder
			.newBuilder()
			.setHeader(header)
			.setDefaultHeader(ClientInfo.buildDefaultHeader())
			.build();
		return ProtoRequest.getInstance().requestAsync(ApiUrls.FIND_TAB_URL, request.toByteArray(), callback, header.getName());
	}
}
