/*
 * Handles, on the main thread, the codes posted to UserRequest's shared handler, and reads and
 * writes UserRequest's static activity, view and dialogType. Code 0 routes the login-change
 * notification through the SeniorVersionAop aspect and finishes the stored activity; code 1
 * forgets the activity; 1004 logs out; 2002 opens a prompt for a missing nickname or avatar. After
 * any message the stored view is hidden.
 */
package com.alnoVo.request2;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.alnoVo.DialogView.ProfileTipDialog;
import com.alnoVo.Model.New.NewUserLoginedInfo;
import com.alnoVo.engine.AccountCenter;
import com.alnoVo.appmanager.AccountManager;
import com.alnoVo.gamelist.MyGotGiftFragment;
import com.alnoVo.module.user.view.activity.LoginActivity;
import com.alnoVo.seniorservice.SeniorVersionAop;
import com.alnoVo.util.AppContext;

/**
 * Only UserRequest creates an instance, on the main looper.
 */
final class UserRequestHandler extends Handler {
    /**
     * Static description of the notifyLoginChange call, built once in the static initializer and
     * reused for every message 0.
     */
    private static org.aspectj.lang.JoinPoint.StaticPart joinPoint = null;

    UserRequestHandler(Looper looper){
        super(looper);
    }

    static {
        initJoinPoints();
    }

    private static void initJoinPoints(){
        // Describes a void call to AccountCenter.notifyLoginChange(int errorCode, int fromWhere)
        // for the aspect's advice to match.
        org.aspectj.runtime.reflect.Factory aopFactory = new org.aspectj.runtime.reflect.Factory("UserRequest.java", UserRequestHandler.class);
        joinPoint = aopFactory.makeSJP("method-call",
                aopFactory.makeMethodSig("1", "notifyLoginChange", "com.alnoVo.module.user.engine.AccountCenter", "int:int", "errorCode:fromWhere", "", "void"), 1189);

    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // Sent by requestUserInfo after a successful refresh without flagLogin; arg1 holds its
            // flag.
            case 0: {
                UserRequest.clearLastLoginAccount(AppContext.getContext());
                AccountCenter instance = AccountCenter.getInstance();
                int arg1 = msg.arg1;
                // woven call of notifyLoginChange(0, arg1), run through the aspect's advice
                org.aspectj.lang.JoinPoint loginJoinPoint = org.aspectj.runtime.reflect.Factory.makeJP(joinPoint, this, instance,
                        org.aspectj.runtime.internal.Conversions.intObject(0), org.aspectj.runtime.internal.Conversions.intObject(arg1));
                // The advice receives the handler, the AccountCenter, state 0, arg1 and the join
                // point, in the same order as notifyAccountChange's parameters.
                SeniorVersionAop task = SeniorVersionAop.aspectOf();
                Object[] objArr = {this, instance, org.aspectj.runtime.internal.Conversions.intObject(0), org.aspectj.runtime.internal.Conversions.intObject(arg1), loginJoinPoint};
                task.onLoginChange(new PageCallInvoker(objArr).linkClosureAndJoinPoint(4112));
                // Marks the gift list for reload.
                MyGotGiftFragment.needRefresh = true;
                if (UserRequest.currentView != null) {
                    UserRequest.currentView.setVisibility(View.GONE);
                }
                UserRequest.currentView = null;
                // An activity opened with a "fromActivity" extra returns RESULT_OK (-1) to its
                // caller and closes, skipping attachContext.
                if (UserRequest.currentActivity != null && UserRequest.currentActivity.getIntent().hasExtra("fromActivity")) {
                    UserRequest.currentActivity.setResult(-1);
                    UserRequest.currentActivity.finish();
                    break;
                }
                // attachContext receives the activity even when it is null; the activity is then
                // finished if present.
                LoginActivity.attachContext(UserRequest.currentActivity);
                if (UserRequest.currentActivity != null) {
                    UserRequest.currentActivity.finish();
                }
                break;
            }
            // Arrives after message 0 when the avatar URL is non-empty, so the activity is
            // released only after case 0 has used it.
            case 1: {
                UserRequest.currentActivity = null;
                break;
            }
            case 1004:
                AccountManager.logout(true);
                break;
            // Example: a nickname without an avatar gives dialogType 4 and the avatar prompt. When
            // both are set, the case ends with no dialog, but currentView is still hidden below.
            case 2002: {
                NewUserLoginedInfo loginInfo = AccountManager.getUserInfo();
                if (!TextUtils.isEmpty(loginInfo.getImgurl()) && !TextUtils.isEmpty(loginInfo.getNickName())) {
                    break;
                }
                String content = "";
                if (TextUtils.isEmpty(loginInfo.getImgurl()) && TextUtils.isEmpty(loginInfo.getNickName())) {
                    UserRequest.dialogType = 5;
                    content = "您还没设置昵称和头像，马上去设置";
                } else if (TextUtils.isEmpty(loginInfo.getImgurl())) {
                    UserRequest.dialogType = 4;
                    content = "您还没设置头像，马上去设置";
                } else if (TextUtils.isEmpty(loginInfo.getNickName())) {
                    UserRequest.dialogType = 3;
                    content = "您还没设置昵称，马上去设置";
                }
                // Without a stored activity the prompt is skipped, but dialogType keeps its new
                // value.
                if (UserRequest.currentActivity != null) {
                    Intent intent = new Intent(UserRequest.currentActivity, ProfileTipDialog.class);
                    intent.putExtra("content", content);
                    intent.putExtra("type", UserRequest.dialogType);
                    UserRequest.currentActivity.startActivity(intent);
                }
                break;
            }
            default:
                break;
        }
        // Runs for every code, including -1 and unknown ones. The reference is kept unless case 0
        // cleared it.
        if (UserRequest.currentView != null) {
            UserRequest.currentView.setVisibility(View.GONE);
        }
    }

    // body of the advised notifyLoginChange call
    static final void notifyAccountChange(UserRequestHandler handler, AccountCenter accountCenter, int state, int fromWhere, org.aspectj.lang.JoinPoint joinPoint){
        // Forwards state and fromWhere unchanged to AccountCenter.
        accountCenter.notifyLoginChange(state, fromWhere);
    }
}
