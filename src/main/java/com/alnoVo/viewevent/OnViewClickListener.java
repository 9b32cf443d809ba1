/*
 * Click callback that passes the clicked view along with a string tag.
 */
package com.alnoVo.viewevent;

import android.view.View;

public interface OnViewClickListener {
    void onViewClick(View view, String tag);
}
