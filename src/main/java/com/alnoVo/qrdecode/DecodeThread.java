package com.alnoVo.qrdecode;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.DecodeHintType;

import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * The thread camera frames are decoded on: it runs a QrDecodeHandler that looks for QR codes.
 */
public class DecodeThread extends Thread {

    private final DecodeCallback mCallback;
    private final CountDownLatch mReady = new CountDownLatch(1);
    private Handler mHandler;

    public DecodeThread(DecodeCallback callback) {
        mCallback = callback;
    }

    /**
     * The decode handler, once the thread has started it.
     */
    public Handler getHandler() {
        try {
            mReady.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return mHandler;
    }

    @Override
    public void run() {
        Looper.prepare();
        Hashtable<DecodeHintType, Object> hints = new Hashtable<>();
        hints.put(DecodeHintType.POSSIBLE_FORMATS, new Vector<>(DecodeFormats.PRIMARY_FORMATS));
        mHandler = new QrDecodeHandler(mCallback, hints);
        mReady.countDown();
        Looper.loop();
    }
}
