/*
 * Fills and clears MyScriptViewHolder's six view fields. The constructor looks each one up by
 * resource ID in the source view and stores it on the target; unbind sets them all to null. unbind
 * works once: it clears its own target reference first, so a second call throws.
 */
package com.alnoVo.module.game.view.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnoVo.pluginwidget.PluginButton;
import com.alnoVo.pluginwidget.UrlImageView;
import com.yxxinglin.xzid499447.R;

public class MyScriptViewHolder_ViewBinding implements Unbinder {
    private MyScriptViewHolder target;

    public MyScriptViewHolder_ViewBinding(MyScriptViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the view is missing or not of the given class; the quoted field
        // name is used in that error message.
        target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", UrlImageView.class);
        target.mRunButton = Utils.findRequiredViewAsType(source, R.id.button_run, "field 'mRunButton'", PluginButton.class);
        target.mTag = Utils.findRequiredViewAsType(source, R.id.icon_tag, "field 'mTag'", TextView.class);
        target.mScriptName = Utils.findRequiredViewAsType(source, R.id.text_script_name, "field 'mScriptName'", TextView.class);
        target.mScriptDeveloper = Utils.findRequiredViewAsType(source, R.id.text_script_developer, "field 'mScriptDeveloper'", TextView.class);
        target.mScriptVersion = Utils.findRequiredViewAsType(source, R.id.text_script_version, "field 'mScriptVersion'", TextView.class);
    }

    @Override
    public void unbind() {
        MyScriptViewHolder target = this.target;
        // A null target means unbind already ran, so this call fails instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIcon = null;
        target.mRunButton = null;
        target.mTag = null;
        target.mScriptName = null;
        target.mScriptDeveloper = null;
        target.mScriptVersion = null;
    }
}
