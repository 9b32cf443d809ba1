package com.alnoVo.gesture;

import android.content.Context;

import com.alnoVo.floatwindow.BaseFloatWindow;
import com.alnoVo.ui.ActivityStack;
import com.alnoVo.volume.VolumeSettingBaseView;

/**
 * The float settings page (tag 1012, opened from the script panel): the volume key settings under
 * an action bar.
 */
public class GestureDialog extends BaseFloatWindow {

    public GestureDialog(Context context) {
        super(context, null);
        setActionBarTitle("\u8bbe\u7f6e");
        hideRightButton();
        setContent(new VolumeSettingBaseView(context));
    }

    @Override
    protected void onClickBack() {
        ActivityStack.getInstance().getCurrent().back();
    }
}
