package com.alnoVo.log;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's tagged logger over android.util.Log. Several names of one level are kept because the
 * callers use them all (debug = d = log, info = i, error = e).
 */
public class Logger {
    /** Debug output on or off; the callers check it before costly debug logs. */
    public static boolean debugEnabled = true;

    public static void debug(String tag, String msg) {
        if (debugEnabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, Throwable e) {
        Log.e(tag, getStackTrace(e));
    }

    public static void e(String tag, Throwable e) {
        error(tag, e);
    }

    public static void exception(String tag, Throwable e) {
        error(tag, e);
    }

    public static void logException(String tag, Throwable e) {
        error(tag, e);
    }

    /** The stack trace of e as text ("" for null). */
    public static String getStackTrace(Throwable e) {
        if (e == null) {
            return "";
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

    public static String stackTraceOf(Throwable e) {
        return getStackTrace(e);
    }

    public static String getStackTraceString(Throwable e) {
        return getStackTrace(e);
    }

    public static String formatThrowable(Throwable e) {
        return getStackTrace(e);
    }

    /** One line of a log file: time, tag and message, ending with a line break. */
    public static String format(String tag, String msg) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        return time + " " + tag + ": " + msg + "\n";
    }
}
