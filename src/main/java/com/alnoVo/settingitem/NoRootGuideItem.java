/*
 * Item with type 3, which RootMethodAdapter draws as ScriptStateHolder.
 */
package com.alnoVo.settingitem;

import com.alnoVo.selection.SelectableItem;

public class NoRootGuideItem extends SelectableItem {
    @Override
    public int getItemType() {
        return 3;
    }
}
