package com.alnoVo.util;

import android.text.Html;
import android.text.Spanned;

import java.util.Locale;

/**
 * String helpers for display texts.
 */
public class StringUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /** String.format; without arguments the text is returned as it is. */
    public static String format(String format, Object... args) {
        if (format == null) {
            return "";
        }
        if (args == null || args.length == 0) {
            return format;
        }
        return String.format(format, args);
    }

    /** A count for display: below 10000 as it is, then in 万 (10^4) or 亿 (10^8) with one decimal. */
    public static String formatCount(long count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        if (count < 100000000L) {
            return trimZero(String.format(Locale.US, "%.1f", count / 10000.0)) + "万";
        }
        return trimZero(String.format(Locale.US, "%.1f", count / 100000000.0)) + "亿";
    }

    /** The label with its tag: put into the label's %s when it has one, else in front of it. */
    public static String formatWithTag(String label, String tag) {
        if (label == null) {
            return tag;
        }
        return label.contains("%s") ? String.format(label, tag) : tag + label;
    }

    /** A phone number with its middle digits hidden: 13812345678 -> 138****5678. */
    public static String formatPhone(String phone) {
        if (phone == null || phone.length() < 7) {
            return phone == null ? "" : phone;
        }
        int end = phone.length() - 4;
        StringBuilder sb = new StringBuilder(phone.substring(0, 3));
        for (int i = 3; i < end; i++) {
            sb.append('*');
        }
        return sb.append(phone.substring(end)).toString();
    }

    public static String maskPhoneNumber(String phone) {
        return formatPhone(phone);
    }

    /** Server description text: escaped line breaks ("\n" as two characters) become real ones. */
    public static CharSequence formatText(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("\\r\\n", "\n").replace("\\n", "\n");
    }

    /** HTML text (the server's game introductions) as styled text. */
    @SuppressWarnings("deprecation")
    public static Spanned toSpanned(String html) {
        return Html.fromHtml(html == null ? "" : html);
    }

    /** The text without any white space. */
    public static String removeSpaces(String text) {
        return text == null ? "" : text.replaceAll("\\s+", "");
    }

    static String trimZero(String number) {
        return number.endsWith(".0") ? number.substring(0, number.length() - 2) : number;
    }
}
