/*
 * Logs a user in with two requests to the account URL. The first sends only the username, plus an
 * optional verify code, and gets back a salt. The second sends the MD5 of salt plus password and
 * gets a login key and uin. Every outcome is turned into a message code and posted to a
 * main-looper Handler, which shows a dialog or starts the user-info request. The static activity
 * and loadingView fields carry the caller's screen from each call to the handler and are cleared
 * after any message, so only one login flow should run at a time.
 */
package com.alnoVo.request2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.DialogView.DialogUtils;
import com.alnoVo.Model.New.NewLoginData;
import com.alnoVo.appmanager.AccountManager;
import com.alnoVo.appmanager.ClientInfoHelper;
import com.google.protobuf.InvalidProtocolBufferException;
import com.alnoVo.log.Logger;
import com.alnoVo.net.DataCallback;
import com.alnoVo.net.HttpClient;
import com.alnoVo.prefs.PrefsUtil;
import com.alnoVo.proto.AppProtocol;
import com.alnoVo.proto.AppProtocol.ProtoHeader;
import com.alnoVo.proto.AppProtocol.ProtoRequest;
import com.alnoVo.proto.ProtocolMessages.AccountLogin;
import com.alnoVo.proto.ProtocolMessages.ProtoMessage;
import com.alnoVo.util.AppContext;
import com.alnoVo.util.FileHashUtil;
import com.yxxinglin.xzid499447.R;

