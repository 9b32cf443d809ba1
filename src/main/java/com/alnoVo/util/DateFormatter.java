package com.alnoVo.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates for display, in the default time zone. Server times are seconds while local stamps are
 * milliseconds, so a time below 100000000000 (year 5138 in seconds, 1973 in milliseconds) is
 * taken as seconds and a larger one as milliseconds.
 */
public class DateFormatter {
    public static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm";
    /** The same pattern under the name the comment list uses. */
    public static final String DEFAULT_PATTERN = DEFAULT_FORMAT;
    private static final String DATE_PATTERN = "yyyy-MM-dd";
    private static final long SECONDS_LIMIT = 100000000000L;

    static long toMillis(long time) {
        return time < SECONDS_LIMIT ? time * 1000L : time;
    }

    public static String format(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(toMillis(time)));
    }

    /** The day of time, e.g. 2024-05-01. */
    public static String format(long time) {
        return format(time, DATE_PATTERN);
    }

    public static String formatDate(long time) {
        return format(time, DATE_PATTERN);
    }

    /** A duration in seconds as m:ss, or h:mm:ss from one hour on. */
    public static String formatSeconds(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        if (h > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.US, "%02d:%02d", m, s);
    }
}
