/*
 * Builds comment-service protobuf packets, posts them to the comment endpoint and reports the
 * parsed reply. A lazily created single instance holds the last built packet in its fields. Each
 * call overwrites those fields before posting, and the reply callback works only from the bytes it
 * receives. The handler-based calls hand back an android Message whose what is the server result
 * on success, 1 on a network failure and 1998 otherwise; sendCommand reports through a
 * DataLoadCallback instead. addComment, removeComment, sendComment and deleteComment all funnel
 * into editComment, which sends nothing unless the account is logged in.
 */
package com.alnoVo.request2;

import android.os.Handler;
import android.os.Message;

import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.View.XxApplication;
import com.alnoVo.appmanager.AccountManager;
import com.alnoVo.exception.AuthException;
import com.alnoVo.exception.NetworkException;
import com.alnoVo.exception.ProtocolException;
import com.alnoVo.exception.ServerException;
import com.alnoVo.net.HttpClient;
import com.alnoVo.net.DataCallback;
import com.alnoVo.proto.AppProtocol;
import com.alnoVo.protocol.MessageBuilder;
import com.alnoVo.protocol.ResponseParser;

public class CommentRequest {

	/**
	 * Created on the first getInstance call and then reused by every caller.
	 */
	private static CommentRequest instance;
	
	/**
	 * Header built in the constructor from the login data of that moment; editComment refreshes
	 * only its uin.
	 */
	private AppProtocol.ProtoHeader baseInfo;
	/**
	 * The last CommentPacket and envelope built; each request method replaces both before posting.
	 */
	private com.alnoVo.proto.CommentProtocol.CommentPacket request;
	private AppProtocol.ProtoRequest packet;

	
	public static CommentRequest getInstance(){
		if (instance==null){
			instance = new CommentRequest(); 
		}
		return instance;
	}
	/**
	 * Reads AccountManager login data once, so the login key in baseInfo is whichever one was
	 * current when the instance was first made.
	 */
	private CommentRequest(){
		baseInfo = AppProtocol.ProtoHeader.newBuilder().setCmd(1701)
				.setUpdateType(AppProtocol.UpdateType.RT_User)
				.setClientInfo(com.alnoVo.appmanager.ClientInfoHelper.getClientInfo(XxApplication.appContext))
				.setUin(AccountManager.getLoginData().getUin())
				.setLoginKey(AccountManager.getLoginData().getLoginKey())
				.build();
	}
	
	/**
	 * Command 1: sends a record for resource resId together with the client's own result, and does
	 * nothing when handler is null. The reply's record response becomes msg.obj and the server
	 * result becomes msg.what.
	 */
	public void submitRecord(final Handler handler, String url, int resId, int resType, int gameId, int clientResult) {

		if (handler != null) {
			com.alnoVo.proto.CommentProtocol.SubmitRecordRequest message = com.alnoVo.proto.CommentProtocol.SubmitRecordRequest.newBuilder().setUrl(url)
					.setResId(resId)
					.setResType(resType)
					.setGameId(gameId)
					.setClientResult(clientResult)
					.build();
			request = com.alnoVo.proto.CommentProtocol.CommentPacket.newBuilder()
					.setVersion(1)
					.setCommandId(1)
					.setSubmitRecordRequest(message)
					.build();
			// Every method here wraps its packet under command 1701; the inner commandId picks the
			// operation.
			packet = MessageBuilder.buildRequest(1701, request.toByteString());
			HttpClient.post(ApiUrls.commentUrl, packet.toByteArray(), new DataCallback() {
				@SuppressWarnings("rawtypes")
				@Override
				public void onResponse(byte[] buf) {

					// Preset to 1998 so that a protocol, server or auth failure still reaches the
					// handler with that code and a null obj.
					Message msg = handler.obtainMessage();
					msg.what = 1998;
					try {
						com.alnoVo.proto.CommentProtocol.CommentPacket response = (com.alnoVo.proto.CommentProtocol.CommentPacket) ResponseParser
								.parseResponse(buf);

						Object result = response.getRecordResponse();
						msg.obj = result;
						msg.what = response.getResult();
					} catch (ProtocolException e) {
						e.printStackTrace();
					} catch (ServerException e) {
						e.printStackTrace();
					} catch (NetworkException e) {
						e.printStackTrace();
						// Only a network failure overrides the preset, giving the handler what 1.
						msg.what = 1;
					} catch (AuthException e) {
						e.printStackTrace();
						// The auth case also tells the application-wide handler that the user is
						// not logged in, while the caller's message still goes out with 1998.
						XxApplication.mainHandler.sendEmptyMessage(XxApplication.MSG_NOT_LOGGED_IN);
					}

					// Sent on every path, so the handler gets exactly one message per reply.
					msg.sendToTarget();
				}
			});
		}
	}