public class LoginHelper {
    /**
     * Overwritten by every login or register call and reset to null after each handled message; a
     * flow started later replaces the screen of an earlier one.
     */
    private static Activity activity;
    private static LinearLayout loadingView;
    /**
     * Bound to the main looper, so the dialogs and view changes below run on the UI thread
     * whichever thread posts the message.
     */
    static Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message codes are either 0 for success, 2001 for no response or a parse failure, or
            // result codes passed through from the server.
            switch (msg.what) {
                case 0:
                    // Code 0 comes only after register has saved the login key and uin, so the
                    // user-info request can use them.
                    UserRequest.requestUserInfo(activity, loadingView, false);
                    break;
                case 1001:
                    showMessageDialog(activity, "用户名已存在");
                    break;
                case 1002:
                    showMessageDialog(activity, "用户名已存在");
                    break;
                case 1004:
                case 1032:
                    UserRequest.showLoginStateFailed(activity);
                    break;
                case 1026:
                    showMessageDialog(activity, "账号或密码有误，请重新填写");
                    break;
                case 1027:
                    showMessageDialog(activity, "验证码有误，请重新填写");
                    break;
                case 1028:
                    // Besides the dialog, this marks the account as missing in AccountManager.
                    AccountManager.setAccountMissing(true);
                    showMessageDialog(activity, "账号不存在，请重新填写");
                    break;
                case 1029:
                    showMessageDialog(activity, "账号已被冻结，请联系客服");
                    break;
                case 1030:
                    showMessageDialog(activity, "登录被限制，请联系客服");
                    break;
                case 1031:
                    showMessageDialog(activity, "账号有误，请联系客服");
                    break;
                case 1033:
                    showMessageDialog(activity, "设备被限制登录，请联系客服");
                    break;
                case 1034:
                    // Code 1034 shows nothing and leaves the loading view as it is.
                    break;
                case 1999:
                    showMessageDialog(activity, "登录失败，请联系客服");
                    break;
                case 2001:
                    showMessageDialog(activity, AppContext.getInstance().
                            getString(R.string.net_error));
                    break;
                default:
                    // An unlisted code only hides the loading view; no message is shown.
                    if (loadingView != null)
                        loadingView.setVisibility(View.GONE);
                    break;
            }
            // Clearing both after any code, including 0, means a message posted after this point
            // finds no screen to use.
            activity = null;
            loadingView = null;
        }
    };

    /**
     * Step one of the flow. The password stays on the device here and is used only after the salt
     * arrives.
     */
    public static void login(final String username, final String password,
                             String verifyCode, final Activity activity, LinearLayout loadingView) {
        LoginHelper.loadingView = loadingView;
        LoginHelper.activity = activity;
        AccountLogin loginData = null;
        // A null or empty verify code leaves the field unset; any other value is sent as given.
        if (verifyCode == null || verifyCode.equals("")) {
            loginData = AccountLogin.newBuilder()
                    .setType(101)
                    .setClientInfo(ClientInfoHelper.getClientInfo(activity))
                    .setUsername(username)
                    .build();
        } else {
            loginData = AccountLogin.newBuilder()
                    .setType(101)
                    .setClientInfo(ClientInfoHelper.getClientInfo(activity))
                    .setUsername(username)
                    .setVerifyCode(verifyCode)
                    .build();
        }
        // Both steps wrap the account message the same way: the same message type and subtype
        // inside a header with command 1205 and the RT_User update type. Only the AccountLogin
        // type differs, 101 here and 102 in register.
        ProtoMessage message = ProtoMessage.newBuilder()
                .setType(1)
                .setSubType(15)
                .setAccount(loginData).build();

        ProtoHeader header = ProtoHeader.newBuilder()
                .setCmd(1205)
                .setUpdateType(AppProtocol.UpdateType.RT_User).build();

        ProtoRequest request = ProtoRequest.newBuilder()
                .setVersion(1)
                .setHeader(header)
                .setBody(message.toByteString()).build();

        HttpClient.post(ApiUrls.userAccountUrl, request.toByteArray(), new DataCallback() {
            @Override
            public void onResponse(byte[] responseData) {
                try {
                    if (responseData != null) {
                        ProtoRequest response = ProtoRequest.parseFrom(responseData);
                        // A non-zero result skips the second step and goes straight to the handler
                        // as a message code.
                        if (response.getResult() == 0) {
                            ProtoMessage protoMessage = ProtoMessage.parseFrom(response.getBody());
                            String salt = protoMessage.getLoginInfo().getSalt();
                            Logger.info("LoginRequest", "Login-------" + salt);
                            Logger.info("LoginRequest", "Login---4");
                            Logger.info("LoginRequest", "Login----- 获取Salt");
                            Logger.info("LoginRequest", "LoginSalt----" + salt);
                            // The salt is saved under the username before step two runs; register
                            // removes it again if the server rejects that step.
                            AccountManager.saveSalt(username, salt);
                            // second step: send the salted password hash
                            register(activity, username, password, verifyCode,
                                    FileHashUtil.md5(salt + password), loadingView);
                        } else {
                            handler.sendEmptyMessage(response.getResult());
                        }
                    } else
                        handler.sendEmptyMessage(2001);
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                    Logger.info("LoginRequest", e.getMessage());
                    // A body that cannot be parsed is reported like a network error, with code
                    // 2001.
                    handler.sendEmptyMessage(2001);
                }
            }
        });
    }

    /**
     * Step two, normally called from login's success path. pwd must already be the salted hash,
     * because it is sent as the password field.
     */
    public static void register(final Activity activity,
                                final String username,
                                String psw,
                                String verifyCode, String pwd, LinearLayout loadingView) {
        LoginHelper.loadingView = loadingView;
        LoginHelper.activity = activity;

        AccountLogin login = null;
        if (verifyCode == null || verifyCode.equals("")) {
            login = AccountLogin.newBuilder()
                    .setType(102)
                    .setClientInfo(ClientInfoHelper.getClientInfo(activity))
                    .setUsername(username)
                    .setPassword(pwd)
                    .build();
        } else {
            login = AccountLogin.newBuilder()
                    .setType(102)
                    .setClientInfo(ClientInfoHelper.getClientInfo(activity))
                    .setUsername(username)
                    .setPassword(pwd)
                    .setVerifyCode(verifyCode)
                    .build();
        }
        ProtoMessage message = ProtoMessage.newBuilder()
                .setType(1)
                .setSubType(15)
                .setAccount(login)
                .build();

        ProtoHeader header = ProtoHeader
                .newBuilder()
                .setCmd(1205)
                .setUpdateType(AppProtocol.UpdateType.RT_User)
                .build();

        ProtoRequest request = ProtoRequest.newBuilder()
                .setVersion(1)
                .setHeader(header)
                .setBody(message.toByteString())
                .build();
        HttpClient.post(ApiUrls.userAccountUrl, request.toByteArray(), new DataCallback() {
            @Override
            public void onResponse(byte[] responseData) {
                try {
                    if (responseData != null) {
                        ProtoRequest response = ProtoRequest.parseFrom(responseData);
                        // A transport result other than 0 means failure before the body is read;
                        // the result code is used directly as the message code.
                        int code = response.getResult();
                        if (code == 0) {
                            ProtoMessage message = ProtoMessage.parseFrom(response.getBody());
                            // The inner message has its own code. The login counts as successful
                            // only when both codes are 0.
                            if (message != null && message.getCode() == 0) {
                                String loginKey = message.getLoginInfo().getLoginKey();
                                long uid = message.getLoginInfo().getUin();
                                Logger.info("LoginRequest", "uin:" + uid);
                                Logger.info("LoginRequest", "username:" + username);
                                NewLoginData account = new NewLoginData();
                                account.setLoginKey(loginKey);
                                account.setUin(uid);
                                // Only the login key and uin go into the saved login data; the
                                // username is stored on its own as last_username.
                                AccountManager.saveLoginData(account);
                                PrefsUtil.setString("last_username", username);
                                handler.sendEmptyMessage(0);
                            } else {
                                // An inner failure clears account and login state but keeps the
                                // salt. The inner code still reaches the handler through
                                // showMessageDialog(ProtoMessage).
                                AccountManager.clearAccountData();
                                AccountManager.clearLoginState();
                                ProtoMessage protoMessage = ProtoMessage.parseFrom(response.getBody());
                                showMessageDialog(protoMessage);
                            }
                        } else {
                            // A failed transport result also drops the saved salt, so the next
                            // login starts with a fresh salt request.
                            AccountManager.clearSalt(username);
                            AccountManager.clearAccountData();
                            AccountManager.clearLoginState();
                            handler.sendEmptyMessage(code);
                        }
                    } else {
                        // The 2001 message is queued before the state is cleared. It runs later on
                        // the main thread, so the order here does not change what the dialog
                        // shows.
                        handler.sendEmptyMessage(2001);
                        AccountManager.clearAccountData();
                        AccountManager.clearLoginState();
                    }
                } catch (InvalidProtocolBufferException e) {
                    // A parse failure clears account and login state.
                    AccountManager.clearAccountData();
                    AccountManager.clearLoginState();
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Convenience entry with no verify code, so the first request carries only the client info and
     * username.
     */
    public static void login(String username, String psw,
                             Activity activity, LinearLayout loadingView) {
        login(username, psw, null, activity, loadingView);
    }

    /**
     * Hides the shared loading view before the dialog so the spinner does not stay under it. It
     * reads the static field, so it is meant to run from the handler before that field is cleared.
     */
    public static void showMessageDialog(Context context, String msg) {
        if (loadingView != null)
            loadingView.setVisibility(View.GONE);
        DialogUtils.showSingleButtonDialog(context, "提示", msg, null);
    }

    /**
     * Only posts the message's code to the handler, so the dialog chosen there depends on that
     * code.
     */
    public static void showMessageDialog(ProtoMessage protoMessage) {
        int code = protoMessage.getCode();
        handler.sendEmptyMessage(code);
    }


}
