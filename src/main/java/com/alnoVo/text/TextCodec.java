package com.alnoVo.text;

import android.icu.text.Transliterator;
import android.os.Build;

/**
 * Turns app names into sort keys: Chinese characters become lower-case pinyin, so names sort
 * alphabetically ("王者荣耀" -> "wang zhe rong yao"). Needs the system transliterator (Android 10+).
 */
public class TextCodec {
    private static Transliterator sTransliterator;

    public static synchronized String convert(String text) throws TextCodecException {
        if (text == null) {
            return "";
        }
        try {
            if (Build.VERSION.SDK_INT < 29) {
                throw new IllegalStateException("no transliterator before Android 10");
            }
            if (sTransliterator == null) {
                sTransliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
            }
            return sTransliterator.transliterate(text);
        } catch (RuntimeException e) {
            throw new TextCodecException("cannot convert " + text, e);
        }
    }
}