	/**
	 * 提交评论内容到服务器
	 * 
	 * @param handler
	 * @param comment
	 *            评论内容
	 * @param email
	 *           联系方式
	 */
	public void addComment(final Handler handler,
			com.alnoVo.proto.CommentProtocol.CommentTarget obj, String comment, String email) {
		// Delegates with the New edit type, so editComment's login and null-handler checks apply
		// here too.
		editComment(handler, obj, com.alnoVo.proto.CommentProtocol.CommentEditType.XXCommentEditType_New, comment, email);
	}

	/**
	 * 修改服务器上的评论内容(需要先登录)
	 * 
	 * @param handler
	 * @param comment
	 *            评论内容
	 * @param email
	 * @param editType
	 *            修改的评论的类型
	 */
	public void editComment(final Handler handler,
			com.alnoVo.proto.CommentProtocol.CommentTarget obj, com.alnoVo.proto.CommentProtocol.CommentEditType editType, String comment, String email) {
		if (handler != null) {
			// When logged out nothing is sent and the handler never gets a message, so a caller
			// must not wait on a reply in that case.
			if (AccountManager.isLoggedIn()){
				// Rebuilt from the existing header so only the uin follows the current login; the
				// login key keeps its constructor value.
				baseInfo = AppProtocol.ProtoHeader.newBuilder(baseInfo)
						.setUin(AccountManager.getLoginData().getUin())
						.build();
				
				// A null email becomes the empty string, since protobuf string setters throw on
				// null.
				com.alnoVo.proto.CommentProtocol.CommentEditRequest message = com.alnoVo.proto.CommentProtocol.CommentEditRequest.newBuilder()
						.setTarget(obj)
						.setEditType(editType)
						.setComment(comment)
						.setEmail(email == null ? "" : email)
						.build();
				// Command 3 carries every edit kind; the editType inside the request tells a new
				// comment from a removal.
				request = com.alnoVo.proto.CommentProtocol.CommentPacket.newBuilder()
						.setVersion(1)
						.setCommandId(3)
						.setEditRequest(message)
						.build();
				packet = MessageBuilder.buildRequest(1701, request.toByteString());
				HttpClient.post(ApiUrls.commentUrl, packet.toByteArray(), new DataCallback() {
					@SuppressWarnings("rawtypes")
					@Override
					public void onResponse(byte[] buf) {

						Message msg = handler.obtainMessage();
						msg.what = 1998;
						try {
							com.alnoVo.proto.CommentProtocol.CommentPacket response = (com.alnoVo.proto.CommentProtocol.CommentPacket) ResponseParser
									.parseResponse(buf);

							// obj is the edit response's data field, not the whole response.
							msg.obj = response.getEditResponse().getData();
							msg.what = response.getResult();
						} catch (ProtocolException e) {
							e.printStackTrace();
						} catch (ServerException e) {
							e.printStackTrace();
						} catch (NetworkException e) {
							e.printStackTrace();
							msg.what = 1;
						} catch (AuthException e) {
							e.printStackTrace();
							XxApplication.mainHandler.sendEmptyMessage(XxApplication.MSG_NOT_LOGGED_IN);
						}

						msg.sendToTarget();
					}
				});
				
			}
		}
	}

	/**
	 * 删除评论
	 * @param handler
	 * @param resId
	 * @param resType
	 * @param comment
	 * @param email
	 */
	public void removeComment(final Handler handler, int resId, int resType, String comment, String email){
		// The target carries only the resource id and type, with no comment id, unlike the target
		// built in deleteComment.
		com.alnoVo.proto.CommentProtocol.CommentTarget obj = com.alnoVo.proto.CommentProtocol.CommentTarget.newBuilder()
				.setResId(resId)
				.setResType(resType)
				.build();
		editComment(handler, obj, com.alnoVo.proto.CommentProtocol.CommentEditType.XXCommentEditType_Remove, comment, email);
	}
	
