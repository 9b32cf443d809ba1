/*
 * Builds script-service requests and reports each parsed reply to a DataLoadCallback. Each request
 * is a ScriptListResponse packet carrying a command id and one request message, which
 * MessageBuilder wraps under command 2102. Result 0 goes to onSuccess, and other results go to
 * onFailure with the packet. Protocol, server, network and auth failures map to -257, -258,
 * onNetworkError and 1002. Depending on the method, an auth failure either notifies the
 * application-wide handler or marks the login invalid. setScriptActive differs from the rest: it
 * posts to another endpoint and reports every non-success as onFailure(0, null).
 */
package com.alnoVo.request2;

import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.View.XxApplication;
import com.alnoVo.appmanager.AccountManager;
import com.alnoVo.exception.AuthException;
import com.alnoVo.exception.NetworkException;
import com.alnoVo.exception.ProtocolException;
import com.alnoVo.exception.ServerException;
import com.alnoVo.net.HttpClient;
import com.alnoVo.net.DataCallback;
import com.alnoVo.log.Logger;
import com.alnoVo.proto.AppProtocol;
import com.alnoVo.proto.ProtoScript;
import com.alnoVo.proto.ProtoScript.ScriptListResponse;
import com.alnoVo.proto.ProtoScript.XXTADGetTouchProductListType;
import com.alnoVo.protocol.ResponseParser;

import java.util.Locale;

public class ScriptRequest {

	/**
	 * 请求脚本的列表
	 * @param type 类型
	 * @param listId 请求列表的 ID
	 * @param pageIndex
	 * @param countPerPage
	 * @param keyword
	 * @param source
	 * @param callback
	 */
	public static void requestScriptList(XXTADGetTouchProductListType type, int pageIndex, int countPerPage, int listId, 
			String keyword, String source, String category, final com.alnoVo.callback.DataLoadCallback callback, int...ids) {
		
		// Fields common to every list type; setType takes the enum's wire number.
		ProtoScript.TouchProductListRequest.Builder builder = ProtoScript.TouchProductListRequest
				.newBuilder()
				.setType(type.getNumber())
				.setCountPerPage(countPerPage)
				.setPageIndex(pageIndex);
		
		// Only the fields of the chosen type are set and the others keep protobuf defaults, so the
		// null keyword, source and category from requestScriptListByIds never reach a setter.
		switch(type) {
		
		case XXTADGetTouchProductListType_IDs:
			// A null or empty ids array sends an IDs request with no ids.
			if(ids != null) {
				for(int id : ids) {
					builder.addId(id);
				}
			}
			break;
			
		case XXTADGetTouchProductListType_Search:
			// Search sends listId and keyword, and App sends source and category. These strings
			// must be non-null, since protobuf setters throw on null.
			builder.setListId(listId);
			builder.setKeyword(keyword);
			break;
			
		case XXTADGetTouchProductListType_App:
			builder.setSource(source).setCategory(category);
			break;
			
		default:
			break;
		}
		
		// The request travels inside a ScriptListResponse packet, the same type that comes back,
		// with command 1 selecting the list.
		AppProtocol.ProtoRequest touchProductRequest = com.alnoVo.protocol.MessageBuilder.buildRequest(2102, 
																									   ScriptListResponse
																											   .newBuilder()
																											   .setVersion(0)
																											   .setCommandId(1)
																											   .setTouchProductListRequest(builder)
																											   .build()
																											   .toByteString());
		byte[] request = touchProductRequest.toByteArray();
		
		// Its callers post to their own handlers; the detail page waits for it on the main thread
		HttpClient.postOnWorker(ApiUrls.touchAssistDataUrl, request, new DataCallback() {

			@SuppressWarnings("rawtypes")
			@Override
			public void onResponse(byte[] buf) {
				try {
					// ResponseParser unwraps the envelope and throws the typed exceptions handled
					// below.
					ScriptListResponse response = (ScriptListResponse) ResponseParser.parseResponse(buf);
					
					if (response.getResult() == 0) {
						callback.onSuccess(response.getResult(), response);
					} else {
						callback.onFailure(response.getResult(), response);
					}
				} catch (ProtocolException e) {
					e.printStackTrace();
					callback.onFailure(-257, null);
				} catch (ServerException e) {
					e.printStackTrace();
					callback.onFailure(-258, null);
				} catch (NetworkException e) {
					e.printStackTrace();
					callback.onNetworkError();
				} catch (AuthException e) {
					e.printStackTrace();
					callback.onFailure(1002, null);
					Logger.debug("GameScriptRequest",
							"requestScriptList mCallback sendMessage: XXUnityCS_Err_Not_Login_VALUE");
					XxApplication.mainHandler.sendEmptyMessage(XxApplication.MSG_NOT_LOGGED_IN);
				}
			}
		});
	}

