package com.alnoVo.admodel;

import android.app.Activity;

import com.alnoVo.module.advert.framework.AdApi.AdScene;

/**
 * Parameters of an interstitial (splash-style) ad request handed to the ad SDK.
 */
public class InterstitialRequestBuilder {

    private Activity mActivity;
    private AdScene mScene;
    private AdClickListener mClickListener;

    public InterstitialRequestBuilder setActivity(Activity activity) {
        mActivity = activity;
        return this;
    }

    public InterstitialRequestBuilder setScene(AdScene scene) {
        mScene = scene;
        return this;
    }

    public InterstitialRequestBuilder setClickListener(AdClickListener clickListener) {
        mClickListener = clickListener;
        return this;
    }
}
