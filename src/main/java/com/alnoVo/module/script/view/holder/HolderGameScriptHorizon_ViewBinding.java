/*
 * Connects the two view fields of HolderGameScriptHorizon to views found by id in the item view,
 * and sets them back to null on unbind.
 */
package com.alnoVo.module.script.view.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yxxinglin.xzid499447.R;

public class HolderGameScriptHorizon_ViewBinding implements Unbinder {
    private HolderGameScriptHorizon target;

    public HolderGameScriptHorizon_ViewBinding(HolderGameScriptHorizon target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field, if the id is missing or the view has a
        // different type.
        target.mHorizonRoot = Utils.findRequiredViewAsType(source, R.id.xx_holder_game_script_horizon_root, "field 'mHorizonRoot'", LinearLayout.class);
        target.mRootOuter = Utils.findRequiredViewAsType(source, R.id.xx_holder_game_script_horizon_outer, "field 'mRootOuter'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        HolderGameScriptHorizon target = this.target;
        // Clearing target first means a second unbind call throws instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mHorizonRoot = null;
        target.mRootOuter = null;
    }
}
