package com.alnoVo.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.alnoVo.log.Logger;

import java.io.IOException;

/**
 * The back camera for QR scanning: opens it onto a preview surface and hands single preview
 * frames to a decode handler.
 */
@SuppressWarnings("deprecation")
public class CameraManager {

    private static final String TAG = "CameraManager";

    private static CameraManager sInstance;

    private Camera mCamera;
    private boolean mPreviewing;

    private CameraManager() {
    }

    public static synchronized CameraManager getInstance() {
        if (sInstance == null) {
            sInstance = new CameraManager();
        }
        return sInstance;
    }

    /**
     * Opens the camera onto holder's surface; throws when there is no camera or no permission.
     */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        if (mCamera == null) {
            mCamera = Camera.open();
            if (mCamera == null) {
                throw new IOException("no back camera");
            }
            mCamera.setDisplayOrientation(90);
        }
        mCamera.setPreviewDisplay(holder);
    }

    public synchronized void closeDriver() {
        if (mCamera != null) {
            stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    public synchronized void startPreview() {
        if (mCamera != null && !mPreviewing) {
            mCamera.startPreview();
            mPreviewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (mCamera != null && mPreviewing) {
            mCamera.setOneShotPreviewCallback(null);
            mCamera.stopPreview();
            mPreviewing = false;
        }
    }

    /**
     * Sends the next preview frame to handler as message what: obj the NV21 data, arg1 its width,
     * arg2 its height.
     */
    public synchronized void requestPreviewFrame(final Handler handler, final int what) {
        if (mCamera == null || !mPreviewing) {
            Logger.debug(TAG, "no preview to take a frame from");
            return;
        }
        mCamera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                Camera.Size size = camera.getParameters().getPreviewSize();
                handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
            }
        });
    }

    public FrameSource buildFrameSource(byte[] data, int width, int height) {
        return new FrameSource(data, width, height);
    }
}
