package com.alnoVo.util;

/**
 * Keeps nicknames within the length the app shows.
 */
public class NickNameUtil {

    /** The nickname cut to at most maxLength characters (a character outside the BMP counts once). */
    public static String limitLength(String nickName, int maxLength) {
        if (nickName == null) {
            return "";
        }
        if (maxLength <= 0) {
            return "";
        }
        if (nickName.codePointCount(0, nickName.length()) <= maxLength) {
            return nickName;
        }
        return nickName.substring(0, nickName.offsetByCodePoints(0, maxLength));
    }
}
