/*
 * Contract for observers of application create and terminate and of activity create, resume, pause
 * and destroy, each with a before and an after hook.
 */
package com.alnoVo.os;

import android.app.Activity;
import android.app.Application;

public interface ActivityLifecycleListener {
    void onApplicationCreate(Application application);

    void onApplicationTerminate(Application application);

    void beforeActivityCreate(Activity activity);

    void beforeActivityResume(Activity activity);

    void beforeActivityPause(Activity activity);

    void beforeActivityDestroy(Activity activity);

    void afterActivityCreate(Activity activity);

    void afterActivityResume(Activity activity);

    void afterActivityPause(Activity activity);

    void afterActivityDestroy(Activity activity);
}
