package com.alnoVo.gesture;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import com.alnoVo.floatwindow.BaseFloatWindow;
import com.alnoVo.service.ScriptResults;
import com.alnoVo.ui.ActivityStack;

/**
 * The float page of one script (tag 1013, opened from the float script detail): its name and
 * description.
 */
public class GestureEditDialog extends BaseFloatWindow {

    public GestureEditDialog(Context context, ScriptResults.GestureResult result) {
        super(context, result);
        setActionBarTitle(result.gesture.getName());
        hideRightButton();
        TextView description = new TextView(context);
        description.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        int padding = (int) (16 * getResources().getDisplayMetrics().density + 0.5f);
        description.setPadding(padding, padding, padding, padding);
        description.setText(result.gesture.getDescription());
        setContent(description);
    }

    @Override
    protected void onClickBack() {
        ActivityStack.getInstance().getCurrent().back();
    }
}
