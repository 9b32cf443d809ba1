// Stand-in for the outside ad SDK that ADApiWrapper loads by the class name in the meta-data
// AD_SDK_API_CLASS_NAME (created through getInstance()); no registry serves that SDK. It has no ad
// network behind it: every request comes back empty and nothing is ever shown; a native-ad listener
// hears at once that there is no ad.
package com.alnoVo.adsdk;

import android.app.Activity;

import com.alnoVo.admodel.AdRequestBuilder;
import com.alnoVo.admodel.BannerResult;
import com.alnoVo.admodel.InterstitialRequestBuilder;
import com.alnoVo.admodel.NativeAdParams;
import com.alnoVo.admodel.NativeAdRequest;
import com.alnoVo.admodel.NativeAdResult;
import com.alnoVo.admodel.SplashResult;
import com.alnoVo.module.advert.framework.AdApi;

public final class AdSdk implements AdApi {

    private static final AdSdk sInstance = new AdSdk();

    private AdSdk() {
    }

    public static AdSdk getInstance() {
        return sInstance;
    }

    @Override
    public BannerResult requestBannerAd(AdRequestBuilder adRequestBuilder) {
        return new BannerResult();
    }

    @Override
    public SplashResult requestSplashAd(InterstitialRequestBuilder interstitialRequestBuilder) {
        return new SplashResult();
    }

    @Override
    public NativeAdResult requestNativeAd(NativeAdParams adPms) {
        // Like an SDK with nothing to fill the slot: the listener hears at once that there is no ad.
        if (adPms != null && adPms.getListener() != null) {
            adPms.getListener().onResult(new NativeAdRequest.NativeAdRequestBuilder().build(
                    NativeAdRequest.NativeAdRequestBuilder.CloseReason.NO_AD));
        }
        return new NativeAdResult();
    }

    @Override
    public void showAd(Activity activity, AdPlacement placement) {
    }

    @Override
    public void initAd(Activity activity) {
    }

    @Override
    public void resumeAd(Activity activity) {
    }

    @Override
    public void pauseAd(Activity activity) {
    }

    @Override
    public boolean isAdReady() {
        return false;
    }
}
