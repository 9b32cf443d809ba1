package com.alnoVo.admodel;

/**
 * What the ad SDK answers to a native ad request. The empty result (no SDK) carries NO_AD.
 */
public class NativeAdResult {

    public enum ResultCode {
        SUC,
        ERROR_PARAMS,
        NO_AD
    }

    private ResultCode mResultCode = ResultCode.NO_AD;

    public ResultCode getResultCode() {
        return mResultCode;
    }
}
