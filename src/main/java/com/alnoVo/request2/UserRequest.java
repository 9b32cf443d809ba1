/*
 * Builds the app's protobuf account, avatar-upload and feedback requests, posts them over HTTP and
 * turns each reply into an integer code or a callback. Account calls wrap an AccountMessage, whose
 * cmd number names the operation, in a ProtoRequest whose header carries cmd 1205, the login key
 * and the uin. Replies are read in two layers: the outer result must be 0 before the inner body is
 * parsed, and its result becomes the code sent to the caller's Handler. Avatar upload runs in two
 * stages: a token request to the upload server, then a storage-SDK upload unless the file already
 * exists; either way the URL is saved into the stored user info. requestUserInfo records the
 * current activity and view in static fields and reports to the shared main-thread
 * UserRequestHandler, which reads those fields.
 */
package com.alnoVo.request2;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.tencent.mm.algorithm.MD5;
import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.DialogView.DialogUtils;
import com.alnoVo.Model.New.NewLoginData;
import com.alnoVo.Model.New.NewUserLoginedInfo;
import com.alnoVo.View.XxApplication;
import com.alnoVo.engine.AccountCenter;
import com.alnoVo.appmanager.AccountManager;
import com.alnoVo.appmanager.ClientInfoHelper;
import com.alnoVo.callback.DataLoadCallback;
import com.alnoVo.exception.AuthException;
import com.alnoVo.exception.NetworkException;
import com.alnoVo.exception.ProtocolException;
import com.alnoVo.exception.ServerException;
import com.alnoVo.net.DataCallback;
import com.alnoVo.net.HttpClient;
import com.alnoVo.log.Logger;
import com.alnoVo.netinfo.ThreadPool;
import com.alnoVo.prefs.PrefsUtil;
import com.alnoVo.proto.AppProtocol;
import com.alnoVo.proto.FeedbackProtocol;
import com.alnoVo.proto.FileUploadProtocol;
import com.alnoVo.proto.ProtocolMessages;
import com.alnoVo.protocol.MessageBuilder;
import com.alnoVo.protocol.ResponseParser;
import com.alnoVo.protocol3.ClientInfo;
import com.alnoVo.protocol3.NetworkCallback;
import com.alnoVo.protocol3.RequestBuilder;
import com.alnoVo.protocol3.RequestCallback;
import com.alnoVo.protocol3.ProtoRequest;
import com.alnoVo.datachange.DataChangeNotifier;
import com.alnoVo.sync.SessionSync;
import com.alnoVo.util.AppContext;
import com.alnoVo.util.FileUtil;
import com.alnoVo.util.NickNameUtil;
import com.alnoVo.util.StringUtils;
import com.alnoVo.zip.ZipUtils;
import com.yxxinglin.xzid499447.R;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

/**
 * Every method is static. The three package-level fields and the private handler are shared by all
 * callers and are read and written by UserRequestHandler.
 */
public class UserRequest extends RequestBuilder {
    /**
     * Recorded by requestUserInfo, even when null; the handler finishes it on message 0 and drops
     * it on message 1.
     */
    static Activity currentActivity = null;
    /**
     * Set by requestUserInfo only when a non-null view is passed, so a null argument keeps the
     * earlier view. The handler hides it after every message it handles.
     */
    static View currentView = null;
    /**
     * Written by the handler's 2002 case with 3, 4 or 5 and passed as the "type" extra to the
     * profile prompt.
     */
    static int dialogType = 0;
    /**
     * Bound to the main looper so the network replies that requestUserInfo posts are handled on
     * the UI thread, where views and activities may be touched. The other methods take their own
     * handler parameter, which shadows this field.
     */
    private static Handler handler = new UserRequestHandler(Looper.getMainLooper());

