/*
 * Builds product-list requests under command 2202, posts them to the app assist endpoint and
 * reports the product list or a failure code to a DataLoadCallback. sendSquareRequest does all the
 * work. The three shorter methods call it with a fixed list type and order type, and with empty
 * strings for the fields they do not take.
 */
package com.alnoVo.request2;

import com.alnoVo.View.XxApplication;
import com.alnoVo.exception.AuthException;
import com.alnoVo.exception.NetworkException;
import com.alnoVo.exception.ProtocolException;
import com.alnoVo.exception.ServerException;
import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.proto.AppProto;
import com.alnoVo.proto.AppProtocol;
import com.alnoVo.proto.ProductProto;
import com.alnoVo.net.DataCallback;
import com.alnoVo.net.HttpClient;
import com.alnoVo.log.Logger;
import com.alnoVo.callback.DataLoadCallback;
import com.alnoVo.protocol.MessageBuilder;
import com.alnoVo.protocol.ResponseParser;

public class SquareRequest {

    /**
     * Every string argument must be non-null, since protobuf builder setters reject null.
     * appInfoArr may be null, in which case no app entries are added.
     */
    public static void sendSquareRequest(int listType, int pageIndex, int pageCount,
                                          AppProto.AppInfo[] appInfoArr,int orderType,
                                          String listName, String title, String extData,
                                          DataLoadCallback callback) {
        ProductProto.ProductListRequest.Builder builder = ProductProto.ProductListRequest.newBuilder()
                .setListType(listType).setPageCount(pageCount).setPageIndex(pageIndex)
                .setOrderType(orderType).setListName(listName).setTitle(title).setExtData(extData);
        if (appInfoArr != null) {
            for (AppProto.AppInfo appInfo : appInfoArr) {
                builder.addAppInfo(appInfo);
            }
        }
        // The body is a ProductListResponse message of type 1 that carries the request;
        // MessageBuilder wraps it into the command 2202 envelope.
        AppProtocol.ProtoRequest request = MessageBuilder.buildRequest(
                2202,
                ProductProto.ProductListResponse.newBuilder().setVersion(0)
                        .setProductListRequest(builder).setType(1).build().toByteString());
        byte[] bytes = request.toByteArray();
        HttpClient.post(ApiUrls.appAssistDataUrl, bytes,
                new DataCallback() {

                    @Override
                    public void onResponse(byte[] data) {
                        // Starts at -1, so an auth failure, which sets no code, reports -1. A
                        // successful parse returns early with the server result even when it is
                        // non-zero. Each other caught failure sets its own code and then falls
                        // through to onFailure with no data.
                        int errorCode = -1;
                        try {
                            ProductProto.ProductListResponse response = (ProductProto.ProductListResponse) ResponseParser.parseResponse(data);
                            errorCode = response.getResult();
                            callback.onSuccess(errorCode, response.getProductList());
                            return;
                        } catch (ProtocolException e) {
                            e.printStackTrace();
                            errorCode = -257;
                        } catch (ServerException e) {
                            e.printStackTrace();
                            errorCode = -258;
                        } catch (NetworkException e) {
                            e.printStackTrace();
                            errorCode = 408;
                        } catch (AuthException e) {
                            e.printStackTrace();
                            Logger.debug("SquareRequest", "mCallback sendMessage: XXUnityCS_Err_Not_Login_VALUE");
                            // Besides the callback, an auth failure posts MSG_NOT_LOGGED_IN to the
                            // application's main handler.
                            XxApplication.mainHandler.sendEmptyMessage(XxApplication.MSG_NOT_LOGGED_IN);
                        }
                        callback.onFailure(errorCode, null);
                    }
                });
    }


    /**
     * List type 1 with page index, page count and order type all 0 and empty strings; only the app
     * entries vary.
     */
    public static void sendSquareRequestWithItems(AppProto.AppInfo[] appInfoArr,DataLoadCallback callback) {
        int listType = 1;
        int pageIndex = 0;
        int pageCount = 0;
        int orderType = 0;
        String listName = "";
        String title = "";
        String extData = "";
        sendSquareRequest(listType, pageIndex, pageCount, appInfoArr, orderType, listName, title, extData, callback);
    }

    /**
     * List type 104 with order type 1, selecting the list by name; title and extra data are sent
     * empty.
     */
    public static void sendSquareRequestByType(int pageIndex,int pageCount,
                                                String listName, DataLoadCallback callback) {
        sendSquareRequest(104, pageIndex, pageCount, null, 1, listName, "", "", callback);
    }

    /**
     * List type 105 with order type 0, sending title and extra data with an empty list name.
     */
    public static void sendSquareRequestByTypeAndText(int pageIndex, int pageCount,
                                                      String title, String extData, DataLoadCallback callback) {
        sendSquareRequest(105, pageIndex, pageCount, null, 0, "", title, extData, callback);
    }
}