	/**
	 * 请求脚本的列表
	 * @param listId 列表 ID，一组 ID 可以通过 XXTADGetTouchProductListType_IDs 这个类型来定义。
	 * @param callback
	 */
	public static void requestScriptListByIds(int[] listId, final com.alnoVo.callback.DataLoadCallback callback) {
		if(callback!=null){
			// The array is passed as the varargs ids, and the zeros and nulls fill fields that the
			// switch skips for the IDs type.
			requestScriptList(XXTADGetTouchProductListType.XXTADGetTouchProductListType_IDs, 0, 0, 0, null, null, null, callback, listId);
		}
	}
	
	/**
	 * 游戏购买记录
	 * @param accountId 用户的 ID
	 * @param pageIndex
	 * @param countPerPage 	
	 * @param callback
	 */
	public static void requestScriptBuyList(int accountId, int pageIndex, int countPerPage,
			final com.alnoVo.callback.DataLoadCallback callback) {

		// Command 5 asks for a page of the purchases of accountId.
		ProtoScript.ScriptBuyListRequest scriptBuyRequest = ProtoScript.ScriptBuyListRequest.newBuilder().setPageIndex(pageIndex).setAccountId(accountId).setCountPerPage(countPerPage).build();

		AppProtocol.ProtoRequest request = com.alnoVo.protocol.MessageBuilder.buildRequest(2102, 
																									 ScriptListResponse
																											 .newBuilder()
																											 .setVersion(0)
																											 .setCommandId(5)
																											 .setBuyListRequest(scriptBuyRequest)
																											 .build()
																											 .toByteString());
		byte[] data = request.toByteArray();

		HttpClient.post(ApiUrls.touchAssistDataUrl, data, new DataCallback() {

			@SuppressWarnings("rawtypes")
			@Override
			public void onResponse(byte[] buf) {
				try {
					ScriptListResponse result = (ScriptListResponse) ResponseParser.parseResponse(buf);
					if (result.getResult() == 0) {
						callback.onSuccess(result.getResult(), result);
					} else {
						callback.onFailure(result.getResult(), result);
					}
				} catch (ProtocolException e) {
					e.printStackTrace();
					callback.onFailure(-257, null);
				} catch (ServerException e) {
					e.printStackTrace();
					callback.onFailure(-258, null);
				} catch (NetworkException e) {
					e.printStackTrace();
					callback.onNetworkError();
				} catch (AuthException e) {
					e.printStackTrace();
					Logger.error("GameScriptRequest", e);
					callback.onFailure(1002, null);
					Logger.debug("GameScriptRequest",
							"requestScriptBuyList mCallback sendMessage: XXUnityCS_Err_Not_Login_VALUE");
					// Here an auth failure marks the login invalid in AccountManager instead of
					// notifying the application-wide handler.
					AccountManager.setLoginInvalid(true);
				}
			}
		});
	}

	/**
	 * 批量查询脚本的购买历史: one page of the logged-in account's added scripts
	 * @param pageIndex offset of the page
	 * @param countPerPage
	 * @param callback
	 */
	public static void requestScriptBuyRecord(int pageIndex, int countPerPage, final com.alnoVo.callback.DataLoadCallback callback) {
		
		// The account id comes from the current login's uin, narrowed with intValue().
		ProtoScript.ScriptBuyRecordRequest request = ProtoScript.ScriptBuyRecordRequest.newBuilder()
				.setAccountId(AccountManager.getLoginData().getUin().intValue())
				.setPageIndex(pageIndex)
				.setCountPerPage(countPerPage)
				.build();
		
		// Command 13; the reply is handled like requestScriptBuyList's, including the
		// invalid-login flag on an auth failure.
		AppProtocol.ProtoRequest packet = com.alnoVo.protocol.MessageBuilder.buildRequest(2102, 
																							    ScriptListResponse
																							    		.newBuilder()
																							    		.setVersion(0)
																							    		.setCommandId(13)
																							    		.setBuyRecordRequest(request)
																							    		.build()
																							    		.toByteString());
		byte[] data = packet.toByteArray();
		
		HttpClient.post(ApiUrls.touchAssistDataUrl, data, new DataCallback() {

			@SuppressWarnings("rawtypes")
			@Override
			public void onResponse(byte[] buf) {
				try {
					ScriptListResponse result = (ScriptListResponse) ResponseParser.parseResponse(buf);
					if (result.getResult() == 0) {
						callback.onSuccess(result.getResult(), result);
					} else {
						callback.onFailure(result.getResult(), result);
					}
				} catch (ProtocolException e) {
					e.printStackTrace();
					callback.onFailure(-257, null);
				} catch (ServerException e) {
					e.printStackTrace();
					callback.onFailure(-258, null);
				} catch (NetworkException e) {
					e.printStackTrace();
					callback.onNetworkError();
				} catch (AuthException e) {
					e.printStackTrace();
					Logger.error("GameScriptRequest", e);
					callback.onFailure(1002, null);
					Logger.debug("GameScriptRequest",
							"requestScriptBuyList mCallback sendMessage: XXUnityCS_Err_Not_Login_VALUE");
					AccountManager.setLoginInvalid(true);
				}
			}
		});
	}
	
