/*
 * Looks up one app's data by package name and posts the result to the caller's Handler: code 1001
 * with the response data as obj on success, or code 1002 on any failure.
 */
package com.alnoVo.request2;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.appmanager.ClientInfoHelper;
import com.google.protobuf.InvalidProtocolBufferException;
import com.alnoVo.net.DataCallback;
import com.alnoVo.net.HttpClient;
import com.alnoVo.proto.AppProtocol;
import com.alnoVo.proto.AppProtocol.RequestHeader;
import com.alnoVo.proto.Protocol.SoftDataByPkgRequest;
import com.alnoVo.proto.Protocol.SoftDataResponse;

public class SoftDataRequester {

	public static void querySoftByPackage(Context context, final String pkgName,
										  final Handler handler) {

		// With a null handler there is nowhere to post the result, so no request is sent at all.
		if (handler != null) {

			RequestHeader header = RequestHeader.newBuilder()
					.setType(101)
					.setVersion(1)
					.setName("REQUEST_SOFTDATA_BYPKGNAME")
					.build();
			AppProtocol.ClientInfo clientInfo = ClientInfoHelper.getClientInfo(context);
			SoftDataByPkgRequest request = SoftDataByPkgRequest.newBuilder()
					.setHeader(header)
					.setClientInfo(clientInfo)
					.setPackageName(pkgName)
					.build();
			HttpClient.post(ApiUrls.softDataByPkgNameUrl, request.toByteArray(),
					new DataCallback() {
						@Override
						public void onResponse(byte[] data) {

							// One Message is taken up front and sent exactly once on each path;
							// the early return below stops a second send of the same object.
							Message message = handler.obtainMessage();
							try {
								if (data == null) {

									// A null body is reported as 1002 with no obj.
									message.what = 1002;
									message.sendToTarget();

									return;
								}

								SoftDataResponse response =
										SoftDataResponse.parseFrom(data);
								// Code 1001 carries the response data, not the whole response, so
								// any response-level code is not passed on.
								message.what = 1001;
								message.obj = response.getData();

							} catch (InvalidProtocolBufferException e) {
								// A body that cannot be parsed falls through to the shared send
								// with code 1002 and obj left unset.
								message.what = 1002;
							}

							message.sendToTarget();
						}
					});
		}

	}
}
