package com.alnoVo.titleitem;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * A title row of the float window lists: text, its look, and an optional click.
 */
public class TitleItem {
    private String mText;
    private int mTextColor = Color.BLACK;
    private int mTextSize = 14;
    private int mPadding = 10;
    private Drawable mBackground;
    private View.OnClickListener mOnClickListener;

    public TitleItem setText(String text) {
        mText = text;
        return this;
    }

    public TitleItem setTextColor(int color) {
        mTextColor = color;
        return this;
    }

    /**
     * In sp.
     */
    public TitleItem setTextSize(int size) {
        mTextSize = size;
        return this;
    }

    /**
     * In dp.
     */
    public TitleItem setPadding(int padding) {
        mPadding = padding;
        return this;
    }

    public TitleItem setBackground(Drawable background) {
        mBackground = background;
        return this;
    }

    public TitleItem setOnClickListener(View.OnClickListener listener) {
        mOnClickListener = listener;
        return this;
    }

    public String getText() {
        return mText;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public int getTextSize() {
        return mTextSize;
    }

    public int getPadding() {
        return mPadding;
    }

    public Drawable getBackground() {
        return mBackground;
    }

    public View.OnClickListener getOnClickListener() {
        return mOnClickListener;
    }
}
