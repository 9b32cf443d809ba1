/*
 * Singleton that mirrors the screen into an ImageReader through a MediaProjection virtual display
 * and dumps the latest frame into one fixed raw file. startProjection runs first, after consent;
 * it records the screen size and density, stores the projection and builds the display. Callers
 * then poll captureToFile, which writes a frame when the reader's listener has flagged a new one,
 * or after six idle calls, and returns the file path. The file holds three little-endian ints
 * (width, height, 1) followed by RGBA rows without stride padding. Zeroed pixels are written
 * instead when the display is off or writing fails.
 */
package com.alnoVo.capture;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.alnoVo.log.Logger;
import com.alnoVo.storage.StoragePaths;
import com.alnoVo.util.AppContext;
import com.alnoVo.util.FileUtil;
import com.alnoVo.util.ScreenUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ScreenCapturer {
    /**
     * Created eagerly at class load, so the output file is prepared before the first capture.
     */
    private static ScreenCapturer instance = new ScreenCapturer();
    private MediaProjection mediaProjection;
    private VirtualDisplay virtualDisplay;
    private ImageReader imageReader = null;
    private boolean virtualDisplayReady = false;
    /**
     * Set on the main looper by the image listener and cleared by captureToFile, which may run on
     * another thread.
     */
    private volatile AtomicBoolean frameAvailable = new AtomicBoolean(false);
    private boolean projectionStarted = false;
    private Handler handler;
    /**
     * Counts consecutive captureToFile calls without a new frame; only a successfully acquired
     * image resets it.
     */
    private int idleFrameCount = 0;
    private WindowManager windowManager;
    private int densityDpi;
    private int width;
    private int height;
    private OutputPathHolder outputPath = new OutputPathHolder();
    private int lastRotation = -1;

    private ScreenCapturer() {
        // Every capture overwrites this single file; readers always get the same path back.
        outputPath.setPath(StoragePaths.getDataDir() + "/screenshot_main.raw");
        FileUtil.prepareFile(outputPath.getPath());
    }

    public static ScreenCapturer getInstance() {
        return instance;
    }

    public WindowManager getWindowManager() {
        return windowManager;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Double-checked locking builds the reader and display only once; any exception releases the
     * projection and returns false.
     */
    private boolean setupVirtualDisplay() {
        try {
            if (!virtualDisplayReady) {
                synchronized (this) {
                    if (!virtualDisplayReady) {
                        // The reader holds two images, so acquireLatestImage can drop an older
                        // frame instead of behaving like acquireNextImage.
                        imageReader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 2);
                        virtualDisplay = mediaProjection.createVirtualDisplay(
                                "ScreenRecorder-display",
                                width, height,
                                densityDpi,
                                DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC,
                                imageReader.getSurface(), null, null);
                        virtualDisplayReady = true;
                        imageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
                            @Override
                            public void onImageAvailable(ImageReader reader) {
                                // The listener only raises the flag; the frame itself is read
                                // later by captureToFile.
                                frameAvailable.set(true);
                            }
                        }, handler);
                    }
                }
            }
        } catch (Exception e) {
            release();
            return false;
        }

        return true;
    }

    void startProjection(final MediaProjection mp) {
        // The handler must exist before setupVirtualDisplay, which attaches the image listener to
        // it on the main looper.
        handler = new Handler(Looper.getMainLooper());
        // Metrics are read before the display is built, because the reader and the display take
        // their size and density from them.
        initScreenMetrics();
        mediaProjection = mp;
        projectionStarted = true;
        setupVirtualDisplay();
    }

    /**
     * The window manager is cached after the first lookup; if none is available, width and height
     * stay 0.
     */
    private void initScreenMetrics() {
        if (windowManager == null) {
            windowManager = (WindowManager) AppContext.getContext().getSystemService(Context.WINDOW_SERVICE);
        }

        if (windowManager != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(metrics);
            densityDpi = metrics.densityDpi;

            width = ScreenUtils.getScreenWidth();
            height = ScreenUtils.getScreenHeight();
        }
    }

    /**
     * Runs the writer synchronously on the caller's thread; a null image (none pending, or acquire
     * threw) still produces a blank file.
     */
    private void saveLatestImage() {
        Image image = null;
        try {
            image = imageReader.acquireLatestImage();
        } catch (Exception e) {
            e.printStackTrace();
        }

        new RawImageWriter(image).run();
        if (image != null) {
            idleFrameCount = 0;
            // Closing frees the reader slot; with only two slots, unclosed images would make later
            // acquires fail.
            image.close();
        }
    }

    /**
     * The setupVirtualDisplay call does nothing once the display is ready.
     */
    public String captureToFile() {
        setupVirtualDisplay();
        if (frameAvailable.get()) {
            frameAvailable.set(false);
            saveLatestImage();
        } else {
            // no new frame: after several calls in a row, write whatever the reader holds anyway
            ++idleFrameCount;
            // Example: calls 1 to 5 without a frame leave the file unchanged; from call 6 on,
            // every call writes, until an acquire returns an image and resets the count.
            if (idleFrameCount >= 6) {
                saveLatestImage();
            }
        }

        // The path is returned whether or not the file was rewritten on this call.
        return outputPath.getPath();
    }

    /**
     * Stops the display and projection; exceptions are only printed.
     */
    public void release() {
        try {
            if (virtualDisplay != null) {
                virtualDisplay.release();
            }

            if (mediaProjection != null) {
                mediaProjection.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Although it is a Runnable, saveLatestImage calls run directly, so the write blocks the
     * caller.
     */
    private class RawImageWriter implements Runnable {
        private Image image;

        public RawImageWriter(Image image) {
            this.image = image;
        }

        @Override
        public void run() {
            boolean success = true;
            try {
                String flashState = "";
                // The state name is used only for the log line; unlisted states leave it empty.
                switch (ScreenCapturer.getInstance().getWindowManager().getDefaultDisplay().getState()) {
                    case Display.STATE_UNKNOWN:
                        flashState = "STATE_UNKNOWN";
                        break;
                    case Display.STATE_OFF:
                        flashState = "STATE_OFF";
                        break;
                    case Display.STATE_ON:
                        flashState = "STATE_ON";
                        break;
                    case Display.STATE_DOZE:
                        flashState = "STATE_DOZE";
                        break;
                    case Display.STATE_DOZE_SUSPEND:
                        flashState = "STATE_DOZE_SUSPEND";
                        break;
                    case Display.STATE_VR:
                        flashState = "STATE_VR";
                        break;

                }
                Logger.info("RawBitmapUtil", "display state " + flashState);
                // When the display is off, a blank frame is written instead of the captured image.
                if (ScreenCapturer.getInstance().getWindowManager().getDefaultDisplay().getState() != Display.STATE_OFF) {
                    if (image != null) {
                        Image.Plane[] planes = image.getPlanes();
                        ByteBuffer byteBuffer = planes[0].getBuffer();
                        int pixelStride = planes[0].getPixelStride();
                        int rowStride = planes[0].getRowStride();
                        long startTime = System.currentTimeMillis();
                        int width = image.getWidth();
                        int height = image.getHeight();
                        // One row of pixel data, e.g. 1080 pixels times a pixel stride of 4 gives
                        // 4320 bytes.
                        byte[] buffer = new byte[width * pixelStride];
                        try {
                            // header: width, height, 1 (little endian), then the rows without their padding
                            FileOutputStream ios = new FileOutputStream(new File(outputPath.getPath()));
                            ios.write(toLittleEndianBytes(width));
                            ios.write(toLittleEndianBytes(height));
                            ios.write(toLittleEndianBytes(1));
                            for (int y = 0; y < height; ++y) {
                                // Each row copies width*pixelStride bytes, then reads and discards
                                // the rest of rowStride. For example, a row stride of 4352 with
                                // 4320 pixel bytes leaves 32 padding bytes, which are discarded.
                                byteBuffer.get(buffer, 0, width * pixelStride);
                                ios.write(buffer, 0, width * pixelStride);
                                byteBuffer.get(buffer, 0, rowStride - width * pixelStride);
                            }
                            ios.flush();
                            ios.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                            success = false;
                        }
                        Logger.debug("RawBitmapUtil", "RawBitmapUtil截图为原始数据耗时毫微秒：" + (System.currentTimeMillis() - startTime));
                    } else {
                        Logger.debug("RawBitmapUtil", "image为空");
                        success = false;
                    }
                } else {
                    success = writeBlankImage();
                    Logger.debug("RawBitmapUtil", "generateWhiteImage");
                }


                // A null image or a failed write falls back to a blank frame, so the file always
                // has a complete header and body.
                if (!success) {
                    writeBlankImage();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only the reference is dropped; saveLatestImage closes the image.
            image = null;
            Logger.debug("RawBitmapUtil", "write main done");
        }

        /**
         * Least significant byte first, e.g. 1080 (0x438) becomes 38 04 00 00.
         */
        private byte[] toLittleEndianBytes(int value) {
            byte[] bytes = new byte[4];
            bytes[0] = (byte) (value & 0xFF);
            bytes[1] = (byte) ((value >> 8) & 0xFF);
            bytes[2] = (byte) ((value >> 16) & 0xFF);
            bytes[3] = (byte) ((value >> 24) & 0xFF);
            return bytes;
        }

        /**
         * Uses the capturer's measured size rather than an image size, at 4 zero bytes per pixel.
         * For example, 1080x2340 yields 12 header bytes plus 4320 times 2340 bytes, 10,108,812
         * bytes in total.
         */
        private boolean writeBlankImage() {
            boolean success = true;
            try {
                FileOutputStream ios = new FileOutputStream(new File(outputPath.getPath()));
                ios.write(toLittleEndianBytes(ScreenCapturer.getInstance().getWidth()));
                ios.write(toLittleEndianBytes(ScreenCapturer.getInstance().getHeight()));
                ios.write(toLittleEndianBytes(1));

                byte[] buffer = new byte[ScreenCapturer.getInstance().getWidth() * 4];

                for (int y = 0; y < ScreenCapturer.getInstance().getHeight(); ++y) {
                    ios.write(buffer, 0, ScreenCapturer.getInstance().getWidth() * 4);
                }
                ios.flush();
                ios.close();
            } catch (Exception e) {
                e.printStackTrace();
                success = false;
            }

            return success;
        }
    }

    private static class OutputPathHolder {
        /**
         * Volatile so a path set on one thread is seen by the writer on another.
         */
        private volatile String path = "";

        public String getPath() {
            return path;
        }

        public void setPath(final String path) {
            this.path = path;
        }
    }
}
