package com.alnoVo.capture;

import com.alnoVo.util.AppContext;

/**
 * Asks for screen-capture consent through ProjectionActivity before a script that reads the
 * screen starts.
 */
public class ScreenCaptureManager {

    private static ScreenCaptureManager sInstance;

    public interface ScreenCaptureCallback {
        void onGranted();

        void onDenied();
    }

    private ScreenCaptureManager() {
    }

    public static synchronized ScreenCaptureManager getInstance() {
        if (sInstance == null) {
            sInstance = new ScreenCaptureManager();
        }
        return sInstance;
    }

    public void request(final ScreenCaptureCallback callback) {
        ProjectionActivity.launch(AppContext.getContext(), new ProjectionActivity.ProjectionCallback() {
            @Override
            public void onProjectionUnavailable() {
                callback.onDenied();
            }

            @Override
            public void onCaptureReady(ScreenCapturer capturer) {
                callback.onGranted();
            }
        });
    }
}
