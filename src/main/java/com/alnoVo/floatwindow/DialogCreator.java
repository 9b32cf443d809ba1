package com.alnoVo.floatwindow;

import com.alnoVo.ui.DialogBuilder;

/**
 * Turns a dialog tag and its data into a float dialog; the float hosts call it.
 */
public interface DialogCreator {
    FloatDialog createDialog(int dialogTag, DialogBuilder.DialogData data);
}
