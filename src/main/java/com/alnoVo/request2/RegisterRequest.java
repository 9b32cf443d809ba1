/*
 * Runs the phone-number account flows against the user account endpoint: requesting an SMS code,
 * verifying it and registering. It turns the replies into toasts, dialogs and screen changes. One
 * lazily created instance keeps the state these steps share. formData carries the request type,
 * phone number, code and display name from call to call, registerView is the activity that
 * receives replies, and requestHeader may gain login credentials. Network callbacks hand their
 * bytes to a main-looper Handler, which parses the reply and switches on the result code and then
 * on the reply type. The usual order is requestSMSCode, verifySMSCode, then registerAccount, since
 * each later call reads what the earlier one stored.
 */
package com.alnoVo.request2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.DialogView.DialogUtils;
import com.alnoVo.Model.AppItem;
import com.alnoVo.Model.New.NewLoginData;
import com.alnoVo.Model.New.NewUserLoginedInfo;
import com.alnoVo.View.RegisterModule.BaseActivity;
import com.alnoVo.View.RegisterModule.MobileRegisterActivity;
import com.alnoVo.View.RegisterModule.SetPasswordActivity;
import com.alnoVo.View.RegisterModule.SetUserInfoActivity;
import com.alnoVo.View.RegisterModule.BindPhoneNumActivity;
import com.alnoVo.View.UserModule.MyDetailActivity;
import com.alnoVo.View.UserModule.ResetPasswordActivity;
import com.alnoVo.View.XxApplication;
import com.alnoVo.appmanager.AccountManager;
import com.alnoVo.appmanager.ClientInfoHelper;
import com.alnoVo.callback.DataLoadCallback;
import com.google.protobuf.InvalidProtocolBufferException;
import com.alnoVo.engine.AccountCenter;
import com.alnoVo.datachange.DataChangeNotifier;
import com.alnoVo.exception.AuthException;
import com.alnoVo.exception.NetworkException;
import com.alnoVo.exception.ProtocolException;
import com.alnoVo.exception.ServerException;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.lang.JoinPoint;
import com.alnoVo.log.Logger;
import com.alnoVo.module.user.view.activity.LoginActivity;
import com.alnoVo.net.DataCallback;
import com.alnoVo.net.HttpClient;
import com.alnoVo.prefs.PrefsUtil;
import com.alnoVo.proto.AppProtocol;
import com.alnoVo.proto.ProtocolMessages;
import com.alnoVo.protocol.MessageBuilder;
import com.alnoVo.protocol.ResponseParser;
import com.alnoVo.protocol3.RequestCallback;
import com.alnoVo.protocol3.ProtoRequest;
import org.aspectj.runtime.reflect.Factory;
import com.alnoVo.seniorservice.SeniorVersionAop;
import com.alnoVo.util.AppContext;
import com.alnoVo.util.ToastUtils;
import com.yxxinglin.xzid499447.R;

public class RegisterRequest {

    /**
     * Static join point for the notifyLoginChange call made in logoutAndNotify. It is assigned
     * once by initJoinPoint in the static initializer, so it is set before any instance exists.
     */
    private static JoinPoint.StaticPart joinPoint = null;

    /**
     * Read by the handler when a successful bind reply arrives: true opens SetUserInfoActivity
     * with the current intent, false returns to MyDetailActivity with FLAG_ACTIVITY_CLEAR_TOP. A
     * change therefore only counts if it is made before that reply is handled.
     */
    public boolean gotoSetUserInfo = true;

    /**
     * Last outgoing envelope, overwritten by each send method and, in the verify and register
     * callbacks, by the parsed reply envelope.
     */
    private AppProtocol.ProtoRequest request;

    /**
     * Used in both directions: each send method stores the AccountMessage it is about to send
     * here, and handleMessage replaces it with the parsed reply before switching on it.
     */
    private ProtocolMessages.AccountMessage response;

