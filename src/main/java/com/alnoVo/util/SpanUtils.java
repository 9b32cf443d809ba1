package com.alnoVo.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * Colours parts of a TextView's text.
 */
public class SpanUtils {

    /** Colours every occurrence of keyword in the view's current text; earlier colours stay. */
    public static void highlightText(TextView view, String keyword, int color) {
        CharSequence text = view.getText();
        if (text == null || keyword == null || keyword.length() == 0) {
            return;
        }
        SpannableString span = new SpannableString(text);
        String plain = text.toString();
        int start = plain.indexOf(keyword);
        while (start >= 0) {
            span.setSpan(new ForegroundColorSpan(color), start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = plain.indexOf(keyword, start + keyword.length());
        }
        view.setText(span);
    }
}
