package com.alnoVo.download;

/**
 * Hears of packages installed and removed; registered through InstallReceiver.
 */
public interface AppInstallListener {

    enum DownloadEvent {
        install,
        uninstall
    }

    void onAppEvent(DownloadEvent event, String pkg);
}
