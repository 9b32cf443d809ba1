package com.alnoVo.appmanager;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps an EditText at most maxLength characters long: extra input is cut off at the end.
 */
public class LengthLimitWatcher implements TextWatcher {
    private final EditText mEditText;
    private final int mMaxLength;

    public LengthLimitWatcher(EditText editText, int maxLength) {
        mEditText = editText;
        mMaxLength = maxLength;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > mMaxLength) {
            s.delete(mMaxLength, s.length());
            mEditText.setSelection(s.length());
        }
    }
}
