/*
 * Item with type 5, which RootMethodAdapter draws as ScriptStateTextHolder.
 */
package com.alnoVo.settingitem;

import com.alnoVo.selection.SelectableItem;

public class ScriptModeStateItem extends SelectableItem {
    @Override
    public int getItemType() {
        return 5;
    }
}
