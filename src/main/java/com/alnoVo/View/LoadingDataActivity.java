/*
 * Turns the "SDK_BUNDLE" extra into navigation to another screen. Some keys forward straight to
 * DownloadDetailActivity, while GIFT_ID and GAME_BANNER_ID first fetch data from the server and
 * act inside the callback. The loading view is shown while routing and hidden when a network
 * callback returns. The extras and context fields are shared by the routing branches and the
 * callbacks.
 */
package com.alnoVo.View;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alnoVo.base.BaseActivity;
import com.alnoVo.appmanager.BannerClickHandler;
import com.alnoVo.callback.DataLoadCallback;
import com.alnoVo.log.Logger;
import com.alnoVo.proto.GiftMessages;
import com.alnoVo.proto.Protocol;
import com.alnoVo.request2.BannerRequester;
import com.alnoVo.request2.GiftRequest;
import com.yxxinglin.xzid499447.R;

/**
 * Routes the "SDK_BUNDLE" extra to a screen. Keys are checked in the order DETAIL_TAB_ID, GIFT_ID,
 * GAME_BANNER_ID, HANDLE_CHECK_UPDATE. Every path ends with finish.
 */
public class LoadingDataActivity extends BaseActivity {

	private Context context;
	private View loadingView;
	/**
	 * Set once in handleIntent from the SDK bundle; only the routing branches read it.
	 */
	private Bundle extras;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.view_loading_white);
		context = this;

		loadingView = findViewById(R.id.loading);
		// 0x00000000 is fully transparent, so the layout background is not painted.
		loadingView.setBackgroundColor(0x00000000);

		// This must come after loadingView is looked up, because showLoading uses it.
		handleIntent();
	}

	private void handleIntent() {
		if (!getIntent().hasExtra("SDK_BUNDLE")) {
			finish();
		} else {
			showLoading();
			extras = getIntent().getBundleExtra("SDK_BUNDLE");
			if (extras.containsKey("DETAIL_TAB_ID")) {
				Intent intent = new Intent(context,
						DownloadDetailActivity.class);
				// The package name is forwarded here under INTENT_KEY_GAME_DETAIL_PKG_NAME. The
				// HANDLE_CHECK_UPDATE branch passes the same source value under checkPackageName
				// instead.
				intent.putExtra("INTENT_KEY_GAME_DETAIL_PKG_NAME",
						extras.getString("checkPackageName"));
				// A missing or wrongly typed tab id falls back to 1.
				intent.putExtra("TAB_ID", extras.getInt("DETAIL_TAB_ID", 1));

				// SHOW_REC_APP is forwarded only when the bundle has it, so without the key the
				// detail intent carries no such extra at all.
				if (extras.containsKey("SHOW_REC_APP")) {
					boolean isOpenRecApp = extras.getBoolean("SHOW_REC_APP", false);
					intent.putExtra("SHOW_REC_APP", isOpenRecApp);
					Logger.debug("LoadingDataActivity", "isOpenRecApp: " + isOpenRecApp);
				}

				startActivity(intent);
				finish();
			} else if (extras.containsKey("GIFT_ID")) {
				// containsKey only confirms the key is present. A value of another type still
				// yields the default 1.
				int giftId = extras.getInt("GIFT_ID", 1);
				Logger.debug("LoadingDataActivity", "GIFT_ID" + giftId);
				// Unlike the direct branches, this one does not finish here; the activity stays
				// open until a gift callback finishes it.
				loadGiftInfo(giftId);
			} else if (extras.containsKey("GAME_BANNER_ID")) {
				int bannerId = extras.getInt("GAME_BANNER_ID", 1);
				Logger.debug("LoadingDataActivity", "GAME_BANNER_ID" + bannerId);
				loadBanner(bannerId);
			} else if (extras.containsKey("HANDLE_CHECK_UPDATE")) {
				Intent intent = new Intent(context, DownloadDetailActivity.class);
				String packageName = extras.getString("checkPackageName");
				Logger.debug("LoadingDataActivity", "packageName" + packageName);
				intent.putExtra("checkPackageName", packageName);
				intent.putExtra("gameName", extras.getString("gameName"));
				startActivity(intent);
				finish();
			} else {
				finish();
			}
		}
	}

	private void loadBanner(int bannerId) {
		// The request is made with the application context, while the activity context is kept for
		// handling the banner click.
		BannerRequester.fetchBanners(XxApplication.appContext, bannerId,
				new DataLoadCallback() {
					@Override
					public void onSuccess(int errorCode, Object object) {
						Logger.debug("LoadingDataActivity", "getBanner onSuccess cmd " + errorCode);
						hideLoading();
						// 获取Banner 成功
						if (errorCode == 0) {
							Protocol.BannerData bannerData = (Protocol.BannerData) object;
							BannerClickHandler.handleBannerClick(context, bannerData);
						}
						finish();
					}

					@Override
					public void onFailure(int errorCode, Object object) {
						Logger.debug("LoadingDataActivity", "getBanner onFailure " + errorCode);
						hideLoading();
						finish();
					}

					@Override
					public void onNetworkError() {
						Logger.debug("LoadingDataActivity", "getBanner onNetException");
						hideLoading();
						finish();
					}
				});
	}

	private void loadGiftInfo(int giftId) {
		GiftRequest.requestGiftRecord(giftId, new DataLoadCallback() {
			@Override
			public void onSuccess(int errorCode, Object object) {
				hideLoading();
				Logger.debug("LoadingDataActivity", "getGiftInfoById cmd: " + errorCode);
				// As with banners, a non-zero code in onSuccess is a failure: nothing is opened
				// and the activity finishes.
				if (errorCode == 0) {
					Logger.debug("LoadingDataActivity", "getGiftInfoById onSuccess");
					GiftMessages.GiftInfoResponse response = (GiftMessages.GiftInfoResponse) object;
					Intent giftDetailIntent = new Intent(context,
							GiftDetailActivity.class);
					// The key must match GiftDetailActivity's "GameGifInfo", or that screen closes
					// at once.
					giftDetailIntent.putExtra("GameGifInfo",
							response.getGiftInfo().toByteArray());
					startActivity(giftDetailIntent);

					finish();
				} else {
					Logger.debug("LoadingDataActivity", "getGiftInfoById failed");
					finish();
				}
			}

			@Override
			public void onFailure(int errorCode, Object object) {
				Logger.debug("LoadingDataActivity", "getGiftInfoById onFailure" + errorCode);
				hideLoading();
				finish();
			}

			@Override
			public void onNetworkError() {
				Logger.debug("LoadingDataActivity", "getGiftInfoById onNetException");
				hideLoading();
				finish();
			}
		});
	}

	/**
	 * Posting through runOnUiThread lets these be called from any thread.
	 */
	private void showLoading() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				loadingView.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * Each network callback calls this before finishing, whether it succeeded or not.
	 */
	private void hideLoading() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				loadingView.setVisibility(View.GONE);
			}
		});
	}
}
