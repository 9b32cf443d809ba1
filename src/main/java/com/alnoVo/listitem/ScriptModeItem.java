package com.alnoVo.listitem;

import com.alnoVo.selection.SelectableItem;

/**
 * Header row of the quick-launch grid: the hint naming the current script mode (view type 100).
 */
public class ScriptModeItem extends SelectableItem {

    @Override
    public int getItemType() {
        return 100;
    }
}
