/*
 * Item with type 1, which RootMethodAdapter draws as PlainHolder.
 */
package com.alnoVo.settingitem;

import com.alnoVo.selection.SelectableItem;

public class ThickDividerItem extends SelectableItem {
    @Override
    public int getItemType() {
        return 1;
    }
}
