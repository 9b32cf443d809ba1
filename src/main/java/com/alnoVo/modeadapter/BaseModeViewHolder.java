/*
 * Card holder that passes its item view to the base card holder.
 */
package com.alnoVo.modeadapter;

import android.view.View;

import com.alnoVo.card.BaseCardHolder;

public class BaseModeViewHolder extends BaseCardHolder {

    public BaseModeViewHolder(View itemView) {
        super(itemView);
    }
}
