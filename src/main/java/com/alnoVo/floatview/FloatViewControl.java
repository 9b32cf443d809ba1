/*
 * Sends an app-wide broadcast with action "ACTION_FLOAT_VIEW_CONTROL" whose only extra is the int
 * "PARAMS_TYPE" taken from ControlParams, so a receiver must register for that action and switch
 * on that int.
 */
package com.alnoVo.floatview;

import android.content.Intent;

import com.alnoVo.util.AppContext;

public class FloatViewControl {

    public void sendControlBroadcast(ControlParams paramsBuilder) {
        Intent intent = new Intent();
        intent.setAction("ACTION_FLOAT_VIEW_CONTROL");
        intent.putExtra("PARAMS_TYPE", paramsBuilder.getParamsType());
        AppContext.getContext().sendBroadcast(intent);
    }


    public static class ControlParams {

        private int paramsType;

        public int getParamsType() {
            return paramsType;
        }

        /**
         * Returning this lets the type be set inline inside the sendControlBroadcast call.
         */
        public ControlParams setParamsType(int paramsType) {
            this.paramsType = paramsType;
            return this;
        }

    }
}
