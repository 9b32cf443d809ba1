/*
 * Wires the quick launch screen's views to fields of a QuickLaunchActivity and routes taps on its
 * close and question buttons to that activity's onClose and onClickQuestion. The constructor looks
 * up each view in the given source view and assigns it to the target. unbind later nulls those
 * fields and detaches both click listeners. The two button views are held here so their listeners
 * can still be removed after the target reference is gone, and unbind can run only once per
 * binding.
 */
package com.alnoVo.module.game.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.support.v7.widget.RecyclerView;
import com.yxxinglin.xzid499447.R;

public class QuickLaunchActivity_ViewBinding implements Unbinder {
    /**
     * Non-null until unbind, which uses a null value to detect a second call.
     */
    private QuickLaunchActivity target;

    private View viewButtonClose;

    private View viewButtonQuestion;

    public QuickLaunchActivity_ViewBinding(final QuickLaunchActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is missing from source or the view has another
        // type, so a layout change fails here instead of leaving a null field for later.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.button_close, "field 'mButtonClose' and method 'onClose'");
        target.mButtonClose = Utils.castView(view, R.id.button_close, "field 'mButtonClose'", ImageView.class);
        viewButtonClose = view;
        // Butter Knife's debouncing listener drops a rapid repeat click, so onClose is not run
        // twice for one double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClose();
            }
        });
        view = Utils.findRequiredView(source, R.id.button_question, "field 'mButtonQuestion' and method 'onClickQuestion'");
        target.mButtonQuestion = Utils.castView(view, R.id.button_question, "field 'mButtonQuestion'", ImageView.class);
        viewButtonQuestion = view;
        // Same debouncing as the close button, forwarding to onClickQuestion.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickQuestion();
            }
        });
        target.mScriptRuntimeStateLayout = Utils.findRequiredView(source, R.id.layout_script_runtime_state, "field 'mScriptRuntimeStateLayout'");
        target.mScriptRuntimeStateDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.text_state_description, "field 'mScriptRuntimeStateDescriptionTextView'", TextView.class);
        target.mScriptRuntimeStateDescriptionCloseButton = Utils.findRequiredViewAsType(source, R.id.icon_close_tips, "field 'mScriptRuntimeStateDescriptionCloseButton'", ImageView.class);
    }

    @Override
    public void unbind() {
        QuickLaunchActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mButtonClose = null;
        target.mButtonQuestion = null;
        target.mScriptRuntimeStateLayout = null;
        target.mScriptRuntimeStateDescriptionTextView = null;
        target.mScriptRuntimeStateDescriptionCloseButton = null;

        // Both anonymous listeners capture the target, so removing them ends the views' hold on
        // the activity.
        viewButtonClose.setOnClickListener(null);
        viewButtonClose = null;
        viewButtonQuestion.setOnClickListener(null);
        viewButtonQuestion = null;
    }
}
