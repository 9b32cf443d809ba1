package com.alnoVo.smallwindow;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.alnoVo.floatview.BaseFloatView;
import com.alnoVo.ui.ActivityStack;

/**
 * The small float entry (tag 120001): the app icon at the screen edge; a tap opens the script
 * panel (page 1001).
 */
public class SimpleFloatView extends BaseFloatView {

    public SimpleFloatView(Context context) {
        super(context, null);
        ImageView icon = new ImageView(context);
        icon.setImageDrawable(context.getApplicationInfo().loadIcon(context.getPackageManager()));
        int size = (int) (48 * getResources().getDisplayMetrics().density + 0.5f);
        addView(icon, new LayoutParams(size, size));
        icon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStack.getInstance().getCurrent().openPage(1001);
            }
        });
    }

    @Override
    public void initWindowParams() {
        super.initWindowParams();
        // Small and unfocused, so the app behind keeps its touches and keys.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.x = 0;
        layoutParams.y = ActivityStack.getInstance().getFloatManager().screenHeight / 3;
    }
}
