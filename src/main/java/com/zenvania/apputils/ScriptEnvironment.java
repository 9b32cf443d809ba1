/*
 * Keeps one shared instance that holds four pluggable collaborators: app info, screen, activity
 * lifecycle and in-game data. Code registers implementations through the setters, and any other
 * code fetches them through get() and the matching getter, so registration has to happen before
 * use.
 */
package com.zenvania.apputils;

import com.zenvania.apputils.delegate.ActivityLifeCycleDelegate;
import com.zenvania.apputils.delegate.AppInfoDelegate;
import com.zenvania.apputils.delegate.ScreenDelegate;
import com.zenvania.apputils.ingame.IInGameDataProvider;

public class ScriptEnvironment {

    /**
     * Created eagerly when the class loads, so get() never returns null and always returns this
     * same object.
     */
    private static ScriptEnvironment sScriptEnvironment = new ScriptEnvironment();

    /**
     * Each of these fields stays null until its setter runs. Calling a setter again replaces the
     * earlier value, and passing null clears it.
     */
    private AppInfoDelegate mAppInfoDelegate;
    private ScreenDelegate mScreenDelegate;
    private ActivityLifeCycleDelegate mActivityLifeCycleDelegate;
    private IInGameDataProvider mInGameDataProvider;

    /**
     * The private constructor keeps sScriptEnvironment the only instance.
     */
    private ScriptEnvironment() {}

    public static ScriptEnvironment get() {
        return sScriptEnvironment;
    }

    public ActivityLifeCycleDelegate getActivityLifeCycleDelegate() {
        return mActivityLifeCycleDelegate;
    }

    public AppInfoDelegate getAppInfoDelegate() {
        return mAppInfoDelegate;
    }

    public IInGameDataProvider getInGameDataProvider() {
        return mInGameDataProvider;
    }

    public ScreenDelegate getScreenDelegate() {
        return mScreenDelegate;
    }

    public void setActivityLifeCycleDelegate(ActivityLifeCycleDelegate activityLifeCycleDelegate) {
        mActivityLifeCycleDelegate = activityLifeCycleDelegate;
    }

    public void setAppInfoDelegate(AppInfoDelegate appInfoDelegate) {
        this.mAppInfoDelegate = appInfoDelegate;
    }

    public void setInGameDataProvider(IInGameDataProvider inGameDataProvider) {
        mInGameDataProvider = inGameDataProvider;
    }

    public void setScreenDelegate(ScreenDelegate screenDelegate) {
        this.mScreenDelegate = screenDelegate;
    }
}
