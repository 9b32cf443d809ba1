package com.alnoVo.qrcode;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alnoVo.camera.CameraManager;
import com.alnoVo.log.Logger;
import com.alnoVo.qrdecode.DecodeCallback;
import com.alnoVo.qrdecode.DecodeThread;
import com.alnoVo.qrresult.QrResultHandler;
import com.alnoVo.qrresult.ScanCallback;
import com.alnoVo.util.ToastUtils;
import com.google.zxing.Result;

/**
 * Camera QR scanner: decodes preview frames one at a time until a code is found, then hands its
 * text to QrResultHandler.
 */
public class QRCodeScanActivity extends Activity implements SurfaceHolder.Callback, DecodeCallback {

    private static final String TAG = "QRCodeScanActivity";
    /** Message of QrDecodeHandler: a camera frame, and quit. */
    private static final int MSG_FRAME = 0;
    private static final int MSG_QUIT = 2;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private SurfaceView mSurfaceView;
    private boolean mSurfaceReady;
    private DecodeThread mDecodeThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        // dark behind the white hint until the camera's preview shows
        root.setBackgroundColor(Color.BLACK);
        mSurfaceView = new SurfaceView(this);
        root.addView(mSurfaceView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        TextView hint = new TextView(this);
        hint.setText("将二维码放入框内，即可自动扫描");
        hint.setTextColor(Color.WHITE);
        hint.setPadding(0, 0, 0, 96);
        root.addView(hint, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceHolder holder = mSurfaceView.getHolder();
        holder.addCallback(this);
        // null only from a test host's stand-in holder
        mSurfaceReady = holder.getSurface() != null && holder.getSurface().isValid();
        if (mSurfaceReady) {
            startScan(holder);
        }
    }

    @Override
    protected void onPause() {
        stopScan();
        mSurfaceView.getHolder().removeCallback(this);
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!mSurfaceReady) {
            mSurfaceReady = true;
            startScan(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceReady = false;
    }

    private void startScan(SurfaceHolder holder) {
        try {
            CameraManager.getInstance().openDriver(holder);
        } catch (Exception e) {
            Logger.error(TAG, e);
            ToastUtils.show("无法打开相机");
            finish();
            return;
        }
        mDecodeThread = new DecodeThread(this);
        mDecodeThread.start();
        CameraManager.getInstance().startPreview();
        requestFrame();
    }

    private void stopScan() {
        if (mDecodeThread != null) {
            mDecodeThread.getHandler().sendEmptyMessage(MSG_QUIT);
            mDecodeThread = null;
        }
        CameraManager.getInstance().closeDriver();
    }

    private void requestFrame() {
        if (mDecodeThread != null) {
            CameraManager.getInstance().requestPreviewFrame(mDecodeThread.getHandler(), MSG_FRAME);
        }
    }

    @Override
    public void onSuccess(final Result result, Bitmap bitmap) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                handleResult(result.getText());
            }
        });
    }

    @Override
    public void onNotFound() {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                requestFrame();
            }
        });
    }

    @Override
    public void onFailure() {
        onNotFound();
    }

    private void handleResult(String text) {
        new QrResultHandler().handleScanResult(this, text, new ScanCallback() {
            @Override
            public void onRawText(String text) {
                ToastUtils.show(text);
                finish();
            }

            @Override
            public void onHandled(boolean handled) {
                finish();
            }

            @Override
            public void onFailed() {
                ToastUtils.show("网络异常，请重新扫描");
                requestFrame();
            }
        });
    }
}
