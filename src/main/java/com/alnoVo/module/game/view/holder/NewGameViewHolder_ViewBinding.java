/*
 * Wires NewGameViewHolder's five view fields and two click handlers. The root view calls
 * onClickRoot and the script count view calls onClickScriptCount, each through a
 * DebouncingOnClickListener. Both clickable views are kept in fields so unbind can remove their
 * listeners after setting the target's fields to null; a second unbind throws.
 */
package com.alnoVo.module.game.view.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnoVo.shadow.ShadowView;
import com.alnoVo.pluginwidget.UrlImageView;
import com.yxxinglin.xzid499447.R;

public class NewGameViewHolder_ViewBinding implements Unbinder {
    private NewGameViewHolder target;

    private View rootView;
    private View countView;

    public NewGameViewHolder_ViewBinding(final NewGameViewHolder target, View source) {
        this.target = target;

        // The description names both the field and the click method, for the error message raised
        // when the view is missing.
        View view = Utils.findRequiredView(source, R.id.root_game, "field 'mRootView' and method 'onClickRoot'");
        target.mRootView = view;
        rootView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickRoot();
            }
        });
        target.mShadowView = Utils.findRequiredViewAsType(source, R.id.shadow_view, "field 'mShadowView'", ShadowView.class);
        target.mIcon = Utils.findRequiredViewAsType(source, R.id.image_game_icon, "field 'mIcon'", UrlImageView.class);
        target.mTextName = Utils.findRequiredViewAsType(source, R.id.text_app_name, "field 'mTextName'", TextView.class);
        // One lookup serves both the field and the listener; castView checks that the view is a
        // TextView before the field gets it.
        view = Utils.findRequiredView(source, R.id.text_script_count, "field 'mTextScriptCount' and method 'onClickScriptCount'");
        target.mTextScriptCount = Utils.castView(view, R.id.text_script_count, "field 'mTextScriptCount'", TextView.class);
        countView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickScriptCount();
            }
        });
    }

    @Override
    public void unbind() {
        NewGameViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRootView = null;
        target.mShadowView = null;
        target.mIcon = null;
        target.mTextName = null;
        target.mTextScriptCount = null;

        // Removing the listeners stops the views from calling into the released target.
        rootView.setOnClickListener(null);
        rootView = null;
        countView.setOnClickListener(null);
        countView = null;
    }
}
