package com.alnoVo.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The phone's own number, to prefill phone fields.
 */
public class PhoneInfoUtil {

    /** The SIM's line number without the +86 prefix; "" when unknown or not permitted. */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getPhoneNumber(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String number = tm == null ? null : tm.getLine1Number();
            if (number == null) {
                return "";
            }
            return number.startsWith("+86") ? number.substring(3) : number;
        } catch (Exception e) {
            return "";
        }
    }
}
