package com.alnoVo.guide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * New-user guide: a dim layer over the activity that points at a target view with a hint. A tap
 * anywhere closes it and then runs the guide click listener.
 */
public class GuideView extends RelativeLayout {
    private View mTargetView;
    private View.OnClickListener mGuideClickListener;

    public GuideView(Context context) {
        super(context);
        setBackgroundColor(0x99000000);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mGuideClickListener != null) {
                    mGuideClickListener.onClick(mTargetView != null ? mTargetView : v);
                }
            }
        });
    }

    /**
     * Shows hint under the view targetViewId of activity when shouldShow is set. Returns whether
     * the guide still has to be shown later (the target is not laid out yet).
     */
    public boolean show(int targetViewId, Activity activity, String hint, boolean shouldShow) {
        if (!shouldShow) {
            return false;
        }
        View target = activity.findViewById(targetViewId);
        if (target == null || target.getWidth() == 0) {
            return true;
        }
        int[] location = new int[2];
        target.getLocationInWindow(location);
        TextView hintView = new TextView(getContext());
        hintView.setText(hint);
        hintView.setTextColor(Color.WHITE);
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = location[0];
        params.topMargin = location[1] + target.getHeight();
        addView(hintView, params);
        setTargetView(target);
        show();
        return false;
    }

    /** Adds the guide over the whole activity window. */
    public void show() {
        if (getParent() == null && getContext() instanceof Activity) {
            ViewGroup decor = (ViewGroup) ((Activity) getContext()).getWindow().getDecorView();
            decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void dismiss() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public void setTargetView(View targetView) {
        mTargetView = targetView;
    }

    public void setGuideViewOnClickListener(View.OnClickListener listener) {
        mGuideClickListener = listener;
    }

    public void setOnGuideClickListener(View.OnClickListener listener) {
        setGuideViewOnClickListener(listener);
    }
}
