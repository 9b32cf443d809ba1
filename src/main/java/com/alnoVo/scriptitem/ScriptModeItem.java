/*
 * List item that carries a RuntimeMode choice; type 1 is drawn by ScriptModeViewHolder in
 * ScriptModeAdapter.
 */
package com.alnoVo.scriptitem;

import com.alnoVo.ipc.ScriptRuntimeManager.RuntimeMode;
import com.alnoVo.selection.SelectableItem;

public class ScriptModeItem extends SelectableItem {

    public RuntimeMode option;

    public RuntimeMode getOption() {
        return option;
    }

    public ScriptModeItem setOption(RuntimeMode option) {
        this.option = option;
        return this;
    }


    @Override
    public int getItemType() {
        // Type numbers are per adapter: RootMethodAdapter reads 1 as a thick divider.
        return 1;
    }
}
