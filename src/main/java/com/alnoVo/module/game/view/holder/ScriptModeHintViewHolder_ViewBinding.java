/*
 * Binds the mode switch button to ScriptModeHintViewHolder's field and sends its clicks to
 * onClickSwitchScriptMode. unbind sets the field to null and removes the listener, and it throws
 * if called a second time.
 */
package com.alnoVo.module.game.view.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yxxinglin.xzid499447.R;

public class ScriptModeHintViewHolder_ViewBinding implements Unbinder {
    private ScriptModeHintViewHolder target;

    /**
     * The bound view is kept so unbind can remove its click listener.
     */
    private View view;

    public ScriptModeHintViewHolder_ViewBinding(final ScriptModeHintViewHolder target, View source) {
        this.target = target;

        // This local shadows the field of the same name; the line that assigns this.view stores it
        // for unbind.
        View view = Utils.findRequiredView(source, R.id.button_switch_script_mode, "field 'mSwitchScriptModeButton' and method 'onClickSwitchScriptMode'");
        target.mSwitchScriptModeButton = Utils.castView(view, R.id.button_switch_script_mode, "field 'mSwitchScriptModeButton'", TextView.class);
        this.view = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSwitchScriptMode();
            }
        });
    }

    @Override
    public void unbind() {
        ScriptModeHintViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSwitchScriptModeButton = null;

        view.setOnClickListener(null);
        view = null;
    }
}
