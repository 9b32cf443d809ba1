/*
 * Looks up data for one package name. It builds a request from a type 101 header, the package name
 * and client info, posts it raw to the soft-data endpoint and parses the reply directly as a
 * SoftDataResponse.
 */
package com.alnoVo.request2;

import android.content.Context;

import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.appmanager.ClientInfoHelper;
import com.alnoVo.callback.DataLoadCallback;
import com.alnoVo.net.HttpClient;
import com.alnoVo.net.DataCallback;
import com.alnoVo.proto.AppProtocol;
import com.alnoVo.proto.Protocol;

public class SoftDataRequest {
    public static void requestSoftDataByPkg(Context context, String packageName,
                                            final DataLoadCallback callback) {
        AppProtocol.RequestHeader header = AppProtocol.RequestHeader.newBuilder()
                .setType(101).setVersion(1).setName("REQUEST_SOFTDATA_BYPKGNAME")
                .build();
        Protocol.SoftDataByPkgRequest request = Protocol.SoftDataByPkgRequest
                        .newBuilder().setHeader(header).setPackageName(packageName)
                        .setClientInfo(ClientInfoHelper.getClientInfo(context)).build();
        HttpClient.postRaw(ApiUrls.softDataByPkgNameUrl,
                request.toByteArray(), new DataCallback() {
                    @Override
                    public void onResponse(byte[] bytes) {
                        // The result code passed to onSuccess is always 0, and any exception while
                        // parsing reports onFailure(0, null).
                        try {
                            Protocol.SoftDataResponse result = Protocol.SoftDataResponse
                                    .parseFrom(bytes);
                            callback.onSuccess(0, result);
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onFailure(0, null);
                        }
                    }
                });

    }
}
