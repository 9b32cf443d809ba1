package com.alnoVo.admodel;

import android.app.Activity;
import android.view.ViewGroup;

import com.alnoVo.module.advert.framework.AdApi.AdScene;

/**
 * Parameters of a banner-ad request handed to the ad SDK.
 */
public class AdRequestBuilder {

    private AdScene mScene;
    private ViewGroup mContainer;
    private AdBaseListener mListener;
    private Activity mActivity;
    private int mTimeout;

    public AdRequestBuilder setScene(AdScene scene) {
        mScene = scene;
        return this;
    }

    public AdRequestBuilder setContainer(ViewGroup container) {
        mContainer = container;
        return this;
    }

    public AdRequestBuilder setListener(AdBaseListener listener) {
        mListener = listener;
        return this;
    }

    public AdRequestBuilder setActivity(Activity activity) {
        mActivity = activity;
        return this;
    }

    /** Timeout in seconds. */
    public AdRequestBuilder setTimeout(int timeout) {
        mTimeout = timeout;
        return this;
    }
}
