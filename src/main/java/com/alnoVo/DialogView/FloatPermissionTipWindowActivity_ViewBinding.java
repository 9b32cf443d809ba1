/*
 * Binds the views and click handlers declared by annotations in FloatPermissionTipWindowActivity,
 * in the shape ButterKnife uses. The constructor looks up each view in source, stores it on the
 * target and attaches debounced listeners for the two buttons. unbind reverses this and may be
 * called only once.
 */
package com.alnoVo.DialogView;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yxxinglin.xzid499447.R;

public class FloatPermissionTipWindowActivity_ViewBinding implements Unbinder {
    private FloatPermissionTipWindowActivity target;

    private View viewNeverTip;
    private View viewSetRightNow;

    public FloatPermissionTipWindowActivity_ViewBinding(
            final FloatPermissionTipWindowActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws an exception naming the quoted field when the id is absent, so a
        // layout missing any of these views fails at bind time.
        target.mImage = Utils.findRequiredView(source, R.id.xx_activity_open_float_tip_image,
                "field 'mImage'");
        target.mTvDescription = Utils.findRequiredViewAsType(source,
                R.id.xx_activity_open_float_tip_tv_description, "field 'mTvDescription'",
                TextView.class);
        target.mTvCheckFaq = Utils.findRequiredViewAsType(source,
                R.id.xx_activity_open_float_tip_tv_check_faq, "field 'mTvCheckFaq'",
                LinearLayout.class);
        // The same view serves as the never-tip field and as the click target. It is also kept
        // locally so unbind can detach its listener.
        view = Utils.findRequiredView(source, R.id.xx_activity_open_float_tip_btn_never_tip,
                "field 'mBtnNeverTip' and method 'onClickNeverTips'");
        target.mBtnNeverTip = Utils.castView(view, R.id.xx_activity_open_float_tip_btn_never_tip,
                "field 'mBtnNeverTip'", TextView.class);
        viewNeverTip = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so one tap runs
        // onClickNeverTips once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickNeverTips();
            }
        });
        view = Utils.findRequiredView(source, R.id.xx_activity_open_float_tip_btn_set_right_now,
                "field 'mBtnSetRightNow' and method 'onClickSetRightNow'");
        target.mBtnSetRightNow =
                Utils.castView(view, R.id.xx_activity_open_float_tip_btn_set_right_now,
                        "field 'mBtnSetRightNow'", TextView.class);
        viewSetRightNow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSetRightNow();
            }
        });
    }

    @Override
    public void unbind() {
        FloatPermissionTipWindowActivity target = this.target;
        // target doubles as the bound flag: it is null after the first unbind, so a second call
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImage = null;
        target.mTvDescription = null;
        target.mTvCheckFaq = null;
        target.mBtnNeverTip = null;
        target.mBtnSetRightNow = null;

        viewNeverTip.setOnClickListener(null);
        viewNeverTip = null;
        viewSetRightNow.setOnClickListener(null);
        viewSetRightNow = null;
    }
}