    /**
     * Activity passed to the most recent requestSMSCode, verifySMSCode or registerAccount call.
     * Every UI step in the handler and in handleSmsCodeResponse acts on it, so a reply to an
     * earlier call lands on whichever activity made the latest call.
     */
    private BaseActivity registerView;

    private static volatile RegisterRequest instance;

    /**
     * Double-checked locking: the volatile field lets the unlocked first read skip the lock once
     * the instance is published, and the second check inside the lock stops two threads from each
     * creating one.
     */
    public static RegisterRequest getInstance() {
        if (instance == null) {
            synchronized (RegisterRequest.class) {
                if (instance == null) {
                    instance = new RegisterRequest();
                }
            }
        }
        return instance;
    }

    private RegisterRequest() {

    }

    /**
     * Bound to the main looper, so reply handling, which touches registerView, runs on the UI
     * thread whatever thread the network callbacks use. Apart from what 1, msg.obj must hold an
     * AppProtocol.ProtoRequest whose body is an AccountMessage.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) { // 断网
                registerView.hideLoading(registerView);
                registerView.showToast(registerView.getString(R.string.net_error));
                return;
            }
            // A missing envelope or a body that is not an AccountMessage is logged and ends the
            // handling here, before any result switch.
            try {
                response = ProtocolMessages.AccountMessage.parseFrom(
                        ((AppProtocol.ProtoRequest) msg.obj).getBody());
            } catch (Exception e) {
                Logger.error("RegisterRequest", "request get sms code, response 解析response失败");
                return;
            }
            Logger.debug("RegisterRequest", "result code:" + response.getResult());
            // Result 0 is success and is then split by reply type. Every other code picks its own
            // message, and a code not listed falls to default, which prefers the server's error
            // text.
            switch (response.getResult()) {
                case 0:// 成功
                    switch (response.getType()) {
                        case 4:// 请求验证码
                            registerView.showToast("请求成功");
                            break;
                        case 6:// 验证验证码
                            registerView.hideLoading(registerView);
                            // formData.smsReqType was set by the requestSMSCode call that started
                            // this flow, so the same verify reply leads to a different screen for
                            // each request type.
                            switch (formData.smsReqType) {
                                case XXSMSCodeReqType_Reg: {
                                    // Reuses the current activity's intent, so its extras travel
                                    // on to SetPasswordActivity.
                                    Intent intent = registerView.getIntent().setClass(
                                            registerView, SetPasswordActivity.class);
                                    registerView.startActivity(intent);
                                    registerView.showToast("验证通过");
                                    registerView.finish();
                                    break;
                                }
                                case XXSMSCodeReqType_Bind:
                                    registerView.showToast("手机绑定成功");
                                    // The stored profile gets the phone number only when
                                    // verifySMSCode recorded a non-empty one.
                                    if (!TextUtils.isEmpty(formData.phoneNumber)) {
                                        NewUserLoginedInfo user = AccountManager.getUserInfo();
                                        user.setPhoneNum(formData.phoneNumber);
                                        AccountManager.saveUserInfo(user);
                                    }
                                    DataChangeNotifier.getInstance().notifyChange(3);//回调通知已经绑定手机
                                    if (gotoSetUserInfo) {
                                        registerView.startActivity(registerView.getIntent().setClass(
                                                registerView, SetUserInfoActivity.class));
                                    } else {
                                        Intent intentDetail = new Intent(registerView, MyDetailActivity.class);
                                        intentDetail.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        registerView.startActivity(intentDetail);
                                    }
                                    registerView.finish();
                                    break;
                                case XXSMSCodeReqType_Pwd:
                                    Intent intent6 = registerView.getIntent().setClass(
                                            registerView, ResetPasswordActivity.class);
                                    // Phone number and code come from the Bundle that
                                    // verifySMSCode's callback attached to this message, not from
                                    // formData.
                                    intent6.putExtra("phonenum", msg.getData().getString("phonenum"));
                                    intent6.putExtra("code", msg.getData().getString("code"));
                                    registerView.startActivity(intent6);
                                    registerView.showToast("验证通过");
                                    registerView.finish();
                                    break;
                                case XXSMSCodeReqType_UnBind:
                                    // Unlike the other branches, this one leaves the current
                                    // activity open.
                                    Intent intent7 = registerView.getIntent().setClass(
                                            registerView, BindPhoneNumActivity.class);
                                    registerView.startActivity(intent7);
                                    registerView.showToast("验证通过");
                                    break;
                            }
                            break;
                        case 2: {// 注册
                            ProtocolMessages.RegisterResult realNameRegister =
                                    response.getRegisterResponse().getRegisterResult();
                            if (response.getResult() == 0) { //注册成功
                                // formData.displayName holds the display name set in registerAccount:
                                // the nickname, or the phone number when no nickname was given.
                                String loginKey = realNameRegister.getLoginKey();
                                // The session from the register reply is saved below, before the
                                // user-info requests that follow are issued.
                                long uin = realNameRegister.getUin();
                                String accountName = realNameRegister.getAccountName();
                                // The account name mapping is stored only when the server returned
                                // a non-empty account name.
                                if (!TextUtils.isEmpty(accountName)) {
                                    AccountManager.saveAccount(formData.displayName, accountName);
                                }
                                NewLoginData loginData = new NewLoginData();
                                loginData.setLoginKey(loginKey);
                                loginData.setUin(uin);
                                AccountManager.saveLoginData(loginData);
                                PrefsUtil.putString("last_username", formData.displayName);
                                // 设置用户名
                                AccountManager.getUserInfo().setUsername(formData.displayName);
                                registerView.showToast("注册成功");
                                UserRequest.requestUserInfo(registerView, null, false);
                                // A register flow saves the phone number and goes straight to
                                // login. A bind flow shows a dialog whose click does the same. Any
                                // other request type stays on the current screen after the toast.
                                if (formData.smsReqType == ProtocolMessages.SmsReqType.XXSMSCodeReqType_Reg) {
                                    if (!TextUtils.isEmpty(formData.phoneNumber)) {
                                        NewUserLoginedInfo user = AccountManager.getUserInfo();
                                        user.setPhoneNum(formData.phoneNumber);
                                        AccountManager.saveUserInfo(user);
                                    }
                                    UserRequest.requestUserInfo(null, null, true, 1);
                                    gotoLogin(registerView);
                                } else if (formData.smsReqType == ProtocolMessages.SmsReqType.XXSMSCodeReqType_Bind) {
                                    UserRequest.requestUserInfo(null, null, true, 1);
                                    showBindDialog(registerView, formData.displayName);
                                }
                            }
                            break;
                        }
                        case 8:
                            registerView.showToast("设置成功");
                            break;
                    }
                    // Runs after every success type, including reply types not matched above.
                    registerView.hideLoading(registerView);
                    Logger.debug("RegisterRequest", "xyz request succeed");
                    break;
                case 1032:
                case 1004:
                    registerView.hideLoading(registerView);
                    // Both result codes are handed to UserRequest.showLoginStateFailed instead of
                    // showing a local message.
                    UserRequest.showLoginStateFailed(registerView);
                    break;
                case 1998:
                    registerView.hideLoading(registerView);
                    registerView.showToast("注册失败，请联系客服");
                    break;
                case 1033:
                    registerView.hideLoading(registerView);
                    registerView.showToast("注册失败，设备被限制");
                    break;
                case 1030:
                    registerView.hideLoading(registerView);
                    registerView.showToast("注册失败，IP被限制");
                    break;
                case 1001:
                    registerView.hideLoading(registerView);
                    registerView.showToast("示例号已存在");
                    break;
                case 1002:
                    registerView.hideLoading(registerView);
                    registerView.showToast("验证码错误");
                    break;
                case 1031:
                    registerView.hideLoading(registerView);
                    registerView.showToast("注册失败，此号已被封");
                    break;
                case 1003:
                    registerView.hideLoading(registerView);
                    String message = "该手机号已被注册";
                    // The dialog closes the current screen only when its button is clicked.
                    DialogUtils.showRegisterNoticeDialog(registerView, "提示",
                            message, new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    registerView.finish();
                                }
                            });
                    break;
                case 1029:
                    registerView.hideLoading(registerView);
                    registerView.showToast("注册失败，帐号被冻结");
                    break;
                case 1028:
                    // Only a password-reset flow reacts to this code; in other flows the switch
                    // ends here with no message shown.
                    if (formData.smsReqType == ProtocolMessages.SmsReqType.XXSMSCodeReqType_Pwd) {
                        message = "该手机号码尚未注册";
                        DialogUtils.showRegisterNoticeDialog(registerView, "提示",
                                message, new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        registerView.finish();
                                    }
                                });
                    }
                    break;
                default:
                    registerView.hideLoading(registerView);
                    // Reading the error text is guarded, so a failure falls back to the generic
                    // message. With empty text that string is formatted with the numeric result;
                    // for example, result 1099 fills the placeholder with "1099".
                    String errorMsg = null;
                    try {
                        errorMsg = response.getErrorMsg();
                    } catch (Exception e) {
                    }
                    ToastUtils.show(TextUtils.isEmpty(errorMsg) ?
                            XxApplication.appContext.getString(R.string.view_guopan_get_sms_code_err_msg,
                                    String.valueOf(response.getResult())) : errorMsg);
                    break;
            }
        }
    };

    /**
     * Independent of the shared fields and the handler: builds an AccountMessage of type 21 with
     * an empty session request under command 1205, sends it asynchronously through ProtoRequest
     * and leaves the reply to the caller's callback.
     */
    public void requestSession(RequestCallback callback) {
        final ProtocolMessages.SessionRequest sessionRequest = ProtocolMessages.SessionRequest.newBuilder().build();
        AppProtocol.ProtoRequest mRequest = MessageBuilder.buildRequest(
                1205,
                ProtocolMessages.AccountMessage.newBuilder().setVersion(1)
                        .setType(21).setSessionRequest(sessionRequest).build().toByteString());
        ProtoRequest.getInstance().requestAsync(ApiUrls.userAccountUrl, mRequest.toByteArray(), callback);
    }

