/*
 * Posts gift-service requests to the gift endpoint, each one a GiftPacket with a command id that
 * buildRequest wraps in an envelope for command 1702. The header is rebuilt from the current login
 * data on every call, so a new login takes effect on the next request. The list, info and active
 * calls answer through an android Handler with result codes in Message.what. exchangeGift and
 * requestGiftRecord answer through a DataLoadCallback.
 */
package com.alnoVo.request2;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.View.XxApplication;
import com.alnoVo.appmanager.AccountManager;
import com.alnoVo.appmanager.ClientInfoHelper;
import com.alnoVo.exception.AuthException;
import com.alnoVo.exception.NetworkException;
import com.alnoVo.exception.ProtocolException;
import com.alnoVo.exception.ServerException;
import com.alnoVo.net.HttpClient;
import com.alnoVo.net.DataCallback;
import com.alnoVo.log.Logger;
import com.alnoVo.proto.AppProtocol;
import com.alnoVo.proto.AppProtocol.UpdateType;
import com.alnoVo.proto.GiftInfo.GameGiftInfo;
import com.alnoVo.proto.GiftMessages.GiftListType;
import com.alnoVo.protocol.ResponseParser;

/**
 * XXAssistant游戏礼包接口
 */
@Deprecated
public class GiftRequest {

	/**
	 * 构造一个游戏请求Protocol
	 * 
	 * @param context
	 *            上下文
	 * @param request
	 *            GameGift的请求
	 * @return
	 */
	private static AppProtocol.ProtoRequest buildRequest(Context context,
			com.google.protobuf.ByteString request) {
		// Read fresh on each call; a null login key is sent as the empty string because protobuf
		// setters throw on null.
		AppProtocol.ProtoHeader header = AppProtocol.ProtoHeader.newBuilder().setCmd(1702)
				.setUin(AccountManager.getLoginData().getUin())
				.setLoginKey(AccountManager.getLoginData().getLoginKey() == null ? "" : AccountManager.getLoginData().getLoginKey())
				.setUpdateType(UpdateType.RT_User)
				.setClientInfo(ClientInfoHelper.getClientInfo(context))
				.build();

		// Envelope version 0, with the serialized gift packet as its body bytes.
		return AppProtocol.ProtoRequest.newBuilder().setVersion(0).setHeader(header)
				.setBody(request).build();
	}

	/**
	 * 请求游戏礼包列表
	 * 
	 * @param context
	 *            上文内容
	 * @param filter
	 *            过滤器
	 * @param positionIndex
	 *            游戏礼包的位置索引
	 * @param positionTimestamp
	 *            游戏礼包的位置时间戳
	 * @param count
	 *            希望返回的礼包数
	 * @param handler
	 *            Handler
	 */
	public static void requestGiftList(Context context, String filter,
			int positionIndex, int positionTimestamp, int count, final Handler handler) {
		// filter goes straight to a protobuf setter, so a null filter throws here before anything
		// is posted.
		com.alnoVo.proto.GiftMessages.GiftListRequest.Builder builder = com.alnoVo.proto.GiftMessages.GiftListRequest
				.newBuilder().setFilter(filter).setPositionIndex(positionIndex).setPositionTimestamp(positionTimestamp).setCount(count);

		com.alnoVo.proto.GiftMessages.GiftListRequest infoList = builder.build();

		// Command 1 selects the list; every gift packet built here uses version 0.
		AppProtocol.ProtoRequest packet = buildRequest(context, com.alnoVo.proto.GiftMessages.GiftPacket
				.newBuilder().setVersion(0)
				.setCommandId(1)
				.setGiftListRequest(infoList).build().toByteString());

		HttpClient.post(ApiUrls.gameGiftUrl, packet.toByteArray(),
				new DataCallback() {
					@SuppressWarnings("rawtypes")
					@Override
					public void onResponse(byte[] buf) {
						// what stays 1999 unless parsing succeeds, in which case it becomes the
						// server result and obj becomes the gift list.
						Message msg = handler.obtainMessage();
						msg.what = 1999;
						try {
							com.alnoVo.proto.GiftMessages.GiftPacket response = (com.alnoVo.proto.GiftMessages.GiftPacket) ResponseParser
									.parseResponse(buf);
							
							msg.what = response.getResult();
							msg.obj = response.getGiftListResponse().getGiftList();
							
							Logger.debug("GameGiftRequest", "requestGameGiftList gift size :"+ response.getGiftListResponse().getGiftList());
							// Each gift's name is written to the debug log, one line per gift.
							for(GameGiftInfo gift : response.getGiftListResponse().getGiftList()) {
								Logger.debug("GameGiftRequest", "requestGameGiftList gift name :"+ gift.getName());
							}
						} catch (Exception e) {
							// A failed envelope or body is only logged; the handler gets what 1999
							// with obj null.
							Logger.debug("GameGiftRequest", "requestGameGiftList err :"+ e);
						}

						msg.sendToTarget();
					}
				});
	}
	
