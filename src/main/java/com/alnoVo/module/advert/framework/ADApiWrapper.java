/*
 * Forwards every AdApi call to an implementation created once in the constructor through
 * ReflectUtils, using a class name read from the app's meta-data under AD_SDK_API_CLASS_NAME. When
 * none could be created, each call degrades quietly: request methods return a newly constructed
 * default result, show and lifecycle calls do nothing, and isAdReady answers false.
 */
package com.alnoVo.module.advert.framework;

import android.app.Activity;
import android.os.Bundle;

import com.alnoVo.admodel.AdRequestBuilder;
import com.alnoVo.admodel.BannerResult;
import com.alnoVo.admodel.InterstitialRequestBuilder;
import com.alnoVo.admodel.NativeAdParams;
import com.alnoVo.admodel.NativeAdResult;
import com.alnoVo.admodel.SplashResult;
import com.alnoVo.metadata.AppMetaData;
import com.alnoVo.reflect.ReflectUtils;

/**
 * API包装类，将各种广告调用转发给通过反射加载的实现
 */
public class ADApiWrapper implements AdApi{
    /**
     * Assigned only in the constructor. It stays null when the meta-data bundle is null or
     * creation throws, which is why every method below tests it first.
     */
    private AdApi delegate;
    public ADApiWrapper() {
        try{
            Bundle b = AppMetaData.getMetaData();
            if(b!=null){
                // The cast sits inside the try, so an object that is not an AdApi is caught and
                // printed like any other creation failure.
                delegate = (AdApi)ReflectUtils.create(b.getString("AD_SDK_API_CLASS_NAME"),"getInstance",null);
            }
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public BannerResult requestBannerAd(AdRequestBuilder adRequestBuilder) {
        return delegate!=null? delegate.requestBannerAd(adRequestBuilder):new BannerResult();
    }

    @Override
    public SplashResult requestSplashAd(InterstitialRequestBuilder interstitialRequestBuilder) {
        return delegate!=null? delegate.requestSplashAd(interstitialRequestBuilder):new SplashResult();
    }

    @Override
    public NativeAdResult requestNativeAd(NativeAdParams adPms) {
        return delegate!=null? delegate.requestNativeAd(adPms):new NativeAdResult();
    }

    @Override
    public void showAd(Activity activity, AdPlacement placement) {
        if (delegate!=null){
            delegate.showAd(activity, placement);
        }
    }

    @Override
    public void initAd(Activity activity) {
        if (delegate!=null) {
            delegate.initAd(activity);
        }
    }

    @Override
    public void resumeAd(Activity activity) {
        if (delegate!=null) {
            delegate.resumeAd(activity);
        }
    }

    @Override
    public void pauseAd(Activity activity) {
        if (delegate!=null) {
            delegate.pauseAd(activity);
        }
    }

    @Override
    public boolean isAdReady() {
        return delegate!=null&&delegate.isAdReady();
    }

}
