/*
 * Forwards the outcome of an activation-code exchange to ScriptActivateActivity's handler as
 * Messages, with the server result code as what. A non-empty display message is sent as a String
 * object; otherwise the ActivateResult is sent. A network error becomes message 102. The handler
 * then picks what to show.
 */
package com.alnoVo.View;

import android.text.TextUtils;

import com.alnoVo.protocol.activate.ActivateResult;
import com.alnoVo.proto.ProtoScript.ScriptListResponse;
import com.alnoVo.callback.DataLoadCallback;

/**
 * @see ScriptActivateActivity#checkLoginAndActivate(ScriptActivateActivity, String, org.aspectj.lang.JoinPoint)
 */
class ActivateCallback implements DataLoadCallback {

    final ScriptActivateActivity activity;

    ActivateCallback(ScriptActivateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int resultCode, Object o) {
        // Assumes the request always delivers a ScriptListResponse on success; any other type
        // throws ClassCastException here.
        ScriptListResponse response = (ScriptListResponse) o;
        if (!TextUtils.isEmpty(response.getDisplayMsg())) {
            /** 有提示信息时直接交给界面显示*/
            activity.handler.obtainMessage(response.getResult(), response.getDisplayMsg()).sendToTarget();
        } else {
            final ActivateResult product = response
                    .getActivateResult();
            activity.handler.obtainMessage(response.getResult(), product).sendToTarget();
        }
    }

    @Override
    public void onFailure(int errorType, Object o) {
        /** 错误码 */
        if (o == null) {
            // With no response body, errorType alone becomes what, so the handler maps it through
            // its switch, or to the generic error if it is unknown.
            activity.handler.sendEmptyMessage(errorType);
        } else if (o instanceof ScriptListResponse) {
            // Same routing as onSuccess. Any other non-null object sends no message at all.
            ScriptListResponse response = (ScriptListResponse) o;
            if (!TextUtils.isEmpty(response.getDisplayMsg())) {
                activity.handler.obtainMessage(response.getResult(), response.getDisplayMsg()).sendToTarget();
            } else {
                final ActivateResult product = response
                        .getActivateResult();
                activity.handler.obtainMessage(response.getResult(), product).sendToTarget();
            }
        }
    }

    @Override
    public void onNetworkError() {
        // 102 matches the handler's network-error case, which shows a toast instead of the failure
        // text.
        activity.handler.sendEmptyMessage(102);
    }

}
