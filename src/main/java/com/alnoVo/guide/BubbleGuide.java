package com.alnoVo.guide;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * One-off bubble tip under an anchor view; a tap closes it.
 */
public class BubbleGuide {
    private final Activity mActivity;

    public BubbleGuide(Activity activity) {
        mActivity = activity;
    }

    /**
     * Shows text under the view anchorViewId when shouldShow is set. Returns whether the tip still
     * has to be shown later (the anchor is not laid out yet).
     */
    public boolean showGuide(int anchorViewId, Activity activity, String text, boolean shouldShow) {
        if (!shouldShow) {
            return false;
        }
        View anchor = activity.findViewById(anchorViewId);
        if (anchor == null || anchor.getWindowToken() == null) {
            return true;
        }
        TextView bubble = new TextView(mActivity);
        bubble.setText(text);
        bubble.setTextColor(Color.WHITE);
        bubble.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int padding = (int) (10 * mActivity.getResources().getDisplayMetrics().density + 0.5f);
        bubble.setPadding(padding, padding, padding, padding);
        bubble.setBackgroundColor(0xE600A8FF);
        final PopupWindow popup = new PopupWindow(bubble, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        bubble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        popup.showAsDropDown(anchor);
        return false;
    }
}
