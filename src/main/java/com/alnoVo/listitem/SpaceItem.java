package com.alnoVo.listitem;

/**
 * A blank spacer row of the float window lists.
 */
public class SpaceItem {
    private int mColor;
    private int mHeight;

    public SpaceItem setColor(int color) {
        mColor = color;
        return this;
    }

    /**
     * In dp.
     */
    public SpaceItem setHeight(int height) {
        mHeight = height;
        return this;
    }

    public int getColor() {
        return mColor;
    }

    public int getHeight() {
        return mHeight;
    }
}
