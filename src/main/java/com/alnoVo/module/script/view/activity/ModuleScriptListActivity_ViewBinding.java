/*
 * Connects ModuleScriptListActivity to its layout. The constructor looks up the title bar and the
 * container by id in the source view and assigns them to the activity's fields, failing if a view
 * is missing or has the wrong type. unbind clears both fields again.
 */
package com.alnoVo.module.script.view.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnoVo.Widget.XxTopbar;
import com.yxxinglin.xzid499447.R;

public class ModuleScriptListActivity_ViewBinding implements Unbinder {
    private ModuleScriptListActivity target;

    public ModuleScriptListActivity_ViewBinding(ModuleScriptListActivity target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.xx_activity_module_script_list_title_bar, "field 'mTitleBar'", XxTopbar.class);
        target.mContainer = Utils.findRequiredViewAsType(source, R.id.xx_activity_module_script_list_container, "field 'mContainer'", FrameLayout.class);
    }

    /**
     * A binding can be released only once. The target reference is cleared first, so a second
     * unbind throws IllegalStateException.
     */
    @Override
    public void unbind() {
        ModuleScriptListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mContainer = null;
    }
}
