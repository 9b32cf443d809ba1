/*
 * Routes the app's ad calls through one shared AdApi, an ADApiWrapper built by a lazily created
 * singleton. Lifecycle callbacks and showAd pass straight through to it. Banner, interstitial and
 * native requests first call isBlocked. That method merges build-time switches, a cloud-config
 * value and the paid-account flag into one bitmask, then tests the requested scene's bit.
 */
package com.alnoVo.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.alnoVo.Configs.MetaConfig;
import com.alnoVo.admodel.AdBaseListener;
import com.alnoVo.admodel.AdClickListener;
import com.alnoVo.admodel.AdRequestBuilder;
import com.alnoVo.admodel.InterstitialRequestBuilder;
import com.alnoVo.admodel.NativeAdParams;
import com.alnoVo.admodel.NativeAdRequest;
import com.alnoVo.admodel.NativeAdRequest.NativeAdRequestBuilder;
import com.alnoVo.admodel.NativeAdRequest.NativeAdRequestBuilder.CloseReason;
import com.alnoVo.admodel.NativeAdResult;
import com.alnoVo.admodel.NativeAdResult.ResultCode;
import com.alnoVo.cloudconfig.ConfigPrefs;
import com.alnoVo.log.Logger;
import com.alnoVo.module.advert.framework.ADApiWrapper;
import com.alnoVo.module.advert.framework.AdApi;
import com.alnoVo.module.advert.framework.AdApi.AdPlacement;
import com.alnoVo.module.advert.framework.AdApi.AdScene;
import com.alnoVo.prefs.PrefsUtil;
import com.alnoVo.seniorservice.SeniorVersionAop;

public class AdManager {

	/**
	 * volatile lets the double-checked locking in getInstance hand a fully built instance to other
	 * threads.
	 */
	private volatile static AdManager instance;
	private AdApi adApi;

	private AdManager() {
		adApi = new ADApiWrapper();
	}

	public static AdManager getInstance() {
		if (instance == null) {
			synchronized (AdManager.class) {
				if (instance == null) {
					instance = new AdManager();
				}
			}
		}

		return instance;
	}

	public void showAd(Activity activity, AdPlacement adPlacement) {
		this.adApi.showAd(activity, adPlacement);
	}

	public void onActivityResume(Activity activity) {
		this.adApi.initAd(activity);
	}

	public void onActivityPause(Activity activity) {
		this.adApi.pauseAd(activity);
	}

	public void onActivityDestroy(Activity activity) {
		this.adApi.pauseAd(activity);
	}

	public boolean isAdReady() {
		return adApi.isAdReady();
	}

	/**
	 * Returns without a request when the scene is blocked, the AdApi is missing or the container's
	 * context is not an Activity. Otherwise the container is hidden and the request goes out with
	 * an empty listener.
	 */
	public void loadBanner(ViewGroup viewGroup, AdScene adScene) {
		if (isBlocked(adScene)) {
			return;
		}

		if (this.adApi == null) {
			Logger.error("XXADManager", "mIADApiWrapper == null");
			return;
		}

		if (!(viewGroup.getContext() instanceof Activity)) {
			Logger.error("XXADManager", "!(container.getContext() instanceof Activity)");
			return;
		}
		Activity activity = (Activity) viewGroup.getContext();
		viewGroup.setVisibility(View.GONE);
		AdRequestBuilder builder = new AdRequestBuilder().setScene(adScene).setContainer(viewGroup).setListener(new AdBaseListener() {
		}).setActivity(activity).setScene(adScene).setTimeout(30);
		adApi.requestBannerAd(builder);
	}

