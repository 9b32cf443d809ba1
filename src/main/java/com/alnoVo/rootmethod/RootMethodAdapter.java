/*
 * Maps numeric item types to view holders and their layouts. The numbers match getItemType in the
 * settingitem classes: 1 ThickDividerItem to PlainHolder, 2 EmulatorTipsItem to EmptyHolder, 3
 * NoRootGuideItem to ScriptStateHolder, 4 CommonSettingItem to SettingHolder, 5
 * ScriptModeStateItem to ScriptStateTextHolder, and 6 SwitchScriptModeItem to ModeHolder.
 */
package com.alnoVo.rootmethod;

import android.view.ViewGroup;

import com.alnoVo.card.BaseCardHolder;
import com.alnoVo.adapter.BaseItemAdapter;
import com.alnoVo.holder.EmptyHolder;
import com.alnoVo.holder.ModeHolder;
import com.alnoVo.holder.PlainHolder;
import com.alnoVo.holder.ScriptStateHolder;
import com.alnoVo.holder.ScriptStateTextHolder;
import com.alnoVo.holder.SettingHolder;
import com.yxxinglin.xzid499447.R;

public class RootMethodAdapter extends BaseItemAdapter {
    public RootMethodAdapter() {
    }

    @Override
    protected BaseCardHolder createHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                return new PlainHolder(inflate(R.layout.script_item_divider_thick, parent));
            case 2:
                return new EmptyHolder(inflate(R.layout.script_item_emulator_tips, parent));
            case 3:
                return new ScriptStateHolder(inflate(R.layout.script_item_guide_for_no_root_or_no_activation, parent));
            case 4:
                return new SettingHolder(inflate(R.layout.script_item_script_common_setting, parent));
            case 5:
                return new ScriptStateTextHolder(inflate(R.layout.script_item_script_mode_state, parent));
            case 6:
                return new ModeHolder(inflate(R.layout.script_item_switch_script_mode, parent));
            default:
                // Any other type fails at once. Changing an item's type number means changing the
                // matching case here.
                throw new IllegalStateException("invalid type");
        }
    }

}
