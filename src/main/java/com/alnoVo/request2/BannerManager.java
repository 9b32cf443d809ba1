/*
 * Keeps one shared cache of the activity banner fetched through ActivityCheck.queryActivity and
 * reports each load result to registered listeners. Callers add listeners, then call load; a
 * second load while one is running is ignored. showBanner is static and works apart from the
 * cache: given a banner, it records the item id in the supplied preferences and, for some control
 * values, opens BannerDialogActivity once per item.
 */
package com.alnoVo.request2;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.alnoVo.DialogView.BannerDialogActivity;
import com.alnoVo.callback.DataLoadCallback;
import com.alnoVo.prefs.PrefsUtil;
import com.alnoVo.proto.ActivityProto.ActivityInfoData;
import com.alnoVo.proto.ActivityProto.ActivityItem;
import com.alnoVo.proto.AppProtocol.ControlType;
import com.alnoVo.proto.Protocol.BannerData;
import com.yxxinglin.xzid499447.R;

import java.util.ArrayList;

public class BannerManager {

	public static boolean enabled = false;
	public static boolean forceShow = false;

	private static BannerManager instance = null;
	private boolean loading = false;
	private boolean loaded = false;
	private ActivityInfoData banner = null;
	private ArrayList<Listener> listeners = new ArrayList<Listener>();

	/**
	 * Creates the instance lazily under the class lock, so concurrent first calls still share one
	 * object.
	 */
	public static BannerManager getInstance() {

		synchronized (BannerManager.class) {
			if (instance == null) {
				instance = new BannerManager();
			}
			return instance;
		}
	}

	public boolean isLoaded() {
		return loaded;
	}

	public ActivityInfoData getBanner() {
		return banner;
	}

	public void load() {

		// Set before the query starts and cleared by the callbacks, so overlapping queries are
		// never started.
		if (loading) {
			return;
		}

		loading = true;

		// With a banner already cached, listeners get it at once and then hear again when the
		// refresh ends, so one load can produce two callbacks.
		if (loaded) {
			notifyListeners(true, banner);
		}

		ActivityCheck.queryActivity(new DataLoadCallback() {
			@Override
			public void onSuccess(int code, Object data) {

				if (code == 0 && data != null
						&& data instanceof ActivityInfoData) {

					loading = false;
					loaded = true;
					banner = (ActivityInfoData) data;

					// Only status 1 writes the list-page flag; other statuses leave any earlier
					// stored value unchanged.
					if (banner.getStatus() == 1) {
						// 活动列表页是否开启
						PrefsUtil.setBoolean("IS_OPEN_ACTIVITY_LIST_PAGE",
								true);
					}

					notifyListeners(true, banner);
				} else {

					notifyListeners(false, null);
				}
			}

			@Override
			public void onFailure(int code, Object data) {
				loading = false;
				notifyListeners(false, null);
			}

			@Override
			public void onEmpty() {
				loading = false;
				notifyListeners(false, null);
			}
		});
	}

	private void notifyListeners(boolean success, ActivityInfoData banner) {

		for (Listener listener : listeners) {
			if (listener != null) {
				listener.onStateChanged(success, banner);
			}
		}
	}

	public void addListener(Listener listener) {

		synchronized (listeners) {
			listeners.add(listener);
		}
	}

	public static interface Listener {
		public void onStateChanged(boolean success, ActivityInfoData banner);
	}

	public static void showBanner(Activity activity,
			SharedPreferences sharedPreferences, ActivityInfoData banner) {

		ControlType control = banner.getControl();

		ActivityItem item = banner.getItem();
		BannerData bannerData = item.getBannerData();

		// Control 101 only marks the item as seen, 102 to 104 mark it and open the dialog, and any
		// other value does nothing.
		switch (control.getNumber()) {
		case 101:
			if (!sharedPreferences
					.contains("ACTIVITY_ID_"
							+ item.getId())) {
				sharedPreferences
						.edit()
						.putInt("ACTIVITY_ID_"
								+ item.getId(), item.getId()).commit();
			}
			break;
		case 102:
		case 103:
		case 104:
			// The per-item key makes the dialog open at most once per item in this preferences
			// file: item id 7 writes key ACTIVITY_ID_7 with value 7 before the dialog starts, so
			// later calls skip it.
			if (!sharedPreferences
					.contains("ACTIVITY_ID_"
							+ item.getId())) {

				sharedPreferences
						.edit()
						.putInt("ACTIVITY_ID_"
								+ item.getId(), item.getId()).commit();

				Intent intent = new Intent(activity,
						BannerDialogActivity.class);
				intent.putExtra("BANNER_DATA_ID", item.getId());
				intent.putExtra("BANNER_DATA_KEY", bannerData.toByteArray());
				intent.putExtra("BANNER_ACTIVITY_CONTROL_NUMBER",
						control.getNumber());
				activity.overridePendingTransition(
						R.anim.loginwindow_appear,
						R.anim.loginwindow_disappear);
				activity.startActivity(intent);

			}
			break;
		default:
			break;
		}
	}
}
