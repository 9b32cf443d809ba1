/*
 * Maps type 1 to ScriptModeViewHolder and type 2 to a divider BaseModeViewHolder, and throws for
 * any other type.
 */
package com.alnoVo.scriptmode;

import android.view.ViewGroup;

import com.alnoVo.card.BaseCardHolder;
import com.alnoVo.adapter.BaseItemAdapter;
import com.yxxinglin.xzid499447.R;
import com.alnoVo.modeadapter.BaseModeViewHolder;
import com.alnoVo.modeadapter.ScriptModeViewHolder;

public class ScriptModeAdapter extends BaseItemAdapter {
    public ScriptModeAdapter() {
    }

    @Override
    protected BaseCardHolder createHolder(ViewGroup parent, int viewType) {
        // These numbers overlap RootMethodAdapter's, so an item only renders correctly in the
        // adapter whose table defines its type.
        switch (viewType) {
            case 1:
                return new ScriptModeViewHolder(inflate(R.layout.script_item_script_mode, parent));
            case 2:
                return new BaseModeViewHolder(inflate(R.layout.script_item_script_mode_divider, parent));
            default:
                throw new IllegalStateException("invalid type");
        }
    }

}
