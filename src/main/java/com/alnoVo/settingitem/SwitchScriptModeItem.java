/*
 * Item with type 6, which RootMethodAdapter draws as ModeHolder.
 */
package com.alnoVo.settingitem;

import com.alnoVo.selection.SelectableItem;

public class SwitchScriptModeItem extends SelectableItem {
    @Override
    public int getItemType() {
        return 6;
    }
}
