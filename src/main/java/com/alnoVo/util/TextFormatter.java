package com.alnoVo.util;

/**
 * Gift counts for display.
 */
public class TextFormatter {

    /** Remaining of total, e.g. 12/100. */
    public static String formatRemain(int remain, int total) {
        return Math.max(remain, 0) + "/" + Math.max(total, 0);
    }

    public static String formatCount(int remain, int total) {
        return formatRemain(remain, total);
    }
}
