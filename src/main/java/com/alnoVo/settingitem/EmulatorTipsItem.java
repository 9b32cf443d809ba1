/*
 * Item with type 2, which RootMethodAdapter draws as EmptyHolder.
 */
package com.alnoVo.settingitem;

import com.alnoVo.selection.SelectableItem;

public class EmulatorTipsItem extends SelectableItem {

    @Override
    public int getItemType() {
        return 2;
    }
}
