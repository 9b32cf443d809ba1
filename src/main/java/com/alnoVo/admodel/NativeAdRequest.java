package com.alnoVo.admodel;

/**
 * Listener of a native ad load. The ad side reports through onResult, which hands the outcome to
 * the caller's onFinish.
 */
public abstract class NativeAdRequest {

    public void onResult(NativeAdRequestBuilder builder) {
        onFinish(builder);
    }

    public abstract void onFinish(NativeAdRequestBuilder builder);

    /**
     * The outcome of a native ad load.
     */
    public static class NativeAdRequestBuilder {

        public enum CloseReason {
            SUC,
            CLOSE,
            CLOSE_BY_CLOUD_SWITCH,
            ERROR_PARAMS,
            /** The ad side had no ad to show. */
            NO_AD
        }

        private CloseReason mCloseReason;

        public NativeAdRequestBuilder build(CloseReason closeReason) {
            mCloseReason = closeReason;
            return this;
        }

        public CloseReason getCloseReason() {
            return mCloseReason;
        }

        @Override
        public String toString() {
            return "NativeAdRequestBuilder{closeReason=" + mCloseReason + "}";
        }
    }
}
