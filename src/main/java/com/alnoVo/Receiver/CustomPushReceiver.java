/*
 * Receives callbacks from the Tencent XG push SDK. Only two callbacks do anything, pass-through
 * text messages and shown notifications, and both only write to the log. The register, unregister,
 * tag and click callbacks have empty bodies.
 */
package com.alnoVo.Receiver;

import android.content.Context;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;
import com.alnoVo.log.Logger;

/**
 * 信鸽推送监听器: 处理信鸽SDK透传消息通知及结果
 */
public class CustomPushReceiver extends XGPushBaseReceiver {

    private static final String TAG = "CustomPushReceiver";

    @Override
    public void onRegisterResult(Context context, int i, XGPushRegisterResult xgPushRegisterResult) {

    }

    @Override
    public void onUnregisterResult(Context context, int i) {

    }

    @Override
    public void onSetTagResult(Context context, int i, String s) {

    }

    @Override
    public void onDeleteTagResult(Context context, int i, String s) {

    }

    @Override
    public void onTextMessage(Context context, XGPushTextMessage xgPushTextMessage) {

        // The content is logged only when both arguments are non-null; otherwise the message is
        // dropped without a trace.
        if (null!=context && null!=xgPushTextMessage) {
            Logger.log(TAG, "收到消息: " + xgPushTextMessage.getContent());
        }
    }

    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult xgPushShowedResult) {

        // There is no null check here, so a null result throws NullPointerException at this line.
        Logger.log(TAG, "onNotifactionShowedResult content: " + xgPushShowedResult.getContent());
        Logger.log(TAG, "onNotifactionShowedResult custom content: " + xgPushShowedResult.getCustomContent());
    }

    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult xgPushClickedResult) {

    }

}
