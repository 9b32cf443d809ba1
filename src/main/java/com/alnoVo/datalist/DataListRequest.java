/*
 * Builds and sends the paged list request that AppListFragment uses. sendDataListRequest puts a
 * header named REQUEST_XXDATA_LIST, the default client header, the category, the offset and the
 * count into a ListRequestMessage. It serializes the message and hands the bytes to ProtoRequest
 * for an asynchronous call to the list URL, returning whatever requestAsync reports.
 */
package com.alnoVo.datalist;

import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.proto.AppProtocol;
import com.alnoVo.proto.Protocol;
import com.alnoVo.protocol3.ClientInfo;
import com.alnoVo.protocol3.ProtoRequest;
import com.alnoVo.protocol3.RequestBuilder;
import com.alnoVo.protocol3.RequestCallback;

public class DataListRequest extends RequestBuilder {

    public static boolean sendDataListRequest(int offset, int count, Protocol.CategorySubType channel, RequestCallback callback) {
        AppProtocol.RequestHeader header = buildSimpleRequest("REQUEST_XXDATA_LIST");
        Protocol.ListRequestMessage requestMessage = Protocol.ListRequestMessage
                .newBuilder()
                .setHeader(header)
                .setClientHeader(ClientInfo.buildDefaultHeader())
                .setDataType(channel)
                .setOffset(offset)
                .setCount(count)
                .build();
        return ProtoRequest.getInstance().requestAsync(ApiUrls.xxDataListUrl, requestMessage.toByteArray(), callback, header.getName());
    }
}