    /**
     * Returns the type stored by the latest requestSMSCode call.
     */
    public ProtocolMessages.SmsReqType getRegType() {
        return formData.smsReqType;
    }

    /**
     * Header used by every request this class sends except requestSession. In a bind flow,
     * verifySMSCode replaces it with a copy that carries uin and login key. The field keeps that
     * copy, so later requests on this instance send those credentials too.
     */
    private AppProtocol.ProtoHeader requestHeader = AppProtocol.ProtoHeader.newBuilder().setCmd(1205)
            .setUpdateType(AppProtocol.UpdateType.RT_User).build();

    /**
     * Form state carried across the steps: smsReqType from requestSMSCode, phoneNumber and smsCode
     * from verifySMSCode, displayName and phoneNumber from registerAccount. The handler reads it
     * when replies arrive.
     */
    public AppItem formData = new AppItem();

    /**
     * A null or empty phone number, or a null type, returns without sending and without changing
     * state. Otherwise it sets registerView and formData.smsReqType, which the handler's type 6 branch
     * depends on.
     */
    public void requestSMSCode(BaseActivity activity, String phoneNumber,
                               ProtocolMessages.SmsReqType requestType) {
        if (phoneNumber == null || "".equals(phoneNumber)
                || requestType == null) {
            return;
        }
        registerView = activity;
        formData.smsReqType = requestType;
        Logger.debug("RegisterRequest", "requestSMSCode phoneNum:" + phoneNumber
                + " type:" + formData.smsReqType);
        final ProtocolMessages.SmsCodeRequest reqBody = ProtocolMessages.SmsCodeRequest
                .newBuilder().setClientInfo(ClientInfoHelper.getClientInfo(registerView))
                .setPhoneNum(phoneNumber).setReqType(formData.smsReqType).build();
        // Sent as message type 3; verifySMSCode sends type 5 and registerAccount type 1.
        response = ProtocolMessages.AccountMessage.newBuilder().setVersion(1).setType(3)
                .setSmsCodeRequest(reqBody).build();
        request = AppProtocol.ProtoRequest.newBuilder().setVersion(1).setHeader(requestHeader)
                .setBody(response.toByteString()).build();
        // The reply is not parsed here; handleSmsCodeResponse decides between a direct toast and
        // the handler.
        HttpClient.post(ApiUrls.userAccountUrl, request.toByteArray(),
                new DataCallback() {

                    @Override
                    public void onResponse(byte[] data) {
                        handleSmsCodeResponse(data);
                    }
                });
    }

