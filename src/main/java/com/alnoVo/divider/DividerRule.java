package com.alnoVo.divider;

/**
 * Decides which items a divider follows: every item but the last.
 */
public class DividerRule {

    public boolean hasDivider(int position, int itemCount) {
        return position < itemCount - 1;
    }
}
