package com.alnoVo.config;

import android.content.res.Configuration;

/**
 * Observers of device configuration changes (rotation, locale), fed by ipc.ProcessProvider.
 */
public interface ConfigurationObserver {

    interface ConfigurationChangedListener {
        void onConfigurationChanged(Configuration config);
    }
}