	/**
	 * Command 7: one page of a game's comments, the ones after lastCommentId (0 for the first
	 * page). Does nothing when handler is null. On success, what is the server result and obj is
	 * the CommentPage. On network failure, what is 1.
	 */
	public void requestComments(final Handler handler, String gameName, int gameId, int lastCommentId, int count, int listType) {
		if (handler != null) {
			com.alnoVo.proto.CommentProtocol.CommentListRequest message = com.alnoVo.proto.CommentProtocol.CommentListRequest.newBuilder()
					.setGameId(gameId)
					.setGameName(gameName == null ? "" : gameName)
					.setLastCommentId(lastCommentId)
					.setCount(count)
					.setListType(listType)
					.build();
			request = com.alnoVo.proto.CommentProtocol.CommentPacket.newBuilder()
					.setVersion(1)
					.setCommandId(7)
					.setListRequest(message)
					.build();
			packet = MessageBuilder.buildRequest(1701, request.toByteString());
			HttpClient.post(ApiUrls.commentUrl, packet.toByteArray(), new DataCallback() {
				@Override
				public void onResponse(byte[] buf) {
					Message msg = handler.obtainMessage();
					msg.what = 1998;
					try {
						com.alnoVo.proto.CommentProtocol.CommentPacket response = (com.alnoVo.proto.CommentProtocol.CommentPacket) ResponseParser
								.parseResponse(buf);
						// Null when the reply has no list response, so a handler must check obj
						// before casting it.
						msg.obj = response.hasListResponse() ? response.getListResponse() : null;
						msg.what = response.getResult();
					} catch (ProtocolException e) {
						e.printStackTrace();
					} catch (ServerException e) {
						e.printStackTrace();
					} catch (NetworkException e) {
						e.printStackTrace();
						msg.what = 1;
					} catch (AuthException e) {
						e.printStackTrace();
						XxApplication.mainHandler.sendEmptyMessage(XxApplication.MSG_NOT_LOGGED_IN);
					}
					msg.sendToTarget();
				}
			});
		}
	}

	/**
	 * Posts a new comment, or a reply when the comment's target names a comment id. The edit
	 * request has no place for the game's name and package, so only the game id is sent.
	 */
	public void sendComment(final Handler handler, com.alnoVo.proto.CommentProtocol.CommentInfo comment, String gameName, String packageName) {
		com.alnoVo.proto.CommentProtocol.CommentTarget obj = com.alnoVo.proto.CommentProtocol.CommentTarget.newBuilder()
				.setResId(comment.getGameId())
				.setCommentId(comment.getTarget().getCommentId())
				.build();
		// The content goes out with an empty email through addComment and then editComment, so
		// nothing is sent while logged out.
		addComment(handler, obj, comment.getContent(), "");
	}

	/**
	 * Removes the comment commentId of the game gameId; as in sendComment, name and package stay
	 * on this side.
	 */
	public void deleteComment(final Handler handler, int gameId, int commentId, String gameName, String packageName) {
		com.alnoVo.proto.CommentProtocol.CommentTarget obj = com.alnoVo.proto.CommentProtocol.CommentTarget.newBuilder()
				.setResId(gameId)
				.setCommentId(commentId)
				.build();
		// Empty strings fill the comment and email fields of the remove request.
		editComment(handler, obj, com.alnoVo.proto.CommentProtocol.CommentEditType.XXCommentEditType_Remove, "", "");
	}

	/**
	 * Command 5: sends an emoji choice at a position for resId and reports through callback, which
	 * is dereferenced on every reply path and so must be non-null. There is no handler or login
	 * check.
	 */
	public void sendCommand(final int resId, String emojiName, String emoji, int position, final com.alnoVo.callback.DataLoadCallback callback) {
		com.alnoVo.proto.CommentProtocol.CommandRequest message = com.alnoVo.proto.CommentProtocol.CommandRequest.newBuilder()
				.setResId(resId)
				.setEmojiName(emojiName)
				.setEmoji(emoji)
				.setPosition(position)
				.build();
		request = com.alnoVo.proto.CommentProtocol.CommentPacket.newBuilder()
				.setVersion(1)
				.setCommandId(5)
				.setCommandRequest(message)
				.build();
		packet = MessageBuilder.buildRequest(1701, request.toByteString());
		HttpClient.post(ApiUrls.commentUrl, packet.toByteArray(), new DataCallback() {
			@SuppressWarnings("rawtypes")
			@Override
			public void onResponse(byte[] buf) {

				try {
					com.alnoVo.proto.CommentProtocol.CommentPacket response = (com.alnoVo.proto.CommentProtocol.CommentPacket) ResponseParser
							.parseResponse(buf);
					// Result 0 is success; any other result goes to onFailure together with the
					// command response, so the callback can read its data either way.
					if (response.getResult() == 0) {
						callback.onSuccess(0, response.getCommandResponse());
					} else {
						callback.onFailure(response.getResult(), response.getCommandResponse());
					}
				} catch (ProtocolException e) {
					e.printStackTrace();
					// Local failures map to fixed codes: -257 for a protocol error, -258 for a
					// server error and 1002 for an auth error, while a network error calls
					// onNetworkError.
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