    /**
     * A null reply and any parse failure both reach the handler as message 1, the same path as a
     * missing reply. Result 0 is handled here on the main thread with a toast. Any other result
     * re-parses the raw bytes as a ProtoRequest and sends it to the handler with what set to the
     * result code, so the handler's error switch picks the message. If that re-parse fails,
     * msg.obj stays null and the handler only logs.
     */
    private void handleSmsCodeResponse(final byte[] bytes) {
        if (bytes == null) {
            Logger.error("RegisterRequest", "requestSMSCode failed no connect");
            handler.sendEmptyMessage(1);
            return;
        }
        final ProtocolMessages.AccountMessage result;
        try {
            result = (ProtocolMessages.AccountMessage) ResponseParser.parseResponse(bytes);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    int errorCode = result.getResult();
                    switch (errorCode) {
                        case 0: {
                            registerView.hideLoading(registerView);
                            ToastUtils.show("请求成功");
                            break;
                        }
                        default: {
                            registerView.hideLoading(registerView);
                            Message msg = handler.obtainMessage();
                            msg.what = errorCode;
                            try {
                                msg.obj = AppProtocol.ProtoRequest.parseFrom(bytes);
                            } catch (InvalidProtocolBufferException e) {
                                e.printStackTrace();
                            }
                            handler.sendMessage(msg);

                            Logger.debug("RegisterRequest", "result=" + errorCode
                                    + ", errorMsg=" + result.getErrorMsg());
                            break;
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("RegisterRequest", "requestSMSCode 解析response失败");
            handler.sendEmptyMessage(1);
        }

    }

    /**
     * 验证短信验证码
     */
    public void verifySMSCode(Activity activity, final String phoneNumber, final String code) {
        // A null phone number or a null or empty code returns with nothing sent and no state
        // changed. Otherwise the request type is taken from formData, so requestSMSCode must run
        // first in the same flow.
        if (phoneNumber == null || code == null || "".equals(code)) {
            return;
        }

        registerView = (BaseActivity) activity;
        formData.smsCode = code;
        formData.phoneNumber = phoneNumber;
        final ProtocolMessages.VerifySmsCodeRequest reqBody = ProtocolMessages.VerifySmsCodeRequest
                .newBuilder().setClientInfo(ClientInfoHelper.getClientInfo(registerView))
                .setPhoneNum(formData.phoneNumber).setCode(formData.smsCode)
                .setReqType(formData.smsReqType).build();
        response = ProtocolMessages.AccountMessage.newBuilder().setVersion(1).setType(5)
                .setVerifySmsCodeRequest(reqBody).build();
        // Only a bind flow puts the logged-in user's uin and login key in the header. If reading
        // the login data throws, the header is left as it was.
        if (formData.smsReqType == ProtocolMessages.SmsReqType.XXSMSCodeReqType_Bind) {
            try {
                requestHeader = requestHeader.toBuilder()
                        .setUin(AccountManager.getLoginData().getUin())
                        .setLoginKey(AccountManager.getLoginData().getLoginKey()).build();
            } catch (Exception e) {
            }
        }
        request = AppProtocol.ProtoRequest.newBuilder().setVersion(1).setHeader(requestHeader)
                .setBody(response.toByteString()).build();
        HttpClient.post(ApiUrls.userAccountUrl,
                request.toByteArray(), new DataCallback() {
                    @Override
                    public void onResponse(byte[] bytes) {
                        // obtainMessage leaves what at 0, so the handler parses the body rather
                        // than taking the no-reply branch. The Bundle lets the password-reset
                        // branch forward the phone number and code. A null reply becomes message
                        // 1.
                        if (bytes != null) {
                            try {
                                request = AppProtocol.ProtoRequest.parseFrom(bytes);
                                Message msg = handler.obtainMessage();
                                Bundle b = new Bundle();
                                b.putString("phonenum", phoneNumber);
                                b.putString("code", code);
                                msg.setData(b);
                                msg.obj = request;
                                handler.sendMessage(msg);
                            } catch (InvalidProtocolBufferException e) {
                                Logger.error("RegisterRequest", "verifySMSCode 解析response失败");
                                Logger.exception("RegisterRequest", e);
                            }
                        } else {
                            handler.sendEmptyMessage(1);
                        }

                    }
                });
    }

    /**
     * 注册接口
     *
     * @param nickName 昵称
     * @param phoneNum 用户手机号码
     */
    public void registerAccount(BaseActivity activity, String nickName, String psw, String phoneNum) {
        // nickName and phoneNum may be null and are sent as empty strings. The code is
        // formData.smsCode from verifySMSCode, or empty if it was never set.
        if (activity == null || psw == null) {
            return;
        }
        registerView = activity;
        // The display name falls back to the phone number: nickname "" with phone number P gives
        // displayName P. The handler later saves it as the account label and the last username.
        if (TextUtils.isEmpty(nickName)) {
            formData.displayName = phoneNum;
        } else {
            formData.displayName = nickName;
        }
        formData.phoneNumber = phoneNum;
        ProtocolMessages.RegisterAccountRequest.Builder builder = ProtocolMessages.RegisterAccountRequest
                .newBuilder()
                .setClientInfo(ClientInfoHelper.getClientInfo(registerView))
                .setNickName(nickName == null ? "" : nickName).setPassword(psw)
                .setPhoneNum(formData.phoneNumber == null ? "" : formData.phoneNumber)
                .setCode(formData.smsCode == null ? "" : formData.smsCode);
        // Sent under the shared header, which may still carry the credentials added during a
        // bind-flow verify.
        response = ProtocolMessages.AccountMessage.newBuilder().setVersion(1).setType(1)
                .setRegisterAccountRequest(builder)
                .build();
        request = AppProtocol.ProtoRequest.newBuilder().setVersion(1).setHeader(requestHeader)
                .setBody(response.toByteString()).build();
        HttpClient.post(ApiUrls.userAccountUrl, request.toByteArray(),
                new DataCallback() {

                    @Override
                    public void onResponse(byte[] data) {
                        // Same hand-off as verifySMSCode but without a Bundle; a null reply
                        // becomes message 1.
                        if (data != null) {
                            try {
                                request = AppProtocol.ProtoRequest.parseFrom(data);
                                Message msg = handler.obtainMessage();
                                msg.obj = request;
                                handler.sendMessage(msg);
                            } catch (InvalidProtocolBufferException e) {
                                Logger.exception("RegisterRequest", e);
                            }
                        } else {
                            handler.sendEmptyMessage(1);
                        }
                    }
                });

    }

    /**
     * Both registration success paths end in logoutAndNotify: the register path through here
     * directly, the bind path only after its dialog is clicked.
     */
    private void gotoLogin(Activity activity) {
        logoutAndNotify(activity);
    }

    /**
     * 绑定注册手机
     */
    private void showBindDialog(final Activity activity, String phoneNum) {
        // The click runs logoutAndNotify with the activity captured here.
        DialogUtils.createSaveAccountPicDialog(activity, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                logoutAndNotify(activity);
            }
        });
    }

