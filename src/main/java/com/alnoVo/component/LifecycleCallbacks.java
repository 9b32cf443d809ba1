package com.alnoVo.component;

import android.content.Intent;

import com.alnoVo.os.ActivityLifecycleListener;

/**
 * Application and activity lifecycle hooks, plus the intents a component is handed.
 */
public interface LifecycleCallbacks extends ActivityLifecycleListener {
    void handleIntent(Intent intent);
}
