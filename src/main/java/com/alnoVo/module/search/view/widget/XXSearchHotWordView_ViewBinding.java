/*
 * ButterKnife Unbinder for XXSearchHotWordView. It binds the container and state views and sends
 * clicks on the root id to onClickRootView. unbind clears both fields and removes that click
 * listener.
 */
package com.alnoVo.module.search.view.widget;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnoVo.module.common.view.StateLayout;
import com.yxxinglin.xzid499447.R;

public class XXSearchHotWordView_ViewBinding implements Unbinder {
    private XXSearchHotWordView target;

    /**
     * Kept so that unbind can detach the click listener set on it.
     */
    private View rootView;

    public XXSearchHotWordView_ViewBinding(final XXSearchHotWordView target, View source) {
        this.target = target;

        View view;
        target.mHotWordContainer = Utils.findRequiredViewAsType(source, R.id.xx_widget_search_hot_word_container, "field 'mHotWordContainer'", LinearLayout.class);
        target.mHotWordState = Utils.findRequiredViewAsType(source, R.id.xx_widget_search_hot_word_state, "field 'mHotWordState'", StateLayout.class);
        view = Utils.findRequiredView(source, R.id.xx_widget_search_hot_word_root, "method 'onClickRootView'");
        rootView = view;
        // ButterKnife's debouncing listener ignores further clicks until the first one has been
        // handled, so each tap reaches onClickRootView once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickRootView();
            }
        });
    }

    @Override
    public void unbind() {
        XXSearchHotWordView target = this.target;
        // A second unbind throws, since target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mHotWordContainer = null;
        target.mHotWordState = null;

        rootView.setOnClickListener(null);
        rootView = null;

    }
}
