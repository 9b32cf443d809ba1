/*
 * Receives lifecycle events as a LifecycleCallbacks and forwards each one, in registration order,
 * to every ActivityLifecycleListener added through the static addListener. Activity events are
 * logged under the tag VirtualComponent before being forwarded; application events are forwarded
 * without logging. The listener list is static, so every instance dispatches to the same
 * listeners, and handleIntent forwards nothing.
 */
package com.alnoVo.os;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.alnoVo.component.LifecycleCallbacks;
import com.alnoVo.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class LifecycleDispatcher implements LifecycleCallbacks {
    /**
     * A plain ArrayList: duplicates are kept, so a listener added twice hears each event twice.
     * Adding from inside a callback during dispatch would throw ConcurrentModificationException.
     */
    private static List<ActivityLifecycleListener> listeners = new ArrayList<>();

    /**
     * No null check is done; a null entry would throw during the next dispatch.
     */
    public static void addListener(ActivityLifecycleListener activityLifecycleListener) {
        listeners.add(activityLifecycleListener);
    }

    @SuppressLint("PrivateApi")
    @Override
    public void onApplicationCreate(Application application) {
        for (ActivityLifecycleListener listener : listeners) {
            listener.onApplicationCreate(application);
        }
    }

    @Override
    public void onApplicationTerminate(Application application) {
        for (ActivityLifecycleListener listener : listeners) {
            listener.onApplicationTerminate(application);
        }
    }

    @Override
    public void beforeActivityCreate(Activity activity) {
        // The log line comes before the listeners run, so it precedes anything they log.
        Logger.info("VirtualComponent", "beforeActivityCreate " + activity);
        for (ActivityLifecycleListener listener : listeners) {
            listener.beforeActivityCreate(activity);
        }
    }

    @Override
    public void beforeActivityResume(Activity activity) {
        Logger.info("VirtualComponent", "beforeActivityResume " + activity);
        for (ActivityLifecycleListener listener : listeners) {
            listener.beforeActivityResume(activity);
        }
    }

    @Override
    public void beforeActivityPause(Activity activity) {
        Logger.info("VirtualComponent", "beforeActivityPause " + activity);
        for (ActivityLifecycleListener listener : listeners) {
            listener.beforeActivityPause(activity);
        }
    }

    @Override
    public void beforeActivityDestroy(Activity activity) {
        Logger.info("VirtualComponent", "beforeActivityDestroy " + activity);
        for (ActivityLifecycleListener listener : listeners) {
            listener.beforeActivityDestroy(activity);
        }
    }

    @Override
    public void afterActivityCreate(Activity activity) {
        Logger.info("VirtualComponent", "afterActivityCreate " + activity);
        for (ActivityLifecycleListener listener : listeners) {
            listener.afterActivityCreate(activity);
        }
    }

    @Override
    public void afterActivityResume(Activity activity) {
        Logger.info("VirtualComponent", "afterActivityResume " + activity);
        for (ActivityLifecycleListener listener : listeners) {
            listener.afterActivityResume(activity);
        }
    }

    @Override
    public void afterActivityPause(Activity activity) {
        Logger.info("VirtualComponent", "afterActivityPause " + activity);
        for (ActivityLifecycleListener listener : listeners) {
            listener.afterActivityPause(activity);
        }
    }

    @Override
    public void afterActivityDestroy(Activity activity) {
        Logger.info("VirtualComponent", "afterActivityDestroy " + activity);
        for (ActivityLifecycleListener listener : listeners) {
            listener.afterActivityDestroy(activity);
        }
    }

    /**
     * Intents are not passed to listeners.
     */
    @Override
    public void handleIntent(Intent intent) {
    }
}
