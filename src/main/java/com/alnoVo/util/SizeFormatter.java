package com.alnoVo.util;

import java.util.Locale;

/**
 * File sizes, counts, durations and prices for display.
 */
public class SizeFormatter {
    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    /** A size in bytes with one decimal from KB on: 512 -> 512B, 1536 -> 1.5KB, 1048576 -> 1MB. */
    public static String formatSize(long bytes) {
        if (bytes < 1024) {
            return Math.max(bytes, 0) + UNITS[0];
        }
        double value = bytes;
        int unit = 0;
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return StringUtils.trimZero(String.format(Locale.US, "%.1f", value)) + UNITS[unit];
    }

    /** A rate or size given as a decimal number of bytes. */
    public static String formatSize(double bytes) {
        return formatSize((long) bytes);
    }

    public static String format(long bytes) {
        return formatSize(bytes);
    }

    /** A count with the given decimals in 万 (10^4) or 亿 (10^8): 12345, 1 -> 1.2万. */
    public static String formatCount(int count, int decimals) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        String pattern = "%." + Math.max(decimals, 0) + "f";
        if (count < 100000000) {
            return stripZeros(String.format(Locale.US, pattern, count / 10000.0)) + "万";
        }
        return stripZeros(String.format(Locale.US, pattern, count / 100000000.0)) + "亿";
    }

    public static String format(int count, int decimals) {
        return formatCount(count, decimals);
    }

    public static String formatSize(int count, int decimals) {
        return formatCount(count, decimals);
    }

    /** A time in milliseconds: 850 -> 850毫秒, 1500 -> 1.5秒. */
    public static String formatTime(int millis) {
        if (millis < 1000) {
            return Math.max(millis, 0) + "毫秒";
        }
        return StringUtils.trimZero(String.format(Locale.US, "%.1f", millis / 1000.0)) + "秒";
    }

    /** A duration in seconds in its two largest units: 90061 -> 1天1小时, 3660 -> 1小时1分钟. */
    public static String formatDuration(long seconds) {
        if (seconds <= 0) {
            return "0分钟";
        }
        long days = seconds / 86400;
        long hours = seconds % 86400 / 3600;
        long minutes = seconds % 3600 / 60;
        if (days > 0) {
            return days + "天" + (hours > 0 ? hours + "小时" : "");
        }
        if (hours > 0) {
            return hours + "小时" + (minutes > 0 ? minutes + "分钟" : "");
        }
        return Math.max(minutes, 1) + "分钟";
    }

    /**
     * What a bought script cost: the amount in fen as yuan (1200 -> ¥12.00), or 免费 when nothing
     * was paid. The code does not name the pay types, so payType is not shown.
     */
    public static String formatPayType(int payType, int payAmount) {
        if (payAmount <= 0) {
            return "免费";
        }
        return String.format(Locale.US, "¥%.2f", payAmount / 100.0);
    }

    private static String stripZeros(String number) {
        if (number.indexOf('.') < 0) {
            return number;
        }
        number = number.replaceAll("0+$", "");
        return number.endsWith(".") ? number.substring(0, number.length() - 1) : number;
    }
}
