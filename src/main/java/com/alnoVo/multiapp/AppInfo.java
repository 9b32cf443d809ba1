package com.alnoVo.multiapp;

import com.alnoVo.proto.Protocol;

/**
 * One app that can be opened a second time (cloned), as the server lists it, with the state of its
 * clone task: 1003 ready to open, 1002 in progress, 1001 an APK waiting to be installed.
 */
public class AppInfo {

    private final Protocol.MultiAppItem mApp;
    private String mName;
    private boolean mPayEnabled;
    private boolean mShowTip = true;
    private int mState = 1003;
    private int mResult;
    private int mProgress;
    private String mApkPath;
    private boolean mExpanded;

    public AppInfo(Protocol.MultiAppItem app, String name) {
        mApp = app;
        mName = name;
    }

    /** The app as listed: its package name. */
    public Protocol.MultiAppItem getApp() {
        return mApp;
    }

    /** The app's clone options: flag 1 = the clone may pay. */
    public Protocol.MultiAppItem getAppDetail() {
        return mApp;
    }

    public String getName() {
        return mName;
    }

    public AppInfo setName(String name) {
        mName = name;
        return this;
    }

    public AppInfo setPayEnabled(boolean payEnabled) {
        mPayEnabled = payEnabled;
        return this;
    }

    public void setShowTip(boolean showTip) {
        mShowTip = showTip;
    }

    public int getState() {
        return mState;
    }

    public AppInfo setState(int state) {
        mState = state;
        return this;
    }

    public AppInfo setResult(int result) {
        mResult = result;
        return this;
    }

    public int getProgress() {
        return mProgress;
    }

    public AppInfo setProgress(int progress) {
        mProgress = progress;
        return this;
    }

    public String getApkPath() {
        return mApkPath;
    }

    public AppInfo setApkPath(String apkPath) {
        mApkPath = apkPath;
        return this;
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    public void setExpanded(boolean expanded) {
        mExpanded = expanded;
    }
}
