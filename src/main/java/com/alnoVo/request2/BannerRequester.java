/*
 * Posts a game-market banner request of the given type, built from a named request header and the
 * device's client info, and reports the decoded outcome to a DataLoadCallback.
 */
package com.alnoVo.request2;

import android.content.Context;

import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.appmanager.ClientInfoHelper;
import com.alnoVo.appmanager.RequestBuilder;
import com.alnoVo.callback.DataLoadCallback;
import com.alnoVo.net.DataCallback;
import com.alnoVo.net.HttpClient;
import com.alnoVo.proto.AppProtocol.ClientInfo;
import com.alnoVo.proto.AppProtocol.RequestHeader;
import com.alnoVo.proto.Protocol.BannerResponse;
import com.alnoVo.proto.Protocol.GameMarketBannerRequest;

public class BannerRequester {

	public static void fetchBanners(Context context, int type,
			final DataLoadCallback callback) {

		RequestHeader header = RequestBuilder
				.createRequest("REQUEST_GAME_MARKET_Banner_DATA");
		ClientInfo info = ClientInfoHelper.getClientInfo(context);
		GameMarketBannerRequest request = GameMarketBannerRequest.newBuilder()
				.setHeader(header).setClientInfo(info).setType(type).build();
		HttpClient.post(ApiUrls.twoDimensionCodeUrl, request.toByteArray(),
				new DataCallback() {
					@Override
					public void onResponse(byte[] data) {

						try {

							// A null body goes to onEmpty. A parsed response goes to onSuccess
							// with the server code even when that code is non-zero, so the
							// callback must check it. Any exception thrown while parsing or inside
							// the callback ends in onFailure(-1, null). A null callback is allowed
							// and hears nothing.
							if (data == null) {

								if (callback != null) {
									callback.onEmpty();
								}
							} else {

								BannerResponse response = BannerResponse
										.parseFrom(data);
								if (callback != null) {
									callback.onSuccess(response.getCode(),
											response.getData());
								}
							}

						} catch (Exception e) {
							e.printStackTrace();
							if (callback != null) {
								callback.onFailure(-1,null);
							}
						}
					}
				});
	}
}