	/**
	 * 设置激活状态
	 * @param touchProductId
	 * @param isActive
	 * @param callback
	 */
	public static void setScriptActive(final int touchProductId, boolean isActive, final com.alnoVo.callback.DataLoadCallback callback) {
		ProtoScript.ScriptActiveRequest packet = ProtoScript.ScriptActiveRequest.newBuilder()
				.setTouchProductId(touchProductId)
				.setActive(isActive ? 1 : 0)
				.build();
		
		AppProtocol.ProtoRequest r = com.alnoVo.protocol.MessageBuilder.buildRequest(2102, ScriptListResponse
				.newBuilder()
				.setVersion(0)
				.setCommandId(15)
				.setActiveRequest(packet)
				.build()
				.toByteString());
		
		byte[] request = r.toByteArray();
		
		// Posted to the touch product endpoint, while the other methods here use the touch assist
		// endpoint.
		HttpClient.post(ApiUrls.touchProductUrl, request, new DataCallback() {
			@SuppressWarnings("rawtypes")
			@Override
			public void onResponse(byte[] buf) {
				try {
					ScriptListResponse result = (ScriptListResponse) ResponseParser.parseResponse(buf);
					// A null result also counts as failure; success passes null data.
					if (result != null && result.getResult() == 0) {
						callback.onSuccess(0, null);
						// Locale.ENGLISH keeps the logged id in ASCII digits whatever the device
						// locale.
						Logger.debug("GameScriptRequest", String.format(Locale.ENGLISH, "set script active success %d", touchProductId));
					} else {
						callback.onFailure(0, null);
					}

				} catch (Exception e) {
					// Any exception, including the typed ones, ends as onFailure(0, null), so the
					// code passed to onFailure is the same for every kind of failure.
					e.printStackTrace();
					callback.onFailure(0, null);
				}
			}
		});
		
	}
	
	/**
	 * 激活码兑换脚本
	 * @param activationCode
	 * @param callback
	 */
	public static void exchangeScriptByCode(String activationCode,
			final com.alnoVo.callback.DataLoadCallback callback) {
		// Command 7 redeems activationCode; a null code would throw in the setter before anything
		// is posted.
		ProtoScript.ScriptExchangeRequest serverRequest = ProtoScript.ScriptExchangeRequest
				.newBuilder()
				.setActivationCode(activationCode)
				.build();

		AppProtocol.ProtoRequest pkt = com.alnoVo.protocol.MessageBuilder.buildRequest(2102, 
																							 ScriptListResponse
																								 .newBuilder()
																								 .setVersion(0)
																								 .setCommandId(7)
																								 .setExchangeRequest(serverRequest)
																								 .build()
																								 .toByteString());

		byte[] request = pkt.toByteArray();

		HttpClient.post(ApiUrls.touchAssistDataUrl, request, new DataCallback() {

			@SuppressWarnings("rawtypes")
			@Override
			public void onResponse(byte[] buf) {
				try {
					ScriptListResponse response = (ScriptListResponse) ResponseParser
							.parseResponse(buf);

					if (response.getResult() == 0) {
						callback.onSuccess(response.getResult(), response);
					} else {
						callback.onFailure(response.getResult(), response);
					}
				} catch (ProtocolException e) {
					e.printStackTrace();
					callback.onFailure(-257, null);
				} catch (ServerException e) {
					e.printStackTrace();
					callback.onFailure(-258, null);
				} catch (NetworkException e) {
					e.printStackTrace();
					callback.onNetworkError();
				} catch (AuthException e) {
					e.printStackTrace();
					callback.onFailure(1002, null);
					Logger.debug("GameScriptRequest",
							"exchangeScriptByActivationCode mCallback sendMessage: XXUnityCS_Err_Not_Login_VALUE");
					// An auth failure here notifies the application-wide handler, as in
					// requestScriptList.
					XxApplication.mainHandler.sendEmptyMessage(XxApplication.MSG_NOT_LOGGED_IN);
				}
			}
		});
	}

}
