package com.alnoVo.multiappevent;

/**
 * A bus event of the multi-app list. Types below 2000 concern the whole list (1001 the request
 * failed, 1002 the list changed, 1003 the APK tool download failed); 2000 and up are one
 * package's clone task (2003 progress, 2008 APK ready, 2010 result, 2011, 2012 row removed).
 */
public class MultiAppEventInfo {

    private int type;
    private String pkgName;
    private int progress;
    private String apkPath;
    private String errorMessage;
    private int result;

    public MultiAppEventInfo setType(int type) {
        this.type = type;
        return this;
    }

    public int getType() {
        return type;
    }

    public boolean isTaskEvent() {
        return type >= 2000;
    }

    public String getPkgName() {
        return pkgName;
    }

    public MultiAppEventInfo setPkgName(String pkgName) {
        this.pkgName = pkgName;
        return this;
    }

    public MultiAppEventInfo setResult(int result) {
        this.result = result;
        return this;
    }

    public int getProgress() {
        return progress;
    }

    public String getApkPath() {
        return apkPath;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public int getResult() {
        return result;
    }
}
