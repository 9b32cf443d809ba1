/*
 * Binds an XXGameScriptHorizonItem to its own child views. Three required views are assigned to
 * its fields, and the item root gets a debounced click listener that calls onClickHorizonItem.
 * unbind nulls those fields, removes the listener and refuses a second call.
 */
package com.alnoVo.module.script.view.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnoVo.pluginwidget.UrlImageView;
import com.yxxinglin.xzid499447.R;

public class XXGameScriptHorizonItem_ViewBinding implements Unbinder {
    private XXGameScriptHorizonItem target;

    /**
     * Kept so unbind can detach the listener, since the item has no field for the root.
     */
    private View viewItemRoot;

    public XXGameScriptHorizonItem_ViewBinding(final XXGameScriptHorizonItem target, View source) {
        this.target = target;

        View view;
        target.mIvGameIcon = Utils.findRequiredViewAsType(source, R.id.xx_holder_game_script_horizon_iv_game_icon, "field 'mIvGameIcon'", UrlImageView.class);
        target.mTvGameName = Utils.findRequiredViewAsType(source, R.id.xx_holder_game_script_horizon_tv_game_name, "field 'mTvGameName'", TextView.class);
        target.mTvScriptCount = Utils.findRequiredViewAsType(source, R.id.xx_holder_game_script_horizon_tv_script_count, "field 'mTvScriptCount'", TextView.class);
        // Throws if the root id is missing from source, naming the method that needed it.
        view = Utils.findRequiredView(source, R.id.xx_holder_game_script_horizon_item_root, "method 'onClickHorizonItem'");
        viewItemRoot = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickHorizonItem();
            }
        });
    }

    @Override
    public void unbind() {
        XXGameScriptHorizonItem target = this.target;
        // After the first unbind clears target, any repeat call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvGameIcon = null;
        target.mTvGameName = null;
        target.mTvScriptCount = null;

        // The listener captures target, so it is cleared here to release the item from its root
        // view.
        viewItemRoot.setOnClickListener(null);
        viewItemRoot = null;
    }
}
