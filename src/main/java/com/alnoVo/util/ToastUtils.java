package com.alnoVo.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toasts shown on the main thread from any thread. Without a Context the application context is
 * used. Several names of one operation are kept because the callers use them all.
 */
public class ToastUtils {
    private static final int LONG_THRESHOLD_MS = 2000;
    private static Handler sHandler;

    private static void post(final Context context, final CharSequence text, final int duration) {
        if (text == null) {
            return;
        }
        final Context ctx = context != null ? context.getApplicationContext() : AppContext.getContext();
        if (ctx == null) {
            return;
        }
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ctx, text, duration).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            synchronized (ToastUtils.class) {
                if (sHandler == null) {
                    sHandler = new Handler(Looper.getMainLooper());
                }
            }
            sHandler.post(show);
        }
    }

    private static String text(Context context, int resId) {
        Context ctx = context != null ? context : AppContext.getContext();
        return ctx == null ? null : ctx.getString(resId);
    }

    // text

    public static void show(String text) {
        post(null, text, Toast.LENGTH_SHORT);
    }

    /** Shows text short, or long when durationMs is above 2 s. */
    public static void show(String text, int durationMs) {
        post(null, text, durationMs > LONG_THRESHOLD_MS ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String text) {
        post(context, text, Toast.LENGTH_SHORT);
    }

    /** Shows text, long when isLong is true. */
    public static void show(Context context, String text, boolean isLong) {
        post(context, text, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    public static void showText(String text) {
        show(text);
    }

    public static void showText(Context context, String text) {
        show(context, text);
    }

    public static void showToast(String text) {
        show(text);
    }

    public static void showToast(Context context, String text) {
        show(context, text);
    }

    public static void showInContext(Context context, String text) {
        show(context, text);
    }

    // string resources

    public static void show(int resId) {
        show((Context) null, resId);
    }

    public static void show(Context context, int resId) {
        post(context, text(context, resId), Toast.LENGTH_SHORT);
    }

    public static void showToast(int resId) {
        show(resId);
    }

    public static void showToast(Context context, int resId) {
        show(context, resId);
    }

    public static void showMessage(int resId) {
        show(resId);
    }

    public static void showById(int resId) {
        show(resId);
    }

    public static void showRes(int resId) {
        show(resId);
    }

    public static void showRes(Context context, int resId) {
        show(context, resId);
    }

    public static void showResource(int resId) {
        show(resId);
    }

    public static void showResource(Context context, int resId) {
        show(context, resId);
    }
}
