/*
 * Asks the ad server for banner data and reports the parsed banner response, or a failure code, to
 * the caller. It wraps an empty BannerRequest as type 3 in an AdMessage under request code 1901.
 * Exceptions map to the same codes ActivityCheck uses, and each one is followed by a debug log
 * line.
 */
package com.alnoVo.request2;

import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.callback.DataLoadCallback;
import com.alnoVo.exception.AuthException;
import com.alnoVo.exception.NetworkException;
import com.alnoVo.exception.ProtocolException;
import com.alnoVo.exception.ServerException;
import com.alnoVo.log.Logger;
import com.alnoVo.net.DataCallback;
import com.alnoVo.net.HttpClient;
import com.alnoVo.proto.AppProtocol;
import com.alnoVo.proto.AdvertProto.AdMessage;
import com.alnoVo.proto.AdvertProto.BannerRequest;
import com.alnoVo.protocol.MessageBuilder;
import com.alnoVo.protocol.ResponseParser;

public class BannerAdRequest {

    public static void requestBannerAd(final DataLoadCallback callback) {
        // The banner request is built with no fields set.
        BannerRequest banner = BannerRequest.newBuilder().build();
        AppProtocol.ProtoRequest request = MessageBuilder.buildRequest(1901, AdMessage.newBuilder().setResult(0).setType(3).setBannerRequest(banner).build().toByteString());

        Logger.debug("BannerADRequest", ApiUrls.adUrl);

        HttpClient.post(ApiUrls.adUrl, request.toByteArray(), new DataCallback() {

            @Override
            public void onResponse(byte[] data) {
                try {
                    AdMessage bannerResponse = (AdMessage) ResponseParser.parseResponse(data);
                    // On result 0 the whole banner response goes to onSuccess; otherwise the
                    // result value becomes the failure code.
                    if (bannerResponse.getResult() == 0) {
                        callback.onSuccess(0, bannerResponse.getBannerResponse());
                    } else {
                        callback.onFailure(bannerResponse.getResult(), null);
                    }

                    // This log runs after either branch, so on a non-zero result it still reads
                    // getBannerResponse(). If that field is unset, protobuf returns the default
                    // instance and the logged count is 0.
                    Logger.debug("BannerADRequest", "onComplete " + bannerResponse.getBannerResponse().getBannerCount());

                } catch (ProtocolException e) {
                    e.printStackTrace();
                    // -257, -258 and 1002 match the codes ActivityCheck gives the same exception
                    // types.
                    callback.onFailure(-257,null);
                    Logger.debug("BannerADRequest", "ProtoParseException");
                } catch (ServerException e) {
                    e.printStackTrace();
                    callback.onFailure(-258,null);
                    Logger.debug("BannerADRequest", "ProtoErrorException");
                } catch (NetworkException e) {
                    e.printStackTrace();
                    callback.onNetworkError();
                    Logger.debug("BannerADRequest", "NetworkException");
                } catch (AuthException e) {
                    e.printStackTrace();
                    // not logged in
                    callback.onFailure(1002, null);
                    Logger.debug("BannerADRequest", "NotLoginException");
                }
            }
        });
    }

}
