/*
 * Binds StateViewHolder's four views by resource ID and clears them in unbind. No click listeners
 * are wired here, so unbind only sets fields to null. A second unbind throws IllegalStateException
 * because the first one clears the target.
 */
package com.alnoVo.module.game.view.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yxxinglin.xzid499447.R;

public class StateViewHolder_ViewBinding implements Unbinder {
    private StateViewHolder target;

    public StateViewHolder_ViewBinding(StateViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if its view is missing or not of the given class, naming the field in
        // the message.
        target.mProgressBarLoading = Utils.findRequiredViewAsType(source, R.id.progress_bar_loading, "field 'mProgressBarLoading'", ProgressBar.class);
        target.mTextFirstLine = Utils.findRequiredViewAsType(source, R.id.text_first_line, "field 'mTextFirstLine'", TextView.class);
        target.mTextSecondLine = Utils.findRequiredViewAsType(source, R.id.text_second_line, "field 'mTextSecondLine'", TextView.class);
        target.mRootNoData = Utils.findRequiredViewAsType(source, R.id.root_no_data, "field 'mRootNoData'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        StateViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mProgressBarLoading = null;
        target.mTextFirstLine = null;
        target.mTextSecondLine = null;
        target.mRootNoData = null;
    }
}
