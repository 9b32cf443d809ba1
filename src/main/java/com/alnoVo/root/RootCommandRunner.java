package com.alnoVo.root;

import com.alnoVo.log.Logger;

/**
 * Tries to bring the root shell up: up to retryCount connects, delaySeconds apart, within
 * timeoutSeconds. Blocks, so it is run off the main thread.
 */
public class RootCommandRunner {

    private static final String TAG = "RootCommandRunner";

    public static void run(int retryCount, boolean silent, int delaySeconds, int timeoutSeconds) {
        RootManager manager = RootManager.getInstance();
        manager.setSilent(silent);
        long deadline = System.currentTimeMillis() + timeoutSeconds * 1000L;
        for (int i = 0; i < retryCount && System.currentTimeMillis() < deadline; i++) {
            if (i > 0 && delaySeconds > 0) {
                try {
                    Thread.sleep(delaySeconds * 1000L);
                } catch (InterruptedException e) {
                    return;
                }
            }
            manager.connect();
            if (manager.isConnected()) {
                Logger.debug(TAG, "root shell up after " + (i + 1) + " tries");
                return;
            }
        }
        Logger.debug(TAG, "root shell not available");
    }
}
