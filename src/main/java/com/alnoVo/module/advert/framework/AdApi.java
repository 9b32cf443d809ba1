/*
 * Declares the advertising contract the app calls: three request methods returning banner, splash
 * and native results, a show call chosen by AdPlacement, Activity hooks for init, resume and
 * pause, and a readiness check. The AdScene enum enumerates ad scenes, and AdPlacement lists the
 * display forms passed to showAd.
 */
package com.alnoVo.module.advert.framework;

import android.app.Activity;

import com.alnoVo.admodel.AdRequestBuilder;
import com.alnoVo.admodel.BannerResult;
import com.alnoVo.admodel.InterstitialRequestBuilder;
import com.alnoVo.admodel.NativeAdParams;
import com.alnoVo.admodel.NativeAdResult;
import com.alnoVo.admodel.SplashResult;

public interface AdApi {
    //广告场景
    public enum AdScene{
        SPLASH,
        SCRIPT_TAB,
        FIND_TAB,
        PLUGIN_INSTALL,
        SCRIPT_DETAIL,
        DOWNLOAD_MANAGER,
        LAUNCH_PAGE
    }
    //广告展示的形式
    public enum AdPlacement{
        BANNER,INSERT_SCREEN,SPLASH
    }
    public BannerResult requestBannerAd(AdRequestBuilder adRequestBuilder);
    public SplashResult requestSplashAd(InterstitialRequestBuilder interstitialRequestBuilder);
    public NativeAdResult requestNativeAd(NativeAdParams adPms);
    public void showAd(Activity activity,AdPlacement placement);
    public void initAd(Activity activity);
    public void resumeAd(Activity activity);
    public void pauseAd(Activity activity);
    public boolean isAdReady();

}
