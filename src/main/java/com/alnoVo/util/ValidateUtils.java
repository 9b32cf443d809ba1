package com.alnoVo.util;

/**
 * Checks of contact input: e-mail, QQ number, mobile number.
 */
public class ValidateUtils {
    private static final String EMAIL = "[A-Za-z0-9._%+\\-]+@[A-Za-z0-9.\\-]+\\.[A-Za-z]{2,}";
    /** QQ numbers: 5 to 11 digits, not starting with 0. */
    private static final String QQ = "[1-9]\\d{4,10}";

    public static boolean isEmail(String text) {
        return text != null && text.trim().matches(EMAIL);
    }

    public static boolean isQQ(String text) {
        return text != null && text.trim().matches(QQ);
    }

    public static boolean isPhone(String text) {
        return PhoneNumberUtil.isValidPhoneNumber(text);
    }

    public static boolean isPhoneNumber(String text) {
        return PhoneNumberUtil.isValidPhoneNumber(text);
    }
}
