package com.alnoVo.DanMuKu.View;

import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.alnoVo.floatview.BaseFloatView;
import com.alnoVo.service.ScriptResults;
import com.alnoVo.ui.ActivityStack;

/**
 * The loading ball (tag 1616): a small spinner at the screen edge while a payment runs in another
 * app. It takes neither focus nor touches.
 */
public class LoadingBallView extends BaseFloatView {

    public LoadingBallView(Context context, ScriptResults.OnOcrLoadingStateListener data) {
        super(context, data);
        int size = (int) (40 * getResources().getDisplayMetrics().density + 0.5f);
        addView(new ProgressBar(context), new LayoutParams(size, size));
    }

    @Override
    public void initWindowParams() {
        super.initWindowParams();
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.y = ActivityStack.getInstance().getFloatManager().screenHeight / 3;
    }
}