    /**
     * Asks the server about an account (inner cmd 7, reply expected as cmd 8). Codes sent to
     * handler: the inner result; 1 when the outer result is non-zero, the reply cmd differs or
     * parsing fails; 2 when no data arrives. Without a context, an account or a stored login key,
     * nothing is sent and handler gets no message.
     */
    public static void sendAccountRequest(final Context context, String userAccount, final Handler handler) {
        if (context == null || userAccount == null)
            return;
        String loginKey = AccountManager.getLoginData().getLoginKey();
        // Null and empty login keys both stop the call before any request is built.
        if (loginKey == null || loginKey.equals(""))
            return;
        ProtocolMessages.CheckAccountRequest request = ProtocolMessages.CheckAccountRequest.newBuilder().setClientInfo(ClientInfoHelper.getClientInfo(context)).setAccount(userAccount).build();
        ProtocolMessages.AccountMessage clientRequest = ProtocolMessages.AccountMessage.newBuilder().setVersion(1).setCmd(7).setCheckAccountRequest(request).build();
        // Any exception while reading the uin is swallowed, and the header then carries 0.
        long uin = 0L;
        try {
            uin = AccountManager.getLoginData().getUin();
        } catch (Exception e) {
            // uin stays 0 when it is not available
        }
        // Outer envelope shared by every account call here: cmd 1205 plus the session's login key
        // and uin, with the serialized inner message as the body.
        AppProtocol.ProtoHeader header = AppProtocol.ProtoHeader.newBuilder().setCmd(1205).setLoginKey(loginKey).setUin(uin).setUpdateType(AppProtocol.UpdateType.RT_User).build();
        AppProtocol.ProtoRequest protoRequest = AppProtocol.ProtoRequest.newBuilder().setVersion(1).setHeader(header).setBody(clientRequest.toByteString()).build();
        HttpClient.post(ApiUrls.userAccountUrl, protoRequest.toByteArray(), new DataCallback() {
            @Override
            public void onResponse(byte[] data) {
                if (data != null) {
                    try {
                        AppProtocol.ProtoRequest response = AppProtocol.ProtoRequest.parseFrom(data);
                        // Only a zero outer result leads to parsing the body. For example, an
                        // inner result of 0 reaches handler as what=0.
                        if (response.getResult() == 0) {
                            ProtocolMessages.AccountMessage proto = ProtocolMessages.AccountMessage.parseFrom(response.getBody());
                            // A reply with any other cmd falls through to code 1.
                            if (proto.getCmd() == 8) {
                                handler.sendEmptyMessage(proto.getResult());
                                return;
                            }
                        }
                        // 如果Response失败 返回1
                        handler.sendEmptyMessage(1);

                    }catch (com.google.protobuf.InvalidProtocolBufferException e) {
                        // 如果Response失败 返回1
                        handler.sendEmptyMessage(1);
                        e.printStackTrace();
                    }
                } else {
                    // 如果联网失败 返回2
                    handler.sendEmptyMessage(2);
                }
            }
        });

    }

