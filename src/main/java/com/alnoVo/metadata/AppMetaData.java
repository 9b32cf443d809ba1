/*
 * Builds a new Bundle holding the app's manifest meta-data, with any entries in extraMetaData
 * copied over it so they win on a shared key. It returns null when there is no context or the
 * package lookup fails.
 */
package com.alnoVo.metadata;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.alnoVo.util.AppContext;

public class AppMetaData {
	private static Bundle extraMetaData;

	public static Bundle getMetaData() {
		Context context = AppContext.getContext();
		if (context != null) {
			try {
				ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
				Bundle metaData = new Bundle();
				metaData.putAll(ai.metaData);
				if (extraMetaData != null) {
					metaData.putAll(extraMetaData);
				}
				return metaData;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
}
