/*
 * Binds the title, image, description and set-now button of PowerPermissionActivity, and wires
 * debounced clicks for its set-now and close buttons, in the shape ButterKnife uses. unbind clears
 * the fields and listeners and may run only once.
 */
package com.alnoVo.DialogView;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yxxinglin.xzid499447.R;

public class PowerPermissionActivity_ViewBinding implements Unbinder {
    private PowerPermissionActivity target;

    private View viewSetRightNow;
    private View viewClose;

    public PowerPermissionActivity_ViewBinding(final PowerPermissionActivity target,
            View source) {
        this.target = target;

        View view;
        // Each findRequired lookup throws when its id is missing from source, and the exception
        // message names the field.
        target.mTitle = Utils.findRequiredViewAsType(source,
                R.id.xx_activity_open_power_tip_title, "field 'mTitle'", TextView.class);
        target.mImage = Utils.findRequiredView(source, R.id.xx_activity_open_power_tip_image,
                "field 'mImage'");
        target.mTvDescription = Utils.findRequiredViewAsType(source,
                R.id.xx_activity_open_power_tip_tv_description, "field 'mTvDescription'",
                TextView.class);
        view = Utils.findRequiredView(source, R.id.xx_activity_open_power_tip_btn_set_right_now,
                "field 'mBtnSetRightNow' and method 'onClickSetRightNow'");
        target.mBtnSetRightNow =
                Utils.castView(view, R.id.xx_activity_open_power_tip_btn_set_right_now,
                        "field 'mBtnSetRightNow'", TextView.class);
        viewSetRightNow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSetRightNow();
            }
        });
        // The close button is bound only for its click handler. No field on the target holds it,
        // so unbind only detaches its listener.
        view = Utils.findRequiredView(source, R.id.xx_activity_open_power_tip_btn_close,
                "method 'onClickClose'");
        viewClose = view;
        // The listener is debounced, so rapid repeat taps on close call onClickClose once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickClose();
            }
        });
    }

    @Override
    public void unbind() {
        PowerPermissionActivity target = this.target;
        // A null target means unbind already ran, so the second call throws instead of touching
        // the cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
        target.mImage = null;
        target.mTvDescription = null;
        target.mBtnSetRightNow = null;

        viewSetRightNow.setOnClickListener(null);
        viewSetRightNow = null;
        viewClose.setOnClickListener(null);
        viewClose = null;
    }
}
