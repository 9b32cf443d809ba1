/*
 * Finds the LinearLayout for the mRoot field of HolderScriptHorizon by id in the item view, and
 * sets the field back to null on unbind.
 */
package com.alnoVo.module.script.view.holder;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yxxinglin.xzid499447.R;

public class HolderScriptHorizon_ViewBinding implements Unbinder {
    private HolderScriptHorizon target;

    public HolderScriptHorizon_ViewBinding(HolderScriptHorizon target, View source) {
        this.target = target;

        target.mRoot = Utils.findRequiredViewAsType(source, R.id.xx_holder_script_horizon_root, "field 'mRoot'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        HolderScriptHorizon target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a repeated unbind throw rather than null the field again.
        this.target = null;

        target.mRoot = null;
    }
}
