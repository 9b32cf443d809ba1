/*
 * Requests one page of module data of a given type and hands either the parsed ModuleGameList or a
 * failure code to a DataLoadCallback. Unlike the envelope-based requests, the reply bytes are
 * parsed directly as a ModuleGameList.
 */
package com.alnoVo.request2;

import android.content.Context;

import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.appmanager.ClientInfoHelper;
import com.alnoVo.appmanager.RequestBuilder;
import com.alnoVo.net.HttpClient;
import com.google.protobuf.InvalidProtocolBufferException;

public class ModuleDataRequest {
	
	/**
	 * Shared by all calls: the last parsed result code, reused as the failure code when a later
	 * reply can't be parsed. Example: a reply with result 3 followed by an unparseable one reports
	 * 3 both times.
	 */
	private static  int lastResult      = 0;
	
	
	public static void requestModuleDataList(Context context, int moduleDataType, int currentPage, int countPerPage, final com.alnoVo.callback.DataLoadCallback callback) {

		byte[] request = com.alnoVo.proto.Protocol.ModuleDataListRequest
				.newBuilder()
				.setHeader(RequestBuilder.createRequest("REQUEST_XXMODULEDATA_LIST"))
				.setClientInfo(ClientInfoHelper.getClientInfo(context))
				.setModuleDataType(moduleDataType)
				.setPage(currentPage)
				.setPageSize(countPerPage)
				.build()
				.toByteArray();
		
		HttpClient.post(ApiUrls.moduleDataUrl, request, new com.alnoVo.net.DataCallback() {

			@Override
			public void onResponse(byte[] buf) {

				com.alnoVo.proto.Protocol.ModuleGameList moduleGameList;

				try {

					// Null bytes are treated as a network failure before any parsing.
					if (buf == null) {
						callback.onNetworkError();
					} else {
						moduleGameList = com.alnoVo.proto.Protocol.ModuleGameList.parseFrom(buf);

						lastResult = moduleGameList.getResult();
						
						if (lastResult == 0){
							callback.onSuccess(lastResult, moduleGameList);
						}else{
							callback.onFailure(lastResult, null);
						}

					}

				} catch (InvalidProtocolBufferException e) {
					e.printStackTrace();
					callback.onFailure(lastResult, null);
				}
			}
		});
	}
}