	/**
	 * 通过Gift ID,获取单个礼包的信息
	 * @param context
	 * @param giftId
	 * @param handler
	 */
	public static void requestGiftInfo(Context context, int giftId, final Handler handler) {

		com.alnoVo.proto.GiftMessages.GiftInfoRequest.Builder builder = com.alnoVo.proto.GiftMessages.GiftInfoRequest
				.newBuilder().setGiftId(giftId);

		com.alnoVo.proto.GiftMessages.GiftInfoRequest giftInfo = builder
				.build();

		// Command 5 asks for the single gift giftId.
		AppProtocol.ProtoRequest packet = buildRequest(context, com.alnoVo.proto.GiftMessages.GiftPacket
				.newBuilder().setVersion(0)
				.setCommandId(5)
				.setGiftInfoRequest(giftInfo).build().toByteString());

		HttpClient.post(ApiUrls.gameGiftUrl, packet.toByteArray(),
				new DataCallback() {
					@SuppressWarnings("rawtypes")
					@Override
					public void onResponse(byte[] buf) {
						Message msg = handler.obtainMessage();
						// Preset to -1, which the auth case leaves in place; the other failures
						// overwrite it with -257 for protocol, -258 for server and 408 for
						// network.
						msg.what = -1;
						try {
							com.alnoVo.proto.GiftMessages.GiftPacket response = (com.alnoVo.proto.GiftMessages.GiftPacket) ResponseParser
									.parseResponse(buf);
							
							msg.what = response.getResult();
							
							// obj is the gift response even when the result is nonzero.
							msg.obj = response.getGiftResponse();	
						} catch (ProtocolException e) {
							e.printStackTrace();
							msg.what = -257;
						} catch (ServerException e) {
							e.printStackTrace();
							msg.what = -258;
						} catch (NetworkException e) {
							e.printStackTrace();
							msg.what = 408;
						} catch (AuthException e) {
							e.printStackTrace();
							// Besides the -1 message to the caller, the application-wide handler
							// is told that the user is not logged in.
							XxApplication.mainHandler.sendEmptyMessage(XxApplication.MSG_NOT_LOGGED_IN);
						}

						msg.sendToTarget();
					}
				});
	}
	