	public void showInterstitial(Activity activity, AdScene adScene) {
		if (isBlocked(adScene)) {
			return;
		}

		// FIND_TAB and SCRIPT_TAB only show on every third click (the 2nd, 5th, 8th, ...)
		if(adScene==AdScene.FIND_TAB){
			// The new count is saved before the check, so every call counts, even one that then
			// shows nothing.
			int clickFindCount = PrefsUtil.getInt("CLICK_FIND",0);
			clickFindCount++;
			PrefsUtil.putInt("CLICK_FIND",clickFindCount);
			if(clickFindCount%3!=2){
				return;
			}
		}else if(adScene==AdScene.SCRIPT_TAB){
			int clickScriptCount = PrefsUtil.getInt("CLICK_SCRIPT",0);
			clickScriptCount++;
			PrefsUtil.putInt("CLICK_SCRIPT",clickScriptCount);
			if(clickScriptCount%3!=2){
				return;
			}
		}else if(adScene==AdScene.PLUGIN_INSTALL){
		}
		AdClickListener listener = new AdClickListener() {
		};
		InterstitialRequestBuilder builder = new InterstitialRequestBuilder().setActivity(activity).setScene(adScene)
				.setClickListener(listener);
		// Interstitials go out through requestSplashAd. PLUGIN_INSTALL and any other scene skip
		// the click counters.
		adApi.requestSplashAd(builder);
	}

	/**
	 * Native ads are gated by the SPLASH bit, whatever screen asks. A blocked scene or a
	 * non-Activity container is reported to the listener at once. Otherwise the listener travels
	 * inside NativeAdParams and is called here only when the result is ERROR_PARAMS.
	 */
	public void loadNativeAd(ViewGroup viewGroup, View onClickView, NativeAdRequest listener) {
		NativeAdRequestBuilder resultBuilder = new NativeAdRequestBuilder();

		if (isBlocked(AdScene.SPLASH)) {
			listener.onResult(resultBuilder.build(CloseReason.CLOSE_BY_CLOUD_SWITCH));
			return;
		}

		if (!(viewGroup.getContext() instanceof Activity)) {
			listener.onResult(resultBuilder.build(CloseReason.ERROR_PARAMS));
			return;
		}

		NativeAdResult result = adApi.requestNativeAd(new NativeAdParams().setContainer(viewGroup)
				.setView(onClickView).setListener(listener));

		if (result.getResultCode() == ResultCode.ERROR_PARAMS) {
			listener.onResult(resultBuilder.build(CloseReason.ERROR_PARAMS));
		}
	}

	/**
	 * Returns true when the scene's bit is clear. Example: a cloud value of 0xFB (251) with the
	 * FIND_TAB bit 4 gives 251 & 4 = 0, so only the find tab is blocked.
	 */
	private boolean isBlocked(AdScene adScene) {

		int adFlags = 0xFF;

		// These switches only change the default passed below. A stored cloud value replaces it
		// outright, and a paid account then clears every bit.
		if (MetaConfig.onlyNews || MetaConfig.closeDownload || MetaConfig.closeScript) {
			adFlags = 0x00000000;
		}

		adFlags = ConfigPrefs.getInt(ConfigPrefs.adFlagsKey, adFlags);//配云控

		if (SeniorVersionAop.isAccountPaid) {
			adFlags = 0;
		}

		// A scene missing from the switch keeps -1, which has all bits set. It is therefore
		// blocked only when adFlags is 0.
		int flag = -1;
		switch (adScene) {
			case SPLASH:
				flag = splashFlag;
				break;
			case SCRIPT_TAB:
				flag = scriptTabFlag;
				break;
			case FIND_TAB:
				flag = findTabFlag;
				break;
			case PLUGIN_INSTALL:
				flag = pluginInstallFlag;
				break;
			case LAUNCH_PAGE:
				flag = launchPageFlag;
				break;
			case SCRIPT_DETAIL:
				flag = scriptDetailFlag;
				break;
			case DOWNLOAD_MANAGER:
				flag = downloadManagerFlag;
				break;
		}

		if ((adFlags & flag) == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Each scene owns one distinct bit from 1 to 64, so all seven fit inside the default 0xFF.
	 */
	private static int splashFlag = 1;
	private static int scriptTabFlag = 2;
	private static int findTabFlag = 4;
	private static int pluginInstallFlag = 8;
	private static int launchPageFlag = 16;
	private static int scriptDetailFlag = 32;
	private static int downloadManagerFlag = 64;
}
