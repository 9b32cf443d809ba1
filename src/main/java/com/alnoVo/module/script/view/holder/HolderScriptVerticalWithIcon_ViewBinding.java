/*
 * Wires a HolderScriptVerticalWithIcon to the views of its inflated layout. The constructor looks
 * up seven required child views by resource id and stores them in the holder's fields, then
 * attaches a debounced click listener to the root that calls onClickScriptVertical. unbind
 * reverses this by nulling the fields and detaching the listener, and it may run only once per
 * binding.
 */
package com.alnoVo.module.script.view.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnoVo.pluginwidget.PluginButton;
import com.alnoVo.pluginwidget.UrlImageView;
import com.yxxinglin.xzid499447.R;

public class HolderScriptVerticalWithIcon_ViewBinding implements Unbinder {
    private HolderScriptVerticalWithIcon target;

    /**
     * Kept only so unbind can remove the click listener set on it, since the holder has no field
     * for the root.
     */
    private View viewRoot;

    public HolderScriptVerticalWithIcon_ViewBinding(final HolderScriptVerticalWithIcon target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is absent from source or the view is not of the given
        // class, and the quoted text names the field in that error.
        target.mIcon = Utils.findRequiredViewAsType(source, R.id.xx_holder_script_vertical_with_icon_icon, "field 'mIcon'", UrlImageView.class);
        target.mPluginButton = Utils.findRequiredViewAsType(source, R.id.xx_holder_script_vertical_with_icon_btn_download, "field 'mPluginButton'", PluginButton.class);
        target.mTag = Utils.findRequiredViewAsType(source, R.id.xx_holder_script_vertical_with_icon_tag, "field 'mTag'", TextView.class);
        target.mScriptName = Utils.findRequiredViewAsType(source, R.id.xx_holder_script_vertical_with_icon_script_name, "field 'mScriptName'", TextView.class);
        target.mScriptDeveloper = Utils.findRequiredViewAsType(source, R.id.xx_holder_script_vertical_with_icon_script_developer, "field 'mScriptDeveloper'", TextView.class);
        target.mScriptHot = Utils.findRequiredViewAsType(source, R.id.xx_holder_script_vertical_with_icon_script_hot, "field 'mScriptHot'", TextView.class);
        target.mScriptDescription = Utils.findRequiredViewAsType(source, R.id.xx_holder_script_vertical_with_icon_script_description, "field 'mScriptDescription'", TextView.class);
        view = Utils.findRequiredView(source, R.id.xx_holder_script_vertical_with_icon_root, "method 'onClickScriptVertical'");
        viewRoot = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickScriptVertical();
            }
        });
    }

    @Override
    public void unbind() {
        HolderScriptVerticalWithIcon target = this.target;
        // A second unbind call fails here because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIcon = null;
        target.mPluginButton = null;
        target.mTag = null;
        target.mScriptName = null;
        target.mScriptDeveloper = null;
        target.mScriptHot = null;
        target.mScriptDescription = null;

        // The listener captures target, so it is removed here to stop the root view from keeping
        // the holder reachable.
        viewRoot.setOnClickListener(null);
        viewRoot = null;
    }
}
