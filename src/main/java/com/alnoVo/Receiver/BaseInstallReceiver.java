package com.alnoVo.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Turns the package added and removed broadcasts into two calls naming the package. A removal that
 * is half of a replacement (update) is not reported.
 */
public abstract class BaseInstallReceiver extends BroadcastReceiver {

    public BaseInstallReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        Uri data = intent.getData();
        String packageName = data != null ? data.getSchemeSpecificPart() : null;
        if (packageName == null) {
            return;
        }
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            onAppInstalled(context, packageName);
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())
                && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            onAppUninstalled(context, packageName);
        }
    }

    protected abstract void onAppInstalled(Context context, String packageName);

    protected abstract void onAppUninstalled(Context context, String packageName);
}