    /**
     * Changes the password of the logged-in account (inner cmd 9). On success it stores the new
     * login key from the reply header, resets the last-login-account preference and sends the
     * inner result with the parsed AccountMessage as obj. Every other outcome sends 1999. It
     * returns silently without a context, password, handler or login key.
     */
    public static void resetPassword(final Context context, String userAccount, String userPwd, final Handler handler) {
        if (context == null || userPwd == null || handler == null) {
            return;
        }
        String loginKey = AccountManager.getLoginData().getLoginKey();
        if (loginKey == null || loginKey.equals("")) {
            return;
        }

        ProtocolMessages.ModifyAccountRequest request = ProtocolMessages.ModifyAccountRequest.newBuilder().
                setClientInfo(ClientInfoHelper.getClientInfo(context)).setAccount(userAccount).setPassword(userPwd).build();
        ProtocolMessages.AccountMessage clientRequest = ProtocolMessages.AccountMessage.newBuilder().setVersion(1).
                setModifyAccountRequest(request).setCmd(9).build();
        long uin = AccountManager.getLoginData().getUin();
        AppProtocol.ProtoHeader header = AppProtocol.ProtoHeader.newBuilder().setCmd(1205).setLoginKey(loginKey).setUin(uin).setUpdateType(AppProtocol.UpdateType.RT_User).build();
        AppProtocol.ProtoRequest protoRequest = AppProtocol.ProtoRequest.newBuilder().setVersion(1).setHeader(header).
                setBody(clientRequest.toByteString()).build();
        HttpClient.post(ApiUrls.userAccountUrl, protoRequest.toByteArray(), new DataCallback() {
            @Override
            public void onResponse(byte[] data) {
                if (data != null) {
                    try {
                        AppProtocol.ProtoRequest response = AppProtocol.ProtoRequest.parseFrom(data);
                        if (response.getResult() == 0) {
                            ProtocolMessages.AccountMessage proto = ProtocolMessages.AccountMessage.parseFrom(response.getBody());
                            Logger.d("xyz", "resetPassword getConnect --- success");

                            Logger.d("xyz","resetPassword cmd--"+ response.getHeader().getCmd());
                            Logger.d("xyz","resetPassword uin--"+ response.getHeader().getUin());

                            //更新loginKey
                            NewLoginData loginData = AccountManager.getLoginData();
                            loginData.setLoginKey(response.getHeader().getLoginKey());
                            AccountManager.saveLoginData(loginData);

                            // Copies the saved "last_username" preference into LAST_LOGIN_ACCOUNT.
                            UserRequest.clearLastLoginAccount(context);
                            // what carries the inner result and obj the whole AccountMessage, so
                            // the receiver can read more than the code.
                            Message message = handler.obtainMessage();
                            message.what = proto.getResult();
                            message.obj = proto;


                            handler.sendMessage(message);
                            return;
                        }
                    } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                        e.printStackTrace();
                    }
                    // Reached on a non-zero outer result or a parse failure; both share 1999 with
                    // the no-data case.
                    handler.sendEmptyMessage(1999);
                } else {
                    handler.sendEmptyMessage(1999);
                }
            }
        });
    }

    /**
     * Sends the nickname, phone number and the fileName value in one cmd 9 request through
     * sendModifyAccount. All four of context, fileName, nickName and phoneNum must be non-null, or
     * nothing is sent.
     */
    public static void modifyAccountInfo(final Context context, final String nickName, final String phoneNum, final String fileName,
                                         final Handler handler) {
        if (context == null || fileName == null || nickName == null || phoneNum == null)
            return;
        ProtocolMessages.ModifyAccountRequest request = ProtocolMessages.ModifyAccountRequest.newBuilder().
                setClientInfo(ClientInfoHelper.getClientInfo(context)).setPassword(fileName).setNickName(nickName).setPhoneNum(phoneNum).build();
        sendModifyAccount(request, handler);
    }

    /**
     * Sends a ModifyAccountRequest (cmd 9) with the codes modifyAccountInfo describes.
     */
    private static void sendModifyAccount(ProtocolMessages.ModifyAccountRequest request, final Handler handler) {
        ProtocolMessages.AccountMessage clientRequest = ProtocolMessages.AccountMessage.newBuilder().setVersion(1).
                setModifyAccountRequest(request).setCmd(9).build();
        long uin = 0L;
        try {
            uin = AccountManager.getLoginData().getUin();
        } catch (Exception e) {
            // uin stays 0 when it is not available
        }
        // The header has only the uin and no login key, so the same path serves the logged-out
        // password reset.
        AppProtocol.ProtoHeader header = AppProtocol.ProtoHeader.newBuilder().setCmd(1205).setUpdateType(AppProtocol.UpdateType.RT_User).setUin(uin).build();
        AppProtocol.ProtoRequest protoRequest = AppProtocol.ProtoRequest.newBuilder().setVersion(1).setHeader(header).setBody(clientRequest.toByteString()).build();
        HttpClient.post(ApiUrls.userAccountUrl, protoRequest.toByteArray(), new DataCallback() {
            @Override
            public void onResponse(byte[] data) {
                if (data != null) {
                    try {
                        AppProtocol.ProtoRequest response = AppProtocol.ProtoRequest.parseFrom(data);
                        if (response.getResult() == 0) {
                            response.getBody();
                            ProtocolMessages.AccountMessage proto = ProtocolMessages.AccountMessage.parseFrom(response.getBody());
                            handler.sendEmptyMessage(proto.getResult());
                        } else {
                            // Any non-zero outer result collapses to 7, so the caller cannot tell
                            // it from an unparsable reply. For example, an outer result of 1002
                            // also yields 7.
                            handler.sendEmptyMessage(7);
                        }
                    } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                        handler.sendEmptyMessage(7);
                        e.printStackTrace();
                    }
                } else {
                    // Code 6 marks a post that returned no data.
                    handler.sendEmptyMessage(6);
                }
            }
        });
    }

    /**
     * Sets the logged-in user's nickname (cmd 9 with only the nickname). Codes sent to handler:
     * the inner result when the reply parses, 1 on a non-zero outer result or a parse failure, and
     * 2 when no data arrives.
     */
    public static void setNickname(final Context context, String nickName, final Handler handler) {
        if (context == null || nickName == null || handler == null)
            return;
        ProtocolMessages.ModifyAccountRequest request = ProtocolMessages.ModifyAccountRequest.newBuilder().
                setClientInfo(ClientInfoHelper.getClientInfo(context)).setNickName(nickName).build();
        ProtocolMessages.AccountMessage clientRequest = ProtocolMessages.AccountMessage.newBuilder().setVersion(1).
                setModifyAccountRequest(request).setCmd(9).build();
        // Unlike the other logged-in calls, a missing login key does not stop the request; it is
        // sent as an empty string, because protobuf setters reject null.
        String loginKey = AccountManager.getLoginData().getLoginKey();
        long uin = 0L;
        try {
            uin = AccountManager.getLoginData().getUin();
        } catch (Exception e) {
            // uin stays 0 when it is not available
        }
        AppProtocol.ProtoHeader header = AppProtocol.ProtoHeader.newBuilder().setCmd(1205).setLoginKey(loginKey == null ? "" : loginKey)
                .setUin(uin).setUpdateType(AppProtocol.UpdateType.RT_User).build();
        AppProtocol.ProtoRequest protoRequest = AppProtocol.ProtoRequest.newBuilder().setVersion(1).setHeader(header).setBody(clientRequest.toByteString()).build();
        HttpClient.post(ApiUrls.userAccountUrl, protoRequest.toByteArray(), new DataCallback() {
            @Override
            public void onResponse(byte[] data) {
                // The early return keeps code 2 distinct from the shared fallback of 1 at the end.
                if (data == null) {
                    handler.sendEmptyMessage(2);
                    return;
                }
                try {
                    AppProtocol.ProtoRequest response = AppProtocol.ProtoRequest.parseFrom(data);
                    if (response.getResult() == 0) {
                        ProtocolMessages.AccountMessage proto = ProtocolMessages.AccountMessage.parseFrom(response.getBody());
                        handler.sendEmptyMessage(proto.getResult());
                        return;
                    }
                } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
                handler.sendEmptyMessage(1);
            }
        });
    }

    /**
     * Sets a new password for the phone number after its SMS code was verified (cmd 9). The user
     * may be logged out, so the header carries only the uin. Codes sent to handler: the inner
     * result on outer success, 7 on a non-zero outer result or a parse failure, and 6 when no data
     * arrives.
     */
    public static void resetPassword(final Context context, String phoneNum, String code, String password,
                                     final Handler handler) {
        // All five inputs must be non-null; a null one ends the call with no message.
        if (context == null || phoneNum == null || code == null || password == null || handler == null)
            return;
        ProtocolMessages.ModifyAccountRequest request = ProtocolMessages.ModifyAccountRequest.newBuilder().
                setClientInfo(ClientInfoHelper.getClientInfo(context)).setPhoneNum(phoneNum).setCode(code)
                .setPassword(password).build();
        sendModifyAccount(request, handler);
    }

    /**
     * First stage of the avatar upload: asks the upload server (outer cmd 2001, inner cmd 1) for a
     * token and a target URL. existState 1 means the file is already stored, so its URL is saved
     * at once and onSuccess(1, tokenInfo) fires; otherwise uploadFileToStorage sends the file.
     * Errors map to onFailure with the server result, -257 for protocol errors, -258 for server
     * errors, 1002 for auth errors, and onNetworkError for network errors.
     */
    public static void uploadAvatar(final Context context, final File file, final DataLoadCallback callback) {
        AppProtocol.GamePicInfo fileObj = MessageBuilder.buildFileRequest(0, file);
        FileUploadProtocol.UploadRequest fileRequest = FileUploadProtocol.UploadRequest.newBuilder().setFile(fileObj).build();
        FileUploadProtocol.FileUploadProto request = FileUploadProtocol.FileUploadProto.newBuilder().setVersion(0).setCmd(1).setUploadRequest(fileRequest).build();
        AppProtocol.ProtoRequest protoRequest = MessageBuilder.buildRequest(2001, request.toByteString());
        HttpClient.post(ApiUrls.qiniuUploadUrl, protoRequest.toByteArray(), new DataCallback() {
            @Override
            public void onResponse(byte[] data) {
                try {
                    // parseResponse signals problems through the four exception types caught
                    // below.
                    FileUploadProtocol.FileUploadProto response = (FileUploadProtocol.FileUploadProto) ResponseParser.parseResponse(data);
                    Logger.i("UserRequest", "XXQiNiuFileUploadProto result:" + response.getResult());
                    if (response.getResult() == 0) {
                        FileUploadProtocol.UploadTokenInfo content = response.getTokenInfo();
                        // Logs only whether a token came back and masks its value.
                        Log.i("UserRequest", "七牛的token:" + (TextUtils.isEmpty(content.getToken()) ? "empty" : "***"));
                        if (content.getExistState() == 1) {
                            Logger.i("UserRequest", "文件已存在");
                            NewUserLoginedInfo info = AccountManager.getUserInfo();
                            info.setImgurl(content.getFileUrl());
                            AccountManager.saveUserInfo(info);
                            callback.onSuccess(1, content);
                            return;
                        }
                        uploadFileToStorage(file, content.getToken(), content.getFileUrl(), callback);
                        return;
                    }
                    // A non-zero result from the upload server reaches the callback unchanged.
                    callback.onFailure(response.getResult(), null);
                } catch (ProtocolException e) {
                    e.printStackTrace();
                    callback.onFailure(-257, null);
                } catch (ServerException e2) {
                    e2.printStackTrace();
                    callback.onFailure(-258, null);
                } catch (NetworkException e3) {
                    e3.printStackTrace();
                    callback.onNetworkError();
                } catch (AuthException e4) {
                    e4.printStackTrace();
                    callback.onFailure(1002, null);
                }
            }
        });
    }

    /**
     * Second stage: uploads the file through the storage SDK under its MD5 as the key, with the
     * token from the first stage. Success, or a "file exists" error, stores picPath as the avatar
     * URL and calls onSuccess(1, null). A cancelled upload and any other failure both call
     * onFailure(-1). An exception while reading the response calls onNetworkError.
     */
    private static void uploadFileToStorage(final File file, String token, String picPath, final DataLoadCallback callback) {
        // Final copy so the completion handler can read the URL.
        final String picPathP = picPath;
        // The content hash serves as the storage key, so identical images map to one key; this is
        // why "file exists" counts as success below.
        String md5 = MD5.getMD5(file);
        com.qiniu.android.storage.persistent.FileRecorder recorder = null;
        try {
            // Resume records are kept in the file's own directory. If the recorder cannot be
            // created, the method returns and the callback is never called for this upload.
            recorder = new com.qiniu.android.storage.persistent.FileRecorder(file.getParent());
        } catch (IOException ex) {
            Logger.i("UserRequest", "startUpload IOException :" + ex.getMessage());
            ex.printStackTrace();
            return;
        }
        new com.qiniu.android.storage.UploadManager(uploadConfig(recorder)).put(file.getAbsolutePath(), md5, token, new com.qiniu.android.storage.UpCompletionHandler() {
            @Override
            public void complete(String key, com.qiniu.android.http.ResponseInfo info, JSONObject response) {
                Logger.i("UserRequest", "key:" + key + " ResponseInfo:" + info + " JSONObject:" + response + " fid:" + file.getAbsolutePath());
                NewUserLoginedInfo loginData;
                try {
                    // getBoolean throws JSONException when "success" is missing, which lands in
                    // the catch and reports a network error.
                    if (response != null && response.getBoolean("success")) {
                        Logger.i("UserRequest", "上传成功");
                        loginData = AccountManager.getUserInfo();
                        loginData.setImgurl(picPathP);
                        AccountManager.saveUserInfo(loginData);
                        callback.onSuccess(1, null);
                    } else if (info != null && info.error != null && info.error.equals("file exists")) {
                        Logger.i("UserRequest", "头像已存在");
                        loginData = AccountManager.getUserInfo();
                        loginData.setImgurl(picPathP);
                        AccountManager.saveUserInfo(loginData);
                        callback.onSuccess(1, null);
                    } else if (info == null || info.error == null || !info.error.startsWith("cancelled")) {
                        Logger.i("UserRequest", "上传失败");
                        callback.onFailure(-1, null);
                    } else {
                        Logger.i("UserRequest", "用户取消");
                        callback.onFailure(-1, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.i("UserRequest", "七牛上传异常:" + e.toString());
                    callback.onNetworkError();
                }
            }
        }, new com.qiniu.android.storage.UploadOptions(null, null, false, new com.qiniu.android.storage.UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
            }
        }, new com.qiniu.android.storage.UpCancellationSignal() {
            @Override
            public boolean isCancelled() {
                return false;
            }
        }));
    }

    /**
     * The storage SDK's default setup; when the "app.server.base" setting is set, that server is
     * the fixed upload host instead of the vendor's hosts.
     */
    private static com.qiniu.android.storage.Configuration uploadConfig(com.qiniu.android.storage.Recorder recorder) {
        com.qiniu.android.storage.Configuration.Builder builder = new com.qiniu.android.storage.Configuration.Builder().recorder(recorder);
        String base = System.getProperty(HttpClient.BASE_PROPERTY);
        if (base != null && base.length() > 0) {
            // When the base has scheme https and an authority of host:port, host:port becomes the
            // only upload host and HTTPS is on; any other scheme turns HTTPS off.
            java.net.URI uri = java.net.URI.create(base);
            builder.zone(new com.qiniu.android.common.FixedZone(new String[]{uri.getRawAuthority()}))
                    .useHttps("https".equals(uri.getScheme()));
        }
        return builder.build();
    }

    /**
     * Same as the full form with flag 0.
     */
    public static void requestUserInfo(Activity activity, View view, boolean flagLogin) {
        requestUserInfo(activity, view, flagLogin, 0);
    }

    /**
     * Refreshes the stored profile of the logged-in user (inner cmd 13, reply expected as cmd 14)
     * and reports to the shared main-thread handler, not to a caller's one. Without a login key
     * nothing is sent, although the activity and view are still recorded. flagLogin true
     * suppresses message 0; flag travels as arg1 of that message.
     */
    public static void requestUserInfo(Activity activity, View view, boolean flagLogin, final int flag) {
        currentActivity = activity;
        if (view != null) {
            currentView = view;
        }
        String loginKey = AccountManager.getLoginData().getLoginKey();
        Logger.d("UserRequest", "xyz requestUserInfo has login key:" + !TextUtils.isEmpty(loginKey));
        if (!TextUtils.isEmpty(loginKey)) {
            ProtocolMessages.UserInfoRequest request = ProtocolMessages.UserInfoRequest.newBuilder().setClientInfo(ClientInfoHelper.getClientInfo(AppContext.getContext())).build();
            ProtocolMessages.AccountMessage clientRequest = ProtocolMessages.AccountMessage.newBuilder().setVersion(1).setCmd(13).setUserInfoRequest(request).build();
            long uin = AccountManager.getLoginData().getUin();
            AppProtocol.ProtoHeader header = AppProtocol.ProtoHeader.newBuilder().setCmd(1205).setLoginKey(loginKey).setUin(uin).setUpdateType(AppProtocol.UpdateType.RT_User).build();
            AppProtocol.ProtoRequest protoRequest = AppProtocol.ProtoRequest.newBuilder().setVersion(1).setHeader(header).setBody(clientRequest.toByteString()).build();
            final boolean loginFlag = flagLogin;
            HttpClient.post(ApiUrls.userAccountUrl, protoRequest.toByteArray(), new DataCallback() {
                @Override
                public void onResponse(byte[] data) {
                    if (data != null) {
                        try {
                            AppProtocol.ProtoRequest response = AppProtocol.ProtoRequest.parseFrom(data);
                            int responseCode= response.getResult();
                            if (responseCode == 0) {
                                ProtocolMessages.AccountMessage proto = ProtocolMessages.AccountMessage.parseFrom(response.getBody());
                                // Both an inner result of 0 and cmd 14 are required. Anything else
                                // only logs a parse failure and sends no message.
                                if (proto.getResult() == 0 && proto.getCmd() == 14) {

                                    ProtocolMessages.UserInfo info = proto.getUserInfo();
                                    Logger.d("UserRequest", "xyz requestUserInfo xx_account_name:" + info.getXxAccountName());
                                    Logger.d("UserRequest", "xyz requestUserInfo nick_name:" + info.getNickName());
                                    Logger.d("UserRequest", "xyz requestUserInfo phone_num:" + info.getPhoneNum());
                                    Logger.d("UserRequest", "xyz requestUserInfo small_head_icon size:" + info.getSmallHeadIcon().getSize());
                                    Logger.d("UserRequest", "xyz requestUserInfo small_head_icon url:" + info.getSmallHeadIcon().getUrl());
                                    Logger.d("UserRequest", "xyz requestUserInfo small_head_icon checksum:" + info.getSmallHeadIcon().getChecksum());
                                    Logger.d("UserRequest", "xyz requestUserInfo head_icon size:" + info.getHeadIcon().getSize());
                                    Logger.d("UserRequest", "xyz requestUserInfo head_icon url:" + info.getHeadIcon().getUrl());
                                    Logger.d("UserRequest", "xyz requestUserInfo head_icon checksum:" + info.getHeadIcon().getChecksum());

                                    NewUserLoginedInfo loginData = AccountManager.getUserInfo();

                                    // The previous checksum is only logged; the stored one is
                                    // replaced unconditionally below.
                                    String lastCheckSum = loginData.getChecksum();
                                    Logger.d("UserRequest", "xyz requestUserInfo last checksum:" + lastCheckSum);

                                    // The nickname is cut to the length in
                                    // R.integer.guopan_nickname_max_length. With no current
                                    // activity the application context supplies the resources; if
                                    // that is null too, the stored nickname is left as it was.
                                    if(currentActivity != null){
                                        loginData.setNickName(NickNameUtil.limitLength(
                                                        info.getNickName(),AppContext.getContext().getResources().
                                                        getInteger(R.integer.guopan_nickname_max_length))
                                        );
                                    }else if(XxApplication.appContext != null){
                                        loginData.setNickName(NickNameUtil.limitLength(
                                                        info.getNickName(),XxApplication.appContext.getResources().
                                                        getInteger(R.integer.guopan_nickname_max_length))
                                        );
                                    }

                                    loginData.setUsername(info.getXxAccountName());
                                    loginData.setPhoneNum(info.getPhoneNum());
                                    // The large head icon's checksum and URL are stored, not those
                                    // of the small icon.
                                    loginData.setChecksum(info.getHeadIcon().getChecksum());
                                    loginData.setImgurl(info.getHeadIcon().getUrl());
                                    loginData.setDanmuLevel(info.getDanmuInfo().getLevel());
                                    AccountManager.saveUserInfo(loginData);

                                    // Pushes the current uin and login key to SessionSync,
                                    // refreshes it, then notifies listeners with change type 1.
                                    SessionSync.updateSession(AccountManager.getLoginData().getUin().longValue(),AccountManager.getLoginData().getLoginKey());
                                    SessionSync.refresh();
                                    DataChangeNotifier.getInstance().notifyChange(1);
                                    // Message 0 is posted before message 1 on the same looper, so
                                    // the handler still holds currentActivity when it finishes it
                                    // in case 0.
                                    if (!loginFlag) {
                                        Message message = handler.obtainMessage();
                                        message.what = 0;
                                        message.arg1 = flag;
                                        handler.sendMessage(message);
                                    }
                                    // A non-empty avatar URL posts message 1, which releases
                                    // currentActivity.
                                    if (!loginData.getImgurl().equals(
                                            "")) {
                                        handler.sendEmptyMessage(1);
                                    }
                                    return;
                                }

                            } else if(responseCode== 1002){
                                XxApplication.mainHandler.sendEmptyMessage(responseCode);
                            }
                            Logger.d("UserRequest", "xyz requestUserInfo parfrom response fail");
                        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // -1 matches no case in the handler, so it only hides currentView.
                        handler.sendEmptyMessage(-1);
                        Logger.d("UserRequest", "xyz requestUserInfo failed no connect");
                    }
                }
            });
        }
    }

    /**
     * Both buttons log out; only the first then starts the login flow, with no callback.
     */
    public static void showLoginStateFailed(Activity activity) {
        Logger.i("UserRequest", "showLoginStateFailed, login fail 1111");
        DialogUtils.showTwoButtonDialogNoCancel(activity, "提示", "登录失效，请重新登录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountManager.logout(true);
                AccountCenter.getInstance().startLogin(null);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountManager.logout(true);
            }
        });
    }

    /**
     * The button's listener does nothing.
     */
    public static void showNicknameTips(Activity activity) {
        DialogUtils.showSingleButtonDialog(activity, activity.getString(R.string.tips), activity.getString(R.string.tips_nickname_valite), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Sends feedback (inner cmd 5, outer cmd 1001) to the base API and posts the inner result to
     * handler. It posts 1999 when no data arrives or the reply cannot be parsed, and 1 when
     * building the request throws. With a null handler nothing is sent. A null opHeader uses the
     * plain client header; otherwise the header carries that product id.
     */
    public static void sendFeedback(FeedbackProtocol.FeedbackType fbType, AppProtocol.ProductId opHeader, String fbContent, String fbContact, String fbName, String fbPhoneNum, String fbOSVersion, String fbApkVersion, final Handler handler) {
        if (handler != null) {
            try {
                String appVersion = "" + ClientInfo.getAppVersion(XxApplication.appContext);
                AppProtocol.ClientHeader header;
                if (opHeader == null) {
                    header = ClientInfo.buildHeader(appVersion);
                } else {
                    header = ClientInfo.buildHeaderWithType(appVersion, opHeader);
                }
                FeedbackProtocol.FeedbackContent fbInfo = FeedbackProtocol.FeedbackContent.newBuilder().setHeader(header).setContent(fbContent).setModel(Build.MODEL).setOsVersion(fbOSVersion).setApkVersion(fbApkVersion).setSourceType(0).setContact(fbContact).setName(fbName).setPhoneNum(fbPhoneNum).setFeedbackType(fbType).build();
                FeedbackProtocol.FeedbackMessage fbMsg = FeedbackProtocol.FeedbackMessage.newBuilder().setVersion(0).setCmd(5).setFeedbackContent(fbInfo).build();
                // The login key and uin are read without a guard. Any exception here, including
                // one from reading the login data, ends in code 1.
                AppProtocol.ProtoHeader parentHeader = AppProtocol.ProtoHeader.newBuilder().setCmd(1001).setLoginKey(AccountManager.getLoginData().getLoginKey()).setUin(AccountManager.getLoginData().getUin().longValue()).setUpdateType(AppProtocol.UpdateType.RT_User).build();
                AppProtocol.ProtoRequest protoRequest = AppProtocol.ProtoRequest.newBuilder().setVersion(1).setHeader(parentHeader).setBody(fbMsg.toByteString()).build();
                HttpClient.post(ApiUrls.baseApiUrl, protoRequest.toByteArray(), new DataCallback() {
                    @Override
                    public void onResponse(byte[] data) {
                        Message message = handler.obtainMessage();
                        message.obj = null;
                        // 1999 stays unless both layers parse. The outer result is not consulted.
                        message.what = 1999;
                        if (data != null) {
                            try {
                                message.what = FeedbackProtocol.FeedbackMessage.parseFrom(AppProtocol.ProtoRequest.parseFrom(data).getBody()).getResult();
                            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                                e.printStackTrace();
                            }
                        }
                        message.sendToTarget();
                    }
                });
            } catch (Exception e) {
                handler.sendEmptyMessage(1);
            }
        }
    }

    /**
     * Same as the full form with no product id.
     */
    public static void sendFeedback(FeedbackProtocol.FeedbackType fbType, String fbContent, String fbContact, String fbName, String fbPhoneNum, String fbOSVersion, String fbApkVersion, Handler handler) {
        sendFeedback(fbType, null, fbContent, fbContact, fbName, fbPhoneNum, fbOSVersion, fbApkVersion, handler);
    }

    /**
     * Compresses the log by default.
     */
    public static void sendLogFeedback(String fbContent, String logFilePath, String fbContact, String fbPhoneNum, String fbOsVersion, String fbApkVersion, String fbExtra, NetworkCallback callback) {
        sendLogFeedback(fbContent, logFilePath, fbContact, fbPhoneNum, fbOsVersion, fbApkVersion, fbExtra, callback, true);
    }

    /**
     * Runs on ThreadPool. When the log file exists, it is read, first zipped beside itself if
     * needCompress, and attached as an FT_ZIP file even when uncompressed. A missing file sends
     * the feedback without an attachment. The request goes to ProtoRequest.requestAsync with
     * callback. An exception while zipping, reading or building is only logged, and callback is
     * not called.
     */
    public static void sendLogFeedback(final String fbContent, final String logFilePath, final String fbContact, final String fbPhoneNum, final String fbOsVersion, final String fbApkVersion, final String fbExtra, final NetworkCallback callback, final boolean needCompress) {
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                File logRawFile = new File(logFilePath);
                // For example, logs/app.log gives logs/app.log.zip.
                String logZipFilePath = logRawFile.getParent() + "/" + logRawFile.getName() + ".zip";

                try {
                    AppProtocol.GamePicInfo logZipFileObj = null;
                    if (logRawFile.exists()) {
                        byte[] file;
                        if (needCompress) {
                            ZipUtils.zip(logFilePath, logZipFilePath);
                            Logger.i("UserRequest", "zip log suc");
                            file = FileUtil.readBytes(logZipFilePath);
                        } else {
                            file = FileUtil.readBytes(logFilePath);
                        }
                        logZipFileObj = AppProtocol.GamePicInfo.newBuilder().setId(0).setFileType(AppProtocol.FileType.FT_ZIP).setContent(com.google.protobuf.ByteString.copyFrom(file)).build();
                        Logger.i("UserRequest", "buile file obj suc");
                    }
                    // fbExtra goes into the phone number field, or an empty string when it is
                    // blank. The default client header supplies both the header and its source
                    // type.
                    FeedbackProtocol.FeedbackContent.Builder fbInfo = FeedbackProtocol.FeedbackContent.newBuilder().setHeader(ClientInfo.buildDefaultHeader()).setContent(fbContent).setModel(Build.MODEL).setOsVersion(fbOsVersion).setApkVersion(fbApkVersion).setSourceType(ClientInfo.buildDefaultHeader().getSourceType()).setContact(fbContact).setName(fbPhoneNum).setPhoneNum(StringUtils.isEmpty(fbExtra) ? "" : fbExtra).setFeedbackType(FeedbackProtocol.FeedbackType.XXFeedBackTypeMultiApp);
                    // setFile on the builder attaches the file; the builder itself is passed to
                    // the message below.
                    if (logZipFileObj != null) {
                        fbInfo.setFile(logZipFileObj).build();
                    }
                    FeedbackProtocol.FeedbackMessage fbMsg = FeedbackProtocol.FeedbackMessage.newBuilder().setVersion(0).setCmd(5).setFeedbackContent(fbInfo).build();
                    // The outer envelope comes from the RequestBuilder superclass instead of being
                    // built field by field as in sendFeedback.
                    byte[] requestBytes = RequestBuilder.buildRequest(1001, fbMsg.toByteString()).toByteArray();
                    ProtoRequest protoReq = ProtoRequest.getInstance();
                    protoReq.requestAsync(ApiUrls.baseApiUrl, requestBytes, callback);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.i("UserRequest", "zip log failed");
                }
            }
        });
    }

    public static void clearLastLoginAccount(Context context) {
        // The LAST_LOGIN_ACCOUNT value becomes the saved "last_username", or an empty string when
        // none is saved.
        PrefsUtil.getString("LAST_LOGIN_ACCOUNT", "");
        PrefsUtil.putString("LAST_LOGIN_ACCOUNT", PrefsUtil.getString("last_username", ""));
    }

    /**
     * Verifies an account value of the given type (inner cmd 25, version 0) for the given uin and
     * key, and returns what ProtoRequest.requestAsync returns; the reply goes to callback. A null
     * key is sent as an empty string.
     */
    public static boolean sendAccountCheck(long uin, String loginKey, int accountType, String value, RequestCallback callback) {
        ProtocolMessages.AccountVerifyRequest request = ProtocolMessages.AccountVerifyRequest.newBuilder().setAccountType(accountType).setValue(value).build();
        ProtocolMessages.AccountMessage clientRequest = ProtocolMessages.AccountMessage.newBuilder().setVersion(0).setAccountVerifyRequest(request).setCmd(25).build();
        if (loginKey == null) {
            loginKey = "";
        }
        AppProtocol.ProtoRequest protoRequest = RequestBuilder.buildRequest(1205, clientRequest.toByteArray(), uin, loginKey);
        return ProtoRequest.getInstance().requestAsync(ApiUrls.userAccountUrl, protoRequest.toByteArray(), callback);
    }
}
