/*
 * Handles package install and uninstall callbacks. On install it reports an event for a package
 * with a stored download record and clears that record from the store, the controller and the
 * active task set. Both paths then broadcast ACTION_DOWNLOAD_CHANGE, post the event to static
 * AppInstallListener observers and tell UserManager.
 */
package com.alnoVo.Receiver;

import android.content.Context;
import android.content.Intent;

import com.alnoVo.Configs.BroadcastActions;
import com.alnoVo.Model.PayloadHolder;
import com.alnoVo.View.XxApplication;
import com.alnoVo.cache.DownloadTaskStore;
import com.alnoVo.cache.UserToolStore;
import com.alnoVo.download.AppInstallListener;
import com.alnoVo.module.common.utils.DataReporter;
import com.alnoVo.request2.DownloadTask;
import com.alnoVo.download.DownloadCenter;
import com.alnoVo.download.DownloadController;
import com.alnoVo.update.UpdateManager;
import com.alnoVo.user.UserManager;
import com.alnoVo.util.BrowserUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class InstallReceiver extends BaseInstallReceiver {
	private static final String TAG = "InstallReceiver";
	/**
	 * Created lazily from the first Context seen, then reused by later callbacks on this instance.
	 */
	private DownloadTaskStore downloadTaskStore = null;

	/**
	 * Static, so one list is shared by every instance and by register calls made before any
	 * receiver exists; entries are cast to AppInstallListener when notified.
	 */
	private static ArrayList mReceiverObservers = null;
	
	public InstallReceiver() {
		if (mReceiverObservers == null)
			mReceiverObservers = new ArrayList();
	}

	public static void register(AppInstallListener observer) {
		if (mReceiverObservers == null)
			mReceiverObservers = new ArrayList();

		mReceiverObservers.add(observer);
	}

	public static void unregister(AppInstallListener observer) {
		if (mReceiverObservers == null)
			mReceiverObservers = new ArrayList();

		mReceiverObservers.remove(observer);
	}

	public static void notifyAllObserver(final boolean isInstall, final String pkgName) {
		// Observers run later on the main handler's thread. The Runnable reads mReceiverObservers
		// then, so the list must have been created by a constructor, register or unregister.
		XxApplication.mainHandler.post(new Runnable() {
			@Override
			public void run() {
				Iterator observerIterator = mReceiverObservers.iterator();
				while (observerIterator.hasNext()) {
					((AppInstallListener) observerIterator.next()).onAppEvent(isInstall ? AppInstallListener.DownloadEvent.install
							: AppInstallListener.DownloadEvent.uninstall, pkgName);
				}
			}
		});
	}

	@Override
	protected void onAppInstalled(Context context, String packageName) {
		if (downloadTaskStore == null) {
			downloadTaskStore = new DownloadTaskStore(context);
		}

		// Null means no stored download record for the package, so reporting and cleanup are
		// skipped; the broadcast and notifications below still run.
		PayloadHolder holder = downloadTaskStore.findByPackage(packageName);
		if (holder != null) {

			LinkedHashMap<String, String> eventData = new LinkedHashMap<String, String>();// 用户数据
			// Report fields come from the stored payload's soft data: app name and source.
			eventData.put("name", holder.getPayload().getSoftData().getBaseInfo().getName());
			eventData.put("pkgname", packageName);
			eventData.put("source", holder.getPayload().getSoftData().getSource());
			DataReporter.getInstance().reportEventWithMap("XXDREID_App_Install_Succeed", eventData);

			// Skipped while UpdateManager.updateMap is null.
			if (UpdateManager.updateMap != null) {
				UpdateManager.removeUpdate(packageName, holder);
			}

			DownloadTask downloadTask = DownloadController.getTask(holder.getKey());
			if (downloadTask!=null) {
				// The state is set before dispatch so DownloadCenter listeners see the new value
				// on this task.
				downloadTask.state = 8;
				DownloadCenter.getInstance().dispatchProgress(downloadTask);
			}
			// The record is removed by package, the controller entry by the holder's key, and
			// activeTasks is given the SoftData message itself.
			downloadTaskStore.deleteByPackage(packageName);
			DownloadController.removeDownload(holder.getKey());
			DownloadTask.activeTasks.remove(holder.getPayload().getSoftData());
		}

		// Sent for every installed package, whether or not a record was found.
		Intent intent = new Intent();
		intent.setAction(BroadcastActions.ACTION_DOWNLOAD_CHANGE);
		intent.putExtra("name", "installrecerver");
		intent.putExtra("package", packageName);
		context.sendBroadcast(intent);
		notifyAllObserver(true, packageName);
		// The game list and the virtual copy follow the install.
		UserManager.getInstance().onGameInstalled(packageName);

	}

	@Override
	protected void onAppUninstalled(Context context, String packageName) {
		if (downloadTaskStore == null) {
			downloadTaskStore = new DownloadTaskStore(context);
		}

		// Runs only when the removed package is this app; the null check comes first.
		if (packageName != null && packageName.equals(context.getPackageName())) {
			BrowserUtils.openUrl(context, "http://cdn.helper.example/app_uninstall/");
		}

		UserToolStore userToolDao = new UserToolStore(context);

		Intent intent = new Intent();
		intent.setAction(BroadcastActions.ACTION_DOWNLOAD_CHANGE);
		intent.putExtra("name", "uninstallrecerver");
		intent.putExtra("package", packageName);
		context.sendBroadcast(intent);

		if (userToolDao.findByPackage(packageName) != null) {
			userToolDao.deleteByPackage(packageName);
		}

		notifyAllObserver(false, packageName);
		UserManager.getInstance().onGameUninstalled(packageName);

	}
}