    /**
     * Opens the login screen, closes the mobile register screen and then the given activity, with
     * the login-change notice in between. The closure's state order (this, center, 0, 1, join
     * point) must match the indexes RegisterNotifyInvoker.run reads.
     */
    private void logoutAndNotify(Activity activity) {
        LoginActivity.start(activity);
        MobileRegisterActivity.finishInstance();
        AccountCenter accountCenter = AccountCenter.getInstance();
        // The join point records this instance, the call target and both int arguments, boxed
        // because the factory takes objects.
        JoinPoint jp = Factory.makeJP(joinPoint, this, accountCenter, Conversions.intObject(0),
                Conversions.intObject(1));
        // 经切面调用 AccountCenter.notifyLoginChange(0, 1)
        SeniorVersionAop.getInstance().onLoginChange(new RegisterNotifyInvoker(new Object[]{
                this, accountCenter, Conversions.intObject(0),
                Conversions.intObject(1), jp}).linkClosureAndJoinPoint(4112));
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Called from RegisterNotifyInvoker.run with the unboxed closure state, and forwards errorCode
     * and fromWhere to accountCenter.notifyLoginChange.
     */
    static final void callNotifyLoginChange(RegisterRequest request, AccountCenter accountCenter,
                                            int errorCode, int fromWhere, JoinPoint jp) {
        accountCenter.notifyLoginChange(errorCode, fromWhere);
    }

    /**
     * 请求注册验证码
     */
    public void requestRegSMSCode(final String phoneNumber, final DataLoadCallback callback) {
        // Needs no activity and leaves registerView, formData and the handler alone. The request
        // type is fixed to registration, client info comes from the application context, and the
        // reply goes straight to the caller's callback. A null phone number or callback sends
        // nothing.
        if (phoneNumber == null || callback == null) {
            return;
        }
        final ProtocolMessages.SmsCodeRequest reqBody = ProtocolMessages.SmsCodeRequest
                .newBuilder().setClientInfo(ClientInfoHelper.getClientInfo(AppContext.get()))
                .setPhoneNum(phoneNumber).setReqType(ProtocolMessages.SmsReqType.XXSMSCodeReqType_Reg).build();
        response = ProtocolMessages.AccountMessage.newBuilder().setVersion(1).setType(3)
                .setSmsCodeRequest(reqBody).build();
        request = AppProtocol.ProtoRequest.newBuilder().setVersion(1).setHeader(requestHeader)
                .setBody(response.toByteString()).build();
        HttpClient.post(ApiUrls.userAccountUrl, request.toByteArray(),
                new DataCallback() {
                    @Override
                    public void onResponse(byte[] data) {
                        try {
                            ProtocolMessages.AccountMessage smsResponse =
                                    (ProtocolMessages.AccountMessage) ResponseParser.parseResponse(data);
                            // Any parsed reply counts as success here, including a non-zero
                            // result, which the callback receives as its code.
                            callback.onSuccess(smsResponse.getResult(), smsResponse);
                        } catch (ProtocolException e) {
                            e.printStackTrace();
                            callback.onFailure(0, null);
                        } catch (ServerException e) {
                            e.printStackTrace();
                            callback.onFailure(0, null);
                        } catch (NetworkException e) {
                            // Only a network failure gets its own callback; protocol, server and
                            // auth failures all report code 0 with no data.
                            e.printStackTrace();
                            callback.onNetworkError();
                        } catch (AuthException e) {
                            e.printStackTrace();
                            callback.onFailure(0, null);
                        }
                    }
                });
    }

    public AppItem getFormData() {
        // Recreates the form state if the public field was set to null, so this getter never
        // returns null.
        if (formData == null) {
            formData = new AppItem();
        }
        return formData;
    }

    static {
        // Runs at class load, so joinPoint exists before logoutAndNotify builds a join point from
        // it.
        initJoinPoint();
    }

    /**
     * Describes the notifyLoginChange(int, int) call as a method-call static join point, tagged
     * with this class's source name.
     */
    private static void initJoinPoint() {
        Factory factory = new Factory("RegisterRequest.java", RegisterRequest.class);
        joinPoint = factory.makeSJP("method-call",
                factory.makeMethodSig("1", "notifyLoginChange", "com.alnoVo.module.user.engine.AccountCenter", "int:int", "errorCode:fromWhere", "", "void"), 687);
    }
}
