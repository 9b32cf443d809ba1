package com.alnoVo.listitem;

/**
 * A divider row of a list: its colour and its height in dp.
 */
public class DividerItem {
    public int color;
    public float height;
}
