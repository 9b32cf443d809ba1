/*
 * Sends search-related requests. The hot-search, fuzzy and data-list calls build a named header
 * with buildSimpleRequest and attach the default client header. They pass the header name to
 * requestAsync alongside the bytes. The game search instead wraps a product-list query with
 * buildRequest under command 2202. requestSearchByType is the router the result lists use,
 * choosing between the data-list and product-list paths by category.
 */
package com.alnoVo.searchrequest;

import android.text.TextUtils;

import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.proto.AppProtocol;
import com.alnoVo.proto.ProductProto;
import com.alnoVo.proto.Protocol;
import com.alnoVo.protocol3.ClientInfo;
import com.alnoVo.protocol3.ProtoRequest;
import com.alnoVo.protocol3.RequestBuilder;
import com.alnoVo.protocol3.RequestCallback;
import com.alnoVo.util.StringUtils;

/**
 * 搜索相关请求
 */

public class SearchRequests extends RequestBuilder {

    /**
     * 请求热搜词
     */
    public static boolean requestHotSearch(Protocol.XXHotSearchKeyType appType, final RequestCallback callback) {
        AppProtocol.RequestHeader requestHeader = buildSimpleRequest("REQUEST_HOT_SEARCH_KEY");
        Protocol.HotSearchRequest hotSearchRequest = Protocol.HotSearchRequest.newBuilder()
                .setHeader(requestHeader)
                .setClientHeader(ClientInfo.buildDefaultHeader())
                .setAppType(appType)
                .build();
        // The header name goes in as the fourth argument, which the product-list path in
        // requestGameSearch does not pass.
        return ProtoRequest.getInstance().requestAsync(
                ApiUrls.hotSearchKeyUrl,
                hotSearchRequest.toByteArray(), callback, requestHeader.getName());
    }

    /**
     * 模糊搜索
     */
    public static boolean requestFuzzySearch(Protocol.XXHotSearchKeyType appType, String key, final RequestCallback callback) {
        // key is set as given, so it must be non-null, because generated protobuf setters reject
        // null strings.
        AppProtocol.RequestHeader requestHeader = buildSimpleRequest("REQUEST_FUZZY_SEARCH");
        Protocol.FuzzySearchRequest fuzzySearchRequest = Protocol.FuzzySearchRequest.newBuilder()
                .setHeader(requestHeader)
                .setClientHeader(ClientInfo.buildDefaultHeader())
                .setAppType(appType)
                .setKeyword(key)
                .build();
        return ProtoRequest.getInstance().requestAsync(
                ApiUrls.fuzzySearchUrl,
                fuzzySearchRequest.toByteArray(), callback, requestHeader.getName());
    }

    /**
     * Fetches a fixed 15 items per page for the given category. A null or empty key is sent as an
     * empty string, so the protobuf setter never sees null.
     */
    public static boolean requestXxDataList(Protocol.CategorySubType subType, int pageNum, String searchKey, final RequestCallback callback) {
        AppProtocol.RequestHeader requestHeader = buildSimpleRequest("REQUEST_XXDATA_LIST");
        Protocol.ListRequestMessage listRequestMessage = Protocol.ListRequestMessage.newBuilder()
                .setHeader(requestHeader)
                .setClientHeader(ClientInfo.buildDefaultHeader())
                .setPageNum(pageNum)
                .setSearchKey(StringUtils.isEmpty(searchKey) ? "" : searchKey)
                .setCount(15)
                .setDataType(subType)
                .build();
        return ProtoRequest.getInstance().requestAsync(ApiUrls.xxDataListUrl,
                listRequestMessage.toByteArray(), callback, requestHeader.getName());
    }

    /**
     * Asks for product type 104 with 15 items per page and extra flag 0. The page size matches
     * requestXxDataList, so both search paths page in the same steps. An empty or null key is sent
     * as "".
     */
    public static boolean requestGameSearch(int pageNum, String searchKey, RequestCallback callback) {
        ProductProto.ProductListParams.Builder builder = ProductProto.ProductListParams.newBuilder()
                .setType(104)
                .setPageNum(pageNum)
                .setPageSize(15)
                .setExtraFlag(0)
                .setKeyword(TextUtils.isEmpty(searchKey) ? "" : searchKey);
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
     * Game and gift categories go to the data-list service. Every other category, for example
     * XXDT_None, falls through to the product search, which ignores subType.
     */
    public static boolean requestSearchByType(Protocol.CategorySubType subType, int pageNum, String searchKey, final RequestCallback callback) {
        if (subType == Protocol.CategorySubType.XXDT_Game_Search
                || subType == Protocol.CategorySubType.XXDT_Game_Search_Gift) {
            return requestXxDataList(subType, pageNum, searchKey, callback);
        }
        return requestGameSearch(pageNum, searchKey, callback);
    }

}