	/**
	 * 游戏礼包置为活跃状态
	 * @param context
	 * @param isActive
	 * @param giftId
	 * @param handler
	 */
	public static void setGiftActive(Context context, boolean isActive, int giftId, final Handler handler) {
		
		// The boolean is sent as 1 or 0 in the active field.
		com.alnoVo.proto.GiftMessages.GiftActiveRequest.Builder builder = com.alnoVo.proto.GiftMessages.GiftActiveRequest
				.newBuilder().setActive(isActive ? 1 : 0).setGiftId(giftId);

		com.alnoVo.proto.GiftMessages.GiftActiveRequest serverGiftInfo = builder
				.build();

		// Command 7, answered like requestGiftInfo except that the preset code is 1999.
		AppProtocol.ProtoRequest packet = buildRequest(context, com.alnoVo.proto.GiftMessages.GiftPacket
				.newBuilder().setVersion(0)
				.setCommandId(7)
				.setGiftActiveRequest(serverGiftInfo).build().toByteString());

		HttpClient.post(ApiUrls.gameGiftUrl, packet.toByteArray(),
				new DataCallback() {
					@SuppressWarnings("rawtypes")
					@Override
					public void onResponse(byte[] buf) {
						Message msg = handler.obtainMessage();
						// An auth failure leaves 1999 here, while the other exceptions set -257,
						// -258 or 408.
						msg.what = 1999;
						try {
							com.alnoVo.proto.GiftMessages.GiftPacket response = (com.alnoVo.proto.GiftMessages.GiftPacket) ResponseParser
									.parseResponse(buf);
							
							msg.what = response.getResult();
							
							msg.obj = response.getGiftResponse();	
						} catch (ProtocolException e) {
							e.printStackTrace();
							msg.what = -257;
						} catch (ServerException e) {
							e.printStackTrace();
							msg.what = -258;
						} catch (NetworkException e) {
							e.printStackTrace();
							msg.what = 408;
						} catch (AuthException e) {
							e.printStackTrace();
							XxApplication.mainHandler.sendEmptyMessage(XxApplication.MSG_NOT_LOGGED_IN);
						}

						msg.sendToTarget();
					}
				});		
				
	}
	
	
	/**
	 * <pre>
	 * 	将一礼包兑换
	 * </pre>
	 * 
	 * @param listType
	 * @param giftId
	 * @param count
	 * @param email
	 * @param callback
	 */
	public static void exchangeGift(GiftListType listType, int giftId, int count, String email,
			com.alnoVo.callback.DataLoadCallback callback) {

		// A null email becomes the empty string; listType and count go through as given.
		com.alnoVo.proto.GiftMessages.GiftExchangeRequest.Builder builder = com.alnoVo.proto.GiftMessages.GiftExchangeRequest
				.newBuilder().setListType(listType).setGiftId(giftId).setCount(count).setEmail(email == null ? "" : email);

		com.alnoVo.proto.GiftMessages.GiftExchangeRequest message = builder.build();
		com.alnoVo.proto.GiftMessages.GiftPacket packet = com.alnoVo.proto.GiftMessages.GiftPacket
				.newBuilder()
				.setVersion(0)
				.setCommandId(9)
				.setExchangeRequest(message)
				.build();

		// Uses the application context for the client info, since no Context is passed in.
		AppProtocol.ProtoRequest request = buildRequest(XxApplication.appContext, packet.toByteString());

		HttpClient.post(ApiUrls.gameGiftUrl, request.toByteArray(),
				new DataCallback() {
					@SuppressWarnings("rawtypes")
					@Override
					public void onResponse(byte[] buf) {
						try {
							com.alnoVo.proto.GiftMessages.GiftPacket response = (com.alnoVo.proto.GiftMessages.GiftPacket) ResponseParser
									.parseResponse(buf);
							// Only result 0 delivers the exchange response; a nonzero result
							// reaches onFailure with null data.
							if (response.getResult() == 0) {
								callback.onSuccess(0, response.getExchangeResponse());
							}
							else {
								callback.onFailure(response.getResult(), null);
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
							// An auth failure reports 1002 but, unlike requestGiftRecord, does not
							// notify the application-wide handler.
							callback.onFailure(1002, null);
						}
					}
				});
	}
	
	/**
	 * <pre>
	 * 	一礼包领取的记录
	 * </pre>
	 * @param giftId
	 * @param callback
	 */
	public static void requestGiftRecord(final int giftId, final com.alnoVo.callback.DataLoadCallback callback){
		// Command 13 asks for the record list of giftId, which travels in the request's id field.
		com.alnoVo.proto.GiftMessages.GiftRecordListRequest packet = com.alnoVo.proto.GiftMessages.GiftRecordListRequest.newBuilder().setId(giftId).build();
		com.alnoVo.proto.GiftMessages.GiftPacket giftRequest = com.alnoVo.proto.GiftMessages.GiftPacket.newBuilder()
				.setVersion(0)
				.setCommandId(13)
				.setRecordListRequest(packet).build();
		AppProtocol.ProtoRequest request = buildRequest(XxApplication.appContext, giftRequest.toByteString());
		
		HttpClient.post(ApiUrls.gameGiftUrl, request.toByteArray(), new DataCallback() {
			
			@SuppressWarnings("rawtypes")
			@Override
			public void onResponse(byte[] buf) {
				try {
					com.alnoVo.proto.GiftMessages.GiftPacket response = (com.alnoVo.proto.GiftMessages.GiftPacket) ResponseParser
							.parseResponse(buf);
					if (response.getResult() == 0) {
						// Success passes the record list response. Failures use the same codes as
						// exchangeGift, and an auth failure also raises the not-logged-in notice.
						callback.onSuccess(0, response.getRecordListResponse());
					}
					else {
						callback.onFailure(response.getResult(), null);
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
					XxApplication.mainHandler.sendEmptyMessage(XxApplication.MSG_NOT_LOGGED_IN);
				}
			}
		
		});
	}
}
