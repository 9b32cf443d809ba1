package com.alnoVo.util;

/**
 * Mainland China mobile numbers: 11 digits, starting with 13 to 19.
 */
public class PhoneNumberUtil {
    private static final String MOBILE = "1[3-9]\\d{9}";

    public static boolean isValidPhoneNumber(String phone) {
        return phone != null && phone.trim().matches(MOBILE);
    }

    public static boolean isValidPhone(String phone) {
        return isValidPhoneNumber(phone);
    }
}
